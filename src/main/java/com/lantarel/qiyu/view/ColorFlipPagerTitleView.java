/*
 * A pager tab title whose selected and deselected states only change the text size, to 24 and 18.
 * It also stores a change percent, 0.5 by default, with a getter and setter.
 */
package com.lantarel.qiyu.view;

import android.content.Context;

public class ColorFlipPagerTitleView extends ScaleTransitionPagerTitleView {

    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // setTextSize(float) uses sp units.
        setTextSize(24);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18);
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    public void setChangePercent(float changePercent) {
        mChangePercent = changePercent;
    }
}
