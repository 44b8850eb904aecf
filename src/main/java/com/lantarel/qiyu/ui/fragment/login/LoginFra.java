/*
 * Reads the phone number, accepts it only if it has eleven digits, hides the keyboard and opens
 * InputCodeFra with the number. The host's navigation bar is hidden, and the status bar takes
 * bg_top_1.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.KeyboardUtil;
import com.lantarel.qiyu.utils.ToastUtil;

/**
 * Phone number entry. "获取验证码" opens InputCodeFra with the number as "phoneNum"; that screen
 * requests the code. This screen stays open below it, so Back returns here.
 */
public class LoginFra extends TitleFragment implements View.OnClickListener {
    private EditText etPhone;
    private TextView tvNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_login, container, false);
        // The host looks up its bar views in onCreate before adding this fragment, so the bar
        // already exists when it is hidden here.
        act.hindNaviBar();
        // Set during view creation because the host reads barColor in onStart, which comes after
        // this.
        barColor = R.color.bg_top_1;
        initView();
        return rootView;
    }

    private void initView() {
        etPhone = rootView.findViewById(R.id.etPhone);
        tvNext = rootView.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.tvNext:
                // trim removes surrounding spaces, so eleven digits typed with a trailing space
                // pass; any other character, such as an inner space or a "+" prefix, fails the
                // check.
                String phone = etPhone.getText().toString().trim();
                // A mainland mobile number: 11 digits.
                if (!phone.matches("\\d{11}")) {
                    ToastUtil.show("请输入正确的手机号");
                    return;
                }
                // The keyboard is hidden before the next screen opens, while this one stays below
                // it.
                KeyboardUtil.hideKeyboard(act);
                b.putString("phoneNum", phone);
                ActivitySwitcher.startFragment(act, InputCodeFra.class, b);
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
