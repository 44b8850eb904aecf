/*
 * Routes permission results for HomeFra by request code. When the permissions under code 1003 are
 * granted it calls toSj, and when those under 1006 are granted it calls toMatching. The denial and
 * rationale callbacks do nothing for either code, and needShowRationale returns false for every
 * code.
 */
package com.lantarel.qiyu.ui.fragment.main;

import com.zhy.m.permission.PermissionProxy;

/**
 * The class functions as the proxy to grant some specified permissions.
 */
public class HomeFra$$PermissionProxy implements PermissionProxy<HomeFra>{

    @Override
    public void grant(HomeFra target, int requestCode) {
        // Any request code other than 1003 and 1006 falls to default and is ignored, so a new
        // permission request in HomeFra needs its own case here before a grant can have any
        // effect.
        switch (requestCode){
            case 1003:
                target.toSj();
                break;

            case 1006:
                target.toMatching();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(HomeFra target, int requestCode) {
        switch (requestCode){
            case 1003:
                break;

            case 1006:
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(HomeFra target, int requestCode) {
        switch (requestCode){
            case 1003:
                break;

            case 1006:
                break;

            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            case 1003:
                break;

            case 1006:
                break;

            default:
                break;
        }
        return false;
    }
}
