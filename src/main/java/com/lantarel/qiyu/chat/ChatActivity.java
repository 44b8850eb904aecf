/*
 * Hosts a one-to-one chat in one of three modes chosen by the launching intent's "tag" extra:
 * offline, normal, or a timed matching session when the tag is anything else. onCreate picks the
 * mode and calls chat(), which builds the ChatInfo from the intent or an offline push, mounts
 * ChatFragment when the IM SDK is logged in, and loads the partner's profile into the header. In
 * matching mode getStep1 supplies a voice prompt and hint questions, and countDown runs the
 * session. When the session ends, a locked vote dialog opens and a 15-second voteTimer starts.
 * matcherInfo then feeds the outcome into onMatching, which EventBus also calls.
 */
package com.lantarel.qiyu.chat;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.LastMatcherResultBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.bean.StepBean;
import com.lantarel.qiyu.bean.UserBean;
import com.lantarel.qiyu.bean.UserHomeBean;
import com.lantarel.qiyu.event.MatchingEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.thirdpush.OfflineMessageDispatcher;
import com.lantarel.qiyu.ui.activity.BaseFragAct;
import com.lantarel.qiyu.utils.DistanceUtil;
import com.lantarel.qiyu.utils.HttpProxyCacheUtil;
import com.lantarel.qiyu.utils.PicassoUtil;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.StringUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.view.ChooseStep1DialogFra;
import com.lantarel.qiyu.view.MatchingFailDialogFra;
import com.lantarel.qiyu.view.UserHomeDialogFra;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseFragAct implements View.OnClickListener {
    private static final String TAG = ChatActivity.class.getSimpleName();

    private ChatInfo mChatInfo;
    private ChatFragment mChatFragment;

    //------------------------------------------------------------------------------------------
    //以下是匹配相关的
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvJob)
    TextView tvJob;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvSecond)
    TextView tvSecond;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llUser)
    LinearLayout llUser;
    @BindView(R.id.tvKf)
    TextView tvKf;

    /**
     * Mode read from the launching intent in onCreate: "offline", "normal", or anything else (null
     * included) for matching; chat() reuses it, also for later intents.
     */
    private String tag;
    /**
     * Session countdown; countDown replaces it, and both onDestroy and the VIDEO_FAIL branch
     * cancel it.
     */
    CountDownTimer timer;
    /**
     * Vote dialog, created in the session timer's onFinish and dismissed by onMatching when an
     * outcome arrives.
     */
    ChooseStep1DialogFra chooseStep1DialogFra;
    MatchingFailDialogFra matchingFailDialogFra;
    MediaPlayer mediaPlayer;
    /**
     * Hint questions from step1; countDown shows items 0 to 2 in turn as the session advances.
     */
    List<String> questions;
    /**
     * Logged-in user parsed from the "user" preference JSON; stays null when nothing is stored,
     * and setData then skips the distance.
     */
    UserBean user;
    /**
     * isOffline and isNormal are set once in onCreate; when either is true, chat() starts no
     * countdown.
     */
    private boolean isOffline = false;
    private boolean isNormal = false;
    /**
     * isPullvideo and isVideofail let each outcome be handled once, since the same event can
     * arrive both from EventBus and from matcherInfo.
     */
    private boolean isPullvideo = false; //防止点击多次
    private boolean isVideofail = false; //防止点击多次
    /**
     * Read only in offline mode (default 3) and handed to ChatFragment through the bundle in
     * chat().
     */
    private int messageLimit; //发送消息的条数用于显示
    //----------------------------------------------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.chat_activity);
        // Fills the @BindView fields through ChatActivity_ViewBinding; it must follow
        // setContentView so the views exist.
        ButterKnife.bind(this);
        mediaPlayer = new MediaPlayer();
        // Subscribes onMatching (MatchingEvent) and onShow (String); onDestroy unregisters.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.init();

        // 调整界面布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 页面组装与渲染
        tag = getIntent().getStringExtra("tag");
        // Offline and normal modes show the back arrow and hide the timer and hints. Any other
        // tag, including none, is matching mode: back is hidden and getStep1 fetches the prompt
        // and questions.
        if (tag != null && tag.equals("offline")) {
            messageLimit = getIntent().getIntExtra("messageLimit", 3);
            isOffline = true;
            llHint.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvSecond.setVisibility(View.GONE);
        } else if (tag != null && tag.equals("normal")) {
            llHint.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvSecond.setVisibility(View.GONE);
            isNormal = true;
        } else {
            ivBack.setVisibility(View.GONE);
            tvSecond.setVisibility(View.VISIBLE);
            getStep1();//匹配
        }
        // chat() runs only after the mode flags and messageLimit are set, because it reads them to
        // fill the bundle and to decide on the countdown.
        chat(getIntent());

        ivBack.setOnClickListener(this);
        llUser.setOnClickListener(this);

        // The empty default, used when nothing is stored, leaves user null.
        String userString = SharePrefUtil.getString(this, "user", "");
        if (!StringUtil.isEmpty(userString)) {
            user = new Gson().fromJson(userString, UserBean.class);
        }
    }

    private void userHome(String id) {

        // The partner id is appended directly to the URL. Only code "0000" with a message updates
        // the header; any other code or failure leaves it as it is.
        OkHttpHelper.getInstance().get(Url.userHome + id, new BaseCallback<String>() {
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
            public void onSuccess(Response response, String data) {
                switch (new Gson().fromJson(data, BaseBean.class).code) {
                    case "0000":
                        UserHomeBean result = new Gson().fromJson(data, UserHomeBean.class);
                        if (result.getMessage() != null) {
                            setData(result.getMessage());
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

    private void getStep1() {

        Map<String, String> map = new HashMap<>();
        // Posts an empty form. On code "0000" it may play a voice prompt, and it stores the hint
        // questions that countDown later steps through.
        OkHttpHelper.getInstance().post(this, Url.step1, map, new BaseCallback<String>() {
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
            public void onSuccess(Response response, String data) {
                switch (new Gson().fromJson(data, BaseBean.class).code) {
                    case "0000":
                        StepBean result = new Gson().fromJson(data, StepBean.class);
                        // The prompt is played from a new MediaPlayer through the local caching
                        // proxy, not from the mediaPlayer field, and released once played. Any
                        // setup exception is swallowed, so matching goes on without sound.
                        if (result.getMessage().getVoiceX() != null) {
                            if (!StringUtil.isEmpty(result.getMessage().getVoiceX().getPlayUrl())) {
                                try {
                                    // 用本地代理./
                                    String proxyUrl = HttpProxyCacheUtil.getAudioProxy(
                                    ).getProxyUrl(result.getMessage().getVoiceX().getPlayUrl());

                                    MediaPlayer player = new MediaPlayer();
                                    player.setDataSource(ChatActivity.this, Uri.parse(proxyUrl));
                                    // prepareAsync returns before preparing finishes; the listener
                                    // set next starts playback once it does.
                                    player.prepareAsync();
                                    //准备好时就开始播放
                                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                    player.setOnCompletionListener(MediaPlayer::release);

                                } catch (Exception e) {
                                }

                            }
                        }

                        // Null questions leave the field unchanged; an empty list is stored but
                        // leaves the hint untouched.
                        if (result.getMessage().getQuestions() != null) {
                            questions = result.getMessage().getQuestions();

                            //设置提示
                            if (questions.size() > 0) {
                                llHint.setVisibility(View.VISIBLE);
                                tvHint.setText(questions.get(0));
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
        });
    }

    /**
     * Sends the vote as agree=1 or agree=0. The reply's code is read but leads to no action; the
     * outcome arrives through matcherInfo or EventBus.
     */
    private void vote1(String status) {

        Map<String, String> map = new HashMap<>();
        map.put("agree", status);
        OkHttpHelper.getInstance().post(this, Url.vote1, map, new BaseCallback<String>() {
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
            public void onSuccess(Response response, String data) {
                switch (new Gson().fromJson(data, BaseBean.class).code) {
                    case "0000":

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

    private void setData(UserHomeBean.MessageBean message) {

        if (user != null) {
            // Distance between the stored user's and the partner's coordinates, both parsed from
            // strings.
            tvDistance.setText(DistanceUtil.getDistance(Double.parseDouble(user.lon), Double.parseDouble(user.lat),
                    Double.parseDouble(message.getLon()), Double.parseDouble(message.getLat())));
        }
        tvNickName.setText(message.getNickName());
        PicassoUtil.setImag(this, message.getPortrait(), ivHead);

        // Sex "2" switches all three tag backgrounds to the fa69e3 drawable; other values keep the
        // layout's backgrounds.
        if (message.getSex().equals("2")) {
            tvAge.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvJob.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
            tvDistance.setBackgroundResource(R.drawable.bg_rect_fa69e3_5dp);
        }

        if (!StringUtil.isEmpty(message.getJob())) {
            tvJob.setText(message.getJob());
        }
        // Empty job or age keeps the layout text; age gets the 岁 suffix, so "25" shows as 25岁.
        if (!StringUtil.isEmpty(message.getAge())) {
            tvAge.setText(message.getAge() + "岁");
        }

    }


    /**
     * 倒计时
     */
    private boolean isShowSecond = false;

    /**
     * Runs the matching session: cancels any earlier timer, ticks once a second and opens the vote
     * dialog at the end. second is the length in seconds, for example 180 from chat().
     */
    private void countDown(int second) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Whole seconds left, rounded down: 29 999 ms gives 29.
                long sencond = millisUntilFinished / 1000;
                // Under 30 seconds the time left is shown, as in "29s"; before that tvSecond stays
                // hidden.
                if (sencond < 30) {
                    if (!isShowSecond) {
                        ToastUtil.show("倒计时开始了");
                        isShowSecond = true;
                        //震动
                        Vibrator vibrator = (Vibrator) ChatActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
                        vibrator.vibrate(1000);
                    }
                    tvSecond.setText(sencond + "s");
                    tvSecond.setVisibility(View.VISIBLE);
                } else {
                    tvSecond.setVisibility(View.GONE);
                }

                //设置提示
                if (sencond >= (second - 30)) {
                    if (questions != null && questions.size() > 0) {
                        tvHint.setText(questions.get(0));
                    }
                } else if (sencond >= (second - 60)) {
                    if (questions != null && questions.size() > 1) {
                        tvHint.setText(questions.get(1));
                    }
                } else if (sencond >= (second - 90)) {
                    if (questions != null && questions.size() > 2) {
                        tvHint.setText(questions.get(2));
                    }
                }

            }

            @Override
            public void onFinish() {
                try {
                    tvSecond.setVisibility(View.GONE);

                    // The 15-second vote window starts before the dialog is built, so matcherInfo
                    // still runs if building the dialog throws.
                    voteCountDown(15);

                    //弹出窗体
                    chooseStep1DialogFra = new ChooseStep1DialogFra();
                    chooseStep1DialogFra.setOnConfirmClick(new ChooseStep1DialogFra.OnConfirmClick() {
                        @Override
                        public void onCancel() {
                            // Declining records a 0 vote and leaves at once.
                            vote1("0");
                            finish();
                        }

                        @Override
                        public void onAccept() {
                            // Accepting records a 1 vote; the result then comes from matcherInfo
                            // or EventBus.
                            vote1("1");
                        }
                    });
                    // commitAllowingStateLoss lets the vote dialog be added even if the countdown
                    // ends after the activity state was saved.
                    getSupportFragmentManager().beginTransaction().add(chooseStep1DialogFra, "menu").commitAllowingStateLoss();
                    // getDialog() is only available once the DialogFragment's transaction has
                    // run, so the lock is applied after a 1-second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Declined within the second: the dialog is gone, nothing to lock.
                            if (chooseStep1DialogFra.getDialog() == null) {
                                return;
                            }
                            // With the fragment non-cancelable and outside taps ignored, the
                            // dialog can't be dismissed by the usual cancel gestures.
                            chooseStep1DialogFra.setCancelable(false);
                            chooseStep1DialogFra.getDialog().setCanceledOnTouchOutside(false);
                            chooseStep1DialogFra.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    // Returning true swallows the back key so it cannot close the
                                    // dialog.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                        }
                    }, 1000);
                } catch (Exception exc) {

                }

            }
        };
        timer.start();
    }

    /**
     * Vote window timer; only its finish acts, and onDestroy cancels it.
     */
    CountDownTimer voteTimer;

    /**
     * 投票倒计时
     */
    private void voteCountDown(int second) {


        // Ticks do nothing; after second seconds (15 from the session timer) onFinish asks the
        // server for the match outcome.
        voteTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                matcherInfo();
            }
        };
        voteTimer.start();
    }

    private void matcherInfo() {

        HashMap<String, String> map = new HashMap<>();
        // Fetches the outcome with a GET and no parameters.
        OkHttpHelper.getInstance().get(Url.matcherInfo, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, String data) {
                switch (new Gson().fromJson(data, BaseBean.class).code) {
                    case "0000":
                        // A body that parses as ResultBean is left alone. Only when that parse
                        // throws is the body read as LastMatcherResultBean. Its last match becomes
                        // a MatchingEvent, handed straight to onMatching as if it had come over
                        // EventBus.
                        try {
                            new Gson().fromJson(data, ResultBean.class);
                        } catch (Exception exc) {
                            LastMatcherResultBean lastMatchResult = new Gson().fromJson(data, LastMatcherResultBean.class);
                            if (lastMatchResult.getMessage() != null && lastMatchResult.getMessage().getLastMatcher() != null) {

                                LastMatcherResultBean.MessageBean.LastMatcherBean bean = lastMatchResult.getMessage().getLastMatcher();
                                MatchingEvent matchingEvent = new MatchingEvent(bean.getTarget(), bean.getEvent(), bean.getSecondAgo());
                                onMatching(matchingEvent);
                            }
                        }
                        break;
                    default:
                        // Any code other than "0000" shows the server's message as a toast.
                        ErrorBean result = new Gson().fromJson(data, ErrorBean.class);
                        ToastUtil.show(result.message);
                        break;
                }


            }

            // Without the outcome the locked vote dialog would never close: says so and leaves.
            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show("获取匹配结果失败");
                finish();
            }
        });
    }

    /**
     * Called on the main thread, both by EventBus and directly by matcherInfo; the event string
     * picks the branch, and unknown strings do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatching(MatchingEvent event) {
        switch (event.getEvent()) {
            case "PULL_VIDEO":
                if (isPullvideo) {
                    return;
                }
                // Set before any other step so that a repeat PULL_VIDEO, from either source,
                // returns early.
                isPullvideo = true;
                //关闭弹框
                chooseStep1DialogFra.dismiss();

                // The event's user id is used as the video room id. The caller's id and IM
                // signature come from the stored user, and the partner id comes from mChatInfo.
                Intent intent = new Intent(this, VideoCallActivity.class);
                intent.putExtra("room_id", event.getUserId());
                intent.putExtra("user_id", user.id);
                intent.putExtra("target_id", mChatInfo.getId());
                intent.putExtra("user_sig", user.tencentIMSig);
                intent.putExtra("beginTime", event.getBeginTime());
                startActivity(intent);
                finish();
                break;
            case "VIDEO_FAIL":
                if (isVideofail) {
                    return;
                }
                isVideofail = true;
                //关闭弹框chooseStep1DialogFra
                timer.cancel();
                if (chooseStep1DialogFra != null) {
                    chooseStep1DialogFra.dismiss();
                }
                matchingFailDialogFra = new MatchingFailDialogFra();
                matchingFailDialogFra.setOnConfirmClick(new MatchingFailDialogFra.OnConfirmClick() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).show(getSupportFragmentManager(), "menu");
                // Locks the fail dialog with the same 1-second delay as the vote dialog, so back,
                // outside taps and cancel gestures don't close it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closed within the second: the dialog is gone, nothing to lock.
                        if (matchingFailDialogFra.getDialog() == null) {
                            return;
                        }
                        matchingFailDialogFra.getDialog().setCancelable(false);
                        matchingFailDialogFra.getDialog().setCanceledOnTouchOutside(false);
                        matchingFailDialogFra.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                    }
                }, 1000);

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShow(String message) {
        switch (message) {
            case "showUser":
                UserHomeDialogFra fra = new UserHomeDialogFra();
                Bundle bundle = new Bundle();
                bundle.putString("id", mChatInfo.getId());
                fra.setArguments(bundle);
                fra.show(getSupportFragmentManager(), "tag");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // A reused activity re-runs chat() with the new intent: the fragment is replaced, the
        // profile is fetched again and, in matching mode, countDown restarts and cancels the old
        // timer. The mode stays as read in onCreate.
        chat(intent);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers so neither the vote nor matcherInfo() runs after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (voteTimer != null) {
            voteTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        // Releases only the field player; the step-1 prompt player releases itself on completion.
        mediaPlayer.release();
    }


    /**
     * Needs intent extras and a ChatInfo. The ChatInfo comes from an offline push when
     * OfflineMessageDispatcher parses one, else from the "chatInfo" extra. Without either, it
     * calls startSplashActivity and returns before any other setup.
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        String beginTime = intent.getStringExtra("beginTime");
        Log.i(TAG, "bundle: " + bundle + " intent: " + intent);
        if (bundle == null) {
            startSplashActivity(null);
            return;
        }
        // Offline mode forwards tag and messageLimit to ChatFragment through its arguments.
        if (tag != null && tag.equals("offline")) {
            bundle.putString("tag", tag);
            bundle.putInt("messageLimit", messageLimit);
        }
        OfflineMessageBean data = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (data != null) {
            // 页面由离线推送拉起,从推送内容中解析会话信息
            mChatInfo = new ChatInfo();
            mChatInfo.setType(data.chatType);
            mChatInfo.setId(data.sender);
            // Put back into the bundle so ChatFragment finds it under the same key as on a normal
            // launch.
            bundle.putSerializable("chatInfo", mChatInfo);
            Log.i(TAG, "offline mChatInfo: " + mChatInfo);
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            if (mChatInfo == null) {
                startSplashActivity(null);
                return;
            }
        }

        // ChatFragment is mounted into empty_view only when the IM SDK reports a login; otherwise
        // the bundle goes to startSplashActivity.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            getFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        } else {
            startSplashActivity(bundle);
        }

        // Partner id "1" hides the user panel, shows tvKf and fetches no profile; any other id
        // loads the profile into the header.
        if (mChatInfo.getId() != null && mChatInfo.getId().equals("1")) {
            llUser.setVisibility(View.GONE);
            tvKf.setVisibility(View.VISIBLE);
        } else {
            userHome(mChatInfo.getId());
        }

        // Matching mode only. beginTime is the seconds already used of a 180-second session: "45"
        // gives countDown(135). A beginTime of 180 or more gives countDown(1), which ends almost
        // at once and goes to the vote. No beginTime starts the full 180.
        if (!isOffline && !isNormal) {
            if (beginTime != null) {
                int time = 180 - Integer.parseInt(beginTime);
                if (time > 0) {
                    countDown(time);
                } else {
                    countDown(1);
                }
            } else {
                countDown(180);
            }
        }
    }

    private void startSplashActivity(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes; the user panel opens UserHomeDialogFra with the partner id.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llUser:
                UserHomeDialogFra fra = new UserHomeDialogFra();
                Bundle bundle = new Bundle();
                bundle.putString("id", mChatInfo.getId());
                fra.setArguments(bundle);
                fra.show(getSupportFragmentManager(), "tag");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only while ivBack is showing, which is in offline and normal modes; during
        // matching it is ignored.
        if (ivBack.isShown()) {
            super.onBackPressed();
        }
    }
}
