/*
 * Shows a local camera preview pushed through TRTC custom capture and rendering, with a beauty
 * panel for skin and filter settings and a horizontal sticker row. On create it reads the user and
 * room ids from the intent and checks runtime permissions, then runs initView, initCustomCapture
 * and enterRoom either at once or from the permission result. The beauty panel is built only after
 * MHSDK verification ends, either directly or from BeautyThread, which posts setBeautyView to the
 * main thread. One lazily created MHBeautyManager is shared by the panel, the effect callbacks,
 * the sticker clicks and the custom capture. onDestroy tears down renders, capture and the shared
 * TRTCCloud instance through exitRoom.
 */
package com.lantarel.qiyu.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.meihu.beautylibrary.MHSDK;
import com.meihu.beautylibrary.constant.Constants;
import com.meihu.beautylibrary.filter.glfilter.resource.ResourceHelper;
import com.meihu.beautylibrary.manager.LogManager;
import com.meihu.beautylibrary.manager.MHBeautyManager;
import com.meihu.beautylibrary.manager.SharedPreferencesManager;
import com.meihu.beautylibrary.manager.StickerDownLoader;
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
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.utils.SharePrefUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the panel's effect listener, so slider and filter changes come back into the
 * on...Changed callbacks below, and as the click listener for the back button.
 */
public class FilterActivity extends AppCompatActivity implements DefaultBeautyEffectListener, View.OnClickListener{
    private static final String TAG = "FilterActivity";

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out this activity's own permission request.
     */
    private static final int REQ_PERMISSION_CODE = 0x1000;

    private RecyclerView recyclerView;
    private ImageView ivBack;
    private TXCloudVideoView mLocalPreviewView;
    private String mUserId;
    private String mUserSig;
    private String mRoomId;
    private TRTCCloud mTRTCCloud;
    private boolean isResume;
    /**
     * Counts granted results within a single permission callback and is reset to zero after each
     * one.
     */
    private int mGrantedCount = 0;
    private int mUserCount = 0;
    /**
     * Ids of remote users whose video is currently marked available; it is created in initView and
     * kept free of duplicates by onUserVideoAvailable.
     */
    private List<String> mRemoteUidList;
    /**
     * Remote user id to its renderer; entries are stopped and removed one by one in
     * stopCustomRender, or all at once in exitRoom.
     */
    private HashMap<String, TestRenderVideoFrame> mCustomRemoteRenderMap;
    private TestRenderVideoFrame mCustomRender;
    private TestSendCustomCameraData mCustomCapture;

    private MHBeautyManager mhBeautyManager;

    private RelativeLayout beautyContainer;
    private BaseBeautyViewHolder beautyViewHolder;
    private Thread beautyThread;
    private Handler mHandler;
    private AlertDialog dialog;
    /**
     * Counts retry-dialog confirmations; once it reaches 10, setBeautyView shows the exit dialog
     * instead of the retry dialog.
     */
    private int retryCount;

    private AudioFrameReader.AudioFrameReadListener mAudioFrameReadListener = new AudioFrameReader.AudioFrameReadListener() {
        @Override
        public void onFrameAvailable(byte[] data, int sampleRate, int channel, long timestamp) {
            TRTCCloudDef.TRTCAudioFrame audioFrame = new TRTCCloudDef.TRTCAudioFrame();
            audioFrame.data = data;
            audioFrame.sampleRate = sampleRate;
            audioFrame.channel = channel;
            mTRTCCloud.sendCustomAudioData(audioFrame);
        }
    };

    private VideoFrameReader.VideoFrameReadListener mVideoFrameReadListener = new VideoFrameReader.VideoFrameReadListener() {
        @Override
        public void onFrameAvailable(TextureFrame textureFrame) {
            TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
            videoFrame.texture = new TRTCCloudDef.TRTCTexture();
            videoFrame.texture.textureId = textureFrame.textureId;
            videoFrame.texture.eglContext14 = textureFrame.eglContext;
            videoFrame.width = textureFrame.width;
            videoFrame.height = textureFrame.height;
            videoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
            videoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
            mTRTCCloud.sendCustomVideoData(videoFrame);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        handleIntent();
        if (checkPermission()) {
            initView();
            initCustomCapture();
            enterRoom();
        }

        initBeautyView();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMHBeautyManager();
    }


    /**
     * Creates the main-thread handler BeautyThread posts to, then builds the panel now or starts a
     * poller. Any earlier poller is interrupted first, so at most one thread waits on
     * verification.
     */
    private void initBeautyView() {
        beautyContainer = findViewById(R.id.beauty_view_container);
        mHandler = new Handler(getMainLooper());
        // wait for the SDK verification before building the beauty panel
        if (MHSDK.getInstance().isVerEnd()) {
            setBeautyView();
        } else {
            if (beautyThread != null) {
                beautyThread.interrupt();
                beautyThread = null;
            }
            beautyThread = new BeautyThread(this);
            beautyThread.start();
        }
    }

    /**
     * The manager is created once and reused. It is attached to the panel only if the panel
     * already exists, while the capture link is redone on every call because mCustomCapture may
     * appear later.
     */
    private void initMHBeautyManager() {
        if (mhBeautyManager == null) {
            mhBeautyManager = new MHBeautyManager(this,true);
            //设置美白，磨皮，粉嫩回显接口
            mhBeautyManager.setBeautyDataModel(BeautyDataModel.getInstance());
            if (beautyViewHolder != null) {
                beautyViewHolder.setMhBeautyManager(mhBeautyManager);
            }
        }
        if (mCustomCapture != null) {
            mCustomCapture.setMHBeautyManager(mhBeautyManager);
        }
    }

    /**
     * Reached from initBeautyView or through BeautyThread's post, always on the main thread. A
     * failed verification shows the retry dialog, or the exit dialog after 10 retries. For
     * example, with retryCount at 9 the retry dialog still shows, and at 10 the exit dialog shows
     * and the method returns.
     */
    private void setBeautyView() {
        LogManager.getInstance().writeData("MainActivity_setBeautyView_SDKVersion=" + MHSDK.getInstance().getVer());
        if (!MHSDK.getInstance().isVerifyAccess()) {//校验是否成功
            if (retryCount >= 10) {
                showExitDialog();
                return;
            }
            showRetryDialog();
        }
        // Releases the previous panel before the factory builds a new one, so repeated
        // verification rounds never stack two panels in the container.
        if (beautyViewHolder != null) {
            beautyViewHolder.release();
            beautyViewHolder = null;
        }
        beautyViewHolder = BeautyViewHolderFactory.getBeautyViewHolder(getApplicationContext(), beautyContainer);
        beautyViewHolder.show();
        beautyViewHolder.setEffectListener(this);
        beautyViewHolder.setVisibleListener(new IBeautyViewHolder.VisibleListener() {
            @Override
            public void onVisibleChanged(boolean isVisible) {
                if (!isVisible) {//视图不可见时，显示美颜
                    beautyViewHolder.show();
                }
            }
        });
        // Calling the manager setup here links the new panel to the manager right away, rather
        // than waiting for the next onResume.
        initMHBeautyManager();
    }

    /**
     * Cancels any dialog still on screen so only one is shown. The dialog cannot be dismissed by
     * back press or by tapping outside it, so the confirm button is the only way out.
     */
    private void showRetryDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        SDKDialogListener listener = new SDKDialogListener(this);
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资源获取失败，请检查网络")
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .create();
        dialog.show();
    }

    /**
     * Final dialog after too many retries: confirming closes the activity through DiaLogListener.
     */
    private void showExitDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
        DiaLogListener listener = new DiaLogListener(this);
        dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资源获取失败，请检查网络并退出重试")
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .create();
        dialog.show();
    }


    /**
     * Static, holding the activity only weakly, so a pending poll never keeps a finished activity
     * in memory.
     */
    static class BeautyThread extends Thread {
        WeakReference<FilterActivity> activityWeakReference;

        BeautyThread(FilterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Polls every 200 ms until verification ends. It stops quietly if the activity has
            // been collected or the thread is interrupted, and then nothing is posted.
            while (activityWeakReference.get() != null && !MHSDK.getInstance().isVerEnd()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
            FilterActivity activity = activityWeakReference.get();
            if (activity != null) {
                // The panel touches views, so its construction is posted to the main-looper
                // handler rather than run on this worker thread.
                activity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.setBeautyView();
                    }
                });
            }
        }
    }


    @Override
    public void onFilterChanged(FilterBean filterBean) {
        if (mhBeautyManager == null) {
            return;
        }

        FilterEnum filterEnum = filterBean.getFilterEnum();
        //处理智能美颜下的专业滤镜
        if (filterEnum == FilterEnum.PRO_FILTER) {
            mhBeautyManager.changeDynamicFilter(filterBean.getmFilterName());
        } else {
            Bitmap mFilterBitmap = BitmapUtil.getFilterBitmap(this, filterEnum);
            mhBeautyManager.setFilter(mFilterBitmap);
        }
    }



    @Override
    public void onMeiBaiChanged(int progress) {
        if(mhBeautyManager!=null) {
            mhBeautyManager.setSkinWhiting(progress);
        }
    }

    @Override
    public void onMoPiChanged(int progress) {
        if(mhBeautyManager!=null) {
            mhBeautyManager.setSkinSmooth(progress);
        }
    }

    @Override
    public void onFengNenChanged(int progress) {
        if(mhBeautyManager!=null) {
            mhBeautyManager.setSkinTenderness(progress);
        }
    }

    @Override
    public void onBeautyOrigin() {
        if(mhBeautyManager!=null) {
            mhBeautyManager.setSkinWhiting(0);
            mhBeautyManager.setSkinSmooth(0);
            mhBeautyManager.setSkinTenderness(0);
        }
    }

    private void handleIntent() {
        // The user signature is read only when user_id is present, and each field keeps its old
        // value when its extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("user_id") != null) {
                mUserId = intent.getStringExtra("user_id");
                mUserSig = intent.getStringExtra("user_sig");
            }

            if (intent.getStringExtra("room_id") != null) {
                mRoomId = intent.getStringExtra("room_id");
            }
        }
    }

    /**
     * Wires the preview view, back button and sticker list, then restores the last chosen sticker
     * name from preferences into BeautyDataModel. mRemoteUidList is also created here, so the
     * remote-user callback depends on this having run.
     */
    private void initView() {
        mLocalPreviewView = findViewById(R.id.trtc_tc_cloud_view_main);
        ivBack = findViewById(R.id.ivBack);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        StickerAdapter stickerAdapter =new StickerAdapter(this, "");
        stickerAdapter.setOnItemClickListener(new OnItemClickListener<StickerServiceBean>() {
            @Override
            public void onItemClick(StickerServiceBean bean, int position) {
                // Saves the sticker name so the next initView can restore it, then applies the
                // sticker and records it as current.
                SharePrefUtil.saveString(FilterActivity.this,"StickerName",bean.getName());
                mhBeautyManager.setSticker(bean.getName());
                BeautyDataModel.getInstance().setCurrentStickerName(bean.getName());
            }
        });
        recyclerView.setAdapter(stickerAdapter);

        getData(stickerAdapter);

        ivBack.setOnClickListener(this);

        mRemoteUidList = new ArrayList<>();
        String lastStickerName = SharePrefUtil.getString(this,"StickerName","");
        BeautyDataModel.getInstance().setCurrentStickerName(lastStickerName);
    }

    /**
     * Builds the sticker list from a JSON response embedded in the code and fills the adapter. A
     * parse error is only printed, leaving the adapter without data.
     */
    private void getData(StickerAdapter stickerAdapter) {
        try {
            JSONObject resp = new JSONObject(" {\"code\":0,\"msg\":\"\",\"timestamp\":\"1605492890305\",\"list\":" +
                    "[{\"name\":\"\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/ic_cancel.png\",\"resource\":\"\",\"type\":\"0\"," +
                    "\"uptime\":\"0\",\"is_downloaded\":\"0\",\"category\":\"default\"},{\"name\":\"mianshi_002\"," +
                    "\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191112\\/3e6e99838294f9a2d07119f2eff060ee.png\"," +
                    "\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/mianshi_002.zip\",\"type\":\"1\"," +
                    "\"uptime\":\"1573542016\",\"category\":\"default\",\"is_downloaded\":\"0\"}," +
                    "{\"name\":\"mianshi_003\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191112\\/328fd74f74646be214550fa665ca84f4.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/mianshi_003.zip\",\"type\":\"1\",\"uptime\":\"1573542052\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_031\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/admin\\/20191114\\/3384ca0c9acc30179d4e6836ebd4d3bb.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_031.zip\",\"type\":\"1\",\"uptime\":\"1574071083\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_034\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/face_034.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_034.zip\",\"type\":\"1\",\"uptime\":\"1574065578\",\"category\":\"default\",\"is_downloaded\":\"0\"},{\"name\":\"face_035\",\"thumb\":\"http:\\/\\/tiezhiall.facegl.com\\/face_035.png\",\"resource\":\"http:\\/\\/tiezhiall.facegl.com\\/face_035.zip\",\"type\":\"1\",\"uptime\":\"1574065565\",\"category\":\"default\",\"is_downloaded\":\"0\"}]}");
            if (resp.has("code")) {
                List<StickerServiceBean> stickerServiceBeans =  new ArrayList<>();
                JSONArray list = resp.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    // Per-entry defaults: missing text fields stay empty and a missing type stays
                    // 1. getInt also accepts the numeric strings used in this JSON.
                    String name = "", category = "", thumb = "", resource = "", uptime = "";
                    int type = 1;
                    JSONObject obj = list.getJSONObject(i);
                    // Stops at the first null entry, so later entries are skipped rather than
                    // passed over one at a time.
                    if (obj == null) {
                        break;
                    }

                    if (obj.has("name")) {
                        name = obj.getString("name");
                    }
                    if (obj.has("category")) {
                        category = obj.getString("category");
                    }
                    if (obj.has("thumb")) {
                        thumb = obj.getString("thumb");
                    }
                    if (obj.has("resource")) {
                        resource = obj.getString("resource");
                    }
                    if (obj.has("uptime")) {
                        uptime = obj.getString("uptime");
                    }
                    if (obj.has("type")) {
                        type = obj.getInt("type");
                    }


                    StickerServiceBean stickerServiceBean = new StickerServiceBean(name, category, thumb, resource, uptime, type);

                    // An entry with no name is the "no sticker" choice: it is marked downloaded
                    // and shown with a localized label.
                    if (TextUtils.isEmpty(name)) {
                        stickerServiceBean.setIs_downloaded(true);
                        stickerServiceBean.setName(MHSDK.getInstance().getAppContext().getResources().getString(R.string.filter_no));
                    }
                    stickerServiceBean.setStickerBeautyData(null);
                    //查询是否已下载此道具
                    boolean isExist = StickerDownLoader.getStickerIsExist(MHSDK.getInstance().getAppContext(), name);
                    SharedPreferencesManager sharedPreferencesManager = MHSDK.getInstance().getSharedPreferencesManager();
                    // A sticker counts as downloaded only if its files exist and the version
                    // stored under its name matches this entry's uptime. For example, stored "A"
                    // with incoming "B" leaves it not downloaded, and it is then re-registered
                    // only after a new download.
                    if (isExist) {
                        //贴纸已下载，判断版本
                        String versionInSp = sharedPreferencesManager.getString(name, "");
                        if (versionInSp != null && versionInSp.equals(uptime)) {
                            stickerServiceBean.setIs_downloaded(true);
                            ResourceHelper.addStickerSource(name, Constants.VIDEO_TIE_ZHI_RESOURCE_ZIP_PATH + File.separator + name, name, thumb );
                        }
                    }
                    // The current uptime is always written back, so the stored version matches
                    // this list on the next run whether or not the check above passed.
                    sharedPreferencesManager.commitString(name, uptime);

                    stickerServiceBeans.add(stickerServiceBean);
                }

                stickerAdapter.setData(stickerServiceBeans);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before enterRoom, which uses both objects. The local renderer is keyed by the local
     * user id, and the remote-render map starts empty.
     */
    private void initCustomCapture() {
        mCustomCapture = new TestSendCustomCameraData(this);
        mCustomRender = new TestRenderVideoFrame(mUserId, 0);
        mCustomRemoteRenderMap = new HashMap<>();
    }

    /**
     * Turns off the SDK's own camera and microphone in favour of custom capture, then starts
     * capture. Captured frames come back as 2D textures to mCustomRender, which draws them into a
     * new TextureView inside the preview view. Ends by setting a 640x360 portrait encode at 15 fps
     * and 550 kbps.
     */
    private void enterRoom() {
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());

        //  设置自定义视频回调，回调给应用层处理
        mCustomCapture.setTestRenderVideoFrame(mCustomRender);
        //  启动自定义视频采集
        mTRTCCloud.enableCustomVideoCapture(true);
        //  启动自定义音频采集
        mTRTCCloud.enableCustomAudioCapture(true);
        mCustomCapture.start();

        //  设置外部美颜视频回调，回调给应用层处理
        mTRTCCloud.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D,
                TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE, mCustomRender);

        TextureView localRenderView = new TextureView(this);
        mLocalPreviewView.addVideoView(localRenderView);
        mCustomRender.start(localRenderView);

        //  设置视频编码参数
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitRoom();
    }

    /**
     * Stops remote renderers first, then capture and the local renderer, then remote views and the
     * room, and finally destroys the shared cloud instance. The null checks cover the case where
     * permissions were never granted and setup never ran.
     */
    private void exitRoom() {
        if (mCustomRemoteRenderMap != null) {
            for (TestRenderVideoFrame remoteRender : mCustomRemoteRenderMap.values()) {
                if (remoteRender != null) {
                    remoteRender.stop();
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
            // Clears the listener before the instance is dropped, so no callbacks arrive on a
            // torn-down activity.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * On API 23 and up, collects each of the four permissions not yet granted and requests them in
     * one batch, returning false so the caller waits for the result. Below API 23 it always
     * returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0才用动态权限
            List<String> mPermissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (mPermissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[0]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for REQ_PERMISSION_CODE are counted; any other request code passes through
        // with no effect here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CODE) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            // Setup runs only if every requested permission was granted. For example, 3 requested
            // with 2 granted, or an interrupted request with no results, shows the toast and skips
            // setup.
            if (grantResults.length > 0 && mGrantedCount == permissions.length) {
                initView();
                initCustomCapture();
                enterRoom();
            } else {
                Toast.makeText(this, getString(R.string.custom_permisson_error_tip), Toast.LENGTH_SHORT).show();
            }
            // Reset so a later request starts counting from zero instead of adding to this one.
            mGrantedCount = 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        }
    }

    /**
     * remove returns null for an id with no renderer, so an unknown user is safe to pass here. The
     * SDK is still told to stop that user's remote view either way.
     */
    private void stopCustomRender(String userId) {

        TestRenderVideoFrame customRender = mCustomRemoteRenderMap.remove(userId);
        if (customRender != null) {
            customRender.stop();
        }
        mTRTCCloud.stopRemoteView(userId);
    }

    /**
     * Non-static inner class, so its callbacks also read the outer activity's fields directly,
     * besides going through the weak reference.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        private WeakReference<FilterActivity> mContext;

        public TRTCCloudImplListener(FilterActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d(TAG, "onUserVideoAvailable userId " + userId + ", mUserCount " + mUserCount + ",available " + available);
            boolean isIn = mRemoteUidList.contains(userId);
            int index = mRemoteUidList.indexOf(userId);
            if (isIn && available) {
                return;
            } else if (available) {
                mRemoteUidList.add(userId);
            } else if (index == -1) {
                return;
            } else {
                stopCustomRender(userId);//停止渲染
                mRemoteUidList.remove(index);
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            FilterActivity activity = mContext.get();
            if (activity != null) {
                Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
                if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.exitRoom();
                }
            }
        }
    }

    /**
     * Retry confirmation: increments the retry count, clears the SDK's verification note and
     * starts verification again. It then calls initBeautyView, which polls until the new
     * verification ends.
     */
    static class SDKDialogListener implements DialogInterface.OnClickListener {
        WeakReference<FilterActivity> activityWeakReference;

        SDKDialogListener(FilterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FilterActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    activity.retryCount++;
                    MHSDK.getInstance().clearVerNote();
                    MHSDK.getInstance().verify("");
                    activity.initBeautyView();
                    dialog.cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exit confirmation: closes the dialog and finishes the activity, and through onDestroy that
     * also runs exitRoom.
     */
    static class DiaLogListener implements DialogInterface.OnClickListener {
        WeakReference<FilterActivity> activityWeakReference;

        DiaLogListener(FilterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            FilterActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.cancel();
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
