/*
 * Shows a centred dialog that loads up to three VIP products from the server, lets the user pick
 * one, and starts a WeChat payment for it. The constructor sizes the window, binds the views,
 * fills a static image banner and requests the product list. Slot taps and server-flagged products
 * both write the shared checkPosition and the matching check mark, and the pay button uses
 * checkPosition to look up a product id in list. When a successful PayEvent arrives over EventBus,
 * the dialog queries the payment status, saves the returned user JSON and closes.
 */
package com.lantarel.qiyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.MessageBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.bean.ResultListBean;
import com.lantarel.qiyu.bean.WxPayBean;
import com.lantarel.qiyu.event.PayEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.utils.ListUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles all five clickable views, because this class is registered as their
 * listener.
 */
public class VipHintDialog extends Dialog implements View.OnClickListener {
    private Context context;
    BGABanner banner;
    ImageView ivVip0;
    ImageView ivVip1;
    ImageView ivVip2;
    FrameLayout flVip0;
    FrameLayout flVip1;
    FrameLayout flVip2;
    ImageView ivClose;
    TextView tvName1;
    LinearLayout llVip;
    TextView tvDayPrice1;
    TextView tvPrice1;
    TextView tvName2;
    TextView tvDayPrice2;
    TextView tvPrice2;
    TextView tvName3;
    TextView tvDayPrice3;
    TextView tvPrice3;
    TextView tvPay;
    FrameLayout flPay;
    /**
     * Products from the last successful commodityList response, null until then; index 0, 1 and 2
     * line up with slots flVip0, flVip1 and flVip2.
     */
    private List<MessageBean> list;

    /**
     * Index of the selected slot, from 0 to 2, starting at 0; it can point past the end of list
     * when fewer than three products are loaded.
     */
    private int checkPosition;

    public VipHintDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        // Registration happens in the constructor, so every instance receives PayEvent through
        // onPayEvent.
        EventBus.getDefault().register(this);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_vip);
        // The cast requires the dialog to be built with an Activity; any other Context throws
        // ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Multiplying before dividing keeps the integer result exact, e.g. a 1080 px display gives
        // 1080 * 7 = 7560, then 7560 / 8 = 945 px.
        p.width = d.getWidth() * 7 / 8; // 宽度设置为屏幕的7/8
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);
        // The dimAmount of 0.5 set above only takes effect with this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);

        banner = findViewById(R.id.banner);
        ivVip0 = findViewById(R.id.ivVip0);
        ivVip1 = findViewById(R.id.ivVip1);
        ivVip2 = findViewById(R.id.ivVip2);

        flVip0 = findViewById(R.id.flVip0);
        flVip1 = findViewById(R.id.flVip1);
        flVip2 = findViewById(R.id.flVip2);

        ivClose = findViewById(R.id.ivClose);
        tvName1 = findViewById(R.id.tvName1);
        llVip = findViewById(R.id.llVip);
        tvDayPrice1 = findViewById(R.id.tvDayPrice1);
        tvPrice1 = findViewById(R.id.tvPrice1);
        tvName2 = findViewById(R.id.tvName2);
        tvDayPrice2 = findViewById(R.id.tvDayPrice2);
        tvPrice2 = findViewById(R.id.tvPrice2);
        tvName3 = findViewById(R.id.tvName3);
        tvDayPrice3 = findViewById(R.id.tvDayPrice3);
        tvPrice3 = findViewById(R.id.tvPrice3);
        tvPay = findViewById(R.id.tvPay);
        flPay = findViewById(R.id.flPay);

        ivClose.setOnClickListener(this);
        flVip0.setOnClickListener(this);
        flVip1.setOnClickListener(this);
        flVip2.setOnClickListener(this);
        flPay.setOnClickListener(this);

        // The adapter gets each Integer from bannerImages as its model and loads it into the item
        // view.
        banner.setAdapter(bannerAdapter);
        List<Integer> bannerImages = new ArrayList<>();
        bannerImages.add(R.mipmap.ic_vip0);
        bannerImages.add(R.mipmap.ic_vip1);
        bannerImages.add(R.mipmap.ic_vip2);
        banner.setData(bannerImages, null);
        // The request starts during construction, so the product views fill in later, when the
        // callback runs.
        commodityList();
    }

    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
            // The cast assumes every banner item view is an ImageView.
            ImageView imageView = (ImageView) itemView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The model is an Integer drawable resource id from bannerImages, unboxed before it is
            // handed to PicassoUtil.
            PicassoUtil.setImag(getContext(), (int) model, imageView);
        }
    };

    /**
     * Fetches the product list and fills up to three slots with name and price; the failure and
     * error callbacks do nothing, so on failure the views keep their layout state.
     */
    private void commodityList() {
        OkHttpHelper.getInstance().get(Url.commodityList, new BaseCallback<String>() {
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
            public void onSuccess(Response response, String resultStr) {
                // The response is parsed once as BaseBean to read only the status code; any code
                // other than "0000" leaves every view untouched.
                switch (new Gson().fromJson(resultStr, BaseBean.class).code) {
                    case "0000":
                        // The product area is made visible as soon as the code is "0000", even if
                        // the message list turns out to be empty.
                        llVip.setVisibility(View.VISIBLE);
                        ResultListBean resultBean = new Gson().fromJson(resultStr, ResultListBean.class);
                        if (!ListUtil.isEmpty(resultBean.message)) {
                            // The list is kept so the pay button can map checkPosition to a
                            // product id.
                            list = resultBean.message;
                            // Only sizes 1 to 3 fill slots; with four or more products no slot
                            // text is set, yet list still holds them all.
                            switch (resultBean.message.size()) {
                                case 1:
                                    tvName1.setText(resultBean.message.get(0).name);
                                    tvPrice1.setText(resultBean.message.get(0).price);
                                    // When several products are flagged checked, the last one
                                    // wins, because later blocks overwrite checkPosition and the
                                    // check marks; e.g. items 0 and 2 checked gives checkPosition
                                    // 2 with only ivVip2 visible.
                                    if (resultBean.message.get(0).checked) {
                                        checkPosition = 0;
                                        ivVip0.setVisibility(View.VISIBLE);
                                        ivVip1.setVisibility(View.INVISIBLE);
                                        ivVip2.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 2:
                                    tvName1.setText(resultBean.message.get(0).name);
                                    tvPrice1.setText(resultBean.message.get(0).price);
                                    if (resultBean.message.get(0).checked) {
                                        checkPosition = 0;
                                        ivVip0.setVisibility(View.VISIBLE);
                                        ivVip1.setVisibility(View.INVISIBLE);
                                        ivVip2.setVisibility(View.INVISIBLE);
                                    }
                                    tvName2.setText(resultBean.message.get(1).name);
                                    tvPrice2.setText(resultBean.message.get(1).price);
                                    if (resultBean.message.get(1).checked) {
                                        checkPosition = 1;
                                        ivVip0.setVisibility(View.INVISIBLE);
                                        ivVip1.setVisibility(View.VISIBLE);
                                        ivVip2.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                case 3:
                                    tvName1.setText(resultBean.message.get(0).name);
                                    tvPrice1.setText(resultBean.message.get(0).price);
                                    if (resultBean.message.get(0).checked) {
                                        checkPosition = 0;
                                        ivVip0.setVisibility(View.VISIBLE);
                                        ivVip1.setVisibility(View.INVISIBLE);
                                        ivVip2.setVisibility(View.INVISIBLE);
                                    }

                                    tvName2.setText(resultBean.message.get(1).name);
                                    tvPrice2.setText(resultBean.message.get(1).price);
                                    if (resultBean.message.get(1).checked) {
                                        checkPosition = 1;
                                        ivVip0.setVisibility(View.INVISIBLE);
                                        ivVip1.setVisibility(View.VISIBLE);
                                        ivVip2.setVisibility(View.INVISIBLE);
                                    }

                                    tvName3.setText(resultBean.message.get(2).name);
                                    tvPrice3.setText(resultBean.message.get(2).price);
                                    if (resultBean.message.get(2).checked) {
                                        checkPosition = 2;
                                        ivVip0.setVisibility(View.INVISIBLE);
                                        ivVip1.setVisibility(View.INVISIBLE);
                                        ivVip2.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }
                        break;

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends the product id to the server, which returns signed payment fields; these are copied
     * into a PayReq and handed to the WeChat app, whose result comes back separately as a
     * PayEvent.
     */
    private void wxpayInfo(String commodityId) {
        Map<String, String> params = new HashMap<>();
        params.put("commodityId", commodityId);
        OkHttpHelper.getInstance().post(context, Url.wxpayInfo, params, new SpotsCallBack<String>(context) {
            @Override
            public void onSuccess(Response response, String resultStr) {
                switch (new Gson().fromJson(resultStr, BaseBean.class).code) {
                    case "0000":
                        WxPayBean resultBean = new Gson().fromJson(resultStr, WxPayBean.class);

                        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

                        // The app id comes from the server response and is registered before the
                        // request is sent.
                        msgApi.registerApp(resultBean.getMessage().getAppId());
                        PayReq request = new PayReq();
                        request.appId = resultBean.getMessage().getAppId();
                        request.partnerId = resultBean.getMessage().getPartnerid();
                        request.prepayId = resultBean.getMessage().getPrepayid();
                        // WeChat app payment expects this fixed package value.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = resultBean.getMessage().getNonceStr();
                        request.timeStamp = resultBean.getMessage().getTimeStamp();
                        // The signature is taken as the server sent it; the client does not
                        // compute or check it.
                        request.sign = resultBean.getMessage().getSign();
                        msgApi.sendReq(request);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Asks the server for the payment result with no parameters; on code "0000" it stores the
     * returned user object as JSON under the key "user".
     */
    private void payStatus() {
        HashMap<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(context, Url.payStatus, params, new SpotsCallBack<String>(context) {
            @Override
            public void onSuccess(Response response, String resultStr) {
                switch (new Gson().fromJson(resultStr, BaseBean.class).code) {
                    case "0000":
                        ResultBean resultBean = new Gson().fromJson(resultStr, ResultBean.class);

                        SharePrefUtil.saveString(context, "user", new Gson().toJson(resultBean.message));
                        break;
                }
                // This sits outside the switch, so any successful HTTP response closes the dialog
                // whatever its code, while onError leaves the dialog open.
                dismiss();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Delivered on the main thread, so payStatus and the later dismiss run on the UI thread;
     * events with isSuccess false are ignored and the dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.isSuccess) {
            payStatus();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.flVip0:
                // The slot is selected even when no product was loaded into it; the pay branch
                // checks this before using the index.
                checkPosition = 0;
                ivVip0.setVisibility(View.VISIBLE);
                ivVip1.setVisibility(View.INVISIBLE);
                ivVip2.setVisibility(View.INVISIBLE);
                break;
            case R.id.flVip1:
                checkPosition = 1;
                ivVip0.setVisibility(View.INVISIBLE);
                ivVip1.setVisibility(View.VISIBLE);
                ivVip2.setVisibility(View.INVISIBLE);
                break;
            case R.id.flVip2:
                checkPosition = 2;
                ivVip0.setVisibility(View.INVISIBLE);
                ivVip1.setVisibility(View.INVISIBLE);
                ivVip2.setVisibility(View.VISIBLE);
                break;

            case R.id.flPay:
                // the selected slot may have no product when fewer than three are loaded
                if (null != list && checkPosition < list.size()) {
                    // Example: with two products loaded and slot 2 tapped, 2 < 2 fails and no
                    // payment request is sent; taps before the list has loaded are ignored because
                    // list is still null.
                    wxpayInfo(list.get(checkPosition).id);
                }
                break;
        }
    }
}
