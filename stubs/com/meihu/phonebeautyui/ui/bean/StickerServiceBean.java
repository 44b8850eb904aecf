// Stand-in for the beauty UI's sticker list entry (GL beauty renderer and its sticker server, not available
// here): the fields the app fills in from its sticker list.
package com.meihu.phonebeautyui.ui.bean;

public class StickerServiceBean {
    private String name;
    private final String category;
    private final String thumb;
    private final String resource;
    private final String uptime;
    private final int type;
    private boolean is_downloaded;
    private Object stickerBeautyData;

    public StickerServiceBean(String name, String category, String thumb, String resource, String uptime, int type) {
        this.name = name;
        this.category = category;
        this.thumb = thumb;
        this.resource = resource;
        this.uptime = uptime;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_downloaded(boolean downloaded) {
        is_downloaded = downloaded;
    }

    public void setStickerBeautyData(Object data) {
        stickerBeautyData = data;
    }
}
