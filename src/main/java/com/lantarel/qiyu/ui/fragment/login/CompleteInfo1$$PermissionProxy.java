/*
 * Routes permission-request results for CompleteInfo1 by request code. Code 1003 calls
 * pmsLocationSuccess when the permission is granted and pmsLocationError when it is denied. Any
 * other code does nothing, and no rationale is ever asked for.
 */
package com.lantarel.qiyu.ui.fragment.login;

import com.zhy.m.permission.PermissionProxy;

public class CompleteInfo1$$PermissionProxy implements PermissionProxy<CompleteInfo1> {
    public void grant(CompleteInfo1 source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.pmsLocationSuccess();
                break;
        }
    }

    public void denied(CompleteInfo1 source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.pmsLocationError();
                break;
        }

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(CompleteInfo1 source, int requestCode) {

    }
}
