// Stand-in for the beauty UI's list click listener (GL beauty renderer, not available here).
package com.meihu.phonebeautyui.ui.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
