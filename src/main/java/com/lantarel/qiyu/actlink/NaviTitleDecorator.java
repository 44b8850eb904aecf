/*
 * Lets an implementer change the title TextView it is handed.
 */
package com.lantarel.qiyu.actlink;

import android.widget.TextView;

public interface NaviTitleDecorator {
    void decorTitle(TextView titleView);
}
