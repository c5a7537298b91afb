/*
 * Blurs at a quarter of the original size. A 400x300 source is blurred at 100x75 and then scaled
 * back up, so the 8-pixel radius covers about 32 source pixels. Working at this size cuts the
 * per-pixel work of both passes.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * 模糊图片：先缩小，再做横向与纵向的均值模糊，最后放大回原尺寸
 */
public class BitmapBlur {

    public static final int SCALE = 4;

    public static final int RADIUS = 8;

    public static Bitmap blurBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // max(1, ...) keeps a source narrower or shorter than 4 pixels from giving a zero
        // dimension.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        // The horizontal pass treats each row as a line of width pixels with step 1 and writes
        // into tmp.
        boxBlur(pixels, tmp, width, height, 1, width);
        // The vertical pass swaps the roles: columns of height pixels with step width, written
        // back into pixels.
        boxBlur(tmp, pixels, height, width, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    // 沿一个方向做均值模糊：lines条线，每条length个像素，step为线内相邻像素的下标间隔，lineStep为相邻线起点的间隔
    public static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near the edges the window is cut off, so i = 0 averages 9 pixels (0 to 8) while
                // an inner pixel averages 17.
                int from = Math.max(0, i - RADIUS);
                int to = Math.min(length - 1, i + RADIUS);
                for (int j = from; j <= to; j++) {
                    int color = in[base + j * step];
                    a += (color >>> 24) & 0xff;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                // Each channel's average is at most 255, so it fits its 8 bits; integer division
                // rounds down.
                out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
