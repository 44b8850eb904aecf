// Stand-in for the Tencent IM SDK (left out of the build): the sign-in event of this device, a no-op to
// override, called on the main thread (IMServerSide.kickOffline causes it).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onKickedOffline() {
    }
}
