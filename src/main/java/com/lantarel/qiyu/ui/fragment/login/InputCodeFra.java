/*
 * Second step of phone login: it shows the number passed in the "phoneNum" argument, asks the
 * server to send an SMS code to it, and logs in as soon as etCode reports a full code. login saves
 * the returned token and then either completes the session through loginByToken on "0000", which
 * ends in MainActivity, or opens WelcomeFra for sign-up on "0001". tvDone is shared by resending
 * and submitting: onClick picks the action from its current text, which the etCode listener sets
 * to "完成". The loginByToken request reads the inherited city, district, lat and lng fields.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lantarel.qiyu.AppConsts;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.bean.BaseBean;
import com.lantarel.qiyu.bean.ErrorBean;
import com.lantarel.qiyu.bean.ResultBean;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.event.LoginEvent;
import com.lantarel.qiyu.http.BaseCallback;
import com.lantarel.qiyu.http.OkHttpHelper;
import com.lantarel.qiyu.http.SpotsCallBack;
import com.lantarel.qiyu.http.Url;
import com.lantarel.qiyu.ui.activity.MainActivity;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.ui.fragment.system.WebFra;
import com.lantarel.qiyu.utils.KeyboardUtil;
import com.lantarel.qiyu.utils.PhoneNumUtils;
import com.lantarel.qiyu.utils.SharePrefUtil;
import com.lantarel.qiyu.utils.TimerUtil;
import com.lantarel.qiyu.utils.ToastUtil;
import com.lantarel.qiyu.widget.CodeEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class InputCodeFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;

    @BindView(R.id.etCode)
    CodeEditText etCode;

    /**
     * Taken from the arguments in initView; when it is null no code is requested.
     */
    private String phoneNum;
    @BindView(R.id.tvDone)
    TextView tvDone;

    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.tvYhxy)
    TextView tvYhxy;
    @BindView(R.id.tvYszc)
    TextView tvYszc;

    private String content;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_input_code, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        act.hindNaviBar();
        barColor = R.color.bg_top_1;
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments() is dereferenced directly, so this fragment must be started with an
        // arguments Bundle.
        phoneNum = getArguments().getString("phoneNum");
        // The +86 prefix and formatting are for display only; requests send phoneNum unchanged.
        tvPhoneNum.setText("+86" + PhoneNumUtils.formatPhoneNum(phoneNum));
        tvDone.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);

        // TimerUtil is given tvDone; onClick replaces this instance on every resend.
        mTimerUtil = new TimerUtil(tvDone);

        // Runs when etCode reports a complete entry; len is not read, and the trimmed text becomes
        // code.
        etCode.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int len) {
                code = text.toString().trim();
                // Stopping the countdown and setting the text to "完成" makes a later tap on tvDone
                // go to the submit branch of onClick, retrying login with the same code.
                mTimerUtil.stop();
                tvDone.setEnabled(true);
                tvDone.setText("完成");

                login();


            }
        });
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        // showSoftInput expects the view that has focus, so focus is requested first.
        etCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etCode,InputMethodManager.SHOW_IMPLICIT);
        //开启线程延时弹出软键盘
        Timer timer = new Timer();
        // java.util.Timer runs this once, 1000 ms later, on its own background thread rather than
        // the UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                KeyboardUtil.showKeyboard(etCode);
            }
        }, 1000);
        // Within this class, only a failed send or a complete code entry enables it again.
        tvDone.setEnabled(false);
        // With no phone number nothing is sent, and tvDone stays disabled.
        if(phoneNum != null){
            getCode();
        }
    }

    /**
     * The countdown starts only on "0000". For any other code the server message is shown and
     * tvDone stays as it was. A failed request enables tvDone ("重新获取") again.
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("phone",phoneNum);
        mOkHttpHelper.post(getContext(), Url.send, map, new SpotsCallBack<String>(getContext()) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s,BaseBean.class);
                switch (baseBean.code){
                    case "0000":
                        mTimerUtil.timers();
                        ToastUtil.show("验证码已发送，其注意查收");
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(s,ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Its current text then decides which onClick branch a tap takes.
                tvDone.setEnabled(true);
                ToastUtil.show("验证码发送失败");
            }
        });
    }

    /**
     * Sends phone and the entered code. "0000" is an existing account: the token is saved and
     * loginByToken finishes the session. "0001" posts LoginEvent, saves the token and opens
     * WelcomeFra without setting isLogin. Other codes clear etCode and show the server message; a
     * failed request shows nothing.
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("phone",phoneNum);
        map.put("code",code);
        mOkHttpHelper.post(getContext(), Url.login, map, new SpotsCallBack<String>(getContext()) {
            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s,BaseBean.class);
                switch (baseBean.code){
                    case "0000":
                        ResultBean resultBean = new Gson().fromJson(s,ResultBean.class);
                        // The token is saved before loginByToken is called, which sends no token
                        // in its form fields.
                        SharePrefUtil.saveString(mContext,"token",resultBean.message.token);
                        loginByToken();
                        break;
                    case "0001":
                        EventBus.getDefault().post(new LoginEvent(1));
                        ResultBean re = new Gson().fromJson(s,ResultBean.class);
                        SharePrefUtil.saveString(mContext,"token",re.message.token);
                        //准备注册 未登录
                        ActivitySwitcher.startFragment(act,WelcomeFra.class);
                        // This activity is finished so Back from WelcomeFra does not return to
                        // code entry.
                        act.finish();
                        break;
                    default:
                        // Clearing etCode lets the user enter a new code from the start.
                        etCode.setText("");
                        ErrorBean errorBean = new Gson().fromJson(s,ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Same flow as CompleteInfo2.loginByToken. On "0000" the user data is stored and MainActivity
     * replaces this activity. Failures and errors show a message.
     */
    private void loginByToken() {
        Map<String, String> map = new HashMap<>();
        //{"city":"","district":"","lat":"","lon":""}
        map.put("city",city);
        map.put("district",district);
        map.put("lat",lat);
        map.put("lon",lng);
        OkHttpHelper.getInstance().post(mContext, Url.loginByToken, map, new BaseCallback<String>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, String s) {
                BaseBean baseBean = new Gson().fromJson(s,BaseBean.class);
                switch (baseBean.code){
                    case "0000":
                        EventBus.getDefault().post(new LoginEvent(1));
                        SharePrefUtil.saveBoolean(mContext,"isLogin",true);
                        //token登录成功
                        ResultBean bean = new Gson().fromJson(s,ResultBean.class);
                        SharePrefUtil.saveString(mContext,"token",bean.message.token);
                        SharePrefUtil.saveString(mContext, AppConsts.UID,bean.message.id);
                        SharePrefUtil.saveString(mContext,"user",new Gson().toJson(bean.message));
                        ActivitySwitcher.start(act,MainActivity.class);
                        act.finish();
                        break;
                    default:
                        ErrorBean errorBean = new Gson().fromJson(s,ErrorBean.class);
                        ToastUtil.show(errorBean.message);
                        break;
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int i, Exception e) {
                ToastUtil.show("登录失败");
            }
        });
    }

    /**
     * Rebuilt on each resend in onClick; the etCode listener stops whichever instance is current.
     */
    TimerUtil mTimerUtil;
    /**
     * 验证码，输入完成后赋值
     */
    private String code;
    
    @Override
    public void onClick(View v) {
        // One Bundle per click, filled only by the web page branches.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.tvDone:
                // The action depends on the visible text: "重新获取" resends and "完成" submits; any
                // other text does nothing.
                switch (tvDone.getText().toString()){
                    case "重新获取":
                        //重新计时
                        mTimerUtil = new TimerUtil(tvDone);
                        // A fresh TimerUtil is made and tvDone disabled before the request, so
                        // taps on it are ignored while the request is pending.
                        tvDone.setEnabled(false);
                        getCode();
                        break;
                    case "完成":
                        //点击了完成
                        login();
                        break;
                }

                break;
            case R.id.tvYhxy:
                b.putString("url", Url.YHXY);
                b.putString("title", "用户协议");
                ActivitySwitcher.startFragment(act, WebFra.class, b);
                break;
            case R.id.tvYszc:
                b.putString("url", Url.YSXY);
                b.putString("title", "隐私政策");
                ActivitySwitcher.startFragment(act, WebFra.class, b);
                break;
            case R.id.tvQuestion: {
                    // No title is put for this page, unlike the two agreement pages.
                    b.putString("url", Url.announcement);
                    ActivitySwitcher.startFragment(mContext, WebFra.class, b);
            }
            break;
            default:
                break;
        }

    }

    @Override
    public String getTitleName() {
        return "";
    }
}
