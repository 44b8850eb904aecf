/*
 * Runs a front-camera face capture screen that crops the user's face, uploads it, and moves on to
 * CompleteInfo1 once the server reports a sex. onCreate either asks for camera and storage
 * permissions, whose grant reaches openCamera through MPermissions, or calls openCamera directly
 * below API 23. openCamera wires up the detector and posts MSG_INITVIEW, so InnerHandler calls
 * start 500 ms later. Each tracking callback is moved to the UI thread, where showFrame draws the
 * face box and, on every tenth tracked frame, stores a crop in mList and schedules uploadRunnable.
 * uploadRunnable sends the oldest crop once per run and stops detection. upload's response either
 * restarts detection or leaves the screen, and onStop stops detection and recycles all crops.
 */
package com.lantarel.qiyu.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.DetectRegionProcessor;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.TexturePreviewView;
import com.baidu.aip.face.camera.PermissionCallback;
import com.baidu.idl.facesdk.FaceInfo;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.UserResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.login.CompleteInfo1;
import com.lantarel.qiyu.utils.AppUtil;
import com.lantarel.qiyu.utils.BitmapUtil;
import com.lantarel.qiyu.utils.ScreenUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.widget.BrightnessTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 人脸采集
 */
public class FaceAcquisitionAct extends BaseFragAct {

    /**
     * The only message InnerHandler acts on; it turns into a call to start.
     */
    private static final int MSG_INITVIEW = 1001;
    @BindView(R.id.texture_view)
    TextureView mTextureView;
    /**
     * Set by onStop so that onResume restarts the detector only after a real stop; the first start
     * comes from MSG_INITVIEW instead.
     */
    private boolean mDetectStoped = false;
    /**
     * Display size in pixels, filled by initScreen and used by start as the detect region, so
     * initScreen must run before start.
     */
    private int mScreenW;
    private int mScreenH;
    private FaceDetectManager faceDetectManager;
    private Paint paint = new Paint();
    @BindView(R.id.preview_view)
    TexturePreviewView previewView;
    private DetectRegionProcessor cropProcessor = new DetectRegionProcessor();
    /**
     * Cropped faces in the order they were captured; uploadRunnable always sends index 0, and
     * onStop recycles and empties the list.
     */
    private List<Bitmap> mList = new ArrayList<>();
    @BindView(R.id.flScan)
    FrameLayout flScan;
    @BindView(R.id.ivNv)
    ImageView ivNv;
    @BindView(R.id.ivScanMove)
    ImageView ivScanMove;
    /**
     * Replaced by an InnerHandler in openCamera; until then onResume posts uploadRunnable on this
     * plain handler.
     */
    private Handler mHandler = new Handler();
    // 当前帧
    private int mFrameIndex = 0;
    /**
     * Stroke width in pixels of the face box drawn by showFrame.
     */
    private int mRound = 2;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.llNan)
    LinearLayout llNan;
    @BindView(R.id.llNv)
    LinearLayout llNv;
    @BindView(R.id.tvNv)
    TextView tvNv;
    private Context mContext;
    /**
     * Set after an upload so repeated runs of uploadRunnable send the image only once per
     * detection run; an undecided faceSex ("0") clears it for the next run.
     */
    private boolean isUpload = false;
    /**
     * Base64 of the last crop prepared by uploadRunnable.
     */
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_face_acquistion);
        ButterKnife.bind(this);
        mContext = this;
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        // Created before openCamera runs, because initView and start both use it.
        faceDetectManager = new FaceDetectManager(this);
        // From API 23 on, camera access needs a runtime grant, and openCamera runs only when the
        // grant comes back; on older versions the install-time grant lets the camera open at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();
        } else {
            openCamera();
        }
        // Makes the scan frame a square whose side is the screen width less AppUtil.dip2px(this,
        // 50).
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flScan.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this) - AppUtil.dip2px(this, 50);
        params.height = params.width;
        flScan.setLayoutParams(params);
    }

    private void checkCameraPermission() {
        // Requests all three permissions under the PMS_CAMERA code; the answer comes back through
        // onRequestPermissionsResult.
        MPermissions.requestPermissions(this,
                AppConsts.PMS_CAMERA,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(AppConsts.PMS_CAMERA)
    public void openCamera() {
        initScreen();
        initView();
        mHandler = new InnerHandler(this);
        mHandler.sendEmptyMessageDelayed(MSG_INITVIEW, 500);
        // Keeps x fixed and moves the scan line from 0.3 of the parent height above its place to
        // 0.7 below, taking 1500 ms each way and bouncing back and forth forever.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, -0.3f,
                Animation.RELATIVE_TO_PARENT, 0.7f);
        anim.setDuration(1500);
        anim.setRepeatCount(Animation.INFINITE);  //设置动画重复次数
        anim.setRepeatMode(Animation.REVERSE);  //动画重复模式
        anim.setInterpolator(new LinearInterpolator());
        ivScanMove.setAnimation(anim);
        speak();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which calls the proxy's grant and so openCamera when
        // the camera code is granted.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends a GET to Url.speak tagged "识别性别"; every callback is empty, so the reply and any
     * failure are ignored.
     */
    private void speak() {
        Map<String, String> params = new HashMap<>();
        params.put("tag", "识别性别");
        OkHttpHelper.getInstance().get(Url.speak, params, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String s) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Posts the cropped face as a Base64 string. On code "0000" the action depends on faceSex: "0"
     * clears the crops and restarts detection. "1" or "2" shows the matching panel, saves the user
     * JSON, and opens CompleteInfo1 after 1 s. A null faceSex does nothing. Any other code shows
     * the server message as a toast. A failed request or an HTTP error shows a toast and restarts
     * detection.
     */
    private void upload(String img) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("img", img);
        OkHttpHelper.getInstance().post(mContext, Url.upload, params, new SpotsCallBack<String>(mContext) {
            public void onSuccess(Response response, String result) {
                // Parsed once as BaseBean only to read code, then parsed again as UserResultBean
                // when the code is "0000".
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        UserResultBean bean = new Gson().fromJson(result, UserResultBean.class);
                        if (bean.message.faceSex != null) {
                            // Cases "1" and "2" differ only in which panel (llNan or llNv) is
                            // shown; both save the same user JSON and leave after 1 s.
                            switch (bean.message.faceSex) {
                                case "0":
                                    // Empties the crops and clears isUpload, so the restarted
                                    // detector must collect new crops before uploadRunnable sends
                                    // again.
                                    mList.clear();
                                    isUpload = false;
                                    faceDetectManager.start();
                                    break;
                                case "1":
                                    llNan.setVisibility(View.VISIBLE);
                                    llNv.setVisibility(View.GONE);
                                    SharePrefUtil.saveString(mContext, "user",
                                            new Gson().toJson(bean.message));
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ActivitySwitcher.startFragment(mContext, CompleteInfo1.class, new Bundle());
                                            finish();
                                        }
                                    }, 1000);
                                    break;
                                case "2":
                                    SharePrefUtil.saveString(mContext, "user",
                                            new Gson().toJson(bean.message));
                                    llNv.setVisibility(View.VISIBLE);
                                    llNan.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ActivitySwitcher.startFragment(mContext, CompleteInfo1.class, new Bundle());
                                            finish();
                                        }
                                    }, 1000);
                                    break;
                            }
                        }
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(result, ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("上传失败，请重试");
                mList.clear();
                isUpload = false;
                faceDetectManager.start();
            }
        });
    }

    /**
     * Holds the activity weakly, so a pending MSG_INITVIEW does not keep a finished activity
     * alive; the message is dropped if the activity is gone.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<FaceAcquisitionAct> mWeakReference;

        public InnerHandler(FaceAcquisitionAct context) {
            mWeakReference = new WeakReference<FaceAcquisitionAct>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            FaceAcquisitionAct activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_INITVIEW) {
                activity.start();
            }
        }
    }

    /**
     * Reads the default display size in pixels, for example 1080 by 2340 on such a screen, for
     * start's detect region.
     */
    private void initScreen() {
        WindowManager wm = getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        mScreenW = metric.widthPixels;
        mScreenH = metric.heightPixels;
    }

    /**
     * Raises the screen brightness to 200 only when it is lower and never dims it: a reading of
     * 120 becomes 200, while 230 is left alone.
     */
    private void initBrightness() {
        int bh = 200;
        int brightness = BrightnessTools.getScreenBrightness(this);
        if (brightness < bh) {
            BrightnessTools.setBrightness(this, bh);
        }
    }

    /**
     * Connects the front camera source to the preview view and to the detector, adds the crop
     * preprocessor, and sets the scale type, rotation, brightness and box paint. It must run
     * before start.
     */
    private void initView() {
        // A transparent TextureView lets the box drawn by showFrame lie over the camera preview
        // underneath.
        mTextureView.setOpaque(false);
        mTextureView.setKeepScreenOn(true);
        CameraImageSource cameraImageSource = new CameraImageSource(this);
        cameraImageSource.setPreviewView(previewView);
        faceDetectManager.setImageSource(cameraImageSource);
        // Detection results are ignored; all drawing and cropping work comes from the track
        // listener.
        faceDetectManager.setOnFaceDetectListener(new FaceDetectManager.OnFaceDetectListener() {
            @Override
            public void onDetectFace(int status, FaceInfo[] infos, ImageFrame imageFrame) {
            }
        });
        faceDetectManager.setOnTrackListener(new FaceFilter.OnTrackListener() {
            @Override
            public void onTrack(final FaceFilter.TrackedModel trackedModel) {
                // Moves showFrame onto the UI thread, where uploadRunnable and the upload
                // callbacks also touch mList and the detector, so the list is only used from one
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFrame(trackedModel);
                    }
                });
            }
        });
        // When the camera control itself needs camera access, it asks for CAMERA with request code
        // 100 and returns true.
        cameraImageSource.getCameraControl().setPermissionCallback(new PermissionCallback() {
            @Override
            public boolean onRequestPermission() {
                ActivityCompat.requestPermissions(FaceAcquisitionAct.this,
                        new String[]{Manifest.permission.CAMERA}, 100);
                return true;
            }
        });
        cameraImageSource.getCameraControl().setPreviewView(previewView);
        faceDetectManager.addPreProcessor(cropProcessor);
        // Portrait fills the width and landscape fills the height, so the preview covers the
        // screen's shorter side.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            previewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
        } else {
            previewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT);
        }
        // Passes the current display rotation so the camera preview lines up with the screen.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        cameraImageSource.getCameraControl().setDisplayOrientation(rotation);
        setCameraType(cameraImageSource);
        initBrightness();
        initPaint();
    }

    /**
     * Makes the whole screen the detect region, for example RectF(0, 0, 1080, 2340), and then
     * starts the detector. It depends on initScreen having run.
     */
    private void start() {
        RectF detectedRect = new RectF(0, 0, mScreenW, mScreenH);
        cropProcessor.setDetectedRect(detectedRect);
        faceDetectManager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        faceDetectManager.stop();
        mDetectStoped = true;
        int size = mList.size();
        for (int index = 0; index < size; index++) {
            Bitmap item = mList.get(index);
            if (item != null && !item.isRecycled()) {
                item.recycle();
            }
        }
        mList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDetectStoped) {
            faceDetectManager.start();
            mDetectStoped = false;
        }
        mHandler.postDelayed(uploadRunnable, 10);
    }

    private void initPaint() {
        // 人脸框颜色
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Clears the overlay and draws the face box, mapped from image to view coordinates. It also
     * counts tracked frames and takes a crop once ten have passed. A null model just clears the
     * overlay.
     */
    private void showFrame(FaceFilter.TrackedModel trackedModel) {
        Canvas canvas = mTextureView.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (trackedModel != null) {
            FaceInfo info = trackedModel.getInfo();
            // 检测图片的坐标和显示的坐标不一样，需要转换。
            ImageFrame frame = trackedModel.getImageFrame();
            frame.retain();
            // The box is a square centred on the face with half-side mWidth*3/5 + 2; for centre
            // (300, 400) and width 200 that gives (178, 278, 422, 522) in image coordinates,
            // before mapFromOriginalRect.
            RectF rectF = new RectF(info.mCenter_x - 2 - info.mWidth * 3 / 5,
                    info.mCenter_y - 2 - info.mWidth * 3 / 5,
                    info.mCenter_x + 2 + info.mWidth * 3 / 5,
                    info.mCenter_y + 2 + info.mWidth * 3 / 5);
            previewView.mapFromOriginalRect(rectF);
            paint.setStrokeWidth(mRound);
            paint.setAntiAlias(true);
            canvas.drawRect(rectF, paint);
            if (trackedModel.meetCriteria()) { // 达到指标，绿框
                paint.setColor(Color.GREEN);
            }
            // Reset only after a crop succeeds; if cropFace returns null, the count stays at 10 or
            // more and the next frame tries again.
            mFrameIndex++;
            Log.d("face_tracker", "add face index is:" + mFrameIndex);
            // 每10帧采集一张人脸
            if (mFrameIndex >= 10) {
                Bitmap headBmp = trackedModel.cropFace();
                if (headBmp != null) {
                    int size = mList.size();
                    // 达到6张时回收较早的一张
                    if (size >= 6) {
                        Bitmap bmp = mList.get(size - 6);
                        if (bmp != null) {
                            bmp.recycle();
                            Log.d("face_tracker", "recycle size is:" + size);
                        }
                    }
                    mList.add(headBmp);
                    Log.d("face_tracker", "add face ok");
                    // Gives uploadRunnable the new crop after 100 ms.
                    mHandler.postDelayed(uploadRunnable, 100);
                    mFrameIndex = 0;
                }
            }
        }
        mTextureView.unlockCanvasAndPost(canvas);
    }

    /**
     * Facing value 1 is passed to the camera control.
     */
    private void setCameraType(CameraImageSource cameraImageSource) {
        // 使用前置摄像头
        cameraImageSource.getCameraControl().setCameraFacing(1);
    }

    /**
     * Turns the oldest crop into Base64 by saving it with BitmapUtil and reading the file back.
     * isUpload lets only one request go per detection run. The detector is stopped whether or not
     * a request was sent, so no new crops arrive until upload's response restarts it.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mList.size() > 0) {
                String path = BitmapUtil.saveBitmap(mContext, mList.get(0));
                img = BitmapUtil.imageToBase64(path);
                if (!isUpload) {
                    upload(img);
                    isUpload = true;
                }
                faceDetectManager.stop();
            }
        }
    };

}
