package com.lantarel.qiyu.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The small video view of a call. The user can drag it anywhere inside its parent.
 */
public class DragCloudView extends TXCloudVideoView {
    private float lastX;
    private float lastY;

    public DragCloudView(Context context) {
        super(context);
    }

    public DragCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = getTranslationX() + event.getRawX() - lastX;
                float y = getTranslationY() + event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Moved by translation, so the layout (and views placed by it) stays as it is. The
                // view is kept inside the parent.
                View parent = (View) getParent();
                setTranslationX(Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), x)));
                setTranslationY(Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), y)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
