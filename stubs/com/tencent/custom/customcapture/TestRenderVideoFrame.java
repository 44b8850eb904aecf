// Stand-in for the custom-capture helper module's GL renderer (GPU rendering, not available here): it records
// which view it renders into, whether it runs, and the last frame handed to it. Nothing is drawn.
package com.tencent.custom.customcapture;

import android.view.TextureView;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

public class TestRenderVideoFrame implements TRTCCloudListener.TRTCVideoRenderListener {
    private final String userId;
    private final int streamType;
    private TextureView view;
    private boolean started;
    private TRTCCloudDef.TRTCVideoFrame lastFrame;

    public TestRenderVideoFrame(String userId, int streamType) {
        this.userId = userId;
        this.streamType = streamType;
    }

    public void start(TextureView view) {
        this.view = view;
        started = true;
    }

    public void stop() {
        started = false;
        view = null;
        lastFrame = null;
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        if (started) {
            lastFrame = frame;
        }
    }
}
