package com.lantarel.qiyu.chat.event;

/**
 * Posted on EventBus with the total of unread chat messages.
 */
public class UnReadMsgEvent {
    private int unReadNum;

    public UnReadMsgEvent(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
