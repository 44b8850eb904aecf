/*
 * Links WebFra's myWebView field to the R.id.webView view inside a root view, and clears it again
 * in unbind, so each instance serves one bind and one unbind.
 */
package com.lantarel.qiyu.ui.fragment.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantarel.qiyu.R;
import com.lantarel.qiyu.view.MyWebView;

public class WebFra_ViewBinding implements Unbinder {
  private WebFra target;

  @UiThread
  public WebFra_ViewBinding(WebFra target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFra target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
  }
}
