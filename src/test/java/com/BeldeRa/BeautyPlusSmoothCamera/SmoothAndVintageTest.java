/*
 * Robolectric tests that open the photo editor, pick panels from its bottom bar and judge the
 * edited picture by its pixels. The smoothing test first raises brightness, then drags the smooth
 * slider. It checks that the picture keeps its size but loses most of its pixel-to-pixel
 * variation, as measured by roughness. The vintage tests map thumbnail positions to filters or
 * overlays, and check that a confirmed filter is laid over an earlier brightness change.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.BeldeRa.BeautyPlusSmoothCamera.adapter.BottomRecycler;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.FrameAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;

import net.alhazmy13.imagefilter.ImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap drawing and getPixel work on real pixels, which every pixel
 * comparison here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmoothAndVintageTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts from its own
     * freshly started activity.
     */
    final FragmentActivity activity = Flow.start();

    /** How much neighbouring pixels differ, summed over the picture. */
    static long roughness(Bitmap bitmap) {
        // Compares each pixel with its left neighbour, so a row of width w gives w-1 pairs and a
        // one-pixel-wide bitmap gives 0; alpha is ignored. For example, (10,20,30) next to
        // (13,18,30) adds 3 + 2 + 0 = 5.
        long sum = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 1; x < bitmap.getWidth(); x++) {
                int a = bitmap.getPixel(x - 1, y), b = bitmap.getPixel(x, y);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        return sum;
    }

    @Test
    public void releasedSmoothSliderShowsSmootherPictureAndDropsBrightness() throws Exception {
        Flow.editor(activity);
        RecyclerView bar = Flow.recycler(activity, BottomRecycler.class);
        Flow.tap(bar, 0);
        ((SeekBar) activity.findViewById(R.id.seekBaarBrightness)).setProgress(70);
        // Kept as the reference picture: it holds the brightness change before any smoothing.
        Bitmap brightened = Flow.editorPicture(activity);

        Flow.tap(bar, 1);
        View slider = activity.findViewById(R.id.seekBaarSmooth);
        // Press at 60 percent of the slider's width, drag to 2 px short of its right end and
        // release; the smoothed picture is read only after the release.
        Flow.touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.6f, slider.getHeight() / 2f);
        Flow.touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() - 2, slider.getHeight() / 2f);
        Flow.touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 2, slider.getHeight() / 2f);
        Bitmap smoothed = Flow.editorPicture(activity);
        // Equal sizes keep the two roughness sums over the same number of pixel pairs.
        assertEquals(brightened.getWidth(), smoothed.getWidth());
        assertEquals(brightened.getHeight(), smoothed.getHeight());
        // The smoothed picture must be less than a quarter as rough, so a faint blur fails.
        assertTrue(roughness(smoothed) * 4 < roughness(brightened));

        // the effect panel's cancel keeps a pending brightness result first, else the smoothed one
        Flow.tap(bar, 2);
        activity.findViewById(R.id.imageEffectRecyCancel).performClick();
        // Bitmap.sameAs needs equal size, config and pixel data, so any leftover brightness change
        // would fail this.
        assertTrue(Flow.editorPicture(activity).sameAs(smoothed));
    }

    @Test
    public void vintagePositionsPickFiltersOrOverlays() throws Exception {
        ImageEffectClass editor = Flow.editor(activity);
        Bitmap photo = Flow.editorPicture(activity);
        Flow.tap(Flow.recycler(activity, BottomRecycler.class), 3);
        RecyclerView thumbnails = Flow.recycler(activity, FrameAdapter.class);
        // The vintage panel offers ten thumbnails.
        assertEquals(10, thumbnails.getAdapter().getItemCount());

        // Position 5 gives grey; only the first four pixels of the top row are checked for equal
        // red, green and blue.
        Flow.tap(thumbnails, 5);
        Bitmap grey = Flow.editorPicture(activity);
        for (int x = 0; x < 4; x++) {
            int p = grey.getPixel(x, 0);
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        }
        Flow.tap(thumbnails, 4);
        // Compared with the filter applied to the untouched photo, so each pick starts from the
        // photo rather than from the grey result of the previous pick.
        assertTrue(Flow.editorPicture(activity).sameAs(ImageFilter.applyFilter(photo, ImageFilter.Filter.OLD)));
        Flow.tap(thumbnails, 7);
        assertTrue(Flow.editorPicture(activity).sameAs(ImageFilter.applyFilter(photo, ImageFilter.Filter.LOMO)));
        Flow.tap(thumbnails, 0);
        Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.vintage1);
        // Position 0 is an overlay rather than a filter: the vintage1 drawable combined with the
        // photo by the editor's own combineImages.
        assertTrue(Flow.editorPicture(activity).sameAs(editor.combineImages(photo, overlay)));
    }

    @Test
    public void confirmedVintageFilterKeepsEarlierBrightness() throws Exception {
        Flow.editor(activity);
        RecyclerView bar = Flow.recycler(activity, BottomRecycler.class);
        Flow.tap(bar, 0);
        ((SeekBar) activity.findViewById(R.id.seekBaarBrightness)).setProgress(70);
        Bitmap brightened = Flow.editorPicture(activity);
        Flow.tap(bar, 3);
        Flow.tap(Flow.recycler(activity, FrameAdapter.class), 5);
        // Done confirms the pick; the expected picture is the grey filter over the brightened one,
        // so the brightness change stays underneath.
        activity.findViewById(R.id.imageEffectRecyDone).performClick();
        assertTrue(Flow.editorPicture(activity).sameAs(ImageFilter.applyFilter(brightened, ImageFilter.Filter.GRAY)));
    }
}
