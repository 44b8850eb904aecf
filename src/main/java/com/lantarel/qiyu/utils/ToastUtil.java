package com.lantarel.qiyu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context given to init. One toast at a time: a new one
 * replaces the last, and cancel() hides it.
 */
public class ToastUtil {
    private static Context appContext;
    private static Toast toast;

    /**
     * Called once at start-up with the application context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Shows the message. A null or empty message, or a call before init, shows nothing. Must be
     * called on the UI thread.
     */
    public static void show(String msg) {
        if (appContext == null || StringUtil.isEmpty(msg)) {
            return;
        }
        cancel();
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
