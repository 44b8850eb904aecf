package com.lantarel.qiyu.http;

/**
 * Every server address. All are built from BASE, which is read from the system property
 * "qiyu.server" (ending in "/") when this class loads, and defaults to this machine. None of them
 * is a compile-time constant, so a changed base reaches every user.
 */
public class Url {

    private static final String BASE = System.getProperty("qiyu.server", "http://127.0.0.1:8080/");

    //启动页
    public static final String welcome = BASE + "welcome";
    //登录注册
    public static final String send = BASE + "send";
    public static final String login = BASE + "login";
    public static final String loginByToken = BASE + "loginByToken";
    public static final String register = BASE + "register";
    /**
     * type "1" face for sex recognition, "2" portrait. img is Base64.
     */
    public static final String upload = BASE + "upload";
    /**
     * GET with tag: the top-level voice is the audio to play.
     */
    public static final String speak = BASE + "speak";
    //匹配
    public static final String join = BASE + "join";
    public static final String cancel = BASE + "cancel";
    public static final String matcherInfo = BASE + "matcherInfo";
    public static final String accept = BASE + "accept";
    public static final String refuse = BASE + "refuse";
    public static final String step1 = BASE + "step1";
    public static final String vote1 = BASE + "vote1";
    public static final String vote2 = BASE + "vote2";
    //用户
    public static final String version = BASE + "version";
    /**
     * A prefix: the user id is appended.
     */
    public static final String userHome = BASE + "userHome/";
    public static final String edit = BASE + "edit";
    /**
     * type "1" block, "2" report, "3" delete own account.
     */
    public static final String report = BASE + "report";
    public static final String mineRecommend = BASE + "mineRecommend";
    public static final String recommend = BASE + "recommend";
    public static final String tags = BASE + "tags";
    /**
     * GET reads the match settings, POST saves them.
     */
    public static final String settings = BASE + "settings";
    public static final String friends = BASE + "friends";
    public static final String retrieve = BASE + "retrieve";
    //相册
    public static final String small = BASE + "small";
    public static final String pictures = BASE + "pictures";
    public static final String pic = BASE + "pic";
    /**
     * A prefix for HTTP DELETE: the picture id is appended.
     */
    public static final String delete = BASE + "delete/";
    //会员
    public static final String commodityList = BASE + "commodityList";
    public static final String wxpayInfo = BASE + "wxpayInfo";
    public static final String payStatus = BASE + "payStatus";
    //网页: 用户协议, 隐私政策, 公告
    public static final String YHXY = BASE + "YHXY";
    public static final String YSXY = BASE + "YSXY";
    public static final String announcement = BASE + "announcement";
}
