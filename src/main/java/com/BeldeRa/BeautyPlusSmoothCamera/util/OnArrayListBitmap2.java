/*
 * Callback that receives the ten bitmaps built by ManagedBitmapArray2.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface OnArrayListBitmap2 {
    void resultBitmapArray(ArrayList<Bitmap> getArrayBitmap2);

}
