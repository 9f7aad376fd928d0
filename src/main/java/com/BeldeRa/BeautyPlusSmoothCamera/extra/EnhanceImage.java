package com.BeldeRa.BeautyPlusSmoothCamera.extra;

import android.graphics.Bitmap;

/**
 * Brightness and contrast for the editor's sliders. Each returns a new bitmap and leaves the one
 * passed in as it is, so every slider move can start again from the committed image.
 */
public class EnhanceImage {

    /** Adds value to each colour channel, clamped to 0-255. */
    public Bitmap setBrightness(Bitmap src, int value) {
        return apply(src, 1f, value);
    }

    /** Scales each colour channel by factor about mid-grey (128), clamped to 0-255. */
    public Bitmap setContrast(Bitmap src, float factor) {
        return apply(src, factor, 128 - 128 * factor);
    }

    /** Maps each channel c to c * scale + offset. */
    private Bitmap apply(Bitmap src, float scale, float offset) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | channel(p >> 16, scale, offset) << 16
                    | channel(p >> 8, scale, offset) << 8 | channel(p, scale, offset);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int channel(int c, float scale, float offset) {
        return Math.max(0, Math.min(255, Math.round((c & 0xff) * scale + offset)));
    }
}
