package com.lantarel.qiyu.event;

/**
 * A step of matching, from a push or from Url.matcherInfo's lastMatcher.
 */
public class MatchingEvent {
    /**
     * The lastMatcher target: the other user's id, or the video room id.
     */
    private String userId;
    /**
     * PULL_CHAT, PULL_VIDEO, INVITE_CHAT, ...
     */
    private String event;
    /**
     * Filled with secondAgo: the seconds already gone since the step began, not a clock time.
     */
    private String beginTime;

    public MatchingEvent(String userId, String event, String beginTime) {
        this.userId = userId;
        this.event = event;
        this.beginTime = beginTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getEvent() {
        return event;
    }

    public String getBeginTime() {
        return beginTime;
    }
}
