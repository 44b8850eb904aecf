package com.lantarel.qiyu.event;

/**
 * Posted on EventBus once a login succeeds.
 */
public class LoginEvent {
    private int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
