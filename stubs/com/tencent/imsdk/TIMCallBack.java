// Stand-in for the Tencent IM SDK's old-API callback (the SDK is left out of the build); called on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
