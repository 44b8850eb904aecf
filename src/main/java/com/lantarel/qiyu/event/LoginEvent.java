package com.lantarel.qiyu.event;

/**
 * Posted on EventBus once a login succeeds. No screen subscribes to it, so type (1 from every
 * caller) is not kept.
 */
public class LoginEvent {

    public LoginEvent(int type) {
    }
}
