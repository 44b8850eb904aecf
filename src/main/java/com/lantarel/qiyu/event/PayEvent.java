package com.lantarel.qiyu.event;

/**
 * Posted on EventBus with the result of a payment.
 */
public class PayEvent {
    public boolean isSuccess;

    public PayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
