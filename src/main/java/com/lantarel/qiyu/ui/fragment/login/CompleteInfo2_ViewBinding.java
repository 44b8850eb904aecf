/*
 * Binds CompleteInfo2's five view fields to views looked up by id in the inflated layout, and
 * unbind sets them back to null.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class CompleteInfo2_ViewBinding implements Unbinder {
  private CompleteInfo2 target;

  @UiThread
  public CompleteInfo2_ViewBinding(CompleteInfo2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvSc = Utils.findRequiredViewAsType(source, R.id.tvSc, "field 'tvSc'", TextView.class);
    target.tvPz = Utils.findRequiredViewAsType(source, R.id.tvPz, "field 'tvPz'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfo2 target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivHead = null;
    target.tvSc = null;
    target.tvPz = null;
    target.tvHint = null;
  }
}
