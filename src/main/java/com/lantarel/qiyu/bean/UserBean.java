package com.lantarel.qiyu.bean;

/**
 * The signed-in user as stored under the "user" preference. That preference is written from
 * ResultBean.message, UserResultBean.message, UserHomeBean.MessageBean and this class itself, so
 * only fields whose JSON type is the same in all of them are declared here (no pictureList,
 * authenticationFlag or settings). Numbers arrive as Strings, as in MessageBean.
 */
public class UserBean {
    /**
     * Numeric: parsed as the push alias, and used as the IM user id.
     */
    public String id;
    public String tencentIMSig;
    public String nickName;
    public String portrait;
    public String signature;
    /**
     * "0" means not VIP.
     */
    public String vipLevel;
    /**
     * "0" unknown, "1" male, "2" female, as recognised from the face upload.
     */
    public String faceSex;
    public String lon;
    public String lat;
    public String birthday;
    public String constellation;
    public String height;
    public String weight;
    /**
     * Code "0" to "4".
     */
    public String education;
    public String job;
    public String income;
    public String maritalStatus;
    /**
     * Comma-separated.
     */
    public String tags;
}
