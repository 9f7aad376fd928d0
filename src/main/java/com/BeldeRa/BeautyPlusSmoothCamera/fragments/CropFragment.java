package com.BeldeRa.BeautyPlusSmoothCamera.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BeldeRa.BeautyPlusSmoothCamera.R;

import java.io.InputStream;

/**
 * The step before the editor: picks a photo, fits it to the screen width and crops it about its
 * centre to the height the editor leaves for it, then opens ImageEffectClass on it.
 */
public class CropFragment extends Fragment {
    static final int PICK_IMAGE = 1;

    public CropFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_fragment, container, false);
        view.findViewById(R.id.pickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that brings no photo, leaves this step as it is.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap picked = decode(data.getData(), metrics.widthPixels);
        if (picked == null) return;
        int width = metrics.widthPixels;
        int height = Math.round((float) picked.getHeight() * width / picked.getWidth());
        Bitmap fitted = Bitmap.createScaledBitmap(picked, width, height, true);
        // ImageEffectClass.getWidthHeight keeps room for three action-bar heights below the photo.
        int room = metrics.heightPixels - 3 * actionBarSize();
        if (height > room) fitted = Bitmap.createBitmap(fitted, 0, (height - room) / 2, width, room);

        Fragment fragment = new ImageEffectClass(fitted);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        ft.replace(R.id.container, fragment, fragment.toString());
        ft.commitAllowingStateLoss();
    }

    /**
     * Decodes the photo at uri, halving it while decoding as long as it stays at least width
     * pixels wide. Returns null when it cannot be read.
     */
    Bitmap decode(Uri uri, int width) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            in = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    int actionBarSize() {
        TypedValue tv = new TypedValue();
        if (!getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) return 0;
        return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
    }
}
