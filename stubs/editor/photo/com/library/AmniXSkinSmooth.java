/*
 * Stand-in for the skin-smoothing engine, which no registry here serves: it smooths the stored
 * picture with a box blur whose radius grows with the level (0 leaves it as it is).
 */
package editor.photo.com.library;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();
    private Bitmap stored;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of bitmap to smooth; the flag asks to recycle the original, which the app never does. */
    public synchronized void storeBitmap(Bitmap bitmap, boolean recycle) {
        stored = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (recycle) bitmap.recycle();
    }

    public void initSdk() {
    }

    /** Level 0 to 1000: a radius of one pixel for each started 50. */
    public synchronized void startSkinSmoothness(int level) {
        int radius = (Math.max(0, level) + 49) / 50;
        if (stored == null || radius == 0) return;
        int width = stored.getWidth(), height = stored.getHeight();
        int[] pixels = new int[width * height];
        stored.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        blur(pixels, across, width, height, 1, width, radius);
        blur(across, pixels, height, width, width, 1, radius);
        stored.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with radius neighbours on either side along one direction: lines of
     * length pixels, step apart within a line and lineStep apart between lines; edges repeat.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + Math.max(0, Math.min(length - 1, k)) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
                int add = in[base + Math.min(length - 1, i + radius + 1) * step];
                int drop = in[base + Math.max(0, i - radius) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    /** Returns the smoothed picture and drops this engine's hold on it. */
    public synchronized Bitmap getBitmapAndFree() {
        Bitmap result = stored;
        stored = null;
        return result;
    }

    public void unInitSdk() {
    }
}
