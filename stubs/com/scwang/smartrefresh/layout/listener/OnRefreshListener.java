// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served): called when a pull
// past the trigger distance starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
