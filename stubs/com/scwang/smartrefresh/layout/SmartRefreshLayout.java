// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served): a FrameLayout around
// one content view. Pulling down while the content is at its top moves the content down; let go
// past the trigger distance and a spinner shows, the content stays lowered and the
// OnRefreshListener is called until finishRefresh(). There is no load-more (no footer), so
// setEnableLoadMore has nothing to switch.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ProgressBar header;
    private final int touchSlop;
    private final int headerHeight;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private OnRefreshListener onRefreshListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        int size = headerHeight * 2 / 3;
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (headerHeight - size) / 2;
        header.setVisibility(View.INVISIBLE);
        addView(header, lp);
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Callers may finish from a network callback: the views are touched on the UI thread.
        post(() -> {
            refreshing = false;
            header.setVisibility(View.INVISIBLE);
            View content = content();
            if (content != null) {
                content.animate().translationY(0).start();
            }
        });
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        return enableRefresh && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    /** Notes where a touch starts; it becomes a pull once it moves down past the slop while pulling is possible. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && !dragging && ev.getY() - downY > touchSlop && canPull()) {
            dragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (dragging && content != null) {
                    float offset = Math.max(0, (ev.getY() - downY - touchSlop) / 2);
                    content.setTranslationY(offset);
                    header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    dragging = false;
                    if (content.getTranslationY() >= headerHeight) {
                        refreshing = true;
                        content.animate().translationY(headerHeight).start();
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        header.setVisibility(View.INVISIBLE);
                        content.animate().translationY(0).start();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
