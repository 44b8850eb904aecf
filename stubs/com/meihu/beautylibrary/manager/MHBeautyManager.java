// Stand-in for the beauty SDK's renderer manager (GL beauty renderer, not available here): nothing is
// rendered, so the chosen filter, beauty levels and sticker go nowhere.
package com.meihu.beautylibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.meihu.beautylibrary.MHSDK;
import com.meihu.phonebeautyui.ui.views.BeautyDataModel;

public class MHBeautyManager {

    public MHBeautyManager(Context context, boolean useTexture) {
        MHSDK.getInstance().setAppContext(context);
    }

    public void setBeautyDataModel(BeautyDataModel model) {
    }

    public void changeDynamicFilter(String name) {
    }

    public void setFilter(Bitmap bitmap) {
    }

    public void setSkinWhiting(int value) {
    }

    public void setSkinSmooth(int value) {
    }

    public void setSkinTenderness(int value) {
    }

    public void setSticker(String name) {
    }
}
