/*
 * Shrinks the bitmap, runs three horizontal-then-vertical box-blur passes over its pixel array,
 * and scales the result back to the source size; repeated box blurs approximate a Gaussian blur. A
 * new bitmap is returned.
 */
package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/**
 * Blurs a picture (for a background): shrunk, box-blurred a few times, and scaled back.
 */
public class FastBlurUtil {

    /**
     * scale is how much to shrink first (1 keeps the size, larger is faster and softer).
     */
    public static Bitmap toBlur(Bitmap source, int scale) {
        if (source == null) {
            return null;
        }
        int s = Math.max(scale, 1);
        // Each side is at least 1 pixel, so a tiny source or a large scale never gives an empty
        // bitmap.
        int w = Math.max(source.getWidth() / s, 1);
        int h = Math.max(source.getHeight() / s, 1);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius grows with the shorter side: a 300x600 shrunk image uses 10, and anything
        // under 90 pixels on its short side uses the minimum of 2.
        int radius = Math.max(Math.min(w, h) / 30, 2);
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, w, h, radius, true);
            pixels = boxBlur(pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return s == 1 ? out : Bitmap.createScaledBitmap(out, source.getWidth(), source.getHeight(), true);
    }

    private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends and n counts the pixels actually summed, so
                // edge pixels average fewer neighbours instead of reading past the line.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even when the pixel's top bit is
                    // set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
