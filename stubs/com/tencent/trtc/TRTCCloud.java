// Stand-in for the TRTC video call SDK (service not served here; the published SDK lacks the calls the app
// makes). No media moves: it keeps the room state and reports events to the listener on the main thread.
// enterRoom enters the room (or reports ERR_ROOM_ENTER_FAIL through onError for a missing user id or room id),
// exitRoom leaves it. The other side of a call is another device, so its arrival comes in through a plain
// entry of this stand-in: remoteUserEnter(userId) reports onUserVideoAvailable(userId, true). Audio, capture,
// encoder settings, frames, render listeners and views have no media to act on: those calls do nothing.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;
    private final List<String> remoteUsers = new ArrayList<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || TextUtils.isEmpty(params.userId) || params.roomId <= 0) {
            report(l -> l.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "enter room failed: no user id or room id", null));
            return;
        }
        inRoom = true;
    }

    public void exitRoom() {
        inRoom = false;
        remoteUsers.clear();
    }

    /** The other side entered the room and publishes video. */
    public void remoteUserEnter(String userId) {
        if (!inRoom || remoteUsers.contains(userId)) {
            return;
        }
        remoteUsers.add(userId);
        report(l -> l.onUserVideoAvailable(userId, true));
    }

    public void startLocalAudio() {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }

    /** 0: set (as the SDK answers); no frames ever come to the listener. */
    public int setLocalVideoRenderListener(int pixelFormat, int bufferType,
                                           TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        return 0;
    }

    /** 0: set (as the SDK answers); no frames ever come to the listener. */
    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        return 0;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopAllRemoteView() {
    }

    public void stopRemoteView(String userId) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    private interface Event {
        void to(TRTCCloudListener listener);
    }

    /** Delivers on the main thread to the listener set when the event happened. */
    private void report(Event event) {
        TRTCCloudListener target = listener;
        if (target != null) {
            handler.post(() -> event.to(target));
        }
    }
}
