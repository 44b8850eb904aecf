/*
 * Connects UserHomeDialogFra's annotated fields to views in its inflated layout and releases them
 * again. The constructor is called from ButterKnife.bind with the fragment and its root view. It
 * looks up each id and assigns the result to the matching field. unbind nulls them all, so the
 * fragment keeps no view references after onDestroyView.
 */
package com.lantarel.qiyu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;

public class UserHomeDialogFra_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private UserHomeDialogFra target;

  @UiThread
  public UserHomeDialogFra_ViewBinding(UserHomeDialogFra target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and to have the given type, and fails naming
    // the field otherwise. A layout change that drops or retypes a view therefore fails at bind
    // time rather than later.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.ivSjrz = Utils.findRequiredViewAsType(source, R.id.ivSjrz, "field 'ivSjrz'", ImageView.class);
    target.ivZszp = Utils.findRequiredViewAsType(source, R.id.ivZszp, "field 'ivZszp'", ImageView.class);
    target.ivSmrz = Utils.findRequiredViewAsType(source, R.id.ivSmrz, "field 'ivSmrz'", ImageView.class);
    target.ivZyrz = Utils.findRequiredViewAsType(source, R.id.ivZyrz, "field 'ivZyrz'", ImageView.class);
    target.ivXlrz = Utils.findRequiredViewAsType(source, R.id.ivXlrz, "field 'ivXlrz'", ImageView.class);
    target.llWdtq = Utils.findRequiredViewAsType(source, R.id.llWdtq, "field 'llWdtq'", LinearLayout.class);
    target.tvJob1 = Utils.findRequiredViewAsType(source, R.id.tvJob1, "field 'tvJob1'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatus, "field 'tvMaritalStatus'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
    target.tvBodily = Utils.findRequiredViewAsType(source, R.id.tvBodily, "field 'tvBodily'", TextView.class);
    target.flowLayoutBq = Utils.findRequiredViewAsType(source, R.id.flowLayoutBq, "field 'flowLayoutBq'", TagFlowLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeDialogFra target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call hit the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a new binding must be added in
    // both places.
    target.banner = null;
    target.tvNickName = null;
    target.tvAge = null;
    target.tvJob = null;
    target.tvDistance = null;
    target.tvAbout = null;
    target.tvSignature = null;
    target.ivSjrz = null;
    target.ivZszp = null;
    target.ivSmrz = null;
    target.ivZyrz = null;
    target.ivXlrz = null;
    target.llWdtq = null;
    target.tvJob1 = null;
    target.tvIncome = null;
    target.tvHeight = null;
    target.tvMaritalStatus = null;
    target.tvEducation = null;
    target.tvConstellation = null;
    target.tvBodily = null;
    target.flowLayoutBq = null;
    target.ivClose = null;
  }
}
