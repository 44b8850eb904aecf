// Stand-in for the beauty UI's panel type (GL beauty renderer, not available here).
package com.meihu.phonebeautyui.ui.interfaces;

import com.meihu.beautylibrary.manager.MHBeautyManager;

public interface IBeautyViewHolder {
    interface VisibleListener {
        void onVisibleChanged(boolean isVisible);
    }

    void setMhBeautyManager(MHBeautyManager manager);

    void setEffectListener(DefaultBeautyEffectListener listener);

    void setVisibleListener(VisibleListener listener);

    void show();

    void release();
}
