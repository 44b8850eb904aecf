/*
 * Lets a new user pick a head image and then finishes logging in. Tapping ivHead or tvSc opens a
 * gallery picker and tvPz opens the camera, each behind a runtime permission request on Android
 * 6.0 and later; a grant comes back through onRequestPermissionsResult, MPermissions and
 * CompleteInfo2$$PermissionProxy to selectImage or openCamera. Both pickers crop to a square and
 * return to onActivityResult, which previews the crop in ivHead and sends it as base64 through
 * upload. A "0000" upload reply chains into loginByToken, which saves the session and swaps this
 * activity for MainActivity.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.event.LoginEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.imageloader.GlideEngine;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.BitmapUtil;
import com.lantarel.qiyu.utils.ListUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CompleteInfo2 extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivHead)
    ImageView ivHead;

    @BindView(R.id.tvSc)
    TextView tvSc;
    @BindView(R.id.tvPz)
    TextView tvPz;

    /**
     * Returned by ButterKnife.bind; its unbind nulls the bound view fields, as done in
     * CompleteInfo2_ViewBinding.
     */
    Unbinder unbinder;
    /**
     * Only upload changes this view, making it visible on reply code "4000".
     */
    @BindView(R.id.tvHint)
    TextView tvHint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_complete_info2, container, false);
        // Binding has to follow inflation and come before initView, which dereferences the bound
        // views when it sets the click listeners.
        unbinder = ButterKnife.bind(this,rootView);
        barColor = R.color.bg_top_1;
        act.hindNaviBar();
        initView();
        return rootView;
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        tvPz.setOnClickListener(this);
        tvSc.setOnClickListener(this);
        ivHead.setOnClickListener(this);
    }

    /**
     * Sends the image as a base64 string with "type" set to "2". Reply code "0000" goes on to
     * loginByToken. "4000" only shows tvHint. Any other code shows the server message read through
     * ErrorBean. A failed request shows a message and leaves the screen as it is.
     */
    private void upload(String image) {
        Map<String,String> map = new HashMap<>();
        map.put("type","2");
        map.put("img",image);
        OkHttpHelper.getInstance().post(mContext, Url.upload, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s,BaseBean.class);
                switch (baseBean.code){
                    case "0000":
                        loginByToken();
                        break;
                    case "4000":
                        tvHint.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(s,ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("上传失败");
            }
        });
    }

    /**
     * Sends city, district, lat and lng, with lng under the key "lon". On "0000" it posts
     * LoginEvent, sets isLogin, stores the token, user id and user JSON, then replaces this
     * activity with MainActivity. Failures and errors show a message.
     */
    private void loginByToken() {
        Map<String, String> map = new HashMap<>();
        //{"city":"","district":"","lat":"","lon":""}
        map.put("city",city);
        map.put("district",district);
        map.put("lat",lat);
        map.put("lon",lng);
        OkHttpHelper.getInstance().post(mContext, Url.loginByToken, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s,BaseBean.class);
                switch (baseBean.code){
                    case "0000": 
                        EventBus.getDefault().post(new LoginEvent(1));
                        SharePrefUtil.saveBoolean(mContext,"isLogin",true);
                        //token登录成功
                        ResultBean bean = new Gson().fromJson(s,ResultBean.class);
                        // The token from this reply replaces any token already stored under the
                        // same key.
                        SharePrefUtil.saveString(mContext,"token",bean.message.token);
                        SharePrefUtil.saveString(mContext, AppConsts.UID,bean.message.id);
                        // The whole message object is stored again as JSON under "user", so later
                        // code can parse it back into the same type.
                        SharePrefUtil.saveString(mContext,"user",new Gson().toJson(bean.message));
                        ActivitySwitcher.start(act, MainActivity.class);
                        // Finishing after the start removes this activity from the back stack, so
                        // Back from MainActivity does not return here.
                        act.finish();
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(s,ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int i, Exception e) {
                ToastUtil.show("登录失败");
            }
        });
    }

    @Override
    public String getTitleName() {
        return "";
    }

    private void checkStoragePermission() {
        // Asks for write and read storage together under AppConsts.PMS_STORAGE; the answer arrives
        // in onRequestPermissionsResult, and only a grant opens the gallery.
        MPermissions.requestPermissions(this, AppConsts.PMS_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void checkCameraPermission() {
        // Same flow for the camera under AppConsts.PMS_CAMERA; a denial leaves the screen
        // unchanged because the proxy's denied does nothing.
        MPermissions.requestPermissions(this, AppConsts.PMS_CAMERA, Manifest.permission.CAMERA);
    }

    /**
     * Gallery and camera both return with this code, and onActivityResult handles every RESULT_OK
     * alike without reading the request code.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * 选择图片
     *
     */
    @PermissionGrant(AppConsts.PMS_STORAGE)
    public void selectImage() {
        // Single selection with isSingleDirectReturn hands back the first pick without a confirm
        // step, and the in-grid camera tile is off so taking photos stays on tvPz. Cropping is
        // forced to a fixed 1:1 frame with free-style cropping off, so the path read by getCutPath
        // is the square crop; compression skips files below the 100 minimum.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .imageSpanCount(3)
                .isCamera(false)
                .sizeMultiplier(0.5f)
                .compress(true)
                .minimumCompressSize(100)
                .enableCrop(true)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .synOrAsy(true)
                .forResult(REQUEST_IMAGE);
    }

    /**
     * 拍照
     *
     */
    @PermissionGrant(AppConsts.PMS_CAMERA)
    public void openCamera() {
        // Same crop and compression settings as selectImage, so both paths deliver a square
        // cropped file under REQUEST_IMAGE.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .minimumCompressSize(100)
                .enableCrop(true)
                .scaleEnabled(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .synOrAsy(true)
                .forResult(REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions matches the result to its request code and calls the proxy's grant or
        // denied before the framework callback runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the current preview and tvHint unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 自定义的多图选择项目&裁剪
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty result does nothing; with single selection only the first item matters.
            if(!ListUtil.isEmpty(selectList)){
                LocalMedia localMedia = selectList.get(0);
                // getCutPath points to the cropped file, which exists because both pickers enable
                // cropping; the compressed path is not read.
                String path = localMedia.getCutPath();
                // The preview is set before the upload and stays even if the upload fails or the
                // server rejects the image.
                Glide.with(mContext).load(path).into(ivHead);
                // The whole cropped file is encoded to base64 and sent as the img form value.
                upload(BitmapUtil.imageToBase64(path));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                act.finishSelf();
                break;
            case R.id.tvSc:
            case R.id.ivHead:
                // Below Android 6.0 permissions are granted at install time, so the picker opens
                // directly without going through MPermissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkStoragePermission();
                } else {
                    selectImage();
                }
                break;
            case R.id.tvPz:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkCameraPermission();
                } else {
                    openCamera();
                }
                break;

        }
    }
}
