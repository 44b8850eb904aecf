// Stand-in for the Tencent IM UI kit's OfflineMessageBean (no artifact here): the chat an offline push
// notification opens (conversation type, sender's user id).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {

    public int chatType;
    public String sender;
}
