package com.lantarel.qiyu.utils;

import android.content.Context;

public class ScreenUtil {
    /**
     * Width of the display in pixels, the same value as AppUtil.getScreenWidth.
     */
    public static int getScreenWidth(Context context) {
        return AppUtil.getScreenWidth(context);
    }
}
