// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served): the refresh layout as
// its listener sees it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh and moves the content back. */
    RefreshLayout finishRefresh();
}
