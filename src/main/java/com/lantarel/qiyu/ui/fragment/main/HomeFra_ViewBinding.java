/*
 * Binds HomeFra's thirteen @BindView fields to views found by id in a given root, and clears them
 * again. The constructor looks up each view with Butter Knife's findRequiredViewAsType, which
 * throws if the view is missing or has the wrong type, so fra_home must contain all thirteen.
 * unbind nulls every field, and may run only once per binding.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class HomeFra_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the binding as cleared.
     */
    private HomeFra target;

    /**
     * Must run on the UI thread with an inflated source. Each description string names the field
     * in the error raised when its view can't be found.
     */
    @UiThread
    public HomeFra_ViewBinding(HomeFra target, View source) {
        this.target = target;

        target.llXq = Utils.findRequiredViewAsType(source, R.id.llXq, "field 'llXq'", LinearLayout.class);
        target.llSj = Utils.findRequiredViewAsType(source, R.id.llSj, "field 'llSj'", LinearLayout.class);
        target.flYj = Utils.findRequiredViewAsType(source, R.id.flYj, "field 'flYj'", FrameLayout.class);
        target.ivXdt = Utils.findRequiredViewAsType(source, R.id.ivXdt, "field 'ivXdt'", ImageView.class);
        target.ivRing = Utils.findRequiredViewAsType(source, R.id.ivRing, "field 'ivRing'", ImageView.class);
        target.ivMeteor1 = Utils.findRequiredViewAsType(source, R.id.ivMeteor1, "field 'ivMeteor1'", ImageView.class);
        target.ivMeteor2 = Utils.findRequiredViewAsType(source, R.id.ivMeteor2, "field 'ivMeteor2'", ImageView.class);
        target.ivMeteor3 = Utils.findRequiredViewAsType(source, R.id.ivMeteor3, "field 'ivMeteor3'", ImageView.class);
        target.ivYj = Utils.findRequiredViewAsType(source, R.id.ivYj, "field 'ivYj'", ImageView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tvSecond, "field 'tvSecond'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.llMatching = Utils.findRequiredViewAsType(source, R.id.llMatching, "field 'llMatching'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFra target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view tree. Any later use of
        // these views in HomeFra fails with NullPointerException.
        target.llXq = null;
        target.llSj = null;
        target.flYj = null;
        target.ivXdt = null;
        target.ivRing = null;
        target.ivMeteor1 = null;
        target.ivMeteor2 = null;
        target.ivMeteor3 = null;
        target.ivYj = null;
        target.tvSecond = null;
        target.tvCancel = null;
        target.llMatching = null;
        target.tvHint = null;
    }
}
