/*
 * Builds ten preview bitmaps from one base bitmap in the background and hands the list to listener
 * on the main thread. Positions 4, 5 and 7 come from the ImageFilter library's OLD, GRAY and LOMO
 * filters. Every other position blends the matching drawable resource over the base through
 * combineImages, which fades the overlay with effect_alpha first. onPostExecute calls listener
 * directly, so it must be set before the task completes.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import net.alhazmy13.imagefilter.ImageFilter;

public class ManagedBitmapArray2 extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

    public OnArrayListBitmap2 listener = null;
    Context context;
    Integer[] gloomyImage = new Integer[]{};
    Bitmap bitmap;

    public ManagedBitmapArray2(Context context, Integer[] gloomyImage, Bitmap bitmap) {
        this.context = context;
        this.gloomyImage = gloomyImage;
        this.bitmap = bitmap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Bitmap> doInBackground(Void... voids) {

        ArrayList<Bitmap> myImageList = new ArrayList<Bitmap>();
        // Reads gloomyImage indices 0 through 9, so the array needs at least ten resource ids; the
        // list always ends with ten entries in index order.
        for (int i = 0; i <= 9; i++) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    gloomyImage[i]);
            // Positions 4, 5 and 7 replace the resource overlay with a whole-image library filter
            // applied to the base bitmap.
            if (i == 4) {

                Bitmap b = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.OLD);
                myImageList.add(b);

            } else if (i == 5) {
                Bitmap b = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                myImageList.add(b);

            } else if (i == 7) {
                Bitmap b = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.LOMO);
                myImageList.add(b);

            } else {
                Bitmap b = combineImages(bitmap, icon);
                myImageList.add(b);
            }
        }
        return myImageList;
    }

    @Override
    protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
        super.onPostExecute(bitmaps);
        // Runs on the main thread, so the receiver may update views directly.
        listener.resultBitmapArray(bitmaps);
    }


    @SuppressLint("NewApi")
    public Bitmap combineImages(Bitmap cc, Bitmap ss) {
        Bitmap cs = null;

        int width, height;

        Bitmap s;

        // Below Honeycomb the overlay stays fully opaque and blends with MULTIPLY; from Honeycomb
        // on, its alpha becomes 200 of 255 and it blends with OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            s = effect_alpha(255, ss);
        } else {
            s = effect_alpha(200, ss);
        }

        // Both branches use the size of cc, so the output is always the size of the base image.
        if (cc.getWidth() > s.getWidth()) {
            width = cc.getWidth();
            height = cc.getHeight();


        } else {
            width = cc.getWidth();
            height = cc.getHeight();

        }


        Paint paint = new Paint();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        }
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(cc, new Matrix(), null);
        // The whole overlay is stretched over the full output; for example, a 400x400 overlay on a
        // 720x1280 base is drawn at 720x1280 and blended onto the base by the paint's transfer
        // mode.
        comboImage.drawBitmap(s, null, new Rect(0, 0, width, height), paint);



        return cs;
    }

    /**
     * Returns a new ARGB_8888 copy of assets with each pixel's opacity scaled by alpha/255.
     */
    private Bitmap effect_alpha(float alpha, Bitmap assets) {
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha((int) alpha);

        Bitmap cs = Bitmap.createBitmap(assets.getWidth(), assets.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlay_canvas = new Canvas(cs);
        overlay_canvas.drawBitmap(assets, new Matrix(), paint);

        return cs;
    }

}
