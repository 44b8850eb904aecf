// Stand-in for the face SDK's detect-region pre-processor (on-device face detection, not available here): the
// region (in frame pixels) where FaceDetectManager looks for a face.
package com.baidu.aip.face;

import android.graphics.RectF;

public class DetectRegionProcessor {
    private RectF detectedRect;

    public void setDetectedRect(RectF rect) {
        detectedRect = rect;
    }

    RectF getDetectedRect() {
        return detectedRect;
    }
}
