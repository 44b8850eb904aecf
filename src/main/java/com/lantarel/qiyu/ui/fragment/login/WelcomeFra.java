/*
 * Shows the first registration screen with the host's navigation bar hidden and the status bar in
 * bg_top_1. Tapping tvNext starts FaceAcquisitionAct and closes this host.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.biz.ActivitySwitcher;
import com.lantarel.qiyu.ui.activity.FaceAcquisitionAct;
import com.lantarel.qiyu.ui.fragment.TitleFragment;

/**
 * First screen of registration, shown while the profile is incomplete ("0001"). "开始" opens
 * FaceAcquisitionAct, which recognises the sex and goes on to CompleteInfo1.
 */
public class WelcomeFra extends TitleFragment implements View.OnClickListener {
    private TextView tvNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_welcome, container, false);
        act.hindNaviBar();
        // Set during view creation because the host applies barColor in onStart, which comes after
        // this.
        barColor = R.color.bg_top_1;
        tvNext = rootView.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                ActivitySwitcher.start(act, FaceAcquisitionAct.class);
                // Finishing the host removes this screen from the back stack, so Back from face
                // acquisition does not return to it; unlike finishSelf, the keyboard is not hidden
                // first.
                act.finish();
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
