/*
 * Connects RzzxFra's arc progress view and its four row layouts to views found in a root view, and
 * clears them in unbind. The constructor needs all five ids present with the expected types.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lantarel.qiyu.R;

public class RzzxFra_ViewBinding implements Unbinder {
  private RzzxFra target;

  @UiThread
  public RzzxFra_ViewBinding(RzzxFra target, View source) {
    this.target = target;

    // The field arcProgress maps to the id arc_progress; the quoted name appears in the exception
    // thrown if the lookup fails.
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.llRxrz = Utils.findRequiredViewAsType(source, R.id.llRxrz, "field 'llRxrz'", LinearLayout.class);
    target.llSmrz = Utils.findRequiredViewAsType(source, R.id.llSmrz, "field 'llSmrz'", LinearLayout.class);
    target.llXlrz = Utils.findRequiredViewAsType(source, R.id.llXlrz, "field 'llXlrz'", LinearLayout.class);
    target.llZyrz = Utils.findRequiredViewAsType(source, R.id.llZyrz, "field 'llZyrz'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RzzxFra target = this.target;
    // Fails on a repeated unbind because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arcProgress = null;
    target.llRxrz = null;
    target.llSmrz = null;
    target.llXlrz = null;
    target.llZyrz = null;
  }
}
