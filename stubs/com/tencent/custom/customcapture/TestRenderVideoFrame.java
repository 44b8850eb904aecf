// Stand-in for the custom-capture helper module's GL renderer (GPU rendering, not available here): no frames
// come to it and nothing is drawn, so starting, stopping and rendering do nothing.
package com.tencent.custom.customcapture;

import android.view.TextureView;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class TestRenderVideoFrame implements TRTCCloudListener.TRTCVideoRenderListener {

    public TestRenderVideoFrame(String userId, int streamType) {
    }

    public void start(TextureView view) {
    }

    public void stop() {
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
    }
}
