package com.lantarel.qiyu.utils;

import java.util.Date;

public class TimeUtil {
    /**
     * How long ago the date was: "刚刚" under a minute (or in the future), then "N分钟前",
     * "N小时前" and "N天前".
     */
    public static String friendlyPassTime(Date date) {
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }
}
