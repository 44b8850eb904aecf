/*
 * Binds ZhglFra's delete-account row and logout text from the inflated layout on construction and
 * clears them on unbind. findRequiredViewAsType fails if either view is missing or has another
 * type.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class ZhglFra_ViewBinding implements Unbinder {
  private ZhglFra target;

  @UiThread
  public ZhglFra_ViewBinding(ZhglFra target, View source) {
    this.target = target;

    target.llZxzh = Utils.findRequiredViewAsType(source, R.id.llZxzh, "field 'llZxzh'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhglFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind call fails the check above with
    // IllegalStateException.
    this.target = null;

    target.llZxzh = null;
    target.tvLogout = null;
  }
}
