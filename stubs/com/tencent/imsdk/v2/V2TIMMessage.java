// Stand-in for the Tencent IM SDK (left out of the build): a one-to-one text message as one user's box holds it
// (the sender's copy has isSelf() true, the receiver's false).
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private final String msgID;
    private final String sender;
    private final String userID;
    private final boolean self;
    private final V2TIMTextElem textElem;
    private final long timestamp;

    V2TIMMessage(String msgID, String sender, String userID, boolean self, String text, long timestamp) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.self = self;
        this.textElem = new V2TIMTextElem(text);
        this.timestamp = timestamp;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The user who sent it. */
    public String getSender() {
        return sender;
    }

    /** The other user of the one-to-one conversation, seen from the box's owner. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
