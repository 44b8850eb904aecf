/*
 * Shows two tabs, 聊天 and 找回缘分, half a second after the views are bound. It puts a chat page and a
 * YfFra page into a ViewPager through MyPagerAdapter and builds a MagicIndicator tab strip whose
 * titles come from mDataList. Tapping a title moves the pager to that index, and
 * ViewPagerHelper.bind keeps the strip in step when the pager is swiped. mDataList and fragments
 * must be filled before initMagicIndicator runs, because the navigator adapter reads them for its
 * count and titles.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.adapter.MyPagerAdapter;
import com.lantarel.qiyu.ui.fragment.CachableFrg;
import com.lantarel.qiyu.view.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class XcFra extends CachableFrg implements View.OnClickListener {
    /**
     * Pages in tab order; index i here matches title index i in mDataList.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int rootLayout() {
        return R.layout.fra_xc;
    }

    @Override
    protected void initView() {
        // The pager and tabs are built 500 ms after binding, on this thread's looper, without
        // checking that the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 500);

    }

    /**
     * Titles and pages are added in the same order, so tab i shows page i; both lists must stay
     * the same length.
     */
    private void init() {
        mDataList = new ArrayList<>();
        mDataList.add("聊天");
        mDataList.add("找回缘分");

        ChatFra chatFra = new ChatFra();
        YfFra yfFra = new YfFra();
        fragments.add(chatFra);
        fragments.add(yfFra);
        // The pages are held by this fragment's child manager, so they live and are restored
        // with it, inside its own view.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        myPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(myPagerAdapter);

        initMagicIndicator();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dark status-bar text, the opposite of MineFra's light text.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上半透明的黑色，
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so a click that reaches here does nothing.
        switch (view.getId()) {
        }
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero while mDataList is unset, so the navigator shows no tabs until init has
                // filled the list.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);

                // Titles go from grey #7c7c7c to #160D32 when selected. index is final, so each
                // title's click listener moves to its own page.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#7c7c7c"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#160D32"));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 10 dp line width set below instead of the title's
                // width. The line is 4 dp high with 2 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The start edge accelerates and the end edge decelerates, so the line stretches
                // and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#7042ff"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Without this binding, swiping the pager would not move the strip's selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Tab titles; null until init runs.
     */
    List<String> mDataList;

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
