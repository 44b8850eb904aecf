package com.lantarel.qiyu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lantarel.qiyu.biz.EventCenter.EventType;

/**
 * Base of the main tab pages. The view is inflated from rootLayout(), bound and set up by
 * initView() once per instance, then kept and handed back each time the page is shown again.
 * The page hears EVT_DOXC and EVT_ADDFRIEND through onEvent while it exists.
 */
public abstract class CachableFrg extends TitleFragment {

    protected abstract int rootLayout();

    /**
     * Runs once, after the views are bound.
     */
    protected abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventCenter.registEvent(this, EventType.EVT_DOXC);
        eventCenter.registEvent(this, EventType.EVT_ADDFRIEND);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(rootLayout(), container, false);
            // Never unbound: the kept view keeps its bound fields.
            ButterKnife.bind(this, rootView);
            initView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventCenter.unregistEvent(this, EventType.EVT_DOXC);
        eventCenter.unregistEvent(this, EventType.EVT_ADDFRIEND);
    }

    @Override
    public String getTitleName() {
        return "";
    }
}
