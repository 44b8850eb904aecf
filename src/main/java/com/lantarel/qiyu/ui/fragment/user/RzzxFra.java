/*
 * Shows a titled screen holding an arc progress view and four row layouts bound from the fra_rzzx
 * layout. initView is empty, so nothing is filled in or wired to clicks here.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.ui.fragment.TitleFragment;

/**
 * 认证中心
 */
public class RzzxFra extends TitleFragment {
    Unbinder unbinder;
    @BindView(R.id.arc_progress)
    ArcProgress arcProgress;
    @BindView(R.id.llRxrz)
    LinearLayout llRxrz;
    @BindView(R.id.llSmrz)
    LinearLayout llSmrz;
    @BindView(R.id.llXlrz)
    LinearLayout llXlrz;
    @BindView(R.id.llZyrz)
    LinearLayout llZyrz;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_rzzx, container, false);
        // Views are bound before initView runs, and the Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * 初始化数据
     */
    private void initView() {
    }

    /**
     * Supplies the fixed title string for this screen.
     */
    @Override
    public String getTitleName() {

        return "认证中心";
    }
}
