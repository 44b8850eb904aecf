package com.lantarel.qiyu.utils;

import android.os.Build;

public class EquipmentUtil {
    /**
     * The device model, e.g. "Pixel 5"; may be null.
     */
    public static String getSystemDevice() {
        return Build.MODEL;
    }
}
