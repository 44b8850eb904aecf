// Stand-in for the cn.ymex banner's OnClickBannerListener (not served): a page was tapped.
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface OnClickBannerListener<V extends View, T> {
    void onClickBanner(V view, T data, int position);
}
