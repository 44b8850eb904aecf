package com.lantarel.qiyu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lantarel.qiyu.GlobalBeans;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.ui.activity.BaseFragAct;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;

/**
 * Base of the app's fragments. It gives them the host activity, the http helper, the event center,
 * the cached user and the stored location. A fragment shown by FragmentHostAct gives the host its
 * title (getTitleName) and its status bar colour (barColor).
 */
public abstract class TitleFragment extends Fragment implements EventCenter.EventListener {
    /**
     * Set by the subclass when it inflates its layout.
     */
    protected View rootView;
    protected BaseFragAct act;
    /**
     * A colour resource id. The host applies it to the status bar once the view is created, so a
     * subclass sets it in onCreateView.
     */
    public int barColor = R.color.white;
    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper;
    /**
     * The user cached under the "user" preference, or an empty one when none is cached.
     */
    protected UserBean userBean;
    protected EventCenter eventCenter;
    protected String city;
    protected String district;
    protected String lat;
    protected String lng;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        act = (BaseFragAct) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOkHttpHelper = OkHttpHelper.getInstance();
        eventCenter = GlobalBeans.getSelf().getEventCenter();
        String user = SharePrefUtil.getString(mContext, "user", "");
        if (!StringUtil.isEmpty(user)) {
            userBean = new Gson().fromJson(user, UserBean.class);
        } else {
            userBean = new UserBean();
        }
        city = SharePrefUtil.getString(mContext, "city", "");
        district = SharePrefUtil.getString(mContext, "district", "");
        lat = SharePrefUtil.getString(mContext, "lat", "");
        lng = SharePrefUtil.getString(mContext, "lng", "");
    }

    /**
     * The title shown in the host's navigation bar; "" for none.
     */
    public abstract String getTitleName();

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
    }
}
