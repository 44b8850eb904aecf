package com.lantarel.qiyu.bean;

import java.util.List;

/**
 * The first step of a matched chat: a prompt to play and the questions to suggest.
 */
public class StepBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private VoiceBean voice;
        private List<String> questions;

        /**
         * The prompt, "voice" on the wire; callers know it by this name.
         */
        public VoiceBean getVoiceX() {
            return voice;
        }

        public List<String> getQuestions() {
            return questions;
        }

        public static class VoiceBean {
            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
