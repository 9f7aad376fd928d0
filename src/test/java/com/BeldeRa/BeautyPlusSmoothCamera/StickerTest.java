/*
 * Robolectric tests of the sticker panel with native graphics. grid() opens the editor and the
 * sticker panel (bottom-bar position 4) on its first call only; placeSticker taps a grid cell and
 * returns the newest child of the sticker area. Handles are found as red pixels at sticker
 * corners, and the constants give the hair sticker's colour, the photo centre and half the
 * sticker's side. The tests cover thumbnail loading, category switching, which sticker holds the
 * handles, moving, resizing and deleting by touch, and saving without handles.
 */
package com.BeldeRa.BeautyPlusSmoothCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.BeautyPlusSmoothCamera.adapter.BottomRecycler;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.StickerAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.adapter.StickerBottomAdapter;
import com.BeldeRa.BeautyPlusSmoothCamera.fragments.ImageEffectClass;
import com.BeldeRa.BeautyPlusSmoothCamera.util.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    // hair1 is a 96 px square sticker, solid from 8 to 88, placed at the centre of the 320 x 302 photo
    static final int HAIR = Color.rgb(0x7B, 0x3F, 0x00), CX = 160, CY = 151, HALF = 48;
    /**
     * New for each test, like editor and place below, which grid() fills on its first call.
     */
    final FragmentActivity activity = Flow.start();
    ImageEffectClass editor;
    ViewGroup place;

    /**
     * Later calls skip the setup and only look the recycler up again, since a category tap can
     * swap its adapter.
     */
    RecyclerView grid() throws Exception {
        if (editor == null) {
            editor = Flow.editor(activity);
            place = activity.findViewById(R.id.stickerPlace);
            Flow.tap(Flow.recycler(activity, BottomRecycler.class), 4);
        }
        return Flow.recycler(activity, StickerAdapter.class);
    }

    StickerView placeSticker(int position) throws Exception {
        Flow.tap(grid(), position);
        // The sticker just placed is taken to be the last child added to the sticker area.
        return (StickerView) place.getChildAt(place.getChildCount() - 1);
    }

    static boolean hasHandle(StickerView sticker, int x, int y) {
        // Draws the sticker into a bitmap and reads one pixel: only exact red counts as a handle.
        return Flow.draw(sticker).getPixel(x, y) == Color.RED;
    }

    @Test
    public void gridThumbnailsShowOnceGlideHasLoaded() throws Exception {
        ImageView thumb = grid().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // Glide decodes on its own threads and posts the result to the main looper
        for (long end = System.currentTimeMillis() + 10000; thumb.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(20))
            Flow.idle();
        // Fails if no drawable arrived within the ten-second polling window.
        assertNotNull(thumb.getDrawable());
    }

    @Test
    public void panelOpensOnHairAndCategoryRowBelowGridSwitchesArray() throws Exception {
        placeSticker(0);
        RecyclerView grid = grid();
        // The panel opens on the hair array, which holds 34 stickers.
        assertEquals(34, grid.getAdapter().getItemCount());
        RecyclerView categories = Flow.recycler(activity, StickerBottomAdapter.class);
        Flow.tap(categories, 2);
        // A fresh layout pass and idle give both rows their final positions before their tops and
        // bottoms are compared.
        grid.getRootView().requestLayout();
        Flow.idle();
        // Category 2 puts the editor's capImage array itself into the grid's adapter.
        assertSame(editor.capImage, ((StickerAdapter) grid.getAdapter()).mThumbIds);
        assertTrue(categories.getTop() >= grid.getBottom());
    }

    @Test
    public void eachTapPlacesStickerThatTakesTheEdit() throws Exception {
        StickerView first = placeSticker(0);
        assertEquals(1, place.getChildCount());
        assertSame(first, editor.mCurrentView);
        // The top-left corner (112, 103) of the 96 px square carries a handle.
        assertTrue(hasHandle(first, CX - HALF, CY - HALF));

        StickerView second = placeSticker(1);
        assertEquals(2, place.getChildCount());
        assertSame(second, editor.mCurrentView);
        // Only the newest sticker shows handles; the first one loses them.
        assertFalse(hasHandle(first, CX - HALF, CY - HALF));
        assertTrue(hasHandle(second, CX - HALF, CY - HALF));
    }

    @Test
    public void touchesMoveResizeAndDelete() throws Exception {
        StickerView sticker = placeSticker(0);
        // (10, 10) lies outside the sticker, so the touch is not taken.
        assertFalse(Flow.touch(sticker, MotionEvent.ACTION_DOWN, 10, 10));

        Flow.touch(sticker, MotionEvent.ACTION_DOWN, CX, CY);
        Flow.touch(sticker, MotionEvent.ACTION_MOVE, CX + 30, CY + 20);
        Flow.touch(sticker, MotionEvent.ACTION_UP, CX + 30, CY + 20);
        // The drag moves the centre by (30, 20) to (190, 171); with the solid part 40 px each side
        // of the centre, 35 px right of it is hair.
        assertEquals(HAIR, Flow.draw(sticker).getPixel(CX + 30 + 35, CY + 20));
        // 35 px left of the old centre is x = 125, left of the moved sticker's solid edge at 150.
        assertNotEquals(HAIR, Flow.draw(sticker).getPixel(CX - 35, CY));

        // the resize handle dragged to twice its distance from the centre doubles the sticker
        int x = CX + 30 + HALF, y = CY + 20 + HALF;
        // The bottom-right handle sits at (238, 219), 48 px along each axis from the centre (190,
        // 171); dragging it to (286, 267) makes that 96 px.
        Flow.touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        Flow.touch(sticker, MotionEvent.ACTION_MOVE, x + HALF, y + HALF);
        Flow.touch(sticker, MotionEvent.ACTION_UP, x + HALF, y + HALF);
        // Doubled, the solid part reaches 80 px each side of the centre, so 75 px right of it at
        // (265, 171) is now hair.
        assertEquals(HAIR, Flow.draw(sticker).getPixel(CX + 30 + 75, CY + 20));

        // (94, 75) is the top-left corner of the doubled 192 px sticker, 96 px from the centre on
        // each axis, where a touch deletes it.
        Flow.touch(sticker, MotionEvent.ACTION_DOWN, CX + 30 - 2 * HALF, CY + 20 - 2 * HALF);
        assertEquals(0, place.getChildCount());
        // Deleting also drops the sticker from the editor's own list, not only from the view tree.
        assertFalse(editor.mViews.contains(sticker));
    }

    @Test
    public void savedPictureHoldsStickerWithoutHandles() throws Exception {
        placeSticker(0);
        Bitmap photo = Flow.editorPicture(activity);
        Flow.save(activity);
        // The first entry of the Smooth folder in external storage is taken as the saved picture.
        Bitmap saved = Flow.decode(new File(Environment.getExternalStorageDirectory(), "Smooth").listFiles()[0]);
        // The centre of the sticker keeps its hair colour in the saved picture.
        assertEquals(HAIR, saved.getPixel(CX, CY));
        // where the handles are drawn in edit, the photo shows
        assertEquals(photo.getPixel(CX - HALF, CY - HALF), saved.getPixel(CX - HALF, CY - HALF));
        // The bottom-right corner (208, 199) shows the photo too, so neither handle is saved.
        assertEquals(photo.getPixel(CX + HALF, CY + HALF), saved.getPixel(CX + HALF, CY + HALF));
    }
}
