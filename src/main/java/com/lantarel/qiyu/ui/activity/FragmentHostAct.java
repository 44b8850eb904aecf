/*
 * Hosts one fragment, named by the launching intent, under a navigation bar with back, title and
 * right button. onCreate either finds the fragment restored after recreation or builds it from the
 * "fragment" class name and "bundle" arguments. It lets an ActDecorator fragment act around
 * setContentView, shapes the bar from whichever actlink interfaces the fragment implements, and
 * adds the fragment only when it is new. The status bar colour is applied in onStart, once the
 * fragment's view exists. The back key and the left button both go through onLeft.
 */
package com.lantarel.qiyu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.lantarel.qiyu.R;
import com.lantarel.qiyu.actlink.ActDecorator;
import com.lantarel.qiyu.actlink.NaviLeftListener;
import com.lantarel.qiyu.actlink.NaviLeftText;
import com.lantarel.qiyu.actlink.NaviRightDecorator;
import com.lantarel.qiyu.actlink.NaviRightListener;
import com.lantarel.qiyu.actlink.NaviTitleDecorator;
import com.lantarel.qiyu.ui.fragment.TitleFragment;
import com.lantarel.qiyu.utils.KeyboardUtil;

/**
 * Shows one TitleFragment under a navigation bar (back, title, right button). Opened by
 * ActivitySwitcher.startFragment with the extras "fragment" (the class name) and "bundle" (its
 * arguments, may be null). The fragment shapes the bar through the actlink interfaces it
 * implements. Activity results and permission results reach it through FragmentActivity.
 */
public class FragmentHostAct extends BaseFragAct implements View.OnClickListener {
    private Fragment fragment;
    private RelativeLayout rlNavi;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored by super.onCreate together with its arguments.
            fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
        // isNew is also true when a restored state holds no fragment in the container, so a fresh
        // one is then built from the intent.
        boolean isNew = fragment == null;
        if (isNew) {
            // The fragment factory creates the class by name through the app's class loader, so
            // the class needs a public no-argument constructor.
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // Fragments read getArguments() without a null check.
            fragment.setArguments(bundle == null ? new Bundle() : bundle);
        }

        // beforeContentView runs before setContentView and afterContentView runs right after it,
        // both before the fragment is added or has a view.
        if (fragment instanceof ActDecorator) {
            ((ActDecorator) fragment).beforeContentView();
        }
        setContentView(R.layout.act_fragment_host);
        if (fragment instanceof ActDecorator) {
            ((ActDecorator) fragment).afterContentView();
        }

        // The bar views exist only after setContentView, and initNavi needs them.
        rlNavi = findViewById(R.id.rlNavi);
        ivLeft = findViewById(R.id.ivLeft);
        tvLeft = findViewById(R.id.tvLeft);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        initNavi();

        // Only a new fragment is added; a restored one is already in flContainer.
        if (isNew) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    private void initNavi() {
        if (fragment instanceof TitleFragment) {
            tvTitle.setText(((TitleFragment) fragment).getTitleName());
        }
        // decorTitle runs after the title text is set, so it can override it.
        if (fragment instanceof NaviTitleDecorator) {
            ((NaviTitleDecorator) fragment).decorTitle(tvTitle);
        }

        // A left text replaces the back arrow. Both views get the listener, so whichever one is
        // visible responds.
        if (fragment instanceof NaviLeftText) {
            tvLeft.setText(((NaviLeftText) fragment).leftText());
            tvLeft.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
        }
        ivLeft.setOnClickListener(this);
        tvLeft.setOnClickListener(this);

        // Only a NaviRightListener gets a click listener on tvRight, which is why onClick can cast
        // without a check.
        if (fragment instanceof NaviRightListener) {
            tvRight.setText(((NaviRightListener) fragment).rightText());
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(this);
        }
        // The decorator runs last, so it can restyle the button after its text and visibility are
        // set.
        if (fragment instanceof NaviRightDecorator) {
            ((NaviRightDecorator) fragment).decorRightBtn(tvRight);
        }
    }

    @Override
    protected void onStart() {
        // The fragment sets barColor when its view is created, which happens in super.onStart.
        super.onStart();
        // Only a TitleFragment supplies barColor; for any other fragment mImmersionBar stays null
        // and the status bar is left as is.
        if (fragment instanceof TitleFragment) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.statusBarColor(((TitleFragment) fragment).barColor)
                    .autoDarkModeEnable(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
            case R.id.tvLeft:
                onLeft();
                break;
            case R.id.tvRight:
                ((NaviRightListener) fragment).onRightClicked(tvRight);
                break;
            default:
                break;
        }
    }

    /**
     * The back key behaves like the left button; WebFra, for example, steps back in its page
     * history before the screen closes.
     */
    @Override
    public void onBackPressed() {
        onLeft();
    }

    /**
     * The fragment may take the left click (true); otherwise the screen closes.
     */
    private void onLeft() {
        if (fragment instanceof NaviLeftListener && ((NaviLeftListener) fragment).onLeftClicked()) {
            return;
        }
        finishSelf();
    }

    @Override
    public void hindNaviBar() {
        rlNavi.setVisibility(View.GONE);
    }

    /**
     * Unlike the base version, this hides the soft keyboard before closing.
     */
    @Override
    public void finishSelf() {
        KeyboardUtil.hideKeyboard(this);
        finish();
    }
}
