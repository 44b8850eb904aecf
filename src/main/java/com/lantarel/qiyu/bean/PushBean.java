/*
 * Keeps beginTime, event and secondAgo as private strings behind plain getters and setters.
 * Setters store whatever value they are given, including null.
 */
package com.lantarel.qiyu.bean;

public class PushBean {
    private String beginTime;
    private String event;
    private String secondAgo;

    public String getSecondAgo() {
        return secondAgo;
    }

    public void setSecondAgo(String secondAgo) {
        this.secondAgo = secondAgo;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
