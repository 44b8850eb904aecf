/*
 * Looks up the accept, cancel, hint and loading views in the inflated layout, stores them in a
 * ChooseStep1DialogFra's fields, and sets them back to null on unbind. ButterKnife.bind in the
 * fragment creates this binder, and the fragment's onDestroyView calls unbind.
 */
package com.lantarel.qiyu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class ChooseStep1DialogFra_ViewBinding implements Unbinder {
  private ChooseStep1DialogFra target;

  @UiThread
  public ChooseStep1DialogFra_ViewBinding(ChooseStep1DialogFra target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tvAccept, "field 'tvAccept'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseStep1DialogFra target = this.target;
    // The first unbind clears target, so any later unbind throws instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccept = null;
    target.tvCancel = null;
    target.tvHint = null;
    target.ivLoading = null;
  }
}
