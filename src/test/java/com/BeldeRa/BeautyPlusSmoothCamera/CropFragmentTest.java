/*
 * Drives the photo step through Flow. A 400 x 800 pick must reach the editor fitted to the 320 px
 * screen width and cropped about its centre to the free height. A 640 x 320 pick must be fitted
 * without a crop, and a cancelled pick must leave the photo step. The editor's back button must
 * first close an open panel and then return to the photo step.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.BeldeRa.BeautyPlusSmoothCamera.adapter.BottomRecycler;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.CropFragment;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFragmentTest {
    /**
     * JUnit builds a new instance per test, so each test starts its own activity.
     */
    final FragmentActivity activity = Flow.start();
    // the screen is 320 x 470 px; the editor keeps three 56 px action-bar heights free below the photo
    final int width = 320, room = 470 - 3 * 56;

    @Test
    public void pickedPhotoOpensEditorFittedToScreen() throws Exception {
        assertTrue(Flow.shown(activity) instanceof CropFragment);
        activity.findViewById(R.id.pickPhoto).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // The fitted height is 800 * 320 / 400 = 640, more than the 302 free rows, so 169 rows are
        // cut above and 169 below.
        Bitmap tall = Flow.photo(400, 800);
        Flow.pick(activity, tall);
        assertTrue(Flow.shown(activity) instanceof ImageEffectClass);
        Bitmap shown = Flow.editorPicture(activity);
        assertEquals(width, shown.getWidth());
        assertEquals(room, shown.getHeight());
        // cropped about the centre: the fitted photo is 640 high, so its top 169 rows are cut
        Bitmap fitted = Bitmap.createScaledBitmap(tall, width, 640, true);
        assertEquals(fitted.getPixel(100, (640 - room) / 2 + 10), shown.getPixel(100, 10));
    }

    @Test
    public void widePhotoIsFittedWithoutCrop() throws Exception {
        // Decoded at half size (640 / 2 = 320 still reaches the screen width), the 320 x 160
        // picture fits in the 302 rows, so nothing is cut.
        Flow.pick(activity, Flow.photo(640, 320));
        Bitmap shown = Flow.editorPicture(activity);
        assertEquals(width, shown.getWidth());
        assertEquals(160, shown.getHeight());
    }

    @Test
    public void cancelledPickKeepsPhotoStep() throws Exception {
        Flow.pick(activity, null);
        assertTrue(Flow.shown(activity) instanceof CropFragment);
    }

    @Test
    public void editorBackClosesOpenPanelElseReturnsToPhotoStep() throws Exception {
        ImageEffectClass editor = Flow.editor(activity);
        // Row 0 of the bottom bar opens the brightness panel.
        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 0);
        View brightness = activity.findViewById(R.id.relativeBrightness);
        assertEquals(View.VISIBLE, brightness.getVisibility());
        activity.findViewById(R.id.imageBackBase).performClick();
        assertEquals(View.GONE, brightness.getVisibility());
        assertTrue(Flow.shown(activity) == editor);

        activity.findViewById(R.id.imageBackBase).performClick();
        assertTrue(Flow.shown(activity) instanceof CropFragment);
    }
}
