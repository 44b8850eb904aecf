/*
 * Binds XcFra's page indicator and view pager from the fragment's view, failing when either view
 * is missing or has another type. unbind sets both fields to null and may run only once.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class XcFra_ViewBinding implements Unbinder {
  private XcFra target;

  @UiThread
  public XcFra_ViewBinding(XcFra target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XcFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared together after target has been set to null, so a later unbind
    // throws.
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
