// Stand-in for the beauty UI's filter choice (GL beauty renderer, not available here): a kind and a name.
package com.meihu.phonebeautyui.ui.bean;

import com.meihu.phonebeautyui.ui.enums.FilterEnum;

public class FilterBean {
    private final FilterEnum filterEnum;
    private final String mFilterName;

    public FilterBean(FilterEnum filterEnum, String filterName) {
        this.filterEnum = filterEnum;
        this.mFilterName = filterName;
    }

    public FilterEnum getFilterEnum() {
        return filterEnum;
    }

    public String getmFilterName() {
        return mFilterName;
    }
}
