// Stand-in for the Tencent IM SDK (left out of the build): conversation events of the signed-in user, each a
// no-op to override. The stand-in calls onNewConversation / onConversationChanged on the main thread when a
// message creates or changes a conversation or a conversation is marked read; it has no server sync, so the
// onSyncServer* events are never called.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {

    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
