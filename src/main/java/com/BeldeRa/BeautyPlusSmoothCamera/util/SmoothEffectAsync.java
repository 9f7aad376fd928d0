/*
 * Runs the library's skin smoothing on one bitmap in the background and passes the result to
 * listener on the main thread, which must be set before the task completes.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import editor.photo.com.library.AmniXSkinSmooth;

public class SmoothEffectAsync extends AsyncTask<Void, Void, Bitmap> {
    private final AmniXSkinSmooth amniXSkinSmooth = AmniXSkinSmooth.getInstance();
    public OnBitmapConvertedListener listener = null;
    Activity activity;
    Bitmap bitmap;
    int smooth;
    public SmoothEffectAsync(Activity activity, Bitmap bitmap, int smooth) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.smooth = smooth;

    }

    @Override
    protected Bitmap doInBackground(Void... voids) {

        // Follows a fixed sequence: store the input, initialise the library, smooth at the given
        // level, take the result, then uninitialise.
        amniXSkinSmooth.storeBitmap(bitmap, false);
        amniXSkinSmooth.initSdk();
        amniXSkinSmooth.startSkinSmoothness(smooth);
        Bitmap processed = amniXSkinSmooth.getBitmapAndFree();
        amniXSkinSmooth.unInitSdk();
        return processed;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        listener.resultBitmap(bitmap);
    }
}
