/*
 * A single flat data class that carries user, chat, area, media and points fields, all public. Any
 * field that is not set keeps the Java default: null, 0 or false.
 */
package com.lantarel.qiyu.bean;

public class MessageBean {

    public String id;
    public String userId;
    public String token;
    public String name;
    public String nickName;
    public String portrait;
    public String signature;
    public int online;
    public String phone;
    public String createTime;
    /**
     * A long, while createTime and time are Strings, so convert one before comparing them.
     */
    public long lastMessageTime;
    public String leftCount;
    public String type;
    public String faceSex;
    public String tencentIMSig;
    /**
     * A nested settings object; it stays null unless it is filled in.
     */
    public SetBean settings;
    /**
     * Starts at 0, so a missing count reads the same as no unread messages.
     */
    public int unReadCount;
    public String text;//或者content表示：最近一条消息的文本内容
    public String content;
    public String time;
    public String channelId;//表示：最近一条消息所在通道
    public String conversationId;//表示：通道id
    public int messageLimit;//表示：接下来可以发送的条数
    public String foreignId;
    public String member;

    public String status;
    public String memberId;
    //area
    public String city;
    public String district;
    /**
     * Named lon here, while the key constant in AppConsts is "lng", so mapping between them needs
     * care.
     */
    public String lon;
    public String lat;
    public String distance;
    //user
    public String age;//当前最新年龄
    public String birthday;
    public String constellation;
    public String height;
    public String weight;
    public String width;
    public String beauty;
    public String education;
    public String job;
    public String maritalStatus;
    public String income;
    public String price;
    public String welcomeVideo;
    public String timeAgo;
    public String commentCount;
    public String authenticationFlag;
    public String tags;
    public String ex;
    public String pictureAlbum;

    public String device;

    public String tip;

    public String faceToken;
    public String face;
    public String faceAge;

    public String count;

    //积分相关
    public String favorCount;
    public String isFavor;
    public String description;

    //选中标记
    public boolean checked;

    //用户拍摄的视频
    public String path;
    public String thumbnailPath;
    public String md5;
    public String smallPath;
    public String albumId;
    public String pictureList;
    public String vipLevel;

    /**
     * One String, so it must be split to get the event, target and beginTime values that
     * LastMatcherBean holds separately.
     */
    public String lastMatcher;//最近一次匹配事件：事件名称 event 事件ID target 到达事件ID时间 beginTime

}
