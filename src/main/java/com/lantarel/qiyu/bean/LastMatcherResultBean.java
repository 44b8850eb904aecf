package com.lantarel.qiyu.bean;

/**
 * Reply of Url.matcherInfo when message.lastMatcher is an object. ResultBean reads lastMatcher as
 * a String and fails on it, so callers fall back to this class.
 */
public class LastMatcherResultBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private String tip;
        private LastMatcherBean lastMatcher;

        public String getTip() {
            return tip;
        }

        public LastMatcherBean getLastMatcher() {
            return lastMatcher;
        }

        /**
         * The same payload as a push: event, beginTime and secondAgo from PushBean, plus the
         * target user id.
         */
        public static class LastMatcherBean extends PushBean {
            private String target;

            public String getTarget() {
                return target;
            }
        }
    }
}
