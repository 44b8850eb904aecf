// Stand-in for the Tencent IM UI kit's ChatInfo (no artifact here): which chat to open (type, partner id, name);
// Serializable, as it travels in Intents and Bundles.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String id;
    private String chatName;

    /** V2TIMConversation.V2TIM_C2C (1) for one-to-one. */
    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
