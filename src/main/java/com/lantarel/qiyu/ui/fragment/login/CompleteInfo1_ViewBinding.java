/*
 * Binds and releases the views of CompleteInfo1. The constructor looks up each view by id in the
 * given root and assigns it to the matching fragment field, and unbind sets all those fields back
 * to null. The fragment keeps this object as the Unbinder returned by ButterKnife.bind.
 */
package com.lantarel.qiyu.ui.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;

public class CompleteInfo1_ViewBinding implements Unbinder {
  private CompleteInfo1 target;

  @UiThread
  public CompleteInfo1_ViewBinding(CompleteInfo1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is absent or has another type. The bound
    // layout must therefore contain all eleven ids.
    target.ivNan = Utils.findRequiredViewAsType(source, R.id.ivNan, "field 'ivNan'", ImageView.class);
    target.tvNan = Utils.findRequiredViewAsType(source, R.id.tvNan, "field 'tvNan'", TextView.class);
    target.llNan = Utils.findRequiredViewAsType(source, R.id.llNan, "field 'llNan'", LinearLayout.class);
    target.ivNv = Utils.findRequiredViewAsType(source, R.id.ivNv, "field 'ivNv'", ImageView.class);
    target.tvNv = Utils.findRequiredViewAsType(source, R.id.tvNv, "field 'tvNv'", TextView.class);
    target.llNv = Utils.findRequiredViewAsType(source, R.id.llNv, "field 'llNv'", LinearLayout.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvZy = Utils.findRequiredViewAsType(source, R.id.tvZy, "field 'tvZy'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfo1 target = this.target;
    // A second call throws, because target is cleared on the first call before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNan = null;
    target.tvNan = null;
    target.llNan = null;
    target.ivNv = null;
    target.tvNv = null;
    target.llNv = null;
    target.etNickName = null;
    target.tvAge = null;
    target.tvZy = null;
    target.tvNext = null;
    target.ivBack = null;
  }
}
