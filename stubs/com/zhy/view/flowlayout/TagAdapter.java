// Stand-in for hongyang's FlowLayout (com.zhy:flowlayout-lib, not served): supplies the tag views
// of a TagFlowLayout and hears when a tag is selected or unselected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called after the tag at position became selected (its view is already in the selected state). */
    public void onSelected(int position, View view) {
    }

    /** Called after the tag at position lost the selection. */
    public void unSelected(int position, View view) {
    }
}
