// Stand-in for the Tencent IM SDK's V2TIMManager (the SDK is left out of the build; its native core does not
// load under Robolectric): this device's sign-in state (one user at a time) and text messages, on top of the
// in-memory IM server in IMServerSide. IMServerSide's top comment documents the entries through which the
// server's side delivers an incoming message or signs a user out. Callbacks and listeners run on the main thread.
// The user signature is not verified (there is no IM server key here), so it never expires; an empty id or
// signature is refused.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error codes of the stand-in. */
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_FOUND = 6004;

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public void addSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        runOnMain(callback::onSuccess);
    }

    /** The signed-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** Sends a text message from the signed-in user to userID; the callback gets the sent message. */
    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String self = loginUser;
        if (self == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (text == null || text.isEmpty() || userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "text or userID is empty");
            return;
        }
        V2TIMMessage sent = IMServerSide.send(self, userID, text);
        runOnMain(() -> callback.onSuccess(sent));
    }

    /** IMServerSide: the owner's conversation was created or changed. */
    void conversationChanged(String owner, V2TIMConversation conversation, boolean isNew) {
        if (!owner.equals(loginUser)) {
            return;
        }
        V2TIMConversationListener listener = conversationManager.listener;
        if (listener == null) {
            return;
        }
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        runOnMain(() -> {
            if (isNew) {
                listener.onNewConversation(list);
            } else {
                listener.onConversationChanged(list);
            }
        });
    }

    /** IMServerSide: the owner received a message. */
    void messageReceived(String owner, V2TIMMessage msg) {
        if (!owner.equals(loginUser)) {
            return;
        }
        for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
            runOnMain(() -> listener.onRecvNewMessage(msg));
        }
    }

    /** IMServerSide: the user signed in somewhere else. */
    void kickedOffline(String userId) {
        if (userId == null || !userId.equals(loginUser)) {
            return;
        }
        loginUser = null;
        for (V2TIMSDKListener listener : sdkListeners) {
            runOnMain(listener::onKickedOffline);
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        runOnMain(() -> callback.onError(code, desc));
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        runOnMain(() -> callback.onError(code, desc));
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
