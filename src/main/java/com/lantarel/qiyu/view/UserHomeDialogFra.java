/*
 * Shows another user's profile in a centered dialog. onCreateView inflates the layout, binds views
 * through ButterKnife, reads the "id" argument and starts a GET request. When the reply carries
 * code "0000", setData fills the texts, the mapped labels, the distance, the picture banner, the
 * tag flow and the badge icons. onResume sizes and animates the window each time the dialog comes
 * to the front. onDestroyView releases the bindings, after which getView() is null, so a reply
 * that arrives late is skipped.
 */
package com.lantarel.qiyu.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.utils.AppUtil;
import com.lantarel.qiyu.utils.DistanceUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class UserHomeDialogFra extends DialogFragment implements View.OnClickListener {
    /**
     * Dialog window, fetched again in every onResume rather than once in onCreateView.
     */
    Window             window;
    /**
     * Root of the inflated layout; the bound fields below are found inside it.
     */
    View               frView;
    @BindView(R.id.banner)
    Banner             banner;
    @BindView(R.id.ivClose)
    ImageView          ivClose;
    @BindView(R.id.tvNickName)
    TextView           tvNickName;
    @BindView(R.id.tvAge)
    TextView           tvAge;
    @BindView(R.id.tvJob)
    TextView           tvJob;
    @BindView(R.id.tvDistance)
    TextView           tvDistance;
    @BindView(R.id.tvAbout)
    TextView           tvAbout;
    @BindView(R.id.tvSignature)
    TextView           tvSignature;
    @BindView(R.id.ivSjrz)
    ImageView          ivSjrz;
    @BindView(R.id.ivZszp)
    ImageView          ivZszp;
    @BindView(R.id.ivSmrz)
    ImageView          ivSmrz;
    @BindView(R.id.ivZyrz)
    ImageView          ivZyrz;
    @BindView(R.id.ivXlrz)
    ImageView          ivXlrz;
    @BindView(R.id.llWdtq)
    LinearLayout       llWdtq;
    @BindView(R.id.tvJob1)
    TextView           tvJob1;
    @BindView(R.id.tvIncome)
    TextView           tvIncome;
    @BindView(R.id.tvHeight)
    TextView           tvHeight;
    @BindView(R.id.tvMaritalStatus)
    TextView           tvMaritalStatus;
    @BindView(R.id.tvEducation)
    TextView           tvEducation;
    @BindView(R.id.tvConstellation)
    TextView           tvConstellation;
    @BindView(R.id.tvBodily)
    TextView           tvBodily;
    @BindView(R.id.flowLayoutBq)
    TagFlowLayout      flowLayoutBq;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it to null every bound field.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to be requested before the dialog's content is set, which is why it
        // comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_user_home, null);
        unbinder = ButterKnife.bind(this, frView);
        // The caller must supply arguments holding an "id" string; it is appended to Url.userHome
        // to form the request path.
        Bundle bundle = getArguments();
        String id = bundle.getString("id");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The request is asynchronous, so the view is returned at once and shows layout defaults
        // until the reply arrives.
        userHome(id);
        return frView;
    }

    /**
     * Feeds the list of image paths to the banner. Each page is inflated from custom_banner_page
     * and its iv_pic is loaded through PicassoUtil; clicking a page does nothing.
     */
    private void initBanner(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            banner.createView(new CreateViewCallBack() {
                @Override
                public View createView(Context context, ViewGroup parentview, int position) {
                    return LayoutInflater.from(context).inflate(R.layout.custom_banner_page, null);
                }
            }).bindView(new BindViewCallBack<View, String>() {
                @Override
                public void bindView(View view, String imgUrl, int position) {
                    ImageView iv_pic = view.findViewById(R.id.iv_pic);//通过View找到执行ID,通过该ID唯一确定绑定的View
                    PicassoUtil.setImag(getContext(), imgUrl, iv_pic);
                }
            }).setOnClickBannerListener(new OnClickBannerListener<View, String>() {
                @Override
                public void onClickBanner(View innerView, String imageUrl, int position) {

                }
            }).execute(list);//数据集合，数据量与展现量由集合的数据量而定
        }
    }

    /**
     * Fetches the profile for id; SpotsCallBack is built with the context and routes the reply to
     * onSuccess or onError.
     */
    private void userHome(String id) {
        OkHttpHelper.getInstance().get(Url.userHome + id, new SpotsCallBack<String>(getContext()) {
            @Override
            public void onSuccess(Response response, String s) {
                // The body is parsed twice: first as BaseBean only to read code. Only "0000" is
                // handled. Other codes leave the views with their layout defaults. A reply after
                // the dialog was closed finds no views and is dropped.
                switch (new Gson().fromJson(s, BaseBean.class).code) {
                    case "0000":
                        UserHomeBean bean = new Gson().fromJson(s, UserHomeBean.class);
                        if (bean.getMessage() != null && getView() != null) {
                            setData(bean.getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A failed request only shows a "load failed" toast, and the views keep their
                // defaults.
                ToastUtil.show("加载失败");
            }
        });
    }

    /**
     * Each field is written only when non-empty, so a missing value leaves the layout's default
     * text. Coded fields map to fixed labels, e.g. education "3" shows 本科; a code outside a
     * switch's cases leaves the text unchanged.
     */
    private void setData(UserHomeBean.MessageBean message) {
        String userJson = SharePrefUtil.getString(getContext(), "user", "");
        // Sex "2" switches the heading to "about her" and gives the three header chips the pink
        // rounded background; other values keep the layout's look.
        if (message.getSex().equals("2")) {
            tvAbout.setText("关于她");
            tvAge.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvJob.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvDistance.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
        }
        tvNickName.setText(message.getNickName());
        if (!StringUtil.isEmpty(message.getJob())) {
            tvJob.setText(message.getJob());
        }
        if (!StringUtil.isEmpty(message.getAge())) {
            tvAge.setText(message.getAge());
        }
        if (!StringUtil.isEmpty(message.getSignature())) {
            tvSignature.setText(message.getSignature());
        }
        // Job is shown twice, in the header chip and in the detail row.
        if (!StringUtil.isEmpty(message.getJob())) {
            tvJob1.setText(message.getJob());
        }
        if (!StringUtil.isEmpty(message.getIncome())) {
            tvIncome.setText(message.getIncome());
        }
        if (!StringUtil.isEmpty(message.getHeight())) {
            // Height is shown with a unit suffix, e.g. "170" becomes "170cm".
            tvHeight.setText(message.getHeight() + "cm");
        }
        if (!StringUtil.isEmpty(message.getConstellation())) {
            tvConstellation.setText(message.getConstellation());
        }
        // Body type codes 0 to 3 map to labels, e.g. "1" shows 苗条.
        if (!StringUtil.isEmpty(message.getBodily())) {
            switch (message.getBodily()) {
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
            }
        }
        if (!StringUtil.isEmpty(message.getEducation())) {
            switch (message.getEducation()) {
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
            }
        }
        if (!StringUtil.isEmpty(message.getMaritalStatus())) {
            switch (message.getMaritalStatus()) {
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
            }
        }
        // Distance needs the logged-in user's position, read from the "user" JSON in shared
        // preferences; without it the distance chip keeps its default. Coordinates are parsed as
        // doubles, so a non-numeric lon or lat throws NumberFormatException. For each point,
        // longitude is passed before latitude.
        if (!StringUtil.isEmpty(userJson)) {
            UserBean userBean = new Gson().fromJson(userJson, UserBean.class);
            tvDistance.setText(DistanceUtil.getDistance(Double.parseDouble(userBean.lon), Double.parseDouble(userBean.lat), Double.parseDouble(message.getLon()), Double.parseDouble(message.getLat())));
        }
        // Collects each picture's path in server order; the banner is built only when the list is
        // present.
        if (message.getPictureList() != null) {
            List<String> picList = new ArrayList<>();
            for (int j = 0; j < message.getPictureList().size(); j++) {
                picList.add(message.getPictureList().get(j).getPath());
            }
            initBanner(picList);
        }
        if (!StringUtil.isEmpty(message.getTags())) {
            // Tags arrive comma-separated, e.g. "music,travel" gives two chips.
            setXqTag(Arrays.asList(message.getTags().split(",")));
        }

        // Each verification flag picks the lit (_1) or unlit (_0) icon for its badge.
        if (message.getAuthenticationFlag().isSjrz()) {
            ivSjrz.setImageResource(R.mipmap.ic_sjrz_1);
        } else {
            ivSjrz.setImageResource(R.mipmap.ic_sjrz_0);
        }
        if (message.getAuthenticationFlag().isSmrz()) {
            ivSmrz.setImageResource(R.mipmap.ic_smrz_1);
        } else {
            ivSmrz.setImageResource(R.mipmap.ic_smrz_0);
        }
        if (message.getAuthenticationFlag().isXlrz()) {
            ivXlrz.setImageResource(R.mipmap.ic_xlrz_1);
        } else {
            ivXlrz.setImageResource(R.mipmap.ic_xlrz_0);
        }
        if (message.getAuthenticationFlag().isZszp()) {
            ivZszp.setImageResource(R.mipmap.ic_zsxz_1);
        } else {
            ivZszp.setImageResource(R.mipmap.ic_zszp_0);
        }
        if (message.getAuthenticationFlag().isZyrz()) {
            ivZyrz.setImageResource(R.mipmap.ic_zyrz_1);
        } else {
            ivZyrz.setImageResource(R.mipmap.ic_zyrz_0);
        }

    }

    //兴趣TAG
    private void setXqTag(List<String> lableArray) {
        // Each tag is inflated as its own TextView from tv_tag_user_home; the selection overrides
        // only defer to TagAdapter.
        TagAdapter adapter = new TagAdapter<String>(lableArray) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag_user_home,
                        null, false);
                tv.setText(s);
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
        flowLayoutBq.setAdapter(adapter);
        // At most one tag can be selected at a time.
        flowLayoutBq.setMaxSelectCount(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size follows the current screen metrics, e.g. after a
        // rotation.
        window = getDialog().getWindow();
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog spans the screen minus fixed margins: on a 1080x2340 screen it is 980 wide
        // and 1940 tall.
        params.width = AppUtil.getScreenWidth(getContext()) - 100;
        params.height = AppUtil.getScreenHeight(getContext()) - 400;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null; onSuccess checks getView() so that a later reply
        // does not touch them.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
