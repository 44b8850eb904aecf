// Stand-in for the beauty SDK's renderer manager (GL beauty renderer, not available here): it records the
// chosen filter, beauty levels and sticker; nothing is rendered.
package com.meihu.beautylibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.meihu.beautylibrary.MHSDK;
import com.meihu.phonebeautyui.ui.views.BeautyDataModel;

public class MHBeautyManager {
    private BeautyDataModel beautyDataModel;
    private String dynamicFilter;
    private Bitmap filter;
    private int skinWhiting;
    private int skinSmooth;
    private int skinTenderness;
    private String sticker;

    public MHBeautyManager(Context context, boolean useTexture) {
        MHSDK.getInstance().setAppContext(context);
    }

    public void setBeautyDataModel(BeautyDataModel model) {
        beautyDataModel = model;
    }

    /** A filter chosen by name; it replaces a lookup-bitmap filter. */
    public void changeDynamicFilter(String name) {
        dynamicFilter = name;
        filter = null;
    }

    /** A lookup-bitmap filter (null: none); it replaces a filter chosen by name. */
    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
        dynamicFilter = null;
    }

    public void setSkinWhiting(int value) {
        skinWhiting = value;
    }

    public void setSkinSmooth(int value) {
        skinSmooth = value;
    }

    public void setSkinTenderness(int value) {
        skinTenderness = value;
    }

    public void setSticker(String name) {
        sticker = name;
    }
}
