// Stand-in for the face SDK's camera preview view type (camera device, not available here).
package com.baidu.aip.face;

import android.graphics.RectF;

public interface PreviewView {
    enum ScaleType {
        FIT_WIDTH,
        FIT_HEIGHT
    }

    void setScaleType(ScaleType scaleType);

    /** Maps a rectangle in frame pixels to this view's pixels, in place. */
    void mapFromOriginalRect(RectF rect);
}
