package com.lantarel.qiyu;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.utils.HttpProxyCacheUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * What the screens share while the app is open: the main-thread handler and the event center. It
 * also hands the application context to the utils that are called without one.
 */
public class GlobalBeans {

    private static GlobalBeans self;

    private final Handler handler;
    private final EventCenter eventCenter;

    private GlobalBeans() {
        this.handler = new Handler(Looper.getMainLooper());
        this.eventCenter = new EventCenter();
    }

    /**
     * Safe to call again: a second call keeps the existing instance.
     */
    public static synchronized void initForMainUI(Application application) {
        if (self != null) {
            return;
        }
        SharePrefUtil.init(application);
        ToastUtil.init(application);
        HttpProxyCacheUtil.init(application);
        // The IM UI kit's toasts (e.g. the forced sign-out's) need its context; 0: no SDK app id here.
        TUIKit.init(application, 0);
        self = new GlobalBeans();
    }

    /**
     * Null before initForMainUI and after onTerminate.
     */
    public static synchronized GlobalBeans getSelf() {
        return self;
    }

    /**
     * Runs posts on the main thread, also when posted from another thread.
     */
    public Handler getHandler() {
        return handler;
    }

    public EventCenter getEventCenter() {
        return eventCenter;
    }

    /**
     * Called when the main screens close, on exit and on logout. Drops pending posts and
     * listeners and clears the instance, so the next initForMainUI starts afresh. The process
     * keeps running.
     */
    public void onTerminate() {
        handler.removeCallbacksAndMessages(null);
        eventCenter.clear();
        synchronized (GlobalBeans.class) {
            if (self == this) {
                self = null;
            }
        }
    }
}
