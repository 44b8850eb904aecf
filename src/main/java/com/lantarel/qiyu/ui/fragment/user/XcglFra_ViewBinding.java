/*
 * Binds XcglFra's grid and back button from the inflated layout on construction and clears them on
 * unbind. findRequiredViewAsType fails if either view is missing or has another type.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class XcglFra_ViewBinding implements Unbinder {
  private XcglFra target;

  @UiThread
  public XcglFra_ViewBinding(XcglFra target, View source) {
    this.target = target;

    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gvImages, "field 'gvImages'", GridView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XcglFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the null check above and
    // throws.
    this.target = null;

    target.gvImages = null;
    target.ivBack = null;
  }
}
