/*
 * Callback that receives one processed bitmap, as delivered by SmoothEffectAsync.
 */
package com.BeldeRa.BeautyPlusSmoothCamera.util;

import android.graphics.Bitmap;

public interface OnBitmapConvertedListener {
    void resultBitmap(Bitmap getBitmap);
}
