// Stand-in for the beauty UI's effect listener (GL beauty renderer, not available here): the beauty panel
// reports each choice made on it through these.
package com.meihu.phonebeautyui.ui.interfaces;

import com.meihu.phonebeautyui.ui.bean.FilterBean;

public interface DefaultBeautyEffectListener {
    void onFilterChanged(FilterBean filterBean);

    void onMeiBaiChanged(int progress);

    void onMoPiChanged(int progress);

    void onFengNenChanged(int progress);

    void onBeautyOrigin();
}
