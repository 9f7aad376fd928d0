/*
 * Puts the saved picture on the share step before each test, then checks that each share button
 * sends it. An installed app gets it as a content URI from the app's file provider, and a missing
 * app gives a snackbar instead. Other apps are reached through a chooser, and sharing still works
 * after the activity is recreated. Back returns to the editor with the very bitmap shown.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFragmentTest {
    final FragmentActivity activity = Flow.start();
    /**
     * The PNG the save wrote; its name is the last part of every expected URI path.
     */
    File saved;

    @Before
    public void openShareOnSavedPicture() throws Exception {
        Flow.editor(activity);
        Flow.save(activity);
        // After one save, the Smooth folder holds one file.
        saved = new File(Environment.getExternalStorageDirectory(), "Smooth").listFiles()[0];
        // Drops the activities started so far, so each test sees only what the share step starts.
        shadowOf(activity).clearNextStartedActivities();
        // FileProvider keeps its roots in a static cache; each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened and then read with a null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void installedAppGetsTheSavedImage() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a package with this name makes the app look installed to the package manager.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.shareWhatsAppFB).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.BeldeRa.BeautyPlusSmoothCamera.provider", uri.getAuthority());
        // The provider serves the Smooth folder under the path segment smooth.
        assertEquals("/smooth/" + saved.getName(), uri.getPath());
    }

    @Test
    public void missingAppShowsSnackbarAndSendsNothing() {
        // No Facebook package is installed in this test.
        activity.findViewById(R.id.shareFbFB).performClick();
        Flow.idle();
        assertEquals("Facebook app not installed", Flow.snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherAppsOpensChooser() {
        activity.findViewById(R.id.shareOtherFB).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void shareAfterRecreationSendsTheSavedImage() {
        // Recreation restores the share step from saved state, and the test then uses the new
        // activity's views.
        FragmentActivity recreated = Flow.controller.recreate().get();
        Flow.idle();
        recreated.findViewById(R.id.shareOtherFB).performClick();
        Intent chooser = shadowOf(recreated).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("/smooth/" + saved.getName(), uri.getPath());
    }

    @Test
    public void backReturnsToEditorWithSameBitmap() {
        Bitmap shared = Flow.showing(activity, R.id.imageViewShareFB);
        activity.findViewById(R.id.backSahreFB).performClick();
        assertTrue(Flow.shown(activity) instanceof ImageEffectClass);
        // Checks identity, not just equal pixels.
        assertSame(shared, Flow.editorPicture(activity));
    }
}
