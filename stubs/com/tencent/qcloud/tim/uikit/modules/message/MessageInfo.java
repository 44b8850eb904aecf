// Stand-in for the Tencent IM UI kit's MessageInfo (no artifact here): one text message as the chat view shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {

    String fromUser;
    boolean self;
    Object extra;

    /** The sender's user id. */
    public String getFromUser() {
        return fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    /** The text. */
    public Object getExtra() {
        return extra;
    }
}
