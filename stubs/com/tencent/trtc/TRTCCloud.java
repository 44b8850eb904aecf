// Stand-in for the TRTC video call SDK (service not served here; the published SDK lacks the calls the app
// makes). No media moves: it keeps the room state and reports events to the listener on the main thread.
// enterRoom reports onEnterRoom (or ERR_ROOM_ENTER_FAIL through onError for a missing user id or room id),
// exitRoom reports onExitRoom. The other side of a call is another device, so its arrival and departure come
// in through two plain entries of this stand-in: remoteUserEnter(userId) reports onRemoteUserEnterRoom and
// onUserVideoAvailable(userId, true); remoteUserLeave(userId) reports onUserVideoAvailable(userId, false) and
// onRemoteUserLeaveRoom. Capture, preview and remote views are recorded state; a custom video frame sent in
// is handed to the local render listener, as the local preview.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private long enterTime;
    private boolean localAudio;
    private boolean customVideo;
    private boolean customAudio;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudListener.TRTCVideoRenderListener localRender;
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenders = new HashMap<>();
    private final List<String> remoteUsers = new ArrayList<>();
    private final Set<String> remoteViews = new HashSet<>();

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
            report(l -> {
                l.onEnterRoom(TXLiteAVCode.ERR_ROOM_ENTER_FAIL);
                l.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "enter room failed: no user id or room id", null);
            });
            return;
        }
        this.params = params;
        inRoom = true;
        enterTime = System.currentTimeMillis();
        report(l -> l.onEnterRoom(System.currentTimeMillis() - enterTime));
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        inRoom = false;
        remoteUsers.clear();
        remoteViews.clear();
        remoteRenders.clear();
        report(l -> l.onExitRoom(0));
    }

    /** The other side entered the room and publishes video. */
    public void remoteUserEnter(String userId) {
        if (!inRoom || remoteUsers.contains(userId)) {
            return;
        }
        remoteUsers.add(userId);
        report(l -> {
            l.onRemoteUserEnterRoom(userId);
            l.onUserVideoAvailable(userId, true);
        });
    }

    /** The other side left the room. */
    public void remoteUserLeave(String userId) {
        if (!remoteUsers.remove(userId)) {
            return;
        }
        remoteViews.remove(userId);
        remoteRenders.remove(userId);
        report(l -> {
            l.onUserVideoAvailable(userId, false);
            l.onRemoteUserLeaveRoom(userId, 0);
        });
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void enableCustomVideoCapture(boolean enable) {
        customVideo = enable;
    }

    public void enableCustomAudioCapture(boolean enable) {
        customAudio = enable;
    }

    /** The local preview: the frame goes to the local render listener. */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        if (customVideo && localRender != null && frame != null) {
            localRender.onRenderVideoFrame(params != null ? params.userId : null, 0, frame);
        }
    }

    /** Nobody here hears it: the audio frame is dropped. */
    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType,
                                           TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        localRender = renderListener;
        return 0;
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType,
                                            TRTCCloudListener.TRTCVideoRenderListener renderListener) {
        remoteRenders.put(userId, renderListener);
        return 0;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.add(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    /** No sub stream (screen share) is ever shown here, so there is nothing to stop. */
    public void stopRemoteSubStreamView(String userId) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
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
