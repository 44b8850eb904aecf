/*
 * Finds the list view and cancel view of a BottomMenuFra by resource id and stores them in its
 * fields, then clears them on unbind. The target reference is dropped, so a second unbind throws.
 */
package com.lantarel.qiyu.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class BottomMenuFra_ViewBinding implements Unbinder {
  private BottomMenuFra target;

  @UiThread
  public BottomMenuFra_ViewBinding(BottomMenuFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.lvItem = Utils.findRequiredViewAsType(source, R.id.lvItem, "field 'lvItem'", ListView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomMenuFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvItem = null;
    target.tvCancel = null;
  }
}
