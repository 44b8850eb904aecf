/*
 * Parses the server's prepared order into six strings under message, each handed on as received,
 * with none checked or converted here.
 */
package com.lantarel.qiyu.bean;

/**
 * The order the server prepared for the payment app. package is not carried: the caller sets it.
 */
public class WxPayBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        /**
         * The names follow the JSON keys exactly, mixed case included (appId but partnerid); Gson
         * matches by name, so renaming one leaves it null.
         */
        private String appId;
        private String partnerid;
        private String prepayid;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
