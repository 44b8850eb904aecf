/*
 * Shows a chat invitation as a DialogFragment card. onCreateView inflates the layout, finds its
 * views and reads a UserHomeBean.MessageBean from the "user" argument. setData then fills the
 * portrait, the texts, the badges, the distance and the tag chips. The distance needs the current
 * user's coordinates, read from the saved "user" JSON in SharePrefUtil. onResume centres the
 * window and sets its width. Refuse and accept each dismiss the dialog and then call the matching
 * callback.
 */
package com.lantarel.qiyu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.utils.AppUtil;
import com.lantarel.qiyu.utils.DistanceUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Centered card of a user who invites the current user to chat, with refuse and accept. The user
 * comes from the "user" argument (a UserHomeBean.MessageBean). Either button dismisses the dialog
 * and then calls the listener.
 */
public class PushRecommendDialogFra extends DialogFragment implements View.OnClickListener {
    View frView;
    Window window;
    OnConfirmClick onConfirmClick;
    ImageView ivPortrait;
    TextView tvNickName;
    TextView tvAge;
    TextView tvJob;
    TextView tvDistance;
    TextView tvSignature;
    TagFlowLayout flowLayoutBq;
    TextView tvRefuse;
    TextView tvAccept;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the returned view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so its root size is not applied; the width comes
        // from onResume.
        frView = inflater.inflate(R.layout.dialog_fra_push_recommend, null);
        ivPortrait = frView.findViewById(R.id.ivPortrait);
        tvNickName = frView.findViewById(R.id.tvNickName);
        tvAge = frView.findViewById(R.id.tvAge);
        tvJob = frView.findViewById(R.id.tvJob);
        tvDistance = frView.findViewById(R.id.tvDistance);
        tvSignature = frView.findViewById(R.id.tvSignature);
        flowLayoutBq = frView.findViewById(R.id.flowLayoutBq);
        tvRefuse = frView.findViewById(R.id.tvRefuse);
        tvAccept = frView.findViewById(R.id.tvAccept);
        tvRefuse.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        // Arguments must be set before the dialog is shown, and the "user" entry must hold a
        // UserHomeBean.MessageBean for this cast.
        setData((UserHomeBean.MessageBean) getArguments().getSerializable("user"));
        return frView;
    }

    /**
     * Empty fields keep their views hidden or empty.
     */
    private void setData(UserHomeBean.MessageBean message) {
        // An empty portrait url clears the image view rather than loading anything.
        PicassoUtil.setImag(getContext(), message.getPortrait(), ivPortrait);
        tvNickName.setText(message.getNickName());
        // Only a sex value of exactly "2" switches the three badges to the fa69e3 background; any
        // other value keeps the layout's background.
        if ("2".equals(message.getSex())) {
            tvAge.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvJob.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvDistance.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
        }
        if (!StringUtil.isEmpty(message.getAge())) {
            tvAge.setText(message.getAge());
            tvAge.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(message.getJob())) {
            tvJob.setText(message.getJob());
            tvJob.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(message.getSignature())) {
            tvSignature.setText(message.getSignature());
        }
        // Distance needs both users' coordinates: the current user's from the saved "user" JSON.
        String userJson = SharePrefUtil.getString(getContext(), "user", "");
        // All four coordinates are needed; if any is missing, the distance badge keeps its layout
        // visibility.
        if (!StringUtil.isEmpty(userJson) && !StringUtil.isEmpty(message.getLon()) && !StringUtil.isEmpty(message.getLat())) {
            // Gson maps the saved JSON onto UserBean, whose lon and lat are strings parsed as
            // doubles below.
            UserBean userBean = new Gson().fromJson(userJson, UserBean.class);
            if (!StringUtil.isEmpty(userBean.lon) && !StringUtil.isEmpty(userBean.lat)) {
                // Longitude comes before latitude, current user first; points 850 m apart show
                // "850m", and 1234 m shows "1.2km".
                tvDistance.setText(DistanceUtil.getDistance(Double.parseDouble(userBean.lon), Double.parseDouble(userBean.lat), Double.parseDouble(message.getLon()), Double.parseDouble(message.getLat())));
                tvDistance.setVisibility(View.VISIBLE);
            }
        }
        if (!StringUtil.isEmpty(message.getTags())) {
            // Tags are comma-separated and not trimmed: "music,travel" makes two chips, "a, b"
            // gives " b", and a trailing comma adds no empty chip because split drops trailing
            // empty strings.
            setXqTag(Arrays.asList(message.getTags().split(",")));
        }
    }

    //兴趣TAG
    private void setXqTag(List<String> lableArray) {
        // Each tag gets its own TextView inflated from tv_tag_user_home, with no parent, and
        // labelled with the tag text.
        TagAdapter adapter = new TagAdapter<String>(lableArray) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_tag_user_home,
                        null, false);
                tv.setText(s);
                return tv;
            }
        };
        flowLayoutBq.setAdapter(adapter);
    }

    /**
     * Returns this for chaining. It must be set before either button is pressed.
     */
    public PushRecommendDialogFra setOnConfirmClick(final OnConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The bottom slide animation is used even though the window is centred.
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The margin is 100 raw pixels, not dp, so it looks narrower on denser screens; e.g. 1080
        // px wide gives 980 px.
        params.width = AppUtil.getScreenWidth(getContext()) - 100;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRefuse:
                // Dismissal comes before the callback on both buttons.
                dismiss();
                onConfirmClick.refuse();
                break;
            case R.id.tvAccept:
                dismiss();
                onConfirmClick.accept();
                break;
        }
    }

    /**
     * refuse and accept carry no data; the caller already holds the user it passed in the
     * arguments.
     */
    public interface OnConfirmClick {
        void refuse();
        void accept();
    }
}
