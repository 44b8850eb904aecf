// Stand-in for the face SDK's camera frame (camera device, not available here): an ARGB int[] of a fixed size.
// Frames are not recycled here, so retaining one has nothing to do.
package com.baidu.aip;

public class ImageFrame {
    private final int[] argb;
    private final int width;
    private final int height;

    public ImageFrame(int[] argb, int width, int height) {
        this.argb = argb;
        this.width = width;
        this.height = height;
    }

    public void retain() {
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
