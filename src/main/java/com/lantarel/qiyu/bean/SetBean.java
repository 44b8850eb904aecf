package com.lantarel.qiyu.bean;

/**
 * The sample shows null and empty values, as for voiceEffect and tags, so check each field before
 * use.
 */
public class SetBean {


    /**
     * userId : 5
     * voiceEffect : null
     * tags :
     * age : 35
     * height : 170
     * income : 1-2万
     * education : 本科
     * maritalStatus : 已婚
     * bodily : null
     * createTime : 1552899184000
     * updateTime : 1552899184000
     */

    public String id;
    public String userId;
    public String voiceEffect;
    public String tags;
    public String age;
    public String height;
    public String income;
    public String education;
    public String maritalStatus;
    public String bodily;
    /**
     * Times are Strings. The sample 1552899184000 exceeds int range, so parse it as a long.
     */
    public String createTime;
    public String updateTime;
    public String job;
}
