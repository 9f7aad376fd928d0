/*
 * Checks the editor through the controls a person uses. The brightness and contrast sliders each
 * start from the committed picture and leave it untouched. The bottom bar shows only the tapped
 * item's panel and greys its label. An effect thumbnail previews a blend that Done keeps and
 * Cancel drops. Saving asks for storage permission before writing a PNG and opening the share
 * step.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSmoothCamera.adapter.BottomRecycler;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.FrameAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    final FragmentActivity activity = Flow.start();
    /**
     * Bottom-bar rows 0 to 4 in order; rows 2 and 3 share the effect list panel.
     */
    final int[] panels = {R.id.relativeBrightness, R.id.relativeSmoothEffects, R.id.relativeImgRecyclerEffect,
            R.id.relativeImgRecyclerEffect, R.id.relativeImgRecyclerSticker};

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Clamps to 0-255 as EnhanceImage does; a channel of 208 brightened by 100 gives 255.
     */
    static int channel(int c) {
        return Math.max(0, Math.min(255, c));
    }

    @Test
    public void brightnessAndContrastStartFromTheGivenPhoto() throws Exception {
        Flow.editor(activity);
        Bitmap given = Flow.editorPicture(activity);
        int[] before = pixels(given);
        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 0);

        ((SeekBar) activity.findViewById(R.id.seekBaarBrightness)).setProgress(100);
        // Pixel (1, 0) is read from the picture given to the editor, so the expected value is
        // computed from the same source the slider works on.
        int p = given.getPixel(1, 0), q = Flow.editorPicture(activity).getPixel(1, 0);
        assertEquals(Color.rgb(channel(Color.red(p) + 100), channel(Color.green(p) + 100), channel(Color.blue(p) + 100)), q);

        ((SeekBar) activity.findViewById(R.id.seekBaarContrast)).setProgress(0);
        // Contrast is checked against the given photo, not the brightened one: a channel of 64 at
        // factor 0.5 gives (64 - 128) * 0.5 + 128 = 96.
        q = Flow.editorPicture(activity).getPixel(1, 0);
        // factor (0 + 64) / 128 = 0.5 about 128, from the photo, not from the brightened picture
        assertEquals(Color.rgb(Math.round((Color.red(p) - 128) * 0.5f + 128), Math.round((Color.green(p) - 128) * 0.5f + 128),
                Math.round((Color.blue(p) - 128) * 0.5f + 128)), q);
        // The given bitmap keeps its pixels, since each slider step makes a new bitmap.
        assertArrayEquals(before, pixels(given));
    }

    @Test
    public void bottomBarOpensOnePanelAndHighlightsItsItem() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holds background tasks in a list instead of running them, so the thumbnails are not
        // ready when row 2 is tapped.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Flow.editor(activity);
        RecyclerView bar = Flow.recycler(activity, BottomRecycler.class);
        Flow.tap(bar, 2);
        assertEquals("Please wait....", Flow.snackbar(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeImgRecyclerEffect).getVisibility());

        // Running the held tasks builds the thumbnails, after which every row opens its panel.
        for (Runnable task : held) task.run();
        for (int item = 0; item < panels.length; item++) {
            Flow.tap(bar, item);
            for (int panel : panels)
                assertEquals(panel == panels[item] ? View.VISIBLE : View.GONE, activity.findViewById(panel).getVisibility());
            for (int row = 0; row < panels.length; row++) {
                // Every row's label is checked, so only the tapped row may be grey.
                TextView label = bar.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.textCrop);
                assertEquals(row == item ? ContextCompat.getColor(activity, R.color.grey_b6b6b6) : Color.WHITE,
                        label.getCurrentTextColor());
            }
        }
    }

    @Test
    public void effectPreviewIsKeptByDoneAndDroppedByCancel() throws Exception {
        ImageEffectClass editor = Flow.editor(activity);
        Bitmap given = Flow.editorPicture(activity);
        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 2);
        RecyclerView thumbnails = Flow.recycler(activity, FrameAdapter.class);
        assertEquals(10, thumbnails.getAdapter().getItemCount());

        Flow.tap(thumbnails, 3);
        Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gloomy4);
        Bitmap blended = Flow.editorPicture(activity);
        // Thumbnail 3 blends the gloomy4 drawable over the given picture, which is the same result
        // combineImages gives.
        assertTrue(blended.sameAs(editor.combineImages(given, overlay)));
        assertFalse(blended.sameAs(given));
        activity.findViewById(R.id.imageEffectRecyCancel).performClick();
        // Cancel brings back the picture from before the preview.
        assertTrue(Flow.editorPicture(activity).sameAs(given));

        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 2);
        Flow.tap(thumbnails, 3);
        // Done commits the blend, so brightness now starts from it, and at progress 0 the picture
        // equals the blend.
        activity.findViewById(R.id.imageEffectRecyDone).performClick();
        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 0);
        ((SeekBar) activity.findViewById(R.id.seekBaarBrightness)).setProgress(0);
        assertTrue(Flow.editorPicture(activity).sameAs(blended));
    }

    @Test
    public void saveNeedsPermissionThenWritesPngAndOpensShare() throws Exception {
        Flow.editor(activity);
        Bitmap picture = Flow.editorPicture(activity);
        File dir = new File(Environment.getExternalStorageDirectory(), "Smooth");
        activity.findViewById(R.id.imageSaveBase).performClick();
        // Runs pending main-looper work so the snackbar is in the window before it is read.
        Flow.idle();
        assertEquals("External storage permission is necessary", Flow.snackbar(activity));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing may be written while permission is refused.
        assertFalse(dir.exists() && dir.list().length > 0);

        Flow.save(activity);
        assertTrue(Flow.shown(activity) instanceof ShareFragment);
        File[] saved = dir.listFiles();
        // One save writes one file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("image\\d+\\.png"));
        Bitmap png = Flow.decode(saved[0]);
        assertNotNull(png);
        // PNG is lossless, so every pixel must match the editor's picture.
        assertArrayEquals(pixels(picture), pixels(png));
    }
}
