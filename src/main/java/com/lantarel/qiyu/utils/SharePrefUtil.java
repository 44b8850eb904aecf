package com.lantarel.qiyu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app. A null context (a fragment that has left its activity)
 * falls back to the application context given to init.
 */
public class SharePrefUtil {
    private static final String NAME = "config";

    private static Context appContext;

    /**
     * Called once at start-up with the application context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences getPrefs(Context context) {
        Context c = context != null ? context.getApplicationContext() : appContext;
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }
}
