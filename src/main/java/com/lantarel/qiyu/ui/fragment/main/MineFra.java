/*
 * Fills and drives the profile tab. On every resume it parses the saved "user" JSON from shared
 * preferences and, a second later, shows the avatar, a blurred background, nickname, signature and
 * VIP badge. Separately it fetches the user's small-picture list and inflates one thumbnail per
 * URL, and it refetches that list when an EVT_DOXC event arrives. Clicks on the menu rows open
 * other fragments, a fixed chat, the system settings page for this app, a VIP dialog, or a WeChat
 * mini-program share. The share reads mThumbData, which only setData's Glide callback fills, so
 * the cover image depends on that load having finished.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.SmallImagBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.CachableFrg;
import com.lantarel.qiyu.ui.fragment.user.AiFra;
import com.lantarel.qiyu.ui.fragment.user.EditInfoFra;
import com.lantarel.qiyu.ui.fragment.user.RzzxFra;
import com.lantarel.qiyu.ui.fragment.user.XcglFra;
import com.lantarel.qiyu.ui.fragment.user.ZhglFra;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.VipHintDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Request;
import okhttp3.Response;

public class MineFra extends CachableFrg implements View.OnClickListener {
    /**
     * Last avatar bitmap delivered by Glide in setData; its PNG bytes are kept in mThumbData.
     */
    Bitmap head;

    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivAddXc)
    ImageView ivAddXc;
    @BindView(R.id.llXc)
    LinearLayout llXc;
    @BindView(R.id.llWdtq)
    LinearLayout llWdtq;
    @BindView(R.id.llRzzx)
    LinearLayout llRzzx;
    @BindView(R.id.llQxys)
    LinearLayout llQxys;
    @BindView(R.id.llSjmp)
    LinearLayout llSjmp;
    @BindView(R.id.llAi)
    LinearLayout llAi;
    @BindView(R.id.llLxkf)
    LinearLayout llLxkf;
    @BindView(R.id.llPics)
    LinearLayout llPics;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.llZhgl)
    LinearLayout llZhgl;
    @BindView(R.id.tvPicNums)
    TextView tvPicNums;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.llVip)
    LinearLayout llVip;

    @Override
    protected int rootLayout() {
        return R.layout.fra_mine;
    }

    /**
     * Every clickable row uses this fragment as its listener, and onClick dispatches on the view
     * id, so a row added here also needs a matching case there.
     */
    @Override
    protected void initView() {
        ivEdit.setOnClickListener(this);
        llRzzx.setOnClickListener(this);
        llAi.setOnClickListener(this);
        llZhgl.setOnClickListener(this);
        llSjmp.setOnClickListener(this);
        ivAddXc.setOnClickListener(this);
        llLxkf.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llWdtq.setOnClickListener(this);
        llXc.setOnClickListener(this);
        llQxys.setOnClickListener(this);

        // The picture list is fetched one second after the views are bound, unless the screen has
        // closed by then. new Handler() uses the calling thread's looper, so the callback runs where
        // views can be touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    getPictures();
                }
            }
        }, 1000);
    }

    /**
     * Reads userBean, which onResume parses just before scheduling this. The same portrait URL is
     * loaded three times: as the round avatar, as a copy blurred with radius 40 for the
     * background, and as a raw bitmap for the share thumbnail.
     */
    private void setData() {
        PicassoUtil.setImag(getContext(), userBean.portrait, ivHead);
        Glide.with(this)
                // 加载图片
                .load(userBean.portrait)
                // 配置加载
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(40)))
                // 填充控件
                .into(ivBg);
        // The bitmap arrives asynchronously; head and mThumbData are set only then. needRecycle is
        // false, so head stays usable after encoding.
        Glide.with(this).asBitmap().load(userBean.portrait).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                head = resource;
                mThumbData = bmpToByteArray(head, false);
            }
        });
        tvNickName.setText(userBean.nickName);
        // An empty or missing signature leaves whatever text the view already shows.
        if (!StringUtil.isEmpty(userBean.signature))
            tvSignature.setText(userBean.signature);
        // vipLevel "0" picks ic_vip; any other value, and also null, picks ic_vips.
        if (userBean.vipLevel != null && userBean.vipLevel.equals("0")) {
            ivVip.setImageResource(R.mipmap.ic_vip);
        } else {
            ivVip.setImageResource(R.mipmap.ic_vips);

        }
    }

    /**
     * Requests Url.small; only onSuccess does anything, so a failure or error leaves the count and
     * thumbnails as they were.
     */
    private void getPictures() {
        OkHttpHelper.getInstance().get(Url.small, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, String s) {
                // The body is parsed twice: first as BaseBean just to read its code, then as
                // SmallImagBean only when the code is "0000". Any other code is ignored.
                String code = new Gson().fromJson(s, BaseBean.class).code;
                switch (code) {
                    case "0000":
                        SmallImagBean bean = new Gson().fromJson(s, SmallImagBean.class);
                        // The label is the count followed by 张照片, e.g. a count of 3 gives "3张照片".
                        tvPicNums.setText(bean.getMessage().getCount() + "张照片");
                        if (bean.getMessage().getPictures() != null) {
                            addImage(bean.getMessage().getPictures());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Rebuilds the strip from scratch: removeAllViews runs first, so a refetch after EVT_DOXC
     * replaces the thumbnails instead of appending. Each URL gets one inflated item_image_small
     * whose ivPic is loaded through PicassoUtil; an empty list leaves the strip empty.
     */
    private void addImage(List<String> urls) {
        llPics.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_image_small, null);
            ImageView imageView = view.findViewById(R.id.ivPic);
            PicassoUtil.setImag(getContext(), urls.get(i), imageView);
            llPics.addView(view);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Transparent status bar with light text, over the blurred header, reapplied on each
        // resume.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).autoDarkModeEnable(true).init();
        // The user is re-read on every resume, so changes saved to this preference elsewhere
        // appear on return. With no saved data, userBean and the header stay as they were.
        String userData = SharePrefUtil.getString(getContext(), "user", "");
        if (!StringUtil.isEmpty(userData)) {
            userBean = new Gson().fromJson(userData, UserBean.class);
            // setData runs one second later on this thread's looper, unless the screen has closed
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        setData();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        // super is called first for every event; only EVT_DOXC also refetches the picture list.
        super.onEvent(event);
        if (event.type.equals(EventCenter.EventType.EVT_DOXC)) {
            getPictures();
        }
    }

    @Override
    public void onClick(View view) {
        // ivAddXc and llXc share the album screen, and llVip and llWdtq share the VIP dialog.
        switch (view.getId()) {
            case R.id.ivEdit:
                ActivitySwitcher.startFragment(getActivity(), EditInfoFra.class);
                break;
            case R.id.llRzzx:
                ActivitySwitcher.startFragment(getActivity(), RzzxFra.class);
                break;
            case R.id.llAi:
                ActivitySwitcher.startFragment(getActivity(), AiFra.class);
                break;
            case R.id.llSjmp:
                ToastUtil.show("正在跳转微信...");
                share();
                break;
            case R.id.llZhgl:
                ActivitySwitcher.startFragment(getActivity(), ZhglFra.class);
                break;
            case R.id.ivAddXc:
            case R.id.llXc:
                ActivitySwitcher.startFragment(getActivity(), XcglFra.class);
                break;
            case R.id.llLxkf:
                // The chat target is fixed: id "1", a single (C2C) chat.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("1");
                chatInfo.setChatName("客服");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tag", "normal");
                startActivity(intent);
                break;
            case R.id.llVip:
            case R.id.llWdtq:
                // A member whose vipLevel is non-null and not "0" also sees the renewal toast;
                // everyone gets the dialog.
                if (userBean.vipLevel != null && !userBean.vipLevel.equals("0")) {
                    ToastUtil.show("续费VIP会员");
                }
                VipHintDialog dialog = new VipHintDialog(getContext());
                dialog.show();
                break;
            case R.id.llQxys:
                Intent qxIntent = new Intent();
                qxIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system's app-details page for this package, where its permissions can
                // be changed.
                qxIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(qxIntent);
                break;
            default:
                break;
        }
    }

    /**
     * PNG bytes of the avatar, written by the Glide callback in setData and read by share as the
     * message cover; null until that callback has run.
     */
    byte[] mThumbData;

    /**
     * registerApp runs on every call, before sendReq. The message points at the card page with the
     * user's id as the query value, e.g. id 42 gives path "pages/index/index?userId=42", and is
     * sent to a chat session.
     */
    private void share() {
        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        api.registerApp(APP_ID);
        //初始化一个WXMiniProgramObject，填写小程序相关参数
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.app.example/"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "pages/index/index?userId=" + userBean.id; // 这是名片页
        //用WXMiniProgramObject对象初始化一个WXMediaMessage对象，填写小程序名称，小程序消息封面图片
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = userBean.nickName + "的社交名片";                    // 小程序消息title
        msg.description = userBean.nickName + "的社交名片";               // 小程序消息desc
        //小程序消息封面图片
        msg.thumbData = mThumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "miniProgram" followed by the current millisecond clock value.
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 0-发送到聊天界面  1-发送到朋友圈  2-收藏  3指定联系人
        //调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * A null type gives only the millisecond clock as text; otherwise the type is prefixed. Two
     * calls in the same millisecond give the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap转为PNG字节数组
     *
     * @param bitmap
     * @param needRecycle 是否在转换后回收bitmap
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress, once the pixels are already encoded; when
            // needRecycle is true the caller must not use the bitmap afterward.
            bitmap.recycle();
        }
        // toByteArray returns a copy, and close on a ByteArrayOutputStream has no effect, so
        // closing afterward leaves result intact.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
