/*
 * Shows a splash image, then after SPLASH_DISPLAY_LENGTH milliseconds swaps it for an ad layout.
 * The cancel button, the ad image and the back key all go through startActivityOpen, which
 * launches FragmentActivity and finishes this screen. The ad image also opens a store-details URI.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashPage extends Activity {

	/**
	 * Delay in milliseconds for the posted Runnable, so the ad appears two seconds after onCreate.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	RelativeLayout adlayout;
	ImageView splashimage, adlayoutimage, cancel;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.splash_screen);

		splashimage = findViewById(R.id.splashimage);

		adlayout = findViewById(R.id.adlayout);

		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adlayout.setVisibility(View.GONE);
				splashimage.setVisibility(View.VISIBLE);
				startActivityOpen();
			}
		});
		adlayoutimage = findViewById(R.id.adlayoutimage);
		adlayoutimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startActivityOpen runs first, so the main screen is launched and this activity
				// finished even as the store view opens.
				startActivityOpen();
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.cameraapp")));
			}
		});

		// After the splash delay, swap the splash image for the ad layout
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				splashimage.setVisibility(View.GONE);
				adlayout.setVisibility(View.VISIBLE);
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	/**
	 * Shared exit path; finish() takes the splash off the back stack, so Back from
	 * FragmentActivity does not return here.
	 */
	void startActivityOpen() {
		Intent mainIntent = new Intent(SplashPage.this, FragmentActivity.class);
		SplashPage.this.startActivity(mainIntent);
		SplashPage.this.finish();
	}

	@Override
	public void onBackPressed() {
		if (adlayout.getVisibility() == View.VISIBLE) {
			adlayout.setVisibility(View.GONE);
		}
		splashimage.setVisibility(View.VISIBLE);
		startActivityOpen();
	}
}
