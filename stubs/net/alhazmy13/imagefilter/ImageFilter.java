/*
 * Stand-in for the image-filter library, which no registry here serves: the three filters the app
 * uses, each computing a new bitmap of the same size from the pixels.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {

    public enum Filter {OLD, GRAY, LOMO}

    public static Bitmap applyFilter(Bitmap src, Filter filter) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        float cx = width / 2f, cy = height / 2f, far = cx * cx + cy * cy;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            float nr, ng, nb;
            if (filter == Filter.GRAY) {
                nr = ng = nb = grey;
            } else if (filter == Filter.OLD) {
                // sepia tone
                nr = 0.393f * r + 0.769f * g + 0.189f * b;
                ng = 0.349f * r + 0.686f * g + 0.168f * b;
                nb = 0.272f * r + 0.534f * g + 0.131f * b;
            } else {
                // stronger colour and contrast, corners darkened by their distance from the centre
                float dx = i % width - cx, dy = i / width - cy;
                float light = 1f - 0.6f * (dx * dx + dy * dy) / far;
                nr = ((grey + 1.4f * (r - grey) - 128) * 1.3f + 128) * light;
                ng = ((grey + 1.4f * (g - grey) - 128) * 1.3f + 128) * light;
                nb = ((grey + 1.4f * (b - grey) - 128) * 1.3f + 128) * light;
            }
            pixels[i] = (p & 0xff000000) | clamp(nr) << 16 | clamp(ng) << 8 | clamp(nb);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
