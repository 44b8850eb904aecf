// Stand-in for the beauty UI's shared choice model (GL beauty renderer, not available here): the current
// sticker's name.
package com.meihu.phonebeautyui.ui.views;

public class BeautyDataModel {
    private static final BeautyDataModel INSTANCE = new BeautyDataModel();
    private String currentStickerName;

    public static BeautyDataModel getInstance() {
        return INSTANCE;
    }

    public void setCurrentStickerName(String name) {
        currentStickerName = name;
    }
}
