package com.lantarel.qiyu.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.actlink.NaviLeftListener;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.view.MyWebView;

/**
 * Web page screen: loads the "url" argument under the title given as "title" (none when absent).
 * Back goes back in the page history first and closes the screen at its start.
 */
public class WebFra extends TitleFragment implements NaviLeftListener {
    @BindView(R.id.webView)
    MyWebView myWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_web, container, false);
        ButterKnife.bind(this, rootView);
        myWebView.loadUrl(getArguments().getString("url"));
        return rootView;
    }

    @Override
    public boolean onLeftClicked() {
        if (myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public String getTitleName() {
        return getArguments().getString("title", "");
    }
}
