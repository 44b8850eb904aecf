/*
 * Wires a UserHomeAct instance to its layout. The constructor looks up each view by resource id
 * and stores it in the matching field of the target, and unbind later releases those references.
 * Each binding object holds its target from construction until unbind, so it serves one bind and
 * unbind cycle. All lookups use the required form, so the layout must contain every listed id with
 * a compatible view type.
 */
package com.lantarel.qiyu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.lantarel.qiyu.R;

public class UserHomeAct_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value afterwards marks the binding as
   * already released.
   */
  private UserHomeAct target;

  /**
   * Convenience form for activities that searches the whole window through its decor view. It must
   * run after the content view is set, otherwise the lookups find nothing and throw.
   */
  @UiThread
  public UserHomeAct_ViewBinding(UserHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup resolves the id inside source and casts the view to the given class. A missing
   * view, or one of another type, makes the call throw with the quoted field name in the message,
   * so a layout change that drops or retypes one of these ids fails here at binding time.
   */
  @UiThread
  public UserHomeAct_ViewBinding(UserHomeAct target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llWdtq = Utils.findRequiredViewAsType(source, R.id.llWdtq, "field 'llWdtq'", LinearLayout.class);
    target.flowLayoutBq = Utils.findRequiredViewAsType(source, R.id.flowLayoutBq, "field 'flowLayoutBq'", TagFlowLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tvJob, "field 'tvJob'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.ivSjrz = Utils.findRequiredViewAsType(source, R.id.ivSjrz, "field 'ivSjrz'", ImageView.class);
    target.ivZszp = Utils.findRequiredViewAsType(source, R.id.ivZszp, "field 'ivZszp'", ImageView.class);
    target.ivSmrz = Utils.findRequiredViewAsType(source, R.id.ivSmrz, "field 'ivSmrz'", ImageView.class);
    target.ivZyrz = Utils.findRequiredViewAsType(source, R.id.ivZyrz, "field 'ivZyrz'", ImageView.class);
    target.ivXlrz = Utils.findRequiredViewAsType(source, R.id.ivXlrz, "field 'ivXlrz'", ImageView.class);
    target.tvJob1 = Utils.findRequiredViewAsType(source, R.id.tvJob1, "field 'tvJob1'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tvHeight, "field 'tvHeight'", TextView.class);
    target.tvMaritalStatus = Utils.findRequiredViewAsType(source, R.id.tvMaritalStatus, "field 'tvMaritalStatus'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tvEducation, "field 'tvEducation'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvConstellation, "field 'tvConstellation'", TextView.class);
    target.tvBodily = Utils.findRequiredViewAsType(source, R.id.tvBodily, "field 'tvBodily'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tvChat, "field 'tvChat'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  /**
   * Drops the target reference first, then nulls every view field so the activity no longer holds
   * views from its released layout. Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserHomeAct target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.llWdtq = null;
    target.flowLayoutBq = null;
    target.tvNickName = null;
    target.tvAge = null;
    target.tvJob = null;
    target.tvDistance = null;
    target.tvSignature = null;
    target.ivSjrz = null;
    target.ivZszp = null;
    target.ivSmrz = null;
    target.ivZyrz = null;
    target.ivXlrz = null;
    target.tvJob1 = null;
    target.tvIncome = null;
    target.tvHeight = null;
    target.tvMaritalStatus = null;
    target.tvEducation = null;
    target.tvConstellation = null;
    target.tvBodily = null;
    target.tvAbout = null;
    target.ivMore = null;
    target.tvChat = null;
    target.ivBack = null;
  }
}
