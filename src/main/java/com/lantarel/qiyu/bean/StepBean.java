package com.lantarel.qiyu.bean;

import com.google.gson.annotations.SerializedName;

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
        /**
         * Named voiceX to keep it apart from BaseBean.voice; on the wire it is "voice".
         */
        @SerializedName(value = "voice", alternate = {"voiceX"})
        private VoiceBean voiceX;
        private List<String> questions;

        public VoiceBean getVoiceX() {
            return voiceX;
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
