// Stand-in for the Tencent IM UI kit's callback (no artifact here); the stand-in calls it on the main thread.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
