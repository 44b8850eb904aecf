// Stand-in for the Tencent IM UI kit's TUIKit entry (no artifact here; the IM SDK under it is the in-memory
// stand-in in com.tencent.imsdk.v2, see IMServerSide): keeps the application context, signs in through
// V2TIMManager, and passes the SDK's events to the registered IMEventListeners on the main thread
// (kicked offline -> onForceOffline, received message -> onNewMessage).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {

    private static final String MODULE = "TUIKit";
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile Context appContext;

    static {
        V2TIMManager.getInstance().addSDKListener(new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener l : listeners) {
                    l.onForceOffline();
                }
            }
        });
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener l : listeners) {
                    l.onNewMessage(msg);
                }
            }
        });
    }

    /** sdkAppID is not used by the stand-in. */
    public static void init(Context context, int sdkAppID) {
        appContext = context.getApplicationContext();
    }

    /** The context given to init, or null before it. */
    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userid, usersig, relay(callback));
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }

    private static V2TIMCallback relay(IUIKitCallBack callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE, code, desc);
            }
        };
    }
}
