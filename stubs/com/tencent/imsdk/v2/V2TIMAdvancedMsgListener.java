// Stand-in for the Tencent IM SDK (left out of the build): messages received by the signed-in user, called on
// the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
