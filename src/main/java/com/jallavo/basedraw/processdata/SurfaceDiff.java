package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * The pixels of the rectangle that one step changed, as they were on the other side of that step.
 * Pixels are kept as Bitmap.copyPixelsToBuffer writes them, so they go back unchanged.
 */
final class SurfaceDiff {
    private final int left, top, width, height;
    private final int[] pixels;

    private SurfaceDiff(int left, int top, int width, int height, int[] pixels) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * Copies the pixels of {@code before} inside the rectangle where they differ from
     * {@code after}; null when the buffer doesn't match the bitmap or memory runs out.
     */
    static SurfaceDiff create(IntBuffer before, Bitmap after) {
        int w = after.getWidth();
        int h = after.getHeight();
        if (before.capacity() != w * h) {
            return null;
        }
        try {
            int[] now = readPixels(after).array();
            int minX = w, minY = h, maxX = -1, maxY = -1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (before.get(y * w + x) != now[y * w + x]) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = y;
                    }
                }
            }
            if (maxX < 0) {
                return new SurfaceDiff(0, 0, 0, 0, new int[0]);
            }
            int dw = maxX - minX + 1;
            int dh = maxY - minY + 1;
            int[] kept = new int[dw * dh];
            for (int y = 0; y < dh; y++) {
                for (int x = 0; x < dw; x++) {
                    kept[y * dw + x] = before.get((minY + y) * w + minX + x);
                }
            }
            return new SurfaceDiff(minX, minY, dw, dh, kept);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Swaps the kept pixels with the bitmap's, so the next call turns the step back again. */
    void applyTo(Bitmap bitmap) {
        IntBuffer buffer = readPixels(bitmap);
        int[] current = buffer.array();
        int stride = bitmap.getWidth();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (top + y) * stride + left + x;
                int kept = pixels[y * width + x];
                pixels[y * width + x] = current[i];
                current[i] = kept;
            }
        }
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }

    private static IntBuffer readPixels(Bitmap bitmap) {
        IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer;
    }
}
