/*
 * Pairs an int text for the right button with its click callback, which gets the view that was
 * clicked.
 */
package com.lantarel.qiyu.actlink;

import android.view.View;

public interface NaviRightListener {
    int rightText();
    void onRightClicked(View rightBtn);
}
