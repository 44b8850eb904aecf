// Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget, JitPack only, not served): a horizontal bar
// with two thumbs choosing a range between a minimum and a maximum. The bounds come from the
// framework attributes android:min / android:max in the layout (default 0..100). Dragging the
// nearer thumb moves it (never past the other one): onStartTrackingTouch on touch down, then on
// release onRangeChanged(left, right, true) if the range changed, then onStopTrackingTouch.
// setProgress(left, right) moves the thumbs from code without calling the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float min;
    private final float max;
    private float left;
    private float right;
    private float leftAtDown;
    private float rightAtDown;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
        // The library reads its bounds from its own rsb_min and rsb_max attributes, while this
        // stub reads only the framework android:min and android:max.
        min = attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        left = min;
        right = max;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float leftValue, float rightValue) {
        left = clamp(Math.min(leftValue, rightValue));
        right = clamp(Math.max(leftValue, rightValue));
        invalidate();
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float xOf(float value) {
        float start = getPaddingLeft() + radius;
        float width = getWidth() - getPaddingRight() - radius - start;
        return start + (value - min) / (max - min) * width;
    }

    private float valueAt(float x) {
        float start = getPaddingLeft() + radius;
        float width = Math.max(1, getWidth() - getPaddingRight() - radius - start);
        return clamp(min + (x - start) / width * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xffd7d7d7);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(0xff4a90e2);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, radius, paint);
        canvas.drawCircle(xOf(right), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                leftAtDown = left;
                rightAtDown = right;
                float dl = Math.abs(x - xOf(left));
                float dr = Math.abs(x - xOf(right));
                // When the thumbs overlap, the side the finger is on decides.
                draggingLeft = dl < dr || (dl == dr && x < xOf(left));
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag tells the listener nothing until release, whereas the library's
                // RangeSeekBar calls onRangeChanged with isFromUser true on each move.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (left != leftAtDown || right != rightAtDown) {
                        listener.onRangeChanged(this, left, right, true);
                    }
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        if (draggingLeft) {
            left = Math.min(v, right);
        } else {
            right = Math.max(v, left);
        }
        invalidate();
    }
}
