/*
 * Finds the cancel, title and next text views and the two wheel views for a DoubleChooseDialog and
 * stores them in its fields, then sets all five back to null on unbind. ButterKnife.bind creates
 * this binder in onCreateView, and onDestroyView calls unbind.
 */
package com.lantarel.qiyu.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.lantarel.qiyu.R;

public class DoubleChooseDialog_ViewBinding implements Unbinder {
  private DoubleChooseDialog target;

  @UiThread
  public DoubleChooseDialog_ViewBinding(DoubleChooseDialog target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    // The wheels are looked up like the text views; the lookup throws if the id is missing or the
    // view is not a WheelView.
    target.wheelViewFirst = Utils.findRequiredViewAsType(source, R.id.wheelViewFirst, "field 'wheelViewFirst'", WheelView.class);
    target.wheelViewSecond = Utils.findRequiredViewAsType(source, R.id.wheelViewSecond, "field 'wheelViewSecond'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubleChooseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.tvCancel = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.wheelViewFirst = null;
    target.wheelViewSecond = null;
  }
}
