// Stand-in for the TRTC video call SDK's listener (service not served here): the remote-user and error events
// the app overrides, each a no-op by default. TRTCCloud calls them on the main thread.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {

    /** Receives the frames of one video stream for the app's own rendering. */
    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }
}
