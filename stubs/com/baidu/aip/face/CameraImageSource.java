// Stand-in for the face SDK's camera image source (camera device, not available here): in place of camera
// frames it gives one plain generated picture, a 240x320 ARGB int[] (small enough to lie inside any
// screen-sized detect region) with a grey background and a skin-coloured disc (the "face") a little above the
// middle. Opening it checks the camera permission through its control.
package com.baidu.aip.face;

import android.content.Context;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.camera.CameraControl;

public class CameraImageSource {
    static final int WIDTH = 240;
    static final int HEIGHT = 320;
    private static final int BACKGROUND = 0xFF808080;
    private static final int SKIN = 0xFFE0A880;

    private final CameraControl cameraControl;
    private int[] picture;

    public CameraImageSource(Context context) {
        cameraControl = new CameraControl(context);
    }

    /** The preview shows no picture; it is told the frames' size. */
    public void setPreviewView(PreviewView view) {
        ((TexturePreviewView) view).setFrameSize(WIDTH, HEIGHT);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    boolean open() {
        return cameraControl.open();
    }

    /** The next frame. */
    ImageFrame read() {
        if (picture == null) {
            picture = new int[WIDTH * HEIGHT];
            int cx = WIDTH / 2, cy = HEIGHT * 2 / 5, r = WIDTH / 4;
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    int dx = x - cx, dy = y - cy;
                    picture[y * WIDTH + x] = dx * dx + dy * dy <= r * r ? SKIN : BACKGROUND;
                }
            }
        }
        return new ImageFrame(picture, WIDTH, HEIGHT);
    }
}
