// Stand-in for the Tencent IM UI kit's ToastUtil (no artifact here): a long toast on the main thread, with the
// context given to TUIKit.init (without it the text is only logged).
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ToastUtil {

    public static void toastLongMessage(String message) {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            Log.w("ToastUtil", "TUIKit.init not called; toast: " + message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
