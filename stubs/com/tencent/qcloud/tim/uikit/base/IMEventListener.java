// Stand-in for the Tencent IM UI kit's IMEventListener (no artifact here): IM events, no-ops to override,
// registered with TUIKit.addIMEventListener and called on the main thread.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class IMEventListener {

    /** The signed-in user signed in on another device (IMServerSide.kickOffline). */
    public void onForceOffline() {
    }

    /** The user signature expired: never called here, as the IM stand-in does not verify signatures. */
    public void onUserSigExpired() {
    }

    /** The signed-in user received a message. */
    public void onNewMessage(V2TIMMessage msg) {
    }
}
