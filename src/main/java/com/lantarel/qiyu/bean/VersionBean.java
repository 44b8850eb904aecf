package com.lantarel.qiyu.bean;

public class VersionBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        /**
         * Dotted, e.g. "1.2.3". The caller joins the digits and compares them with versionCode.
         */
        private String version;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
