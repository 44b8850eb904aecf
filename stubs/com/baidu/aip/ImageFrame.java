// Stand-in for the face SDK's camera frame (camera device, not available here): an ARGB int[] of a fixed size,
// with a retain count.
package com.baidu.aip;

public class ImageFrame {
    private final int[] argb;
    private final int width;
    private final int height;
    private int retainCount;

    public ImageFrame(int[] argb, int width, int height) {
        this.argb = argb;
        this.width = width;
        this.height = height;
    }

    /** Keeps the frame for the caller. */
    public void retain() {
        retainCount++;
    }

    public int[] getArgb() {
        return argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
