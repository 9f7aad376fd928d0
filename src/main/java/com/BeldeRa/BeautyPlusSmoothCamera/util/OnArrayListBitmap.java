/*
 * Callback that receives the ten bitmaps built by ManagedBitmapArray.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface OnArrayListBitmap {
    void resultBitmapArray(ArrayList<Bitmap> getArrayBitmap);

}
