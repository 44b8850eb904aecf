/*
 * Dispatches runtime-permission results for XcglFra by request code. Denial and rationale
 * callbacks do nothing for 1006 or any other code, and needShowRationale returns false for every
 * code, so no explanation is ever shown before asking again.
 */
package com.lantarel.qiyu.ui.fragment.user;

import com.zhy.m.permission.PermissionProxy;

public class XcglFra$$PermissionProxy implements PermissionProxy<XcglFra> {
  @Override
  public void grant(XcglFra target, int requestCode) {
    // 1006 is the code from checkCameraPermission; a grant opens the picker.
    switch(requestCode) {
      case 1006: 
      target.selectImage();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(XcglFra target, int requestCode) {
    // A denial is ignored: no message is shown and the picker stays closed.
    switch(requestCode) {
      case 1006: 
      break;
      default:
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1006: 
      default:
      break;
    }
    return false;
  }

  @Override
  public void rationale(XcglFra target, int requestCode) {
    switch(requestCode) {
      case 1006: 
      default:
      break;
    }
  }
}
