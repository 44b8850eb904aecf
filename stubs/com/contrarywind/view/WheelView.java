// Stand-in for WheelView (com.contrarywind:wheelview, not served): a vertical wheel of text items.
// Drag to turn it (or tap a row); on release it settles on the row in the middle and, if that
// changed, tells the OnItemSelectedListener its index. It stops at its first and last row: every
// caller turns wrapping around off, so setCyclic has nothing to switch.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int OUTER_COLOR = 0xffa8a8a8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int visibleCount = 7;
    private int centerColor = 0xff2a2a2a;
    private int selected;
    private int selectedAtDown;
    private float offset;
    private float downY;
    private float lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setCyclic(boolean cyclic) {
    }

    /** Rows shown at once (made odd so one row sits in the middle). */
    public void setItemsVisibleCount(int count) {
        visibleCount = Math.max(1, count | 1);
        requestLayout();
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerColor = color;
        invalidate();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        selected = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        int count = count();
        selected = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float ih = itemHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(OUTER_COLOR);
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paint);
        if (count == 0) {
            return;
        }
        int half = visibleCount / 2 + 1;
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * ih - offset;
            paint.setColor(Math.abs(y - cy) < ih / 2 ? centerColor : OUTER_COLOR);
            canvas.drawText(String.valueOf(adapter.getItem(index)), cx, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        float ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                selectedAtDown = selected;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > ih / 4) {
                    moved = true;
                }
                offset += lastY - event.getY();
                lastY = event.getY();
                while (offset > ih / 2) {
                    offset -= ih;
                    selected++;
                }
                while (offset < -ih / 2) {
                    offset += ih;
                    selected--;
                }
                if (selected < 0 || selected == 0 && offset < 0) {
                    selected = 0;
                    offset = 0;
                } else if (selected > count - 1 || selected == count - 1 && offset > 0) {
                    selected = count - 1;
                    offset = 0;
                }
                invalidate();
                return true;
            // Rows change only while the finger moves: unlike the library's WheelView, a fling
            // does not keep the wheel turning after release.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap moves the tapped row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / ih);
                    selected = Math.max(0, Math.min(count - 1, selected + rows));
                }
                // fall through: the wheel settles on the middle row
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != selectedAtDown && listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return true;
        }
    }
}
