// Stand-in for hongyang's FlowLayout (com.zhy:flowlayout-lib, not served): a FlowLayout filled from
// a TagAdapter. Clicking a tag toggles its selection (View.setSelected, so selector drawables
// follow) and tells the adapter; at the maximum (setMaxSelectCount; -1, the default, means no
// limit) a new choice replaces the oldest one. Each tag is wrap_content with a 5dp margin.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            final int position = i;
            tag.setOnClickListener(v -> toggle(position, v));
            addView(tag, lp);
        }
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    private void toggle(int position, View view) {
        if (selected.contains(position)) {
            unselect(position);
            return;
        }
        if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            unselect(selected.iterator().next());
        }
        selected.add(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }

    private void unselect(int position) {
        selected.remove(position);
        View view = getChildAt(position);
        view.setSelected(false);
        adapter.unSelected(position, view);
    }
}
