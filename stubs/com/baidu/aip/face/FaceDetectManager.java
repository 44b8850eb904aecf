// Stand-in for the face SDK's detection manager (on-device face detection, not available here). After start()
// it reads a frame from its image source every 100 ms on the main thread (through a Handler) until stop(),
// finds the face in it with a plain rule (the bounding box of skin-coloured pixels: red above green above
// blue, inside the pre-processors' detect region), and reports it: onDetectFace(0, {face}, frame) and
// onTrack(model), or onDetectFace(1, null, frame) and onTrack(null) when there is none. Without the camera
// permission start() asks the camera's permission callback and does not run.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectManager {
    private static final long FRAME_INTERVAL_MS = 100;

    public interface OnFaceDetectListener {
        /** status 0: faces found; 1: none (infos is null). */
        void onDetectFace(int status, FaceInfo[] infos, ImageFrame imageFrame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DetectRegionProcessor> preProcessors = new ArrayList<>();
    private CameraImageSource imageSource;
    private OnFaceDetectListener faceDetectListener;
    private FaceFilter.OnTrackListener trackListener;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            ImageFrame frame = imageSource.read();
            FaceInfo face = detect(frame);
            if (faceDetectListener != null) {
                faceDetectListener.onDetectFace(face != null ? 0 : 1, face != null ? new FaceInfo[]{face} : null, frame);
            }
            if (trackListener != null) {
                trackListener.onTrack(face != null ? new FaceFilter.TrackedModel(face, frame) : null);
            }
            if (running) {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource source) {
        imageSource = source;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        faceDetectListener = listener;
    }

    public void setOnTrackListener(FaceFilter.OnTrackListener listener) {
        trackListener = listener;
    }

    public void addPreProcessor(DetectRegionProcessor processor) {
        preProcessors.add(processor);
    }

    public void start() {
        if (running || imageSource == null || !imageSource.open()) {
            return;
        }
        running = true;
        handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    private FaceInfo detect(ImageFrame frame) {
        int left = 0, top = 0, right = frame.getWidth(), bottom = frame.getHeight();
        for (DetectRegionProcessor processor : preProcessors) {
            RectF region = processor.getDetectedRect();
            if (region != null) {
                left = Math.max(left, (int) region.left);
                top = Math.max(top, (int) region.top);
                right = Math.min(right, (int) region.right);
                bottom = Math.min(bottom, (int) region.bottom);
            }
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        int[] argb = frame.getArgb();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int c = argb[y * frame.getWidth() + x];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                if (r > g && g > b) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return null;
        }
        return new FaceInfo((minX + maxX) / 2, (minY + maxY) / 2, maxX - minX + 1);
    }
}
