/*
 * Shows a photo album as a grid and lets the user add, view and delete photos through the server.
 * Grid position 0 starts the add flow and any other position p stands for images[p - 1], an offset
 * that both the tap and long-press handlers rely on. Adding runs through the permission request
 * (API 23 and later), then selectImage, then onActivityResult, then a Base64 upload, and ends with
 * a refetch of the whole list. Deleting runs through a long press, DeleteDialog, a confirmation
 * dialog and a server delete, then removes the item from images in place. Successful uploads and
 * deletes both post EVT_DOXC through eventCenter.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.bean.ResultListBean;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.imageloader.GlideEngine;
import com.lantarel.qiyu.imageloader.PopupImageLoader;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.ui.fragment.user.adapter.XcAdapter;
import com.lantarel.qiyu.utils.BitmapUtil;
import com.lantarel.qiyu.utils.ListUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.DeleteDialog;
import com.lantarel.qiyu.view.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 相册管理
 */
public class XcglFra extends TitleFragment {

    Unbinder unbinder;
    XcAdapter adapter;
    /**
     * Backing list for the adapter. It is changed in place after each server response and followed
     * by notifyDataSetChanged; it is not reassigned outside initView.
     */
    List<MessageBean> images;
    @BindView(R.id.gvImages)
    GridView gvImages;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_scgl, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        barColor = R.color.bg_top_1;
        act.hindNaviBar();
        // initView uses the views bound by ButterKnife, so it must run after bind.
        initView();
        return rootView;
    }

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finishSelf();
            }
        });
        // The list exists before the adapter is built on it, and the first fetch runs only at the
        // end of initView, after both listeners are set.
        images = new ArrayList<MessageBean>();
        adapter = new XcAdapter(mContext, images);
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add cell. On API 23 (M) and later, dangerous permissions must
                // be requested at runtime first; older versions grant them at install time, so the
                // picker opens directly.
                if (position == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCameraPermission();
                    } else {
                        selectImage();
                    }
                } else {
                    // Other cells map to images[position - 1]. For example, tapping grid cell 3
                    // shows images.get(2).path full-screen, with the save button hidden.
                    new XPopup.Builder(mContext)
                            .asImageViewer(new ImageView(mContext), images.get(position - 1).path, new PopupImageLoader())
                            .isShowSaveButton(false)
                            .show();
                }
            }
        });
        gvImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell at position 0 has no photo, so a long press on it opens no dialog.
                if (position > 0) {
                    new DeleteDialog().setOnItemClick(new DeleteDialog.OnItemClick() {
                        @Override
                        public void onDeleteClick() {
                            new NormalDialog(mContext, "", "确定删除此照片？","确认","取消", false)
                                    .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                                        @Override
                                        public void OnLeftClick() {
                                            // Converts the grid position back to a list index; for
                                            // example, grid cell 4 deletes images.get(3).
                                            deletePic(position - 1);
                                        }

                                        @Override
                                        public void OnRightClick() {

                                        }
                                    }).show();
                        }
                    }).show(getChildFragmentManager(),"sx");
                }
                // Returning true consumes the long press, so the normal click listener does not
                // also fire, even on the add cell.
                return true;
            }
        });
        getPictures();
    }
    /**
     * Fetches the whole album and replaces images with it when the code is 0000 and message is
     * non-null. A null message leaves the current grid unchanged, any other code shows the
     * server's message in a toast, and transport errors are silently ignored.
     */
    private void getPictures() {
        OkHttpHelper.getInstance().get(Url.pictures, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String bean) {
                // The body is parsed twice: first as BaseBean only to read code, then as
                // ResultListBean or ErrorBean depending on that code.
                switch (new Gson().fromJson(bean, BaseBean.class).code) {
                    case "0000":
                        ResultListBean rb = new Gson().fromJson(bean, ResultListBean.class);
                        if (rb.message != null) {
                            images.clear();
                            images.addAll(rb.message);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(bean, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
    /**
     * Sends the picked image as a Base64 string under the key baseImg. On 0000 it posts EVT_DOXC
     * and refetches the full list instead of appending locally, so new entries carry the ids that
     * deletePic needs; transport errors are ignored.
     */
    private void uploadPic(String baseImg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("baseImg", baseImg);
        OkHttpHelper.getInstance().post(mContext, Url.pic, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String bean) {
                switch (new Gson().fromJson(bean, BaseBean.class).code) {
                    case "0000":
                        eventCenter.sendType(EventCenter.EventType.EVT_DOXC);
                        getPictures();
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(bean, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * pos is an index into images, not a grid position. The item is removed locally only after the
     * server answers 0000, and the album-changed event is posted; the album is not fetched again,
     * and errors are ignored.
     */
    private void deletePic(int pos) {
        // The photo id is appended directly to Url.delete to form the request URL.
        OkHttpHelper.getInstance().delete(Url.delete + images.get(pos).id, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String bean) {
                switch (new Gson().fromJson(bean, BaseBean.class).code) {
                    case "0000":
                        // Removes by the index captured when the long press happened, then redraws
                        // the grid.
                        images.remove(pos);
                        adapter.notifyDataSetChanged();
                        eventCenter.sendType(EventCenter.EventType.EVT_DOXC);
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(bean, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    private void checkCameraPermission() {
        // The request code must match @PermissionGrant on selectImage and the 1006 case in the
        // permission proxy, or the picker never opens.
        MPermissions.requestPermissions(this, AppConsts.PMS_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
    /**
     * Runs directly on pre-M devices and, on M and later, from the permission proxy after a grant.
     * It opens the gallery with a camera entry for one image, cropped 1:1, and hands the result to
     * onActivityResult.
     */
    @PermissionGrant(AppConsts.PMS_CAMERA)
    public void selectImage() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(3)// 每行显示个数
                .isCamera(true)// 是否显示拍照按钮
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .enableCrop(true)// 是否裁剪 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .forResult(0);
    }
    /**
     * Switches on resultCode alone. Only RESULT_OK with a non-empty selection uploads anything;
     * cancel and other codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (!ListUtil.isEmpty(selectList)) {
                    // Reads the cropped file (getCutPath) because cropping is enabled, and uses
                    // only the first item, which matches maxSelectNum(1).
                    uploadPic(BitmapUtil.imageToBase64(selectList.get(0).getCutPath()));
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }
    @Override
    public String getTitleName() {
        return "管理相册";
    }
}
