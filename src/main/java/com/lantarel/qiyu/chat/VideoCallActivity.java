/*
 * Runs a timed video call in a TRTC room and then a vote on whether to add the other user as a
 * friend. onCreate reads the user, room and call length from the Intent; once camera, microphone
 * and storage permissions are granted, it builds the views, the custom capture and the renderers
 * and enters the room, and if they are missing onRequestPermissionsResult does this after the
 * grant. The beauty panel is built independently, after the MHSDK verification finishes, and the
 * MHBeautyManager is handed to both the panel and the custom capture. As TRTC reports each remote
 * user's video, that user gets a renderer of its own, tracked in mCustomRemoteRenderMap. When the
 * call countdown ends the media stops, a locked vote dialog opens and a 15-second timer polls for
 * the match outcome; that outcome and any pushed MatchingEvent meet in onMatching, where only the
 * first FRIEND_ result is acted on.
 */
package com.lantarel.qiyu.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.meihu.beautylibrary.MHSDK;
import com.meihu.beautylibrary.constant.Constants;
import com.meihu.beautylibrary.filter.glfilter.resource.ResourceHelper;
import com.meihu.beautylibrary.manager.LogManager;
import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.meihu.beautylibrary.manager.SharedPreferencesManager;
import com.meihu.beautylibrary.manager.StickerDownLoader;
import com.meihu.beautylibrary.utils.ThemisUtil;
import com.meihu.phonebeautyui.ui.adapter.StickerAdapter;
import com.meihu.phonebeautyui.ui.bean.FilterBean;
import com.meihu.phonebeautyui.ui.bean.StickerServiceBean;
import com.meihu.phonebeautyui.ui.enums.FilterEnum;
import com.meihu.phonebeautyui.ui.interfaces.DefaultBeautyEffectListener;
import com.meihu.phonebeautyui.ui.interfaces.IBeautyViewHolder;
import com.meihu.phonebeautyui.ui.interfaces.OnItemClickListener;
import com.meihu.phonebeautyui.ui.util.BitmapUtil;
import com.meihu.phonebeautyui.ui.views.BaseBeautyViewHolder;
import com.meihu.phonebeautyui.ui.views.BeautyDataModel;
import com.meihu.phonebeautyui.ui.views.BeautyViewHolderFactory;
import com.tencent.custom.customcapture.AudioFrameReader;
import com.tencent.custom.customcapture.TestRenderVideoFrame;
import com.tencent.custom.customcapture.VideoFrameReader;
import com.tencent.custom.customcapture.camera.TestSendCustomCameraData;
import com.tencent.custom.customcapture.structs.TextureFrame;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.LastMatcherResultBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.chat.view.DragCloudView;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.ChooseStep2DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends AppCompatActivity implements DefaultBeautyEffectListener {
    private static final String TAG = "VideoCallActivity";
    // TRTC application id
    private static final int SDK_APP_ID = 0;
    /**
     * Shared TRTC instance, obtained in enterRoom; exitRoom sets it to null and destroys the
     * shared instance, so it is null before entry and after exit.
     */
    private TRTCCloud mTRTCCloud;
    private String mUserId;
    private String mUserSig;
    private String mRoomId;
    /**
     * Counts granted results within a single onRequestPermissionsResult call, which resets it to
     * zero at the end.
     */
    private int mGrantedCount = 0;
    private int mUserCount = 0;
    /**
     * Main-looper handler, created in initBeautyView before BeautyThread starts, because that
     * thread posts setBeautyView through it.
     */
    private Handler mHandler;
    private int mLogLevel = 0;
    /**
     * Latch set by the first FRIEND_ outcome in onMatching and never cleared, so push and poll
     * cannot both act.
     */
    private boolean isGetPush=false;
    private boolean isRended;
    /**
     * Vote dialog created when the call countdown finishes; onMatching dismisses it, so it has to
     * exist by the time an outcome is handled.
     */
    ChooseStep2DialogFra chooseStep2DialogFra;
    MatchingFailDialogFra matchingFailDialogFra;
    /**
     * 15-second wait between the end of the call and the outcome poll; onDestroy cancels it so the
     * poll never runs for a destroyed activity.
     */
    CountDownTimer voteTimer;
    /**
     * Call countdown started by handleIntent; onDestroy also cancels it.
     */
    CountDownTimer timer;
    /**
     * Surfaces the local and the most recent remote renderer draw into; ivChange only moves them
     * between the two containers, so the renderers keep drawing to the same views.
     */
    TextureView localTextureView;
    TextureView otherTextureView;
    private boolean isResume;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's own
     * permission request.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;
    private int mDeviceLevel;
    /**
     * Id of the other user from the Intent; when it is set, it is preferred over the event's user
     * id when the chat opens.
     */
    private String mTargetId;
    /**
     * Beauty panel; setBeautyView releases the old one before building a replacement, so repeated
     * calls do not stack panels.
     */
    private BaseBeautyViewHolder beautyViewHolder;
    private RelativeLayout beautyContainer;
    private MHBeautyManager mhBeautyManager;
    private Thread beautyThread;
    /**
     * Holds at most one AlertDialog: the retry and exit dialogs each cancel the current one before
     * replacing it.
     */
    private AlertDialog dialog;
    /**
     * Number of confirmed retries of the beauty SDK verification; setBeautyView shows the exit
     * dialog instead once it reaches 10.
     */
    private int retryCount;
    private RecyclerView recyclerView;
    TextView tvSecond;
    private boolean isChange=false;//true surfaceView 是远端的  false surfaceView 是本地的
    //自定义采集
    private TestSendCustomCameraData mCustomCapture;
    //自定义采集
    private AudioFrameReader.AudioFrameReadListener mAudioFrameReadListener = new AudioFrameReader.AudioFrameReadListener() {
        @Override
        public void onFrameAvailable(byte[] data, int sampleRate,
                                     int channel, long timestamp) {
            TRTCCloudDef.TRTCAudioFrame frame = new TRTCCloudDef.TRTCAudioFrame();
            frame.data = data;
            frame.sampleRate = sampleRate;
            frame.channel = channel;
            mTRTCCloud.sendCustomAudioData(frame);
        }
    };
    /**
     * Forwards a GL texture frame by its texture id and EGL14 context, declared as a Texture_2D
     * texture buffer, together with the frame size.
     */
    private VideoFrameReader.VideoFrameReadListener mVideoFrameReadListener = new VideoFrameReader.VideoFrameReadListener() {
        @Override
        public void onFrameAvailable(TextureFrame frame) {
            TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
            videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            videoFrame.texture.textureId = frame.textureId;
            videoFrame.texture.eglContext14 = frame.eglContext;
            videoFrame.width = frame.width;
            videoFrame.height = frame.height;
            videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            mTRTCCloud.sendCustomVideoData(videoFrame);
        }
    };
    //自定义渲染
    private TestRenderVideoFrame mCustomRender;
    /**
     * One renderer per remote user id; startCustomRender stops any renderer it replaces, and
     * exitRoom stops all of them and clears the map.
     */
    private HashMap<String, TestRenderVideoFrame> mCustomRemoteRenderMap;
    /**
     * Read from the "custom_video" extra in initCustomCapture; nothing else in this class reads
     * it.
     */
    private String mVideoFilePath;

    //布局
    ImageView ivChange;

    /**
     * Draggable container that holds the local TextureView, or the remote one after a swap.
     */
    private DragCloudView mLocalPreviewView;

    /**
     * Set by startCustomRender to the view of the most recently started remote user; while it is
     * null, tapping ivChange does nothing.
     */
    private TXCloudVideoView mOtherPreviewView;

    /**
     * The layout supplies a single view here, so only the first uid in mRemoteUidList is ever
     * shown; any later uids stay in the list unrendered.
     */
    private List<TXCloudVideoView> mRemoteViewList;

    /**
     * Uids whose video is currently available, in order of arrival; the uid at index i is drawn
     * into mRemoteViewList at index i.
     */
    private List<String> mRemoteUidList;

    /**
     * Makes the toast and the vibration happen only once, on the first tick below 30 seconds.
     */
    private boolean isShowSecond = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_call);
        // Keeps the screen on for the length of the call; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The countdown handleIntent starts shows its seconds here, before permissions are granted.
        tvSecond = findViewById(R.id.tvSecond);
        handleIntent();
        EventBus.getDefault().register(this);
        if (checkPermission()) {
            initView();

            initCustomCapture();
            enterRoom();
        }
        initBeautyView();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();


    }

    @Override
    protected void onResume() {
        super.onResume();
        initMHBeautyManager();
    }

    /**
     * If MHSDK has not finished verifying, a BeautyThread waits for it and then builds the panel;
     * otherwise the panel is built at once. The retry dialog calls this method again, which
     * replaces the previous poller.
     */
    private void initBeautyView() {
        beautyContainer = findViewById(R.id.beauty_view_container);

        mHandler = new Handler(this.getMainLooper());
        // A failure here is only logged, and mDeviceLevel keeps its earlier value (0 on the first
        // run).
        try {
            mDeviceLevel = ThemisUtil.judgeDeviceLevel(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "judgeDeviceLevel error");
        }

        //检查美白饰品接口版本是否验证完成
        if (!MHSDK.getInstance().isVerEnd()) {
            // An interrupted poller throws InterruptedException at its next sleep and returns
            // without posting, so a replaced thread does not build a second panel.
            if (beautyThread != null) {
                beautyThread.interrupt();
                beautyThread = null;
            }
            beautyThread = new BeautyThread(this);
            beautyThread.start();
        } else {
            setBeautyView();
        }

    }

    /**
     * Lazily creates the manager. It is attached to beautyViewHolder only in the call that creates
     * it, while mCustomCapture receives it on every call in which the capture exists. Both
     * onResume and setBeautyView call this, so whichever runs later completes the wiring.
     */
    private void initMHBeautyManager() {
        if(mhBeautyManager== null){
            mhBeautyManager = new MHBeautyManager(this,true);
            mhBeautyManager.setBeautyDataModel(BeautyDataModel.getInstance());
            if(beautyViewHolder != null){
                beautyViewHolder.setMhBeautyManager(mhBeautyManager);
            }
        }
        if(mCustomCapture != null){
            mCustomCapture.setMHBeautyManager(mhBeautyManager);
        }
    }

    /**
     * Polls MHSDK.isVerEnd every 200 ms while holding the activity only weakly, and stops once the
     * activity has been collected; for example, a verification that ends after one second is seen
     * after about five checks. When it ends, setBeautyView is posted to the main thread, because
     * views may only be touched there.
     */
    static class BeautyThread extends Thread {
        WeakReference<VideoCallActivity> activityWeakReference;

        BeautyThread(VideoCallActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            //waits for the verify end
            while (activityWeakReference.get() != null) {
                if (MHSDK.getInstance().isVerEnd()) break;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }

            // The activity is read again because it may have been collected during the last sleep,
            // which is also what ends the loop without a break.
            final VideoCallActivity activity = activityWeakReference.get();
            if (activity != null) {
                //main thread execution
                activity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.setBeautyView();
                    }
                });
            }

        }
    }

    /**
     * When verification fails, the retry dialog is shown while retryCount is 0 to 9, and the panel
     * is still built underneath it. At 10 the exit dialog is shown and the method returns without
     * building the panel.
     */
    private void setBeautyView() {
        LogManager.getInstance().writeData("MainActivity_setBeautyView_SDKVersion=" + MHSDK.getInstance().getVer());

        //检测失败
        if (!MHSDK.getInstance().isVerifyAccess()) {
            if (retryCount >= 10) {
                showExitDialog();
                return;
            } else {
                showRetryDialog();
            }
        }

        if (beautyViewHolder != null) {
            beautyViewHolder.release();
            beautyViewHolder = null;
        }
        beautyViewHolder = BeautyViewHolderFactory.getBeautyViewHolder(
                getApplicationContext(),
                beautyContainer
        );

        beautyViewHolder.show();
        beautyViewHolder.setEffectListener(this);
        // Shows the panel again whenever it reports becoming hidden, so it stays open on this
        // screen.
        beautyViewHolder.setVisibleListener(new IBeautyViewHolder.VisibleListener() {
            @Override
            public void onVisibleChanged(boolean isVisible) {
                if(!isVisible){
                    beautyViewHolder.show();
                }
            }
        });
        initMHBeautyManager();
    }

    /**
     * 重试
     */
    private void showRetryDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        DialogInterface.OnClickListener dialogOnClickListener = new SDKDialogListener(this);
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资源获取失败，请检查网络")
                .setCancelable(false)
                .setPositiveButton("确定", dialogOnClickListener)
                .create();
        dialog.show();
    }

    /**
     * Confirming counts a retry, clears MHSDK's stored verification state, asks it to verify again
     * and rebuilds through initBeautyView, which starts a new poller. Holding the activity weakly
     * lets a pending dialog outlive it without keeping it in memory.
     */
    static class SDKDialogListener implements DialogInterface.OnClickListener {
        WeakReference<VideoCallActivity> activityWeakReference;

        SDKDialogListener(VideoCallActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            final VideoCallActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (which) {
                //确定
                case DialogInterface.BUTTON_POSITIVE:
                    // The count is raised before initBeautyView so the next setBeautyView sees it;
                    // for example, the tenth confirm sets it to 10, and the next failure shows the
                    // exit dialog.
                    activity.retryCount++;
                    MHSDK.getInstance().clearVerNote();
                    MHSDK.getInstance().verify("");
                    activity.initBeautyView();
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;

            }
        }
    }

    /**
     * 弹出提示退出SDK dialog
     */
    private void showExitDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        DialogInterface.OnClickListener dialogOnClickListener = new DiaLogListener(this);
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资源获取失败，请检查网络并退出重试")
                .setCancelable(false)
                .setPositiveButton("确定", dialogOnClickListener)
                .create();
        dialog.show();
    }

    /**
     * Confirming cancels the dialog and finishes the activity, if the activity has not already
     * been collected.
     */
    static class DiaLogListener implements DialogInterface.OnClickListener {
        WeakReference<VideoCallActivity> activityWeakReference;

        DiaLogListener(VideoCallActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            final VideoCallActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.cancel();
                    activity.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }


    }

    @Override
    public void onFilterChanged(FilterBean filterBean) {
        if (mhBeautyManager == null) {
            return;
        }
        FilterEnum filterEnum = filterBean.getFilterEnum();
        if (filterEnum == FilterEnum.PRO_FILTER) {
            mhBeautyManager.changeDynamicFilter(filterBean.getmFilterName());
        } else {
            Bitmap bitmap = BitmapUtil.getFilterBitmap(this, filterEnum);
            mhBeautyManager.setFilter(bitmap);
        }
    }

    @Override
    public void onMeiBaiChanged(int meibai) {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinWhiting(meibai);
        }
    }

    @Override
    public void onMoPiChanged(int mopi) {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinSmooth(mopi);
        }
    }

    @Override
    public void onFengNenChanged(int fengnen) {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinTenderness(fengnen);
        }
    }

    @Override
    public void onBeautyOrigin() {
        if (mhBeautyManager != null) {
            mhBeautyManager.setSkinWhiting(0);
            mhBeautyManager.setSkinSmooth(0);
            mhBeautyManager.setSkinTenderness(0);
        }
    }

    /**
     * The "beginTime" extra is taken as the number of seconds of the call that have already
     * passed, out of 420. user_sig and target_id are read only when user_id is present, and
     * room_id is read separately. A beginTime that is not numeric makes Long.parseLong throw here.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("beginTime") != null) {
                String beginTime = intent.getStringExtra("beginTime");
                if (beginTime != null) {
                    // Remaining seconds = 420 minus elapsed; for example, "100" gives a 320-second
                    // countdown, and "500" gives -80, which is raised to 1 so the call ends almost
                    // at once.
                    int time = (int) (7 * 60 - Long.parseLong(beginTime));
                    if (time > 0) {
                        countDownVideo(time);
                    } else {
                        countDownVideo(1);
                    }

                }
            } else {
                countDownVideo(7 * 60);
            }


            if (intent.getStringExtra("user_id") != null) {
                mUserId = intent.getStringExtra("user_id");
                mUserSig = intent.getStringExtra("user_sig");
                mTargetId = intent.getStringExtra("target_id");
            }
            if (intent.getStringExtra("room_id") != null) {
                mRoomId = intent.getStringExtra("room_id");
            }
        }
    }

    private void initView() {

        ivChange = findViewById(R.id.ivChange);
        // Needs both containers to be set, so it only works once a remote video has started. It
        // empties both containers and re-adds the two TextureViews with their roles reversed,
        // which means only their placement changes.
        ivChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOtherPreviewView == null) {
                    return;
                }
                if (mLocalPreviewView == null) {
                    return;
                }
                isChange = !isChange;//true surfaceView 是远端的  false surfaceView 是本地的
                mLocalPreviewView.removeVideoView();
                mOtherPreviewView.removeVideoView();
                if (isChange) {
                    mLocalPreviewView.addVideoView(otherTextureView);
                    mOtherPreviewView.addVideoView(localTextureView);
                } else {
                    mLocalPreviewView.addVideoView(localTextureView);
                    mOtherPreviewView.addVideoView(otherTextureView);
                }

            }
        });
        mLocalPreviewView = findViewById(R.id.trtc_tc_cloud_view_1);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The sticker list comes from getData below.
        StickerAdapter stickerAdapter = new StickerAdapter(this,"");
        stickerAdapter.setOnItemClickListener(new OnItemClickListener<StickerServiceBean>() {
            @Override
            public void onItemClick(StickerServiceBean item, int position) {
                // The chosen name is saved so the next initView restores it into BeautyDataModel;
                // it is also applied to the manager and recorded as current.
                SharePrefUtil.saveString(VideoCallActivity.this, "StickerName", item.getName());
                mhBeautyManager.setSticker(item.getName());
        BeautyDataModel.getInstance().setCurrentStickerName(item.getName());
            }
        });
        recyclerView.setAdapter(stickerAdapter);
        getData(stickerAdapter);

        mRemoteUidList = new ArrayList<>();
        mRemoteViewList = new ArrayList<>();

        // This single view is the only entry in mRemoteViewList, so only one remote user can be
        // shown.
        TXCloudVideoView remoteView = findViewById(R.id.trtc_tc_cloud_view_main);
        mRemoteViewList.add(remoteView);
        // Restores the last sticker chosen on an earlier call, or an empty name if none was saved.
        String lastStickerName = SharePrefUtil.getString(this, "StickerName", "");
        BeautyDataModel.getInstance().setCurrentStickerName(lastStickerName);
    }

    /**
     * Builds the sticker list from the embedded JSON. Missing string fields become empty, and a
     * missing type becomes 1. An entry with an empty name is the "none" option: it is marked as
     * downloaded and given the localized filter_no label. Any other entry counts as downloaded
     * only if its file exists and its stored version equals its uptime. A JSONException is only
     * printed, which leaves the adapter without data.
     */
    private void getData(StickerAdapter adapter) {
        try {
            JSONObject jsonObject = new JSONObject(" {\"code\":0,\"msg\":\"\",\"timestamp\":\"1605492890305\",\"list\":[{\"name\":\"\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/ic_cancel.png\",\"resource\":\"\",\"type\":\"0\",\"uptime\":\"0\",\"is_downloaded\":\"0\",\"category\":\"default\"},{\"name\":\"mianshi_002\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191112\\/3e6e99838294f9a2d07119f2eff060ee.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/mianshi_002.zip\",\"type\":\"1\",\"uptime\":\"1573542016\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"mianshi_003\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191112\\/328fd74f74646be214550fa665ca84f4.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/mianshi_003.zip\",\"type\":\"1\",\"uptime\":\"1573542052\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_031\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191114\\/3384ca0c9acc30179d4e6836ebd4d3bb.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_031.zip\",\"type\":\"1\",\"uptime\":\"1574071083\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_034\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/face_034.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_034.zip\",\"type\":\"1\",\"uptime\":\"1574065578\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_035\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/face_035.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_035.zip\",\"type\":\"1\",\"uptime\":\"1574065565\",\"category\":\"default\",\"is_downloaded\":\"0\"}]}");
            if (jsonObject.has("code")) {
                String name;
                String category;
                String thumb;
                String resource;
                String uptime;
                int type;
                List<StickerServiceBean> list = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("list");
                JSONObject item;
                for (int i = 0; i < jsonArray.length(); i++) {
                    name = "";
                    category = "";
                    thumb = "";
                    resource = "";
                    uptime = "";
                    item = jsonArray.getJSONObject(i);
                    if (item == null) {
                        break;
                    }
                    if (item.has("name")) {
                        name = item.getString("name");
                    }
                    if (item.has("category")) {
                        category = item.getString("category");
                    }
                    if (item.has("thumb")) {
                        thumb = item.getString("thumb");
                    }
                    if (item.has("resource")) {
                        resource = item.getString("resource");
                    }
                    if (item.has("uptime")) {
                        uptime = item.getString("uptime");
                    }
                    if (item.has("type")) {
                        type = item.getInt("type");
                    } else {
                        type = 1;
                    }

                    StickerServiceBean stickerServiceBean = new StickerServiceBean(name, category, thumb, resource, uptime, type);
                    if (TextUtils.isEmpty(name)) {
                        //初始化“无”选项，置为下载完成
                        stickerServiceBean.setIs_downloaded(true);
                        stickerServiceBean.setName(MHSDK.getInstance().getAppContext().getResources().getString(R.string.filter_no));
                    }
                    stickerServiceBean.setStickerBeautyData(null);

                    // A file that exists but carries a different stored version stays not
                    // downloaded and is not registered as a source.
                    boolean fileIsExist = StickerDownLoader.getStickerIsExist(MHSDK.getInstance().getAppContext(), name);
                    SharedPreferencesManager sharedPreferencesManager = MHSDK.getInstance().getSharedPreferencesManager();
                    // 查询本地贴纸是否存在
                    if (fileIsExist) {
                        String versionInSp = sharedPreferencesManager.getString(name, "");
                        // For example, a stored "1573542016" and an uptime of "1573542016" mark
                        // the sticker as downloaded and register its zip folder and thumbnail with
                        // ResourceHelper.
                        if (versionInSp != null && versionInSp.equals(uptime)) {
                            stickerServiceBean.setIs_downloaded(true);
                            //贴纸源
                            ResourceHelper.addStickerSource(name, Constants.VIDEO_TIE_ZHI_RESOURCE_ZIP_PATH +
                                    File.separator + name, name, thumb);
                        }
                    }
                    //保存当前贴纸版本号
                    sharedPreferencesManager.commitString(name, uptime);

                    list.add(stickerServiceBean);
                }
                adapter.setData(list);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Counts down second*1000 ms with a tick every second. The remaining seconds are shown only in
     * the last 30, and the first such tick toasts and vibrates once. When the time runs out, the
     * media stops, the vote dialog opens and the vote timer starts.
     */
    private void countDownVideo(int second) {

        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down; for example, 29,980 ms shows as 29, so the visible
                // count changes just below each whole second.
                long time = millisUntilFinished / 1000;
                if (time < 30) {
                    tvSecond.setText(time + "s");
                    tvSecond.setVisibility(View.VISIBLE);
                    if (!isShowSecond) {
                        ToastUtil.show("倒计时开始了");
                        isShowSecond = true;
                        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                    }
                } else {
                    tvSecond.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // The 15-second poll starts before the dialog opens, so it runs whether or not the
                // user answers; finishing the activity cancels it in onDestroy.
                voteCountDown(15);
                if (mCustomCapture != null) {
                    mCustomCapture.stop();
                }
                if (mCustomRender != null) {
                    mCustomRender.stop();
                }
                // Only the playback stops here; the room itself is left in exitRoom, from
                // onDestroy.
                if (mTRTCCloud != null) {
                    mTRTCCloud.stopAllRemoteView();
                }
                tvSecond.setVisibility(View.GONE);
                chooseStep2DialogFra = new ChooseStep2DialogFra();

                // Declining sends "0" and leaves at once. Accepting sends "1" and keeps the screen
                // open until an outcome arrives by push or by the poll.
                chooseStep2DialogFra.setOnConfirmClick(new ChooseStep2DialogFra.OnConfirmClick() {
                    @Override
                    public void onCancel() {//不加好友
                        vote2("0");
                        finish();
                    }

                    @Override
                    public void onAccept() {//加好友
                        vote2("1");
                    }
                });
                // commitAllowingStateLoss lets the dialog be added even if the timer fires after
                // the activity's state has been saved.
                getSupportFragmentManager().beginTransaction().add(chooseStep2DialogFra, "menu").commitAllowingStateLoss();

                // The dialog fragment creates its Dialog asynchronously, so the lock is applied
                // one second later: after that, the Back key and outside taps can no longer close
                // it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Declined within the second: the dialog is gone, nothing to lock.
                        if (chooseStep2DialogFra.getDialog() == null) {
                            return;
                        }
                        chooseStep2DialogFra.setCancelable(false);
                        chooseStep2DialogFra.getDialog().setCanceledOnTouchOutside(false);
                        chooseStep2DialogFra.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consuming Back keeps the vote dialog open; every other key is
                                // passed on.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false; // 默认返回 false
                                }
                            }
                        });
                    }
                }, 1000);

            }
        }.start();
    }

    /**
     * Ticks are ignored; once second*1000 ms have passed (15,000 for 15) it fetches the match
     * outcome.
     */
    private void voteCountDown(int second) {
        voteTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                matcherInfo();
            }
        }.start();
    }

    /**
     * GET with no parameters. For code "0000", a lastMatcher in the body is turned into a
     * MatchingEvent and handed to onMatching, just as a push would be. Any other code toasts the
     * server's message.
     */
    private void matcherInfo() {
        HashMap<String, String> map = new HashMap<>();

        OkHttpHelper.getInstance().get(Url.matcherInfo, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, String resultStr) {
                BaseBean baseBean = new Gson().fromJson(resultStr, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        try {
                            new Gson().fromJson(resultStr, ResultBean.class);
                            return;
                        } catch (Exception e) {
                        }
                        LastMatcherResultBean lastMatcherResultBean = new Gson().fromJson(resultStr, LastMatcherResultBean.class);
                        if (lastMatcherResultBean.getMessage() != null) {
                            if (lastMatcherResultBean.getMessage().getLastMatcher() != null) {
                                LastMatcherResultBean.MessageBean.LastMatcherBean lastMatcher = lastMatcherResultBean.getMessage().getLastMatcher();
                                MatchingEvent match = new MatchingEvent(lastMatcher.getTarget(), lastMatcher.getEvent(), lastMatcher.getSecondAgo());
                                // Passing through onMatching means that if a push has already been
                                // handled, isGetPush drops this polled result.
                                onMatching(match);

                            }
                        }
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(resultStr, ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            // Without the outcome the locked vote dialog would never close: says so and leaves.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtil.show("获取匹配结果失败");
                finish();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Posts the answer as the "agree" field, "1" to add and "0" to decline. The response body is
     * parsed, but no branch acts on it, and failures are ignored.
     */
    private void vote2(String isAccept) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("agree", isAccept);

        OkHttpHelper.getInstance().post(this, Url.vote2, hashMap, new BaseCallback<String>() {

            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        break;
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onError(Response response, int i, Exception e) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatching(MatchingEvent event) {
        // Only the first outcome (FRIEND_*) is handled, whether it comes from a push or from the
        // poll after the vote. The flag is never reset, so any later event for this activity is
        // dropped.
        if(isGetPush || !event.getEvent().startsWith("FRIEND_")){
            return;
        }
        isGetPush=true;
        // A FRIEND_ event other than the two cases below still sets the flag, so it blocks later
        // outcomes without doing anything itself.
        switch (event.getEvent()) {
            case "FRIEND_SUCCESS":
                // On success the vote dialog is dismissed, this activity finishes, and a
                // one-to-one chat with the target user opens (the event's target when Home opened
                // the call without one).
                chooseStep2DialogFra.dismiss();
                finish();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);//设置聊天类型

                //打开聊天界面以后，chatInfo 需要传递给 ChatActivity
                chatInfo.setId(mTargetId != null ? mTargetId : event.getUserId());//会话 ID
                Intent intentFriend = new Intent(this, ChatActivity.class);
                intentFriend.putExtra("chatInfo", chatInfo);
                intentFriend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentFriend.putExtra("tag", "normal");
                startActivity(intentFriend);
                break;
            // The vote dialog is replaced by the failure dialog, whose cancel closes this screen.
            // It is locked against Back and outside taps after one second, in the same way as the
            // vote dialog.
            case "FRIEND_FAIL":
                chooseStep2DialogFra.dismiss();
                matchingFailDialogFra = new MatchingFailDialogFra();
                matchingFailDialogFra.setOnConfirmClick(new MatchingFailDialogFra.OnConfirmClick() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "menu");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (matchingFailDialogFra.getDialog() == null) {
                            return;
                        }
                        matchingFailDialogFra.getDialog().setCancelable(false);
                        matchingFailDialogFra.getDialog().setCanceledOnTouchOutside(false);
                        matchingFailDialogFra.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false; // 默认返回 false
                                }
                            }
                        });
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Creates the capture and the local renderer, keyed by mUserId, so it must run after
     * handleIntent. The remote renderer map starts empty here.
     */
    private void initCustomCapture() {
        Intent intent = getIntent();
        mVideoFilePath = intent.getStringExtra("custom_video");

        mCustomCapture = new TestSendCustomCameraData(this);


        mCustomRender = new TestRenderVideoFrame(mUserId, 0);
        mCustomRemoteRenderMap = new HashMap<>();
    }

    /**
     * Requires initView (for mLocalPreviewView) and initCustomCapture (for mCustomCapture and
     * mCustomRender) to have run, and handleIntent for the ids. It joins as anchor in the live
     * scene with custom audio and video capture, so TRTC sends the frames this app supplies. Local
     * frames come back as Texture_2D to mCustomRender, which draws them into a new TextureView.
     */
    private void enterRoom() {
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));

        // 进入房间
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = SDK_APP_ID;
        trtcParams.userId = mUserId;
        // A missing or non-numeric room_id makes parseInt throw, so this screen cannot open
        // without a numeric room id.
        trtcParams.roomId = Integer.parseInt(mRoomId);
        trtcParams.userSig = mUserSig;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.enableCustomVideoCapture(true);
        mTRTCCloud.enableCustomAudioCapture(true);
        mCustomCapture.start();
        mTRTCCloud.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, mCustomRender);
        localTextureView = new TextureView(this);
        mLocalPreviewView.addVideoView(localTextureView);
        mCustomRender.start(localTextureView);
        // 设置视频编码参数
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
        encParam.videoFps = 15;
        encParam.videoBitrate = 1500;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(voteTimer!=null){
            voteTimer.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }
        exitRoom();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops every remote renderer, the capture, the local renderer and the remote views, then
     * leaves the room and destroys the shared TRTC instance. It can run twice, after
     * ERR_ROOM_ENTER_FAIL and again in onDestroy; on the second run mTRTCCloud is null, so the
     * room steps are skipped.
     */
    private void exitRoom() {
        // 停止所有的本地和远端视频画面的渲染
        if (mCustomRemoteRenderMap != null) {
            Set<String> keySet = mCustomRemoteRenderMap.keySet();
            for (String key : keySet) {
                TestRenderVideoFrame render = mCustomRemoteRenderMap.get(key);
                if (render != null) {
                    render.stop();
                }
            }
            mCustomRemoteRenderMap.clear();
        }
        if (mCustomCapture != null) {
            mCustomCapture.stop();
        }
        if (mCustomRender != null) {
            mCustomRender.stop();
        }
        if (mTRTCCloud != null) {
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.exitRoom();
            // Removing the listener keeps late callbacks from reaching this activity after it has
            // left the room.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    // ------------------------------
    // 动态权限申请部分代码
    // -------------------------------
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequestPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (needRequestPermissions.size() != 0) {
                ActivityCompat.requestPermissions(VideoCallActivity.this, needRequestPermissions.toArray(new String[0]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            // For example, if three permissions were requested and two granted, the count is 2
            // against a length of 3, so the room is not entered.
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            // Every requested permission must be granted. A partial grant, or an interrupted
            // request with no results, only shows a toast and never enters the room. The counter
            // is reset so a later request starts from zero.
            if (grantResults.length > 0 && mGrantedCount == permissions.length) {
                initView();
                initCustomCapture();
                enterRoom();
            } else {
                Toast.makeText(this, getString(R.string.custom_permisson_error_tip), Toast.LENGTH_SHORT).show();
            }
            mGrantedCount = 0;
        }
    }


    /**
     * Being an inner class, it reads the activity's fields directly in onUserVideoAvailable; only
     * onError goes through the weak reference.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {
        private WeakReference<VideoCallActivity> mContext;

        public TRTCCloudImplListener(VideoCallActivity activiy) {
            super();
            mContext = new WeakReference<>(activiy);
        }

        /**
         * Adds a uid when its video becomes available and removes it when the video goes away,
         * stopping its renderer first. Repeated reports for the same state return early, so the
         * list never holds a uid twice.
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d(TAG, "onUserVideoAvailable userId " + userId + ", mUserCount " + mUserCount + ",available " + available);
            int index = mRemoteUidList.indexOf(userId);
            if (available) {
                if (index != -1) {
                    return;
                }
                mRemoteUidList.add(userId);
                refreshRemoteVideoViews();
            } else {
                if (index == -1) {
                    return;
                }
                stopCustomRender(userId);
                mRemoteUidList.remove(index);
                refreshRemoteVideoViews();
            }
        }

        /**
         * Shows the i-th uid in the i-th view and hides views that have no uid. Every refresh
         * restarts the renderer of each shown uid, and startCustomRender stops the renderer it
         * replaces.
         */
        private void refreshRemoteVideoViews() {
            for (int i = 0; i < mRemoteViewList.size(); i++) {
                if (i < mRemoteUidList.size()) {
                    String remoteUid = mRemoteUidList.get(i);
                    mRemoteViewList.get(i).setVisibility(View.VISIBLE);
                    startCustomRender(remoteUid, mRemoteViewList.get(i));
                } else {
                    mRemoteViewList.get(i).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(int errCode, String errInfo, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            VideoCallActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errInfo + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.exitRoom();
                }
            }
        }
    }

    /**
     * Creates a fresh TextureView and an I420 byte-array renderer for this uid, and makes this
     * view the current mOtherPreviewView for ivChange. The renderer is registered before
     * startRemoteView is called with a null view, so decoded frames reach it alone. Any renderer
     * already mapped to the uid is stopped only after the new one is in place.
     */
    private void startCustomRender(String remoteUid, TXCloudVideoView renderView) {
        mOtherPreviewView = renderView;
        TestRenderVideoFrame render = new TestRenderVideoFrame(remoteUid, 0);
        otherTextureView = new TextureView(mOtherPreviewView.getContext());
        mOtherPreviewView.addVideoView(otherTextureView);
        mTRTCCloud.setRemoteVideoRenderListener(remoteUid, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY, render);
        render.start(otherTextureView);
        TestRenderVideoFrame old = mCustomRemoteRenderMap.put(remoteUid, render);
        if (old != null) {
            old.stop();
        }
        mTRTCCloud.startRemoteView(remoteUid, null);
    }

    /**
     * Removes and stops the renderer, if there is one, and then stops pulling this uid's stream.
     */
    private void stopCustomRender(String remoteUid) {
        TestRenderVideoFrame render = mCustomRemoteRenderMap.remove(remoteUid);
        if (render != null) {
            render.stop();
        }
        mTRTCCloud.stopRemoteView(remoteUid);
    }


    @Override
    public void onBackPressed() {

    }
}
