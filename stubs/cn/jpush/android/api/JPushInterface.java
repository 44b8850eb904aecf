// Stand-in for the JPush Android SDK's JPushInterface (not served; there is no push service here): keeps this
// device's alias in memory, and hands a pushed custom message to the app's own receiver the way the SDK does:
// a broadcast Intent to this app's package with action ACTION_MESSAGE_RECEIVED and the extras EXTRA_MESSAGE (the
// message text) and EXTRA_EXTRA (the extras JSON).
//
// Entry for the push server's side (tests, the stub server):
//   public static boolean JPushInterface.deliverMessage(String alias, String message, String extras)
//       pushes a custom message to the device whose alias is `alias`: delivered (true) only when this device
//       has that alias set (setAlias); the broadcast is sent on the main thread with the application context
//       from setAlias.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile Context appContext;
    private static volatile String alias;

    /** sequence identifies the request in the SDK's result callback, which the stand-in does not make. */
    public static void setAlias(Context context, int sequence, String alias) {
        appContext = context.getApplicationContext();
        JPushInterface.alias = alias;
    }

    public static boolean deliverMessage(String alias, String message, String extras) {
        Context context = appContext;
        if (context == null || alias == null || !alias.equals(JPushInterface.alias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
        return true;
    }
}
