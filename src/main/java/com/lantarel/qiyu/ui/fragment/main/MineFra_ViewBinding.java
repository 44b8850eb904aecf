/*
 * Binds MineFra's views. The constructor looks up each @BindView view in the inflated root and
 * stores it in the matching fragment field, and unbind sets those same fields back to null. Every
 * lookup is required, so a missing id or a wrong view type in the layout throws during binding,
 * with the description string naming the field. The target is held only until unbind, and a second
 * unbind throws IllegalStateException.
 */
package com.lantarel.qiyu.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFra_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks a binding that is already cleared.
   */
  private MineFra target;

  @UiThread
  public MineFra_ViewBinding(MineFra target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivAddXc = Utils.findRequiredViewAsType(source, R.id.ivAddXc, "field 'ivAddXc'", ImageView.class);
    target.llWdtq = Utils.findRequiredViewAsType(source, R.id.llWdtq, "field 'llWdtq'", LinearLayout.class);
    target.llRzzx = Utils.findRequiredViewAsType(source, R.id.llRzzx, "field 'llRzzx'", LinearLayout.class);
    target.llQxys = Utils.findRequiredViewAsType(source, R.id.llQxys, "field 'llQxys'", LinearLayout.class);
    target.llSjmp = Utils.findRequiredViewAsType(source, R.id.llSjmp, "field 'llSjmp'", LinearLayout.class);
    target.llAi = Utils.findRequiredViewAsType(source, R.id.llAi, "field 'llAi'", LinearLayout.class);
    target.llLxkf = Utils.findRequiredViewAsType(source, R.id.llLxkf, "field 'llLxkf'", LinearLayout.class);
    target.llPics = Utils.findRequiredViewAsType(source, R.id.llPics, "field 'llPics'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tvSignature, "field 'tvSignature'", TextView.class);
    target.llZhgl = Utils.findRequiredViewAsType(source, R.id.llZhgl, "field 'llZhgl'", LinearLayout.class);
    target.tvPicNums = Utils.findRequiredViewAsType(source, R.id.tvPicNums, "field 'tvPicNums'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.llVip, "field 'llVip'", LinearLayout.class);
    target.llXc = Utils.findRequiredViewAsType(source, R.id.llXc, "field 'llXc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    // Nulling the views keeps the fragment from holding on to a view hierarchy it no longer shows.
    // MineFra code that touches them after this sees null.
    target.ivBg = null;
    target.ivHead = null;
    target.ivEdit = null;
    target.ivAddXc = null;
    target.llWdtq = null;
    target.llRzzx = null;
    target.llQxys = null;
    target.llSjmp = null;
    target.llAi = null;
    target.llLxkf = null;
    target.llPics = null;
    target.tvNickName = null;
    target.tvSignature = null;
    target.llZhgl = null;
    target.tvPicNums = null;
    target.ivVip = null;
    target.llVip = null;
    target.llXc = null;
  }
}
