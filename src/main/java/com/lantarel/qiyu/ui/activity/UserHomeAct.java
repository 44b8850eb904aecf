/*
 * Shows another user's profile page and the actions the viewer can take on it. onCreate reads the
 * target user's id from the "id" Intent extra and fetches the profile with a GET request; a "0000"
 * reply is parsed and passed to setData. setData fills the text fields, turns numeric codes into
 * labels, computes distance from the viewer's saved location, and loads the photo banner, interest
 * tags and verification icons. The more menu lets the viewer block the user through a confirmed
 * POST or open the report screen, and the chat button opens a one-to-one chat. The id and mContext
 * fields are set in onCreate before any request or click handler reads them.
 */
package com.lantarel.qiyu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.user.ReportFra;
import com.lantarel.qiyu.utils.DistanceUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.NormalDialog;
import com.lantarel.qiyu.view.UserDoDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 功能：个人主页
 */
public class UserHomeAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.ivSjrz)
    ImageView ivSjrz;
    @BindView(R.id.ivSmrz)
    ImageView ivSmrz;
    @BindView(R.id.ivXlrz)
    ImageView ivXlrz;
    @BindView(R.id.ivZszp)
    ImageView ivZszp;
    @BindView(R.id.ivZyrz)
    ImageView ivZyrz;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvAbout)
    TextView tvAbout;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.tvChat)
    TextView tvChat;
    @BindView(R.id.flowLayoutBq)
    TagFlowLayout flowLayoutBq;
    @BindView(R.id.tvJob1)
    TextView tvJob1;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    @BindView(R.id.tvBodily)
    TextView tvBodily;
    @BindView(R.id.tvMaritalStatus)
    TextView tvMaritalStatus;
    @BindView(R.id.llWdtq)
    LinearLayout llWdtq;
    /**
     * Set to this activity in onCreate; the network callbacks, banner binder and tag adapter
     * inflate views and load images with it.
     */
    Context mContext;
    /**
     * 用户id
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Binding must follow setContentView so the annotated views exist, and must precede the
        // listener calls below, which would otherwise hit unbound fields.
        ButterKnife.bind(this);
        mContext = this;
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        // Must be read before userHome() runs, because the request URL is built as Url.userHome +
        // id.
        id = getIntent().getStringExtra("id");
        ivMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        userHome();
    }

    /**
     * Gives the banner a page factory that inflates custom_banner_page and a binder that loads
     * each path into that page's iv_pic through PicassoUtil. The click listener is an empty
     * callback. The whole path list is then handed to execute.
     */
    private void initBanner(List<String> picturePaths) {
        for (int i = 0; i < picturePaths.size(); i++) {
            Banner banner1 = (Banner) banner.createView(new CreateViewCallBack() {
                @Override
                public View createView(Context context, ViewGroup parent, int viewType) {
                    return LayoutInflater.from(context).inflate(R.layout.custom_banner_page, null);
                }
            }).bindView(new BindViewCallBack<View, String>() {
                @Override
                public void bindView(View itemView, String bean, int pos) {
                    ImageView viewImageIv = itemView.findViewById(R.id.iv_pic);
                    PicassoUtil.setImag(mContext, bean, viewImageIv);
                }
            }).setOnClickBannerListener(new OnClickBannerListener<View, String>() {
                @Override
                public void onClickBanner(View view, String bean, int pos) {

                }
            });
            banner1.execute(picturePaths);
        }
    }

    /**
     * 用户主页
     */
    private void userHome() {
        // The id is appended to the base URL, so an id of "42" requests Url.userHome + "42". Only
        // a "0000" code with a non-null message reaches setData; any other reply leaves the
        // layout's default texts and images in place.
        OkHttpHelper.getInstance().get(Url.userHome + id, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                // The reply is parsed twice: first as BaseBean to read only the status code, then
                // as UserHomeBean once the code is known to be "0000".
                String code = new Gson().fromJson(s, BaseBean.class).code;
                switch (code) {
                    case "0000":
                        UserHomeBean bean = new Gson().fromJson(s, UserHomeBean.class);
                        if (bean.getMessage() != null) {
                            setData(bean.getMessage());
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
     * 用户举报
     */
    private void report() {
        // Blocking is sent to the report endpoint with the fixed type "1" and the fixed
        // description "拉黑". The target is the profiled user's id.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("toUserId", id);
        map.put("description", "拉黑");
        OkHttpHelper.getInstance().post(this, Url.report, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String s) {
                // On "0000" a generic success toast is shown; any other code shows the server's
                // own message, parsed from the same body as ErrorBean.
                String code = new Gson().fromJson(s, BaseBean.class).code;
                switch (code) {
                    case "0000":
                        ToastUtil.show("成功");
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(s, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Each text field is set only when its value is non-empty, so missing values keep whatever the
     * layout shows by default. The saved "user" JSON is read up front because the distance step
     * needs the viewer's own coordinates.
     */
    private void setData(UserHomeBean.MessageBean bean) {
        String user = SharePrefUtil.getString(this, "user", "");
        // Only sex "2" switches the labels to the female form and the badge and button backgrounds
        // to the bg_rect_fa69e3 drawables. Every other value keeps the layout's defaults.
        if (bean.getSex().equals("2")) {
            tvAbout.setText("关于她");
            tvAge.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvJob.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvDistance.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvChat.setBackgroundResource(R.drawable.bg_rect_fa69e3_50dp);
            tvChat.setText("跟她聊聊");
        }
        tvNickName.setText(bean.getNickName());
        if (!StringUtil.isEmpty(bean.getJob())) {
            tvJob.setText(bean.getJob());
        }
        if (!StringUtil.isEmpty(bean.getAge())) {
            tvAge.setText(bean.getAge());
        }
        if (!StringUtil.isEmpty(bean.getSignature())) {
            tvSignature.setText(bean.getSignature());
        }
        // The job value is written to two views: the badge under the name (tvJob above) and the
        // detail row tvJob1.
        if (!StringUtil.isEmpty(bean.getJob())) {
            tvJob1.setText(bean.getJob());
        }
        if (!StringUtil.isEmpty(bean.getIncome())) {
            tvIncome.setText(bean.getIncome());
        }
        if (!StringUtil.isEmpty(bean.getHeight())) {
            // The unit is appended locally, so a height of "170" shows as "170cm".
            tvHeight.setText(bean.getHeight() + "cm");
        }
        if (!StringUtil.isEmpty(bean.getConstellation())) {
            tvConstellation.setText(bean.getConstellation());
        }
        if (!StringUtil.isEmpty(bean.getBodily())) {
            // Codes map to fixed labels, for example "2" shows "微胖". A code outside 0–3 falls to
            // default and leaves the view's text unchanged.
            switch (bean.getBodily()) {
                case "0":
                    tvBodily.setText("未知");
                    break;
                case "1":
                    tvBodily.setText("苗条");
                    break;
                case "2":
                    tvBodily.setText("微胖");
                    break;
                case "3":
                    tvBodily.setText("圆润");
                    break;
                default:
                    break;
            }
        }
        if (!StringUtil.isEmpty(bean.getEducation())) {
            // Same pattern as body type: codes "0" to "4" map to labels, for example "3" shows
            // "本科", and any other code leaves the view untouched.
            switch (bean.getEducation()) {
                case "0":
                    tvEducation.setText("未知");
                    break;
                case "1":
                    tvEducation.setText("大专以下");
                    break;
                case "2":
                    tvEducation.setText("大专");
                    break;
                case "3":
                    tvEducation.setText("本科");
                    break;
                case "4":
                    tvEducation.setText("硕士及以上");
                    break;
                default:
                    break;
            }
        }
        if (!StringUtil.isEmpty(bean.getMaritalStatus())) {
            // Codes follow R.array.maritalStatus, as EditInfoFra sends them.
            switch (bean.getMaritalStatus()) {
                case "0":
                    tvMaritalStatus.setText("保密");
                    break;
                case "1":
                    tvMaritalStatus.setText("未婚");
                    break;
                case "2":
                    tvMaritalStatus.setText("离异");
                    break;
                case "3":
                    tvMaritalStatus.setText("离异带子女");
                    break;
                case "4":
                    tvMaritalStatus.setText("丧偶");
                    break;
                default:
                    break;
            }
        }
        // The distance is shown only if the viewer's profile was saved under the "user" key.
        // Arguments go longitude first, then latitude, viewer before profiled user. Each
        // coordinate string is parsed with Double.parseDouble, which throws on a non-numeric
        // value.
        if (!StringUtil.isEmpty(user)) {
            UserBean userBean = new Gson().fromJson(user, UserBean.class);
            tvDistance.setText(DistanceUtil.getDistance(Double.parseDouble(userBean.lon), Double.parseDouble(userBean.lat), Double.parseDouble(bean.getLon()), Double.parseDouble(bean.getLat())));
        }
        if (bean.getPictureList() != null) {
            // Only each picture's path is kept, in list order, so the banner pages follow the
            // server's ordering.
            List<String> data = new ArrayList<>();
            for (int i = 0; i < bean.getPictureList().size(); i++) {
                data.add(bean.getPictureList().get(i).getPath());
            }
            initBanner(data);
        }
        if (!StringUtil.isEmpty(bean.getTags())) {
            // split drops trailing empty strings, so "旅行,美食," gives two tags, while "a,,b" still
            // yields an empty middle tag.
            setXqTag(Arrays.asList(bean.getTags().split(",")));
        }
        // Each of the five verification flags picks the "_1" icon when set and the "_0" icon
        // otherwise, so every icon is overwritten on every load regardless of its layout default.
        if (bean.getAuthenticationFlag().isSjrz()) {
            ivSjrz.setImageResource(R.mipmap.ic_sjrz_1);
        } else {
            ivSjrz.setImageResource(R.mipmap.ic_sjrz_0);
        }
        if (bean.getAuthenticationFlag().isSmrz()) {
            ivSmrz.setImageResource(R.mipmap.ic_smrz_1);
        } else {
            ivSmrz.setImageResource(R.mipmap.ic_smrz_0);
        }
        if (bean.getAuthenticationFlag().isXlrz()) {
            ivXlrz.setImageResource(R.mipmap.ic_xlrz_1);
        } else {
            ivXlrz.setImageResource(R.mipmap.ic_xlrz_0);
        }
        if (bean.getAuthenticationFlag().isZszp()) {
            ivZszp.setImageResource(R.mipmap.ic_zsxz_1);
        } else {
            ivZszp.setImageResource(R.mipmap.ic_zszp_0);
        }
        if (bean.getAuthenticationFlag().isZyrz()) {
            ivZyrz.setImageResource(R.mipmap.ic_zyrz_1);
        } else {
            ivZyrz.setImageResource(R.mipmap.ic_zyrz_0);
        }
    }

    /**
     * Each tag string is inflated as its own tv_tag_user_home TextView chip. The selection
     * callbacks only defer to the library's defaults.
     */
    private void setXqTag(List<String> tags) {
        final TagAdapter tagAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag_user_home, null, false);
                tv.setText(tag);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        flowLayoutBq.setAdapter(tagAdapter);
        // Limits the flow layout to one selected chip at a time; the tags are shown for display
        // and the selection is not read anywhere here.
        flowLayoutBq.setMaxSelectCount(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMore:
                // The menu dialog is shown through the fragment manager under the tag "menu". Its
                // two callbacks lead either to a confirmation before blocking or straight to the
                // report screen.
                new UserDoDialog().setOnItemClick(new UserDoDialog.OnItemClick() {
                    @Override
                    public void onAddBlackClick() {
                        // The left button is labelled "确认", which is why OnLeftClick is the one
                        // that sends the block request; the right "取消" button simply closes.
                        NormalDialog dialog = new NormalDialog(mContext, "", "确定拉黑该用户？", "确认", "取消", false);
                        dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnLeftClick() {
                                report();
                            }

                            @Override
                            public void OnRightClick() {
                            }
                        }).show();
                    }

                    @Override
                    public void onReportClick() {
                        // ReportFra receives the profiled user's id under the same "id" key this
                        // activity was started with.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        ActivitySwitcher.startFragment(UserHomeAct.this, ReportFra.class, bundle);
                    }
                }).show(getSupportFragmentManager(), "menu");
                break;
            case R.id.tvChat:
                // Builds a C2C conversation whose peer id is the profile id. The title is taken
                // from whatever tvNickName currently shows, so tapping before the profile loads
                // passes the layout's placeholder text.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(id);
                chatInfo.setChatName(tvNickName.getText().toString());
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // ChatActivity receives the ChatInfo plus the extra "tag" = "offline".
                // FLAG_ACTIVITY_NEW_TASK is added to the Intent before it starts.
                intent.putExtra("tag", "offline");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
