// Stand-in for the custom-capture helper module's camera capturer (camera and GL device, not available here):
// it captures nothing and produces no frames (the app reads none), so its calls do nothing.
package com.tencent.custom.customcapture.camera;

import android.content.Context;

import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.tencent.custom.customcapture.TestRenderVideoFrame;

public class TestSendCustomCameraData {

    public TestSendCustomCameraData(Context context) {
    }

    public void setMHBeautyManager(MHBeautyManager beautyManager) {
    }

    public void setTestRenderVideoFrame(TestRenderVideoFrame render) {
    }

    public void start() {
    }

    public void stop() {
    }
}
