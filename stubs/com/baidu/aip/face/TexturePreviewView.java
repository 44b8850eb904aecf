// Stand-in for the face SDK's camera preview view (camera device, not available here): a plain FrameLayout
// that shows no picture; it knows the frame size and maps frame rectangles to its own pixels.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TexturePreviewView extends FrameLayout implements PreviewView {
    private ScaleType scaleType = ScaleType.FIT_WIDTH;
    private int frameWidth;
    private int frameHeight;

    public TexturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** The frame is scaled to fit this view's width (or height) and centred. */
    @Override
    public void mapFromOriginalRect(RectF rect) {
        if (frameWidth == 0 || frameHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scaleType == ScaleType.FIT_WIDTH
                ? (float) getWidth() / frameWidth : (float) getHeight() / frameHeight;
        float dx = (getWidth() - frameWidth * scale) / 2;
        float dy = (getHeight() - frameHeight * scale) / 2;
        rect.set(rect.left * scale + dx, rect.top * scale + dy, rect.right * scale + dx, rect.bottom * scale + dy);
    }
}
