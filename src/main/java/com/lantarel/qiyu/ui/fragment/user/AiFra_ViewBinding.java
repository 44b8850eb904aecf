/*
 * Fills nineteen view fields of an AiFra from a root view and nulls the same fields in unbind. The
 * fields are an age range seek bar, two tag flow layouts, and label and row pairs for height,
 * education, constellation, marital status, bodily, job and income. They also include an age label
 * and a switch. The source view must hold every listed id, and each instance can be unbound once.
 */
package com.lantarel.qiyu.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;

public class AiFra_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets this to null, which marks the binding as spent.
   */
  private AiFra target;

  @UiThread
  public AiFra_ViewBinding(AiFra target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if source lacks the id or the view is not of the
    // named class. A layout change that drops or retypes any of these views therefore fails here,
    // at bind time.
    target.ageSeekBar = Utils.findRequiredViewAsType(source, R.id.ageSeekBar, "field 'ageSeekBar'", RangeSeekBar.class);
    target.flowLayoutXq = Utils.findRequiredViewAsType(source, R.id.flowLayoutXq, "field 'flowLayoutXq'", TagFlowLayout.class);
    target.flowLayoutTj = Utils.findRequiredViewAsType(source, R.id.flowLayoutTj, "field 'flowLayoutTj'", TagFlowLayout.class);
    // tvAge has no matching row layout, unlike the labels that follow.
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.llHeight = Utils.findRequiredViewAsType(source, R.id.llHeight, "field 'llHeight'", LinearLayout.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    target.llEducation = Utils.findRequiredViewAsType(source, R.id.llEducation, "field 'llEducation'", LinearLayout.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
    target.llConstellation = Utils.findRequiredViewAsType(source, R.id.llConstellation, "field 'llConstellation'", LinearLayout.class);
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatus, "field 'tvMaritalStatus'", TextView.class);
    target.llMaritalStatus = Utils.findRequiredViewAsType(source, R.id.llMaritalStatus, "field 'llMaritalStatus'", LinearLayout.class);
    target.tvBodily = Utils.findRequiredViewAsType(source, R.id.tvBodily, "field 'tvBodily'", TextView.class);
    target.llBodily = Utils.findRequiredViewAsType(source, R.id.llBodily, "field 'llBodily'", LinearLayout.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.llJob = Utils.findRequiredViewAsType(source, R.id.llJob, "field 'llJob'", LinearLayout.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.llIncome = Utils.findRequiredViewAsType(source, R.id.llIncome, "field 'llIncome'", LinearLayout.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btnSwitch, "field 'btnSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiFra target = this.target;
    // Guard against a repeated unbind: the stored target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor, so the fragment keeps no references to
    // views from a discarded hierarchy. A field added above needs a matching line here.
    target.ageSeekBar = null;
    target.flowLayoutXq = null;
    target.flowLayoutTj = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.llHeight = null;
    target.tvEducation = null;
    target.llEducation = null;
    target.tvConstellation = null;
    target.llConstellation = null;
    target.tvMaritalStatus = null;
    target.llMaritalStatus = null;
    target.tvBodily = null;
    target.llBodily = null;
    target.tvJob = null;
    target.llJob = null;
    target.tvIncome = null;
    target.llIncome = null;
    target.btnSwitch = null;
  }
}
