package com.lantarel.qiyu.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lantarel.qiyu.GlobalBeans;
import com.lantarel.qiyu.biz.EventCenter;

/**
 * Base of the app's activities. It makes sure GlobalBeans exists and hands its event center to
 * the subclass. Each subclass sets its own content view and status bar (mImmersionBar).
 */
public class BaseFragAct extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    protected EventCenter eventCenter;
    protected GlobalBeans beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so fragments restored there already find GlobalBeans.
        if (null == GlobalBeans.getSelf()) {
            GlobalBeans.initForMainUI(getApplication());
        }
        beans = GlobalBeans.getSelf();
        eventCenter = beans.getEventCenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides the navigation bar. Only the fragment host has one; here it does nothing.
     */
    public void hindNaviBar() {
    }

    /**
     * Closes this screen. The fragment host also hides the keyboard first.
     */
    public void finishSelf() {
        finish();
    }
}
