// Stand-in for the Tencent IM UI kit's MessageInfoUtil (no artifact here): turns the IM SDK stand-in's text
// messages into the chat view's MessageInfo, and builds an outgoing text message.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {

    /** One MessageInfo per message (only text exists); null for null. */
    public static List<MessageInfo> TIMMessage2MessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.fromUser = timMessage.getSender();
        info.self = timMessage.isSelf();
        info.extra = timMessage.getTextElem().getText();
        List<MessageInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /** A text message from the signed-in user, not sent yet. */
    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = new MessageInfo();
        info.fromUser = V2TIMManager.getInstance().getLoginUser();
        info.self = true;
        info.extra = text;
        return info;
    }
}
