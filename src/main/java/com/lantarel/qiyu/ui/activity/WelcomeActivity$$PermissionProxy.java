/*
 * Routes permission results for WelcomeActivity by request code: code 1003 calls
 * pmsLocationSuccess on grant and pmsLocationError on denial, other codes are ignored, and
 * rationale is never requested, so rationale does nothing.
 */
package com.lantarel.qiyu.ui.activity;

import com.zhy.m.permission.PermissionProxy;

public class WelcomeActivity$$PermissionProxy implements PermissionProxy<WelcomeActivity> {

  @Override
  public void grant(WelcomeActivity host, int what) {
    switch (what) {
      case 1003:
        host.pmsLocationSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int what) {
    return false;
  }

  @Override
  public void rationale(WelcomeActivity host, int what) {
    switch (what) {
      default:
        break;
    }
  }

  @Override
  public void denied(WelcomeActivity host, int what) {
    switch (what) {
      case 1003:
        host.pmsLocationError();
        break;
      default:
        break;
    }
  }
}
