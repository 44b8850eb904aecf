/*
 * Runs the first step of profile completion: the user picks sex, nickname, birthday, and job with
 * income while the device location is fetched in the background, and then everything is posted to
 * the register endpoint. initView preselects sex from userBean.faceSex, routes every click to
 * onClick, configures the location client and requests permissions. Either permission outcome, or
 * an SDK below Android M, starts a location fix whose listener fills city, district, lat and lon.
 * onClick stores selections in sex, birthdayStr, job and income, and tvNext validates them before
 * register sends the map. On code 0000 it saves the user and opens CompleteInfo2.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.UserResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.DateUtil;
import com.lantarel.qiyu.utils.EquipmentUtil;
import com.lantarel.qiyu.utils.KeyboardUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.DoubleChooseDialog;
import com.lantarel.qiyu.view.NormalHtmlDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * rootView, barColor, act, mContext, userBean and mOkHttpHelper come from TitleFragment.
 * onCreateView must run before any click or permission callback, since the views and the location
 * client are created there.
 */
public class CompleteInfo1 extends TitleFragment implements View.OnClickListener
{
    Unbinder unbinder;
    @BindView(R.id.ivNan)
    ImageView ivNan;
    @BindView(R.id.tvNan)
    TextView tvNan;
    @BindView(R.id.llNan)
    LinearLayout llNan;
    @BindView(R.id.ivNv)
    ImageView ivNv;
    @BindView(R.id.tvNv)
    TextView tvNv;
    @BindView(R.id.llNv)
    LinearLayout llNv;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvZy)
    TextView tvZy;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Holds "1" once llNan is chosen and "2" once llNv is chosen. It stays null if
     * userBean.faceSex is null and the user taps neither option.
     */
    private String sex;
    /**
     * Holds the birthday as yyyy-MM-dd and is set only by the picker in selectBirthday. While it
     * is empty, tvNext refuses to register.
     */
    private String birthdayStr;
    /**
     * job and income are set together by the DoubleChooseDialog confirm callback. Only job is
     * validated before register.
     */
    private String job;
    private String income;

    /**
     * Filled only by a successful fix in mLocationListener. Each one that is still null is left
     * out of the register request.
     */
    private String city;
    private String lat;
    private String lon;
    private String district;

    @Override
    public String getTitleName()
    {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Views must be bound before initView, which reads them and attaches the listeners.
        rootView = inflater.inflate(R.layout.fra_complete_info1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        barColor = R.color.bg_top_1;
        act.hindNaviBar();
        initView();
        return rootView;
    }

    private void initView()
    {

        // Preselects the sex reported in userBean.faceSex and highlights its option. A value other
        // than "1" or "2" is still copied into sex but highlights neither option.
        if (userBean != null && userBean.faceSex != null)
        {
            sex = userBean.faceSex;
            switch (userBean.faceSex)
            {
                case "1":
                    llNan.setBackgroundResource(R.drawable.bg_rect_26a2ff_5dp);
                    llNv.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                    tvNan.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvNv.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                    break;
                case "2":
                    llNan.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                    llNv.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
                    tvNan.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                    tvNv.setTextColor(mContext.getResources().getColor(R.color.white));
                    break;
            }
        }

        ivBack.setOnClickListener(this);
        llNan.setOnClickListener(this);
        llNv.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        tvZy.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        // The location client is created here, so pmsLocationSuccess, pmsLocationError and
        // onDestroy all depend on initView having run first.
        mLocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setGpsFirst(true);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setInterval(2000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mLocationOption.setSensorEnable(false);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
        mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        // These later calls replace the mode and one-shot values set above. The client therefore
        // locates in battery-saving mode and reports a single fix.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mLocationListener);

        // From Android M onward, the fix starts only after the permission result comes back
        // through onRequestPermissionsResult. Older versions grant permissions at install time, so
        // location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            MPermissions.requestPermissions(this,
                    AppConsts.PMS_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else
        {
            pmsLocationSuccess();
        }


    }



    /**
     * Builds the form map from the current fields and posts it. sex, job and income are put even
     * when null. city, district, lat, lon and device are added only when they are non-null.
     */
    private void register()
    {
        Map<String, String> map = new HashMap<>();
        map.put("nickName", etNickName.getText().toString());
        map.put("sex", sex);
        map.put("birthdayStr", birthdayStr);
        map.put("job", job);
        map.put("income", income);
        if(city != null){
            map.put("city", city);
        }
        if(district != null){
            map.put("district", district);
        }
        if(lat != null){
            map.put("lat", lat);
        }
        if(lon != null){
            map.put("lon", lon);
        }
        map.put("channelId", "test");

        if (EquipmentUtil.getSystemDevice() != null){
            map.put("device",EquipmentUtil.getSystemDevice());
        }

        mOkHttpHelper.post(getContext(), Url.register, map, new SpotsCallBack<String>(getContext())
        {
            @Override
            public void onSuccess(Response response, String resp)
            {
                // The response is parsed first as BaseBean to read code, then parsed again into
                // the type that matches that code.
                BaseBean baseBean = new Gson().fromJson(resp, BaseBean.class);
                switch (baseBean.code)
                {
                    // On "0000", the message part of the response is stored as JSON under the
                    // "user" preference and CompleteInfo2 is opened. The hosting activity then
                    // finishes, so going back does not return to this form.
                    case "0000":
                        UserResultBean user = new Gson().fromJson(resp
                                , UserResultBean.class);

                        SharePrefUtil.saveString(mContext
                                    , "user"
                                    , new Gson().toJson(user.message));

                        ActivitySwitcher.startFragment(mContext, CompleteInfo2.class, new Bundle());
                        act.finish();
                        break;
                    default:
                        // Any other code shows the ErrorBean message as a toast and keeps the form
                        // open.
                        ToastUtil.show(new Gson().fromJson(resp, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e)
            {
            }
        });
    }


 
    /**
     * Opens a year-month-day picker that limits birth years to between 60 and 18 years ago, with
     * 1990 preselected. The chosen date is written to birthdayStr and tvAge.
     */
    private void selectBirthday()
    {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February. With current year Y, the
        // range starts on February 1 of Y−60 and ends on today's month and day in Y−18.
        startDate.set(DateUtil.getYear() - 60, 1, 1);
        selectedDate.set(1990, 1, 1);
        endDate.set(DateUtil.getYear() - 18, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        KeyboardUtil.hideKeyboard(act);
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                // formatDate turns the picked time in milliseconds into yyyy-MM-dd, the same
                // string later sent as birthdayStr.
                birthdayStr = DateUtil.formatDate(date.getTime(), "yyyy-MM-dd");
                tvAge.setText(birthdayStr);
            }
        }).setCancelColor(getResources().getColor(R.color.txt_lv1))
                .setRangDate(startDate, endDate)
                .setTextColorCenter(0xff998cf5)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(0xff998cf5)
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();


        pvTime.show();
    }

 
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ivBack:
  
                act.finishSelf();
                break;
            case R.id.llNan:
                // If userBean.faceSex is "2", choosing llNan first asks for confirmation in a
                // NormalHtmlDialog. Only OnLeftClick applies the switch, and OnRightClick keeps
                // the current choice. With any other faceSex, the switch applies at once.
                if(userBean != null && "2".equals(userBean.faceSex)){
                    String text = "小7识别您的性别为<font color=\"#26A2FF\">%s</font>哦，如识别错误将上传到管理员审核确认更改吗? ";
                    text = String.format(text, "女性");
                    NormalHtmlDialog dialog = new NormalHtmlDialog(mContext, text, "确认", "取消", false);
                    dialog.setOnButtonClickListener(new NormalHtmlDialog.OnButtonClick()
                    {
                        @Override
                        public void OnLeftClick()
                        {
                            llNan.setBackgroundResource(R.drawable.bg_rect_26a2ff_5dp);
                            llNv.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                            tvNan.setTextColor(mContext.getResources().getColor(R.color.white));
                            tvNv.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                            sex = "1";
                        }

                        @Override
                        public void OnRightClick()
                        {

                        }
                    }).show();
                }else {
                    llNan.setBackgroundResource(R.drawable.bg_rect_26a2ff_5dp);
                    llNv.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                    tvNan.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvNv.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                    sex = "1";
                }
                break;
            case R.id.llNv:
                // Mirrors the llNan case: a faceSex of "1" requires confirmation before sex
                // becomes "2".
                if(userBean != null && "1".equals(userBean.faceSex)){
                    String text = "小7识别您的性别为<font color=\"#26A2FF\">%s</font>哦，如识别错误将上传到管理员审核确认更改吗? ";
                    text = String.format(text, "男性");
                    NormalHtmlDialog dialog = new NormalHtmlDialog(mContext, text, "确认", "取消", false);
                    dialog.setOnButtonClickListener(new NormalHtmlDialog.OnButtonClick()
                    {
                        @Override
                        public void OnLeftClick()
                        {
                            llNan.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                            llNv.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
                            tvNan.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                            tvNv.setTextColor(mContext.getResources().getColor(R.color.white));
                            sex = "2";
                        }

                        @Override
                        public void OnRightClick()
                        {

                        }
                    }).show();
                }else {
                    llNan.setBackgroundResource(R.drawable.bg_rect_282d50_5dp);
                    llNv.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
                    tvNan.setTextColor(mContext.getResources().getColor(R.color.color_6b6c74));
                    tvNv.setTextColor(mContext.getResources().getColor(R.color.white));
                    sex = "2";
                }
                break;
            case R.id.tvAge:
                selectBirthday();
                break;
            case R.id.tvZy:

                // A two-column picker fed from the jobs and income string arrays. On confirm both
                // values are stored, but only job is shown in tvZy.
                DoubleChooseDialog dialog = new DoubleChooseDialog()
                        .setTitle("职业")
                        .setItems(Arrays.asList(getResources().getStringArray(R.array.jobs)),
                                Arrays.asList(getResources().getStringArray(R.array.income)))
                        .setOnConfirmClick(new DoubleChooseDialog.OnConfirmClick()
                        {
                            @Override
                            public void onConform(String job, String income)
                            {
                                CompleteInfo1.this.job = job;
                                CompleteInfo1.this.income = income;
                                tvZy.setText(CompleteInfo1.this.job);
                            }
                        });

                dialog.show(getFragmentManager(),"menu");

                break;
            case R.id.tvNext:

                // Checks run in the order nickname, birthday, job, and stop at the first missing
                // one with a toast. Sex is not checked before register.
                if (TextUtils.isEmpty(etNickName.getText()))
                {
                    ToastUtil.show("请输入昵称");
                    return;
                } else if (TextUtils.isEmpty(birthdayStr))
                {
                    ToastUtil.show("请选择出生年月");
                    return;
                }else if(TextUtils.isEmpty(job)){
                    ToastUtil.show("请选择职业");
                    return;
                }
                register();
                break;
        }

    }
    /**
     * Receives fixes from mLocationClient. Only a fix with error code 0 updates the fields, so a
     * failed fix leaves earlier values, or null, in place.
     */
    AMapLocationListener mLocationListener = new AMapLocationListener()
    {
        @Override
        public void onLocationChanged(AMapLocation loc)
        {
            if (loc != null)
            {
                if (loc.getErrorCode() == 0)
                {
                    Log.e("onLocationChanged", loc.getCity());
                    city = loc.getCity();
                    lat = loc.getLatitude() + "";
                    lon = loc.getLongitude() + "";
                    district = loc.getDistrict();

                    // The fix is also saved in shared preferences, with longitude stored under the
                    // key "lng".
                    SharePrefUtil.saveString(mContext, "lat", lat);
                    SharePrefUtil.saveString(mContext, "lng", lon);
                    SharePrefUtil.saveString(mContext, "city", city);
                    SharePrefUtil.saveString(mContext, "district", district);
                }
            }
        }
    };
    //声明AMapLocationClient类对象
    AMapLocationClient mLocationClient = null;

    //声明AMapLocationClientOption对象
    AMapLocationClientOption mLocationOption = null;

    /**
     * The granted and the denied callbacks both start the location client, so a fix is attempted
     * whatever the user answers.
     */
    @PermissionGrant(AppConsts.PMS_LOCATION)
    public void pmsLocationSuccess()
    {
        mLocationClient.startLocation();
    }
    @PermissionDenied(AppConsts.PMS_LOCATION)
    public void pmsLocationError()
    {
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        // MPermissions dispatches the result to CompleteInfo1$$PermissionProxy, which calls the
        // annotated method for the matching request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, results);
        super.onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the location client that initView created.
        mLocationClient.onDestroy();
    }
}
