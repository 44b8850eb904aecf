// Stand-in for the custom-capture helper module's video reader (camera device, not available here): only its
// listener interface, which the app implements.
package com.tencent.custom.customcapture;

import com.tencent.custom.customcapture.structs.TextureFrame;

public class VideoFrameReader {
    public interface VideoFrameReadListener {
        void onFrameAvailable(TextureFrame frame);
    }
}
