// Stand-in for the custom-capture helper module's audio reader (camera/mic device, not available here): only
// its listener interface, which the app implements.
package com.tencent.custom.customcapture;

public class AudioFrameReader {
    public interface AudioFrameReadListener {
        void onFrameAvailable(byte[] data, int sampleRate, int channel, long timestamp);
    }
}
