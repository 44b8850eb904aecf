// Stand-in for NewbieGuide's OnPageChangedListener (not served): called as each guide page shows.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
