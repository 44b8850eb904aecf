/*
 * Binds the five view fields of one YfAdapter grid cell holder to views in that cell and clears
 * them again on unbind. Lookups search by id inside the cell view. Each lookup fails with an
 * exception if the id is missing or the view there has another type.
 */
package com.lantarel.qiyu.ui.fragment.main.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lantarel.qiyu.R;

public class YfAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YfAdapter.ViewHolder target;

  @UiThread
  public YfAdapter$ViewHolder_ViewBinding(YfAdapter.ViewHolder target, View source) {
    this.target = target;

    target.flItem = Utils.findRequiredViewAsType(source, R.id.flItem, "field 'flItem'", FrameLayout.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", RoundedImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvTimeAgo = Utils.findRequiredViewAsType(source, R.id.tvTimeAgo, "field 'tvTimeAgo'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YfAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the holder from holding on to the cell's views after release.
    target.flItem = null;
    target.ivPortrait = null;
    target.tvDistance = null;
    target.tvTimeAgo = null;
    target.tvNickName = null;
  }
}
