// Stand-in for the Tencent IM SDK's conversation manager (the SDK is left out of the build): the signed-in
// user's conversations from the in-memory IM server (IMServerSide), listed latest first, paged by index.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    volatile V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    /** One listener; a later call replaces it. */
    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = IMServerSide.conversations(self);
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = (int) Math.min((long) from + Math.max(count, 0), all.size());
        V2TIMConversationResult result =
                new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.runOnMain(() -> callback.onSuccess(result));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (!IMServerSide.delete(self, conversationID)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_FOUND, "no conversation " + conversationID);
            return;
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }
}
