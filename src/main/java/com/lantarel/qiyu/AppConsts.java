/*
 * Shared constants for the app: string codes, default coordinates, key strings and permission
 * request numbers. Four static fields (isPlayVideo, userId, type, city) are not final, so any
 * class can read or change them for the life of the process.
 */
package com.lantarel.qiyu;

public class AppConsts {
    /**
     * The value is not saved anywhere here, so it goes back to true each time the process starts.
     */
    public static boolean isPlayVideo = true;
    public static String userId = "";
    public static String type = "0";
    /**
     * These codes are Strings, so compare them with equals, not ==.
     */
    public static final String SUCCESS = "0000";
    public static final String UNCOMPLETED = "0001";
    public static final String NEEDVIP = "8000";
    public static final String Error = "3001";
    public static final String TOAST = "3002";
    public static final String FAIL = "4000";
    /**
     * Both values are kept as strings: DEFAULTLNG is the longitude and DEFAULTLAT is the latitude,
     * so parse them before doing any maths.
     */
    public static final String DEFAULTLNG = "116.403981";
    public static final String DEFAULTLAT = "39.91095";
    //聊天请求的开始时间
    public static final String CHAT_BEGINTIME = "beginTime";
    //用户id
    public static final String UID = "uid";
    //经度
    public static final String LNG = "lng";
    //纬度
    public static final String LAT = "lat";
    //用户信息对象
    public static final String USERJSON = "user";
    public static final String CHAT_INFO = "chatInfo";
    //token
    public static final String TOKEN = "token";
    //当前城市id
    public static final String CURRENTCITYID = "currentcityid";
    //上一次切换成功的城市id
    public static final String DEFAULTCITYID = "defaultcityid";
    //默认显示人数
    public static final String DefaultCount = "9728";
    //是否登陆
    public static final String ISLOGIN = "isLogin";
    //城市
    public static final String CITY = "city";
    //显示的城市
    public static String city = "郑州市";
    //区
    public static final String District = "district";
    //是否已同意协议
    public static final String ISAGREE = "isAgree";
    //欢迎页视频地址
    public static final String WelcomeVideo = "welcomeVideo";
    //当前有多少人在线
    public static final String Count = "count";
    //手机号码
    public static final String PHONE = "phone";

    //请求权限
    //定位
    public static final int PMS_LOCATION = 1003;
    //打电话
    public static final int PMS_TELL = 1004;
    //存储
    public static final int PMS_STORAGE = 1005;
    //相机
    public static final int PMS_CAMERA = 1006;
    //当前聊天屏幕人脸识别的代号
    public static final String StickerName = "StickerName";

    /**
     * Final, so every caller shares this one fixed value.
     */
    public static final String ChannelId = "test";
}
