package com.lantarel.qiyu.bean;

/**
 * Reply of Url.settings: the user's match settings.
 */
public class SetResultBean extends BaseBean {

    private SetBean message;

    public SetBean getMessage() {
        return message;
    }

    /**
     * The same fields as the top-level SetBean, read through getters. Any of them may be null.
     */
    public static class SetBean extends com.lantarel.qiyu.bean.SetBean {

        /**
         * "min-max", e.g. "20-30".
         */
        public String getAge() {
            return age;
        }

        /**
         * "1" on, "0" off.
         */
        public String getVoiceEffect() {
            return voiceEffect;
        }

        public String getHeight() {
            return height;
        }

        public String getJob() {
            return job;
        }

        public String getIncome() {
            return income;
        }

        public String getEducation() {
            return education;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getBodily() {
            return bodily;
        }

        public String getTags() {
            return tags;
        }
    }
}
