/*
 * Account screen with two actions. Plain logout clears the stored uid, token and login flag
 * locally; account deletion first asks for confirmation and then sends a report to the server.
 * Once either action succeeds, it ends the same way: EVT_LOGOUT is posted, WelcomeActivity is
 * started and the hosting activity is finished. Deletion changes nothing locally unless the server
 * answers 0000.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.activity.WelcomeActivity;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.NormalDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 注销
 */
public class ZhglFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.llZxzh)
    LinearLayout llZxzh;
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_zhgl, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initView sets click listeners on the bound views, so it must follow bind.
        initView();
        return rootView;
    }

    private void initView() {
        llZxzh.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Account deletion is sent as a report against the user's own id, with type "3" and the
     * description "注销". Failures leave the user logged in and show a message.
     */
    private void report() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        // userBean.id names the account being deleted as the report target.
        map.put("toUserId", userBean.id);
        map.put("description", "注销");
        OkHttpHelper.getInstance().post(mContext, Url.report, map, new SpotsCallBack<String>(mContext) {
            @Override
            public void onSuccess(Response response, String bean) {
                switch (new Gson().fromJson(bean, BaseBean.class).code) {
                    case "0000":
                        // This clearing sequence matches plain logout in onClick; the two must
                        // stay in step so that both leave the same signed-out state.
                        SharePrefUtil.saveString(getContext(), "uid", "");
                        SharePrefUtil.saveString(getContext(), "token", "");
                        SharePrefUtil.saveBoolean(getContext(), "isLogin", false);
                        eventCenter.sendType(EventCenter.EventType.EVT_LOGOUT);
                        ActivitySwitcher.start(getActivity(), WelcomeActivity.class);
                        // Finishing after starting WelcomeActivity removes the account screen from
                        // the back stack.
                        getActivity().finish();
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(bean, ErrorBean.class).message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("注销失败");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llZxzh:
                // The confirmation dialog's left button starts deletion and is tinted red1; the
                // right button's handler does nothing.
                new NormalDialog(mContext, "注销账号", "注销账号将清空您账号的所有数据\n确认注销吗?","确认","取消", false)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnLeftClick() {
                                report();
                            }

                            @Override
                            public void OnRightClick() {

                            }
                        }).setLeftTextColor(R.color.red1).show();
                break;
            // Logout makes no server call; it only clears the local session values and leaves.
            case R.id.tvLogout:
                SharePrefUtil.saveString(getContext(), "uid", "");
                SharePrefUtil.saveString(getContext(), "token", "");
                SharePrefUtil.saveBoolean(getContext(), "isLogin", false);
                eventCenter.sendType(EventCenter.EventType.EVT_LOGOUT);
                ActivitySwitcher.start(getActivity(), WelcomeActivity.class);
                getActivity().finish();
                break;
        }
    }
    @Override
    public String getTitleName() {
        return "账号管理";
    }
}
