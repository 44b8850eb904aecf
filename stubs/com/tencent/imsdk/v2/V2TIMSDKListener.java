// Stand-in for the Tencent IM SDK (left out of the build): sign-in events of this device, no-ops to override,
// called on the main thread (IMServerSide.kickOffline / expireUserSig cause them).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
