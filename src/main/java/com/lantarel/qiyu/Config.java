package com.lantarel.qiyu;

/**
 * Placeholder values that must be replaced before use.
 */
public class Config {

    public static String licenseID = "YOUR_LICENSE_ID"; // 替换成在智能云申请并且目前正在使用的授权(需要和申请的包名一致)
    public static String licenseFileName = "idl-license.face-android"; // assets 目录下的license文件名

    /**
     * Not final, so these can also be assigned at runtime.
     */
    static public String apiKey = "YOUR_API_KEY"; // TODO: 替换为你的应用apikey
    static public String secretKey = "YOUR_SECRET_KEY"; // TODO: 替换为你的应用secretkey
    static public String groupID = "YOUR_GROUP_ID"; // TODO: 替换为你的应用groupIDid_group
}
