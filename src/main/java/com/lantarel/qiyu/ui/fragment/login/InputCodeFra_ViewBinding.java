/*
 * Binds InputCodeFra's six view fields, including the custom CodeEditText, to views found by id in
 * the inflated layout, and nulls them again on unbind.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.widget.CodeEditText;

public class InputCodeFra_ViewBinding implements Unbinder {
  private InputCodeFra target;

  @UiThread
  public InputCodeFra_ViewBinding(InputCodeFra target, View source) {
    this.target = target;

    // Each lookup throws with the field named when its id is missing or the view has a different
    // type.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", CodeEditText.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvYhxy = Utils.findRequiredViewAsType(source, R.id.tvYhxy, "field 'tvYhxy'", TextView.class);
    target.tvYszc = Utils.findRequiredViewAsType(source, R.id.tvYszc, "field 'tvYszc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputCodeFra target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.tvPhoneNum = null;
    target.etCode = null;
    target.tvDone = null;
    target.tvQuestion = null;
    target.tvYhxy = null;
    target.tvYszc = null;
  }
}
