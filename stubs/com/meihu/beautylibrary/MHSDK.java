// Stand-in for the beauty SDK's entry point (GL beauty renderer with a licence check, not available here).
// ITS LICENCE CHECK ALWAYS REFUSES, ON PURPOSE: there is no licence and no bypass. The check runs when the SDK
// is first used and again on each verify(key); it ends at once (isVerEnd() true) with isVerifyAccess() false,
// so the app's own retry and exit dialogs show while the call goes on behind them.
// The app never hands the SDK its Context, so the stand-in's own classes that get one from the app
// (StickerAdapter, MHBeautyManager) pass it on with setAppContext.
package com.meihu.beautylibrary;

import android.content.Context;

import com.meihu.beautylibrary.manager.SharedPreferencesManager;

public class MHSDK {
    private static final MHSDK INSTANCE = new MHSDK();

    private volatile boolean verEnd;
    private Context appContext;
    private SharedPreferencesManager sharedPreferencesManager;

    private MHSDK() {
        verify(null);
    }

    public static MHSDK getInstance() {
        return INSTANCE;
    }

    /** Checks the licence key. This stand-in holds no licence: every key is refused. */
    public void verify(String key) {
        verEnd = true;
    }

    /** Forgets the last check's result. */
    public void clearVerNote() {
        verEnd = false;
    }

    public boolean isVerEnd() {
        return verEnd;
    }

    /** Always false: the licence check refuses. */
    public boolean isVerifyAccess() {
        return false;
    }

    public String getVer() {
        return "stand-in";
    }

    public void setAppContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public SharedPreferencesManager getSharedPreferencesManager() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager(appContext);
        }
        return sharedPreferencesManager;
    }
}
