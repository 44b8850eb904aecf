/*
 * Runs the launch screen: it loads cached location and counter values, configures a single
 * location fix, requests permissions and fetches welcome data from the server. Without a stored
 * token it shows the login and info buttons and waits for a tap. With a token, a timer fires after
 * about 2.4 seconds and logs in with the token and the latest known location, then opens the main,
 * welcome-fragment or login screen depending on the response code. The location listener and the
 * login request share the city, district, lat and lng fields, so a fix that arrives before the
 * timer ends is sent with the login. A fix that arrives later misses the request but is still
 * saved to preferences. Permission results come back through MPermissions, which calls the
 * annotated grant or denial method, and both of these start the location request.
 */
package com.lantarel.qiyu.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.GlobalBeans;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.event.LoginEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.login.LoginFra;
import com.lantarel.qiyu.ui.fragment.login.WelcomeFra;
import com.lantarel.qiyu.ui.fragment.system.WebFra;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WelcomeActivity extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvYhxy)
    TextView tvYhxy;
    @BindView(R.id.tvYszc)
    TextView tvYszc;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    private Context context;
    private GlobalBeans beans;
    private Handler uiHandler;
    /**
     * Number of timer runs to skip before logging in. Starting at 1, the task decrements on its
     * first run at 0 ms and logs in on its second run, 2000 ms later.
     */
    private int downCount = 1;
    private boolean isAgree = false;
    /**
     * Period of the login timer in ms; doubled, it is also the back-press exit window.
     */
    private static final int TWO_SECONDS = 2000;
    /**
     * Uptime of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long backPressTime = 0;
    private String city;
    private String district;

    /**
     * Kept as strings because they are saved to preferences and sent as form values; lng goes out
     * under the key lon.
     */
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        context = this;
        // GlobalBeans must be initialised before getSelf, because the handler used for the delayed
        // timer start and for the login post comes from it.
        GlobalBeans.initForMainUI(this.getApplication());
        beans = GlobalBeans.getSelf();
        uiHandler = beans.getHandler();
        isAgree = SharePrefUtil.getBoolean(context, "isAgree", false);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();

        tvLogin.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);

        // Last saved location, or the AppConsts defaults on first run, so loginByToken has values
        // even if no fix arrives in time.
        lat = SharePrefUtil.getString(this, "lat", AppConsts.DEFAULTLAT);
        lng = SharePrefUtil.getString(this, "lng", AppConsts.DEFAULTLNG);
        city = SharePrefUtil.getString(this, "city", "");
        district = SharePrefUtil.getString(this, "district", "");

        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(true);


        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(30000);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mLocationOption.setSensorEnable(false);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        // These calls override the mode and single-fix flag set above, because the option keeps
        // the last value. The client therefore asks for a single fix in Battery_Saving mode.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // mLocationListener is a field initialiser, so it already exists here even though it is
        // declared further down.
        mLocationClient.setLocationListener(mLocationListener);

        // Before Android 6 permissions are granted at install, so the fix starts directly. From
        // Android 6 on, it starts from the grant or denial callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            MPermissions.requestPermissions(this, AppConsts.PMS_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        } else {
            pmsLocationSuccess();
        }
        // Shows the cached count. welcome() only updates the stored value, so a new count appears
        // on a later launch, and 9728 is shown until one has been saved.
        tvNum.setText(SharePrefUtil.getString(context, "count", "9728"));

        //启动计时
        if (StringUtil.isEmpty(SharePrefUtil.getString(context, "token", null))) {
            // Without a token no timer is started, so the screen stays until the user taps login
            // or one of the links.
            llBottom.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.VISIBLE);
            tvQuestion.setVisibility(View.VISIBLE);
        } else {
            // With a token, the timer starts 400 ms later and runs every 2000 ms. The task logs in
            // on its second run and cancels itself, so login begins about 2.4 s after creation.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Timer is kept in a field so onDestroy can cancel its thread.
                    timer = new Timer();
                    timer.scheduleAtFixedRate(timerTask, 0, TWO_SECONDS);
                }
            }, 400);
        }
        welcome();
    }

    /**
     * Posts an empty form to the welcome endpoint. On code 0000 it stores count and welcomeVideo
     * when they are non-empty; other codes, failures and errors are ignored, so the cached values
     * stay as they were.
     */
    private void welcome() {
        Map<String, String> maps = new HashMap<String, String>();
        OkHttpHelper.getInstance().post(this, Url.welcome, maps, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                // The response is parsed twice: first into BaseBean to read the code, then into
                // ResultBean for the payload.
                String code = new Gson().fromJson(result, BaseBean.class).code;
                switch (code) {
                    case "0000":
                        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                        if (!StringUtil.isEmpty(resultBean.message.count)) {
                            SharePrefUtil.saveString(context, "count", resultBean.message.count);
                        }
                        if (!StringUtil.isEmpty(resultBean.message.welcomeVideo)) {
                            SharePrefUtil.saveString(context, "welcomeVideo", resultBean.message.welcomeVideo);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Reads the location fields at call time, so it sends whichever of the cached or freshly
     * located values was written last.
     */
    private void loginByToken() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("city", city);
        maps.put("district", district);
        maps.put("lat", lat);
        maps.put("lon", lng);
        OkHttpHelper.getInstance().post(this, Url.loginByToken, maps, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            // A failure, like an error response, sends the user to the login screen and closes
            // this one.
            @Override
            public void onFailure(Request request, Exception e) {
                ActivitySwitcher.startFragment(WelcomeActivity.this, LoginFra.class);
                WelcomeActivity.this.finish();
            }

            @Override
            public void onSuccess(Response response, String result) {
                String code = new Gson().fromJson(result, BaseBean.class).code;
                ResultBean resultBean;
                Bundle bundle;
                switch (code) {
                    // Stores the login flag, the returned token and id, and the whole message as
                    // JSON under user, then opens MainActivity.
                    case "0000":
                        EventBus.getDefault().post(new LoginEvent(1));
                        SharePrefUtil.saveBoolean(context, "isLogin", true);
                        resultBean = new Gson().fromJson(result, ResultBean.class);
                        SharePrefUtil.saveString(context, "token", resultBean.message.token);
                        SharePrefUtil.saveString(context, AppConsts.UID, resultBean.message.id);
                        Gson gson = new Gson();
                        String json = gson.toJson(resultBean.message);
                        SharePrefUtil.saveString(context, "user", json);
                        if (resultBean.message != null && resultBean.message.settings != null) {
                            // A voiceEffect of "0" turns AppConsts.isPlayVideo off; any other
                            // value leaves the flag unchanged, and nothing here sets it back to
                            // true.
                            if (resultBean.message.settings.voiceEffect.equals("0")) {
                                AppConsts.isPlayVideo = false;
                            }
                        }

                        ActivitySwitcher.start(WelcomeActivity.this, MainActivity.class);
                        WelcomeActivity.this.finish();

                        break;
                    // Saves only the new token and opens WelcomeFra with an empty bundle; unlike
                    // 0000 it sets no isLogin flag and stores no user.
                    case "0001":
                        EventBus.getDefault().post(new LoginEvent(1));
                        bundle = new Bundle();
                        resultBean = new Gson().fromJson(result, ResultBean.class);
                        SharePrefUtil.saveString(context, "token", resultBean.message.token);
                        ActivitySwitcher.startFragment(WelcomeActivity.this, WelcomeFra.class, bundle);
                        WelcomeActivity.this.finish();
                        break;
                    case "3001":
                        // This code is handled like a network failure and goes to the login
                        // screen.
                        ActivitySwitcher.startFragment(WelcomeActivity.this, LoginFra.class);
                        WelcomeActivity.this.finish();
                        break;
                    default:
                        // Any other code shows the server message but does not finish. The user
                        // stays on this screen, and nothing retries the login because the task has
                        // already cancelled itself.
                        ErrorBean bean = new Gson().fromJson(result, ErrorBean.class);
                        ToastUtil.show(bean.message);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ActivitySwitcher.startFragment(WelcomeActivity.this, LoginFra.class);
                WelcomeActivity.this.finish();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a fix with error code 0 is used; it overwrites the shared fields and saves them
            // so the next launch starts from them. A null location or an error code leaves the
            // previous values in place.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    Log.e("onLocationChanged", amapLocation.getCity());
                    city = amapLocation.getCity();

                    // Concatenating with an empty string turns each double into its decimal text,
                    // e.g. 31.2 becomes "31.2".
                    lat = amapLocation.getLatitude() + "";
                    lng = amapLocation.getLongitude() + "";
                    district = amapLocation.getDistrict();
                    SharePrefUtil.saveString(WelcomeActivity.this, "lat", lat);
                    SharePrefUtil.saveString(WelcomeActivity.this, "lng", lng);
                    SharePrefUtil.saveString(WelcomeActivity.this, "city", city);
                    SharePrefUtil.saveString(WelcomeActivity.this, "district", district);
                }

            }
        }

    };
    AMapLocationClient mLocationClient = null;
    AMapLocationClientOption mLocationOption = null;

    /**
     * Both outcomes start the fix. If the fix fails, the listener ignores it and login keeps the
     * cached or default coordinates.
     */
    @PermissionGrant(AppConsts.PMS_LOCATION)
    public void pmsLocationSuccess() {
        mLocationClient.startLocation();

    }

    @PermissionDenied(AppConsts.PMS_LOCATION)
    public void pmsLocationError() {
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissions routes the result through the permission proxy to the
        // annotated methods; without this call neither method would run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The TimerTask runs on the timer's own thread, so the login is posted to uiHandler instead of
     * being called there.
     */
    private void enterApp() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loginByToken();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread and the location client's service with the screen.
        if (timer != null) {
            timer.cancel();
        }
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Uptime is compared, so wall-clock changes do not matter. Presses at 10000 and 12500 ms
        // differ by 2500, which is within 4000, so the second one exits. Presses at 10000 and
        // 15000 differ by 5000, so the second one only shows the hint again.
        long time = SystemClock.uptimeMillis();
        if (time - backPressTime > TWO_SECONDS * 2) {
            backPressTime = time;
            ToastUtil.show(getString(R.string.press_again_to_leave));
        } else {
            onExit();
        }
    }

    private void onExit() {
        // Cancelling the task first stops a pending login. The beans check guards the onTerminate
        // call.
        timerTask.cancel();
        finish();
        if (beans != null) {
            beans.onTerminate();
        }
    }

    private Timer timer;
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (downCount > 0) {
                downCount--;
            } else {
                enterApp();
                // cancel() stops further runs, so enterApp is reached once per task; a TimerTask
                // also cannot be scheduled again after this.
                cancel();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the login button finishes this activity. The notice and the two agreement links
        // open WebFra on top, so going back returns here, and the notice link passes no title.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvLogin:
                ActivitySwitcher.startFragment(this, LoginFra.class);
                this.finish();
                break;
            case R.id.tvQuestion:
                bundle.putString("url", Url.announcement);
                ActivitySwitcher.startFragment(this, WebFra.class, bundle);
                break;
            case R.id.tvYhxy:
                bundle.putString("title", "用户协议");
                bundle.putString("url", Url.YHXY);
                ActivitySwitcher.startFragment(this, WebFra.class, bundle);
                break;
            case R.id.tvYszc:
                bundle.putString("title", "隐私政策");
                bundle.putString("url", Url.YSXY);
                ActivitySwitcher.startFragment(this, WebFra.class, bundle);
                break;
        }
    }
}
