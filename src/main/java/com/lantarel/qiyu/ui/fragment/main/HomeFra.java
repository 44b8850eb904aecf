/*
 * Runs a timed matching session on the home screen, and a two-page voice guide for first use.
 * Tapping flYj asks for audio, storage, phone-state and camera permissions. On grant, join posts
 * to the server; on success countDown starts a timer of the server-given seconds and
 * startAnimation shows the matching display. While the timer runs, matcherInfo polls until
 * isMatched is set. A poll reply or a MatchingEvent from EventBus reaches onMatching, which resets
 * the display and opens at most one chat or video screen. isMatching, isMatched and timer are
 * shared by clicks, network callbacks, timer ticks and bus events.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.LastMatcherResultBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.chat.ChatActivity;
import com.lantarel.qiyu.chat.FilterActivity;
import com.lantarel.qiyu.chat.VideoCallActivity;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.fragment.CachableFrg;
import com.lantarel.qiyu.ui.fragment.user.AiFra;
import com.lantarel.qiyu.utils.HttpProxyCacheUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFra extends CachableFrg implements View.OnClickListener {

    @BindView(R.id.llXq)
    LinearLayout llXq;
    @BindView(R.id.llSj)
    LinearLayout llSj;
    @BindView(R.id.flYj)
    FrameLayout flYj;
    @BindView(R.id.ivXdt)
    ImageView ivXdt;
    @BindView(R.id.ivRing)
    ImageView ivRing;
    @BindView(R.id.ivMeteor1)
    ImageView ivMeteor1;
    @BindView(R.id.ivMeteor2)
    ImageView ivMeteor2;
    @BindView(R.id.ivMeteor3)
    ImageView ivMeteor3;
    @BindView(R.id.ivYj)
    ImageView ivYj;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.llMatching)
    LinearLayout llMatching;
    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Loaded once in initView and reused by startAnimation and onResume. clearAnimation stops the
     * ring, radar and meteor ones.
     */
    ScaleAnimation scaleAnimation;
    AlphaAnimation alphaAnimation;
    TranslateAnimation translateAnimation;
    TranslateAnimation translateAnimation2;
    TranslateAnimation translateAnimation3;
    /**
     * True from a successful join until clearAnimation runs. It blocks a second join tap, makes
     * onResume restart the animations, and lets the delayed meteor starts know whether the session
     * is still on.
     */
    private boolean isMatching = false;
    /**
     * The countdown of the current session, created by countDown on each successful join. It is
     * null before the first join, and is cancelled by clearAnimation and onDestroy.
     */
    CountDownTimer timer;
    /**
     * Set when a guide voice clip finishes, or can't be fetched or played, so the first guide page
     * waits for its clip before it advances.
     */
    private boolean isPlayDone = false;
    /**
     * Set once a match has opened a chat or video screen, so later polls and repeated events open
     * nothing more. Each successful join, and each invitation, resets it.
     */
    private boolean isMatched = false;
    /**
     * Set by the loginSuccess bus event. From then on, every onResume also calls matcherInfo once.
     */
    private boolean isOnLogin = false;
    /**
     * Reset to 0 on each successful join and increased on every countdown tick that falls on a
     * poll boundary, whether or not that tick actually polls.
     */
    private int matchTime = 0;

    @Override
    protected int rootLayout() {
        return R.layout.fra_home;
    }

    /**
     * Registers with EventBus first so that onMatching and onLoginSuccess can receive events. It
     * then wires the four clickable views to onClick, loads the animations and shows the guide.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        llXq.setOnClickListener(this);
        llSj.setOnClickListener(this);
        flYj.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Each cast assumes the anim resource has an animation of that exact type at its root; a
        // different root would throw ClassCastException while the view is set up.
        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_big);
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_xdt);
        translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_meteor);
        translateAnimation2 = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_meteor2);
        translateAnimation3 = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.translate_meteor3);

        // Page 0 can't be dismissed by tapping anywhere. Its inflated layout gets its own click
        // listener, which moves to page 1 only once isPlayDone is true.
        NewbieGuide.with(this)
                .setLabel("guide1")
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide1)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 语音播放完才能进入下一页
                                        if (isPlayDone) {
                                            controller.showPage(1);
                                        }
                                    }
                                });
                            }
                        })
                )//添加一页引导页
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide2)
                )
                .setOnPageChangedListener((page) -> {
                    // Each page that is shown fetches and plays its own clip through speak, keyed
                    // by a page-specific tag, so every page change resets isPlayDone for the new
                    // clip.
                    if (page == 0) {
                        speak("引导1");
                    } else if (page == 1) {
                        speak("引导2");
                    }
                })
                .show();
    }

    /**
     * Fetches the voice URL for a guide tag and plays it. isPlayDone is reset first so the guide
     * waits for this new clip. A failed request or an empty voice plays nothing and lets the guide
     * go on.
     */
    private void speak(String tag) {
        isPlayDone = false;
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        OkHttpHelper.getInstance().get(Url.speak, params, new BaseCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {
                isPlayDone = true;
            }

            @Override
            public void onSuccess(Response response, BaseBean resultBean) {
                // A non-empty voice URL leaves isPlayDone false until play's completion callback
                // or exception sets it. Only an empty voice ends the wait here.
                if (!StringUtil.isEmpty(resultBean.voice)) {
                    play(resultBean.voice);
                } else {
                    isPlayDone = true;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                isPlayDone = true;
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Plays through the local caching proxy. prepareAsync returns at once and playback begins in
     * onPrepared. An exception sets isPlayDone, as the end of the clip does.
     */
    private void play(String path) {
        try {
            // MediaPlayer is given the URL returned by the proxy, not the server path itself.
            String proxyUrl = HttpProxyCacheUtil.getAudioProxy().getProxyUrl(path);
            // A new player is made on every call. It is released in the completion callback, so
            // each finished clip frees its own player.
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(getContext(), Uri.parse(proxyUrl));
            player.prepareAsync();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("MediaPlayer", what + "---" + extra);
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error. That listener sets isPlayDone and releases the player, so a playback
                    // error doesn't leave the guide stuck on page 0.
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    isPlayDone = true;
                    player.release();
                }
            });
        } catch (Exception e) {
            isPlayDone = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).autoDarkModeEnable(true).init();
        // A session still running when the fragment comes back gets its ring, radar and all three
        // meteor animations restarted at once, without the 2 s and 5 s delays that startAnimation
        // uses.
        if (isMatching) {
            ivRing.startAnimation(scaleAnimation);
            ivXdt.startAnimation(alphaAnimation);
            ivMeteor1.startAnimation(translateAnimation);
            ivMeteor2.startAnimation(translateAnimation2);
            ivMeteor3.startAnimation(translateAnimation3);
        }
        // After login, each resume polls once, so a match reported while this screen was in the
        // background can still open its chat or video screen.
        if (isOnLogin) {
            matcherInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on polling for a page that is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llXq:
                ActivitySwitcher.startFragment(getActivity(), AiFra.class);
                break;
            case R.id.llSj:
                // Below API 23 there is no runtime prompt, so toSj runs at once. From API 23 on,
                // MPermissions asks, and the permission proxy calls toSj only if request 1003 is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(this, 1003, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    toSj();
                }
                break;
            case R.id.tvCancel:
                cancel();
                break;
            case R.id.flYj:
                // While isMatching is true, another join is refused with a toast, so only one
                // countdown and one set of animations run at a time.
                if (!isMatching) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        MPermissions.requestPermissions(this, 1006, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        toMatching();
                    }
                } else {
                    ToastUtil.show("已经在匹配中，不能重复匹配哦！");
                }
                break;
        }
    }


    /**
     * Reached either directly on old API levels or through the permission proxy when request 1003
     * is granted. It opens FilterActivity.
     */
    @PermissionGrant(1003)
    public void toSj() {
        startActivity(new Intent(getActivity(), FilterActivity.class));
    }

    /**
     * Reached either directly on old API levels or through the permission proxy when request 1006
     * is granted. It starts the join request.
     */
    @PermissionGrant(1006)
    public void toMatching() {
        join();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches to the proxy's grant or denied for
        // this fragment. Without this call, a permission prompt would never lead to toSj or
        // toMatching.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /***
     * 加入匹配
     */
    private void join() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries an empty parameter map. The reply is parsed three ways from the same
        // json string: BaseBean for the code, ResultBean on success, and ErrorBean on failure.
        mOkHttpHelper.post(getContext(), Url.join, map, new BaseCallback<String>() {

            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            // Failures and errors are ignored, so a join that never reaches the server leaves the
            // screen idle and shows no message.
            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String json) {
                BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                // Only the code "0000" counts as success. Any other code shows the ErrorBean
                // message and leaves isMatching, the timer and the display as they were.
                switch (baseBean.code) {
                    case "0000":
                        // Clearing isMatched lets this new session open a screen again. matchTime
                        // restarts the poll count.
                        isMatched = false;
                        matchTime = 0;
                        ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                        // The session length comes from message.time as a string of whole seconds.
                        // For example, "60" gives a 60 000 ms timer ticking once a second. A value
                        // that isn't an integer throws NumberFormatException before the hint and
                        // the animations are set.
                        countDown(Integer.parseInt(resultBean.message.time));
                        tvHint.setText("今日还剩" + resultBean.message.leftCount + "次");
                        startAnimation();
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(json, ErrorBean.class).message);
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

    /***
     * 取消匹配
     */
    private void cancel() {
        HashMap<String, String> map = new HashMap<>();
        mOkHttpHelper.post(getContext(), Url.cancel, map, new BaseCallback<String>() {

            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            // Cancel needs the server to confirm. Only code "0000" stops the animations and the
            // timer; any other code shows the error and keeps the session running on screen.
            @Override
            public void onSuccess(Response response, String json) {
                BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        clearAnimation();
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(json, ErrorBean.class).message);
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

    /***
     * 获取匹配信息，是否匹配成功
     */
    private void matcherInfo() {
        HashMap<String, String> map = new HashMap<>();
        mOkHttpHelper.get(Url.matcherInfo, map, new BaseCallback<String>() {

            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, String json) {
                BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                switch (baseBean.code) {
                    case "0000":
                        // The reply is first read as ResultBean and its tip shown if non-empty.
                        // Any exception in this block, including a null message, sends the same
                        // json to the LastMatcherResultBean path below. A reply that parses with
                        // an empty tip changes nothing.
                        try {
                            ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);
                            if (!StringUtil.isEmpty(resultBean.message.tip)) {
                                tvHint.setText(resultBean.message.tip);
                            }
                        } catch (Exception e) {
                            // 解析失败时按带上次匹配结果的格式解析
                            LastMatcherResultBean lastMatcherResult = new Gson().fromJson(json, LastMatcherResultBean.class);
                            // Both checks guard against a missing message, so a reply without
                            // message or lastMatcher only shows the tip, if there is one.
                            if (lastMatcherResult.getMessage() != null && !StringUtil.isEmpty(lastMatcherResult.getMessage().getTip())) {
                                tvHint.setText(lastMatcherResult.getMessage().getTip());
                            }
                            if (lastMatcherResult.getMessage() != null && lastMatcherResult.getMessage().getLastMatcher() != null) {
                                LastMatcherResultBean.MessageBean.LastMatcherBean matcherBean = lastMatcherResult.getMessage().getLastMatcher();
                                // The last match is replayed through onMatching as if it came from
                                // the bus. That ends the session display, and isMatched still
                                // stops a second screen for the same match.
                                onMatching(new MatchingEvent(matcherBean.getTarget(), matcherBean.getEvent(), matcherBean.getSecondAgo()));
                            }
                        }
                        break;
                    default:
                        ToastUtil.show(new Gson().fromJson(json, ErrorBean.class).message);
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

    /**
     * Returns the screen to idle: matching off, meteors and radar hidden, the start image back,
     * the timer cancelled and the default hint restored. It runs on a confirmed cancel, when the
     * countdown ends, and at the start of every onMatching.
     */
    private void clearAnimation() {
        isMatching = false;
        ivRing.clearAnimation();
        ivXdt.clearAnimation();
        ivMeteor1.setVisibility(View.GONE);
        ivMeteor2.setVisibility(View.GONE);
        ivMeteor3.setVisibility(View.GONE);
        ivXdt.setVisibility(View.INVISIBLE);
        ivMeteor1.clearAnimation();
        ivMeteor2.clearAnimation();
        ivMeteor3.clearAnimation();
        llMatching.setVisibility(View.GONE);
        ivYj.setVisibility(View.VISIBLE);
        // timer is null until the first successful join.
        if (timer != null) {
            timer.cancel();
        }
        tvHint.setText("一天的美好都从遇见开始");
    }

    /**
     * isMatching is set before the delayed posts, so the runnables for meteors 2 and 3, due 2 s
     * and 5 s later, start them only if no cancel, timeout or match has cleared the session in
     * between.
     */
    private void startAnimation() {
        isMatching = true;
        ivRing.startAnimation(scaleAnimation);
        ivXdt.startAnimation(alphaAnimation);
        ivMeteor1.startAnimation(translateAnimation);
        ivMeteor1.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMatching) {
                    ivMeteor2.setVisibility(View.VISIBLE);
                    ivMeteor2.startAnimation(translateAnimation2);
                }
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isMatching) {
                    ivMeteor3.setVisibility(View.VISIBLE);
                    ivMeteor3.startAnimation(translateAnimation3);
                }
            }
        }, 5000);

        ivXdt.setVisibility(View.VISIBLE);
        ivYj.setVisibility(View.GONE);
        llMatching.setVisibility(View.VISIBLE);
    }

    /**
     * second * 1000 is int arithmetic before it is widened to long. Each tick shows the whole
     * seconds left and may poll.
     */
    private void countDown(int second) {
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSecond.setText(millisUntilFinished / 1000 + "s");
                // 每5秒查询一次匹配结果
                if ((second - (millisUntilFinished / 1000)) % 5 == 0) {
                    matchTime++;
                    if (!isMatched) {
                        matcherInfo();
                    }
                }
            }

            @Override
            public void onFinish() {
                // A last poll runs when time is up unless a screen has already been opened.
                // clearAnimation then ends the session at once; a reply that arrives later still
                // reaches onMatching and can open a screen.
                if (!isMatched) {
                    matcherInfo();
                }
                clearAnimation();
            }
        }.start();
    }

    /**
     * Delivered on the main thread from the bus, and also called directly from matcherInfo. It
     * always leaves matching state first. Each known event opens at most one screen per match, an
     * invitation lets the next one open again, and other events only clear the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatching(MatchingEvent matchingEvent) {
        clearAnimation();
        // The event strings are matched exactly and case-sensitively.
        switch (matchingEvent.getEvent()) {
            case "OFFLINE_CHAT":
                if (isMatched) {
                    return;
                }
                isMatched = true;
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId(matchingEvent.getUserId());
                // Both chat branches open a one-to-one conversation with the matched id and an
                // empty name. Only this branch adds the "offline" tag and leaves out beginTime.
                info.setChatName("");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("tag", "offline");
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "PULL_CHAT":  //用户信息及对应匹配成功调转
                if (isMatched) {
                    return;
                }
                isMatched = true;
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(matchingEvent.getUserId());
                chatInfo.setChatName("");
                Intent intentChat = new Intent(getActivity(), ChatActivity.class);
                intentChat.putExtra("chatInfo", chatInfo);
                intentChat.putExtra("beginTime", matchingEvent.getBeginTime());
                intentChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentChat);
                break;
            case "PULL_VIDEO":  //视频匹配成功
                if (isMatched) {
                    return;
                }
                isMatched = true;
                // The matched id is passed as the room id, along with this user's id and IM
                // signature from userBean. Unlike the chat branches, this intent gets no
                // FLAG_ACTIVITY_NEW_TASK.
                Intent videoIntent = new Intent(getActivity(), VideoCallActivity.class);
                videoIntent.putExtra("room_id", matchingEvent.getUserId());
                videoIntent.putExtra("user_id", userBean.id);
                videoIntent.putExtra("user_sig", userBean.tencentIMSig);
                videoIntent.putExtra("beginTime", matchingEvent.getBeginTime());
                startActivity(videoIntent);
                break;
            case "INVITE_CHAT":  // accepting it pairs anew, like a join
                isMatched = false;
                break;
        }
    }

    /**
     * Receives every String posted on the bus, but acts only on "loginSuccess". That turns on
     * polling at each resume and checks at once for a pending match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(String event) {
        switch (event) {
            case "loginSuccess":  //登录成功回调匹配
                isOnLogin = true;
                matcherInfo();
                break;
        }
    }

}
