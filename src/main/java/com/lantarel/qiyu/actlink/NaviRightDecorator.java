/*
 * Lets an implementer change the right button TextView it is handed.
 */
package com.lantarel.qiyu.actlink;

import android.widget.TextView;

public interface NaviRightDecorator {
    void decorRightBtn(TextView rightBtn);
}
