/*
 * Assigns ReportFra's list view rv and submit label tvReport from a root view, and nulls both in
 * unbind. Each lookup throws if its id is missing or of another type.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class ReportFra_ViewBinding implements Unbinder {
  private ReportFra target;

  @UiThread
  public ReportFra_ViewBinding(ReportFra target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFra target = this.target;
    // A second unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvReport = null;
  }
}
