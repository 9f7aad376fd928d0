/*
 * Robolectric tests of the launch screen, started through the launcher intent and timed by
 * advancing the main looper by hand. After two seconds the splash image gives way to an ad layout.
 * Cancel, back from either view, or a tap on the ad each start the main FragmentActivity and
 * finish the splash.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    /** SplashPage as the launcher starts it. */
    SplashPage launch() {
        // The launch intent is resolved from the manifest, so the check below proves SplashPage is
        // the launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.BeldeRa.BeautyPlusSmoothCamera");
        assertEquals(SplashPage.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(SplashPage.class, launcher).setup().get();
    }

    void assertOpenedMainScreen(SplashPage splash) {
        assertEquals(FragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the splash finished itself after starting the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adShowsAfterTwoSecondsAndCancelOpensMainScreen() {
        SplashPage splash = launch();
        View image = splash.findViewById(R.id.splashimage), ad = splash.findViewById(R.id.adlayout);
        // 1900 ms and then 100 ms more straddle the two-second switch: at 1.9 s the splash still
        // shows, and at exactly 2 s the ad does.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, image.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());

        splash.findViewById(R.id.cancel).performClick();
        assertOpenedMainScreen(splash);
    }

    @Test
    public void backOpensMainScreenFromEitherView() {
        SplashPage early = launch();
        // Back before the two seconds pass, while the splash image still shows.
        early.onBackPressed();
        assertOpenedMainScreen(early);

        SplashPage late = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        late.onBackPressed();
        assertOpenedMainScreen(late);
        // Back from the ad view also hides the ad layout.
        assertEquals(View.GONE, late.findViewById(R.id.adlayout).getVisibility());
    }

    @Test
    public void adTapOpensMainScreenThenStorePage() {
        SplashPage splash = launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.findViewById(R.id.adlayoutimage).performClick();
        // the newest first: the store page, then the main screen under it
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent opens the app's page through the market scheme.
        assertEquals(Uri.parse("market://details?id=com.example.cameraapp"), store.getData());
        // Only after the store intent has been taken off the list is the main screen's intent
        // next.
        assertOpenedMainScreen(splash);
    }
}
