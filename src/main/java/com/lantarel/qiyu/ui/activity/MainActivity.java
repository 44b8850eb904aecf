package com.lantarel.qiyu.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.GlobalBeans;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.LastMatcherResultBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.bean.VersionBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.biz.EventCenter;
import com.lantarel.qiyu.biz.EventCenter.EventType;
import com.lantarel.qiyu.biz.EventCenter.HcbEvent;
import com.lantarel.qiyu.chat.event.UnReadMsgEvent;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.main.HomeFra;
import com.lantarel.qiyu.ui.fragment.main.MineFra;
import com.lantarel.qiyu.ui.fragment.main.XcFra;
import com.lantarel.qiyu.utils.AppUtils;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.view.PushRecommendDialogFra;
import com.lantarel.qiyu.view.VersionDialog;

import java.io.File;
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
 * 主界面
 *
 */
public class MainActivity extends BaseFragAct implements TabHost.OnTabChangeListener, EventCenter.EventListener, ConversationManagerKit.MessageUnreadWatcher {

    @BindView(R.id.tabhost)
    FragmentTabHost mTabHost;

    private int curTab = 0, tabIdx = 0;
    ScaleAnimation scale;
    AnimationDrawable animationDrawable;
    TextView mMsgUnread;
    private String toUserId;
    private IMEventListener imEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null == GlobalBeans.getSelf()) {
            GlobalBeans.initForMainUI(getApplication());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppConsts.userId = SharePrefUtil.getString(this, "uid", "");
        ButterKnife.bind(this);
        scale = new ScaleAnimation(0.5f, 1.1f, 0.5f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300L);
        initTabHost();
        setTabSelected(curTab, true);
        eventCenter.registEvent(this, EventType.EVT_TOHOME);
        eventCenter.registEvent(this, EventType.EVT_LOGIN);
        eventCenter.registEvent(this, EventType.EVT_LOGOUT);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        String user = SharePrefUtil.getString(this, "user", "");
        if (!StringUtil.isEmpty(user)) {
            Gson gson = new Gson();
            UserBean userBean = gson.fromJson(user, UserBean.class);
            int userId = Integer.parseInt(userBean.id);
            JPushInterface.setAlias(this, userId, userBean.id);
            TUIKit.login(userBean.id, userBean.tencentIMSig, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    EventBus.getDefault().post("loginSuccess");
                    HashMap<String, Object> profileMap = new HashMap<>();
                    if (!TextUtils.isEmpty(userBean.portrait)) {
                        profileMap.put("Tag_Profile_IM_Image", userBean.portrait); // 头像 URL
                        profileMap.put("Tag_Profile_IM_Nick", userBean.nickName);
                    }
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });

                    ConversationManagerKit.getInstance().addUnreadWatcher(MainActivity.this);
                    ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ToastUtil.toastLongMessage("聊天登录失败：" + errMsg);
                }
            });
        }
        TUIKit.addIMEventListener(imEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
                SharePrefUtil.saveString(MainActivity.this, "uid", "");
                SharePrefUtil.saveString(MainActivity.this, "token", "");
                SharePrefUtil.saveBoolean(MainActivity.this, "isLogin", false);
                eventCenter.sendType(EventType.EVT_LOGOUT);
                ActivitySwitcher.start(MainActivity.this, WelcomeActivity.class);
                finish();
            }

            @Override
            public void onUserSigExpired() {
                ToastUtil.toastLongMessage("账号已过期，请重新登录");
                SharePrefUtil.saveString(MainActivity.this, "uid", "");
                SharePrefUtil.saveString(MainActivity.this, "token", "");
                SharePrefUtil.saveBoolean(MainActivity.this, "isLogin", false);
                eventCenter.sendType(EventType.EVT_LOGOUT);
                ActivitySwitcher.start(MainActivity.this, WelcomeActivity.class);
                finish();
            }

            @Override
            public void onNewMessage(V2TIMMessage msg) {
                super.onNewMessage(msg);
            }
        });
        version();
    }

    private void updata(String downloadUrl) {
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(downloadUrl).setContent("新版本升级")
                ).setCustomVersionDialogListener((context, versionBundle) -> {
            VersionDialog baseDialog = new VersionDialog(context, false);
            TextView textView = baseDialog.findViewById(R.id.tvHint);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        }).setApkDownloadListener(new APKDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                Log.e("download", "------>" + progress);
            }

            @Override
            public void onDownloadSuccess(File file) {
            }

            @Override
            public void onDownloadFail() {
            }
        }).setForceRedownload(true)
                .setShowDownloadingDialog(false)
                .executeMission(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatching(MatchingEvent matchingEvent) {
        switch (matchingEvent.getEvent()) {
            case "INVITE_CHAT":
                toUserId = matchingEvent.getUserId();
                userHome(matchingEvent.getUserId());
                break;
            default:
                break;
        }
    }

    private void version() {
        OkHttpHelper.getInstance().get(Url.version, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        VersionBean version = gson.fromJson(result, VersionBean.class);
                        if (version.getMessage() != null && version.getMessage().getVersion() != null && Integer.parseInt(version.getMessage().getVersion().replace(".", "")) > AppUtils.getVersionCode(MainActivity.this)) {
                            if (!StringUtil.isEmpty(version.getMessage().getDownloadUrl())) {
                                updata(version.getMessage().getDownloadUrl());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private void userHome(String userId) {
        OkHttpHelper.getInstance().get(Url.userHome + userId, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        UserHomeBean userHome = gson.fromJson(result, UserHomeBean.class);
                        if (userHome.getMessage() != null) {
                            PushRecommendDialogFra pushRecommendDialog = new PushRecommendDialogFra();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", userHome.getMessage());
                            pushRecommendDialog.setArguments(bundle);
                            pushRecommendDialog.setOnConfirmClick(new PushRecommendDialogFra.OnConfirmClick() {
                                @Override
                                public void refuse() {
                                    refuseUser(toUserId);
                                }

                                @Override
                                public void accept() {
                                    acceptUser(toUserId);
                                }
                            });
                            pushRecommendDialog.show(getSupportFragmentManager(), "tag");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Answered within the second: the card is gone, nothing to lock.
                                    if (pushRecommendDialog.getDialog() == null) {
                                        return;
                                    }
                                    pushRecommendDialog.getDialog().setCancelable(false);
                                    pushRecommendDialog.getDialog().setCanceledOnTouchOutside(false);
                                    pushRecommendDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                                }
                            }, SECOND);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private void acceptUser(String toUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("toUserId", toUserId);
        OkHttpHelper.getInstance().post(this, Url.accept, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        matcherInfo();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private void refuseUser(String toUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("toUserId", toUserId);
        OkHttpHelper.getInstance().post(this, Url.refuse, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private void matcherInfo() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpHelper.getInstance().get(Url.matcherInfo, map, new BaseCallback<String>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        try {
                            gson.fromJson(result, ResultBean.class);
                        } catch (Exception e) {
                            LastMatcherResultBean lastMatcherResultBean = gson.fromJson(result, LastMatcherResultBean.class);
                            if (lastMatcherResultBean.getMessage() != null) {
                                if (lastMatcherResultBean.getMessage().getLastMatcher() != null) {
                                    onMatching(new MatchingEvent(lastMatcherResultBean.getMessage().getLastMatcher().getTarget(), lastMatcherResultBean.getMessage().getLastMatcher().getEvent(), lastMatcherResultBean.getMessage().getLastMatcher().getSecondAgo()));
                                }
                            }
                        }
                        break;
                    default:
                        ErrorBean errorBean = gson.fromJson(result, ErrorBean.class);
                        com.lantarel.qiyu.utils.ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    private static final int SECOND = 1000;

    @Override
    protected void onResume() {
        super.onResume();
        mTabHost.setCurrentTab(tabIdx);
    }

    /**
     * 初始化TabHost
     */
    @SuppressLint("InflateParams")
    private void initTabHost() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < tabs.size(); i++) {
            TabDesc tab = tabs.get(i);
            View tabView = makeTabView();
            if (i == 1) {
                mMsgUnread = tabView.findViewById(R.id.msg_total_unread);
            }
            ((TextView) tabView.findViewById(R.id.tab_label)).setText(tab.name);
            refreshTab(tabView, tab, false);
            mTabHost.addTab(
                    mTabHost.newTabSpec(tab.tag).setIndicator(tabView),
                    tab.frgClass, null);
        }
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * 设置Tab选择状态
     */
    private void setTabSelected(int idx, boolean selected) {
        refreshTab(mTabHost.getTabWidget().getChildAt(idx), tabs.get(idx), selected);
    }

    /**
     * 创建Tab视图
     */
    @SuppressLint("InflateParams")
    private View makeTabView() {
        return getLayoutInflater().inflate(R.layout.maintab, mTabHost.getTabWidget(), false);
    }

    /**
     * 刷新Tab视图
     */
    private void refreshTab(View tab, TabDesc tabDesc, boolean isSel) {
        ImageView tabImage = tab.findViewById(R.id.tab_image);
        tabImage.setImageResource(isSel ? tabDesc.icSelect : tabDesc.icNormal);
        if (isSel) {
            tabImage.startAnimation(scale);
        }
    }

    private final List<TabDesc> tabs = new ArrayList<TabDesc>() {{
        add(TabDesc.make("home", R.string.home, R.mipmap.home0, R.mipmap.home1, HomeFra.class));
        add(TabDesc.make("shop", R.string.shop, R.mipmap.xc0, R.mipmap.xc1, XcFra.class));
        add(TabDesc.make("mine", R.string.mine, R.mipmap.mine0, R.mipmap.mine1, MineFra.class));
    }};

    private static class TabDesc {
        String tag;
        int name;
        int icNormal;
        int icSelect;
        Class<? extends Fragment> frgClass;

        static TabDesc make(String tag, int name, int icNormal, int icSelect, Class<? extends Fragment> frgClass) {
            TabDesc tab = new TabDesc();
            tab.tag = tag;
            tab.name = name;
            tab.icNormal = icNormal;
            tab.icSelect = icSelect;
            tab.frgClass = frgClass;
            return tab;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("home");
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventCenter.unregistEvent(this, EventType.EVT_TOHOME);
        eventCenter.unregistEvent(this, EventType.EVT_LOGIN);
        eventCenter.unregistEvent(this, EventType.EVT_LOGOUT);
        EventBus.getDefault().unregister(this);
        ConversationManagerKit.getInstance().removeUnreadWatcher(this);
        TUIKit.removeIMEventListener(imEventListener);
    }

    @Override
    public void onEvent(HcbEvent event) {
        switch (event.type) {
            case EVT_TOHOME:
                tabIdx = 0;
                break;
            case EVT_LOGOUT:
                onExit();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnread(UnReadMsgEvent unReadMsgEvent) {
        updateUnread(unReadMsgEvent.getUnReadNum());
    }

    @Override
    public void updateUnread(int count) {
        if (count > 0) {
            mMsgUnread.setVisibility(View.VISIBLE);
        } else {
            mMsgUnread.setVisibility(View.GONE);
        }
        String tips = "" + count;
        String unreadStr = (count > 99 ? "99+" : tips);
        mMsgUnread.setText(unreadStr);
    }

    @Override
    public void onTabChanged(String tabId) {
        tabIdx = mTabHost.getCurrentTab();
        if (tabIdx == curTab) {
            return;
        }
        setTabSelected(curTab, false);
        curTab = tabIdx;
        setTabSelected(curTab, true);
    }

    private long backPressTime = 0;

    @Override
    public void onBackPressed() {
        long currTime = SystemClock.uptimeMillis();
        if (currTime - backPressTime > 2000) {
            backPressTime = currTime;
            com.lantarel.qiyu.utils.ToastUtil.show(getString(R.string.press_again_to_leave));
        } else {
            com.lantarel.qiyu.utils.ToastUtil.cancel();
            toDesttop();
        }
    }

    private void toDesttop() {
        Intent desk_intent = new Intent(Intent.ACTION_MAIN);
        desk_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        desk_intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(desk_intent);
    }

    private void onExit() {
        finish();
        if (null != beans) {
            beans.onTerminate();
        }
    }

}
