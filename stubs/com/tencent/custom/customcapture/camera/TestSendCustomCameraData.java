// Stand-in for the custom-capture helper module's camera capturer (camera and GL device, not available here):
// start/stop only record that capture runs; no frames are produced, as the app reads none.
package com.tencent.custom.customcapture.camera;

import android.content.Context;

import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.tencent.custom.customcapture.TestRenderVideoFrame;

public class TestSendCustomCameraData {
    private final Context context;
    private MHBeautyManager beautyManager;
    private TestRenderVideoFrame render;
    private boolean started;

    public TestSendCustomCameraData(Context context) {
        this.context = context;
    }

    /** The beauty processing the captured frames would go through. */
    public void setMHBeautyManager(MHBeautyManager beautyManager) {
        this.beautyManager = beautyManager;
    }

    /** The renderer the captured frames would be shown with. */
    public void setTestRenderVideoFrame(TestRenderVideoFrame render) {
        this.render = render;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
