/*
 * Routes permission grants for CompleteInfo2: request code 1005 calls selectImage and 1006 calls
 * openCamera, while other codes, denials and rationale calls do nothing, and needShowRationale
 * always returns false.
 */
package com.lantarel.qiyu.ui.fragment.login;

import com.zhy.m.permission.PermissionProxy;

public class CompleteInfo2$$PermissionProxy implements PermissionProxy<CompleteInfo2> {
    @Override
    public void grant(CompleteInfo2 target, int requestCode) {
        switch (requestCode) {
            case 1005:
                target.selectImage();
                break;
            case 1006:
                target.openCamera();
                break;
        }
    }

    @Override
    public void denied(CompleteInfo2 target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(CompleteInfo2 target, int requestCode) {

    }
}
