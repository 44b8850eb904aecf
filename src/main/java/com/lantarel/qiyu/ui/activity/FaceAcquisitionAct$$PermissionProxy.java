/*
 * Routes permission results for FaceAcquisitionAct by request code. Only a grant for code 1006
 * does anything: it calls openCamera. A denial does nothing, any other code is ignored, and a
 * rationale is never asked for.
 */
package com.lantarel.qiyu.ui.activity;

import com.zhy.m.permission.PermissionProxy;

public class FaceAcquisitionAct$$PermissionProxy implements PermissionProxy<FaceAcquisitionAct>{

    @Override
    public void grant(FaceAcquisitionAct source, int requestCode) {
        switch (requestCode) {
            case 1006:
                source.openCamera();
                break;
        }
    }

    @Override
    public void denied(FaceAcquisitionAct source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1006:
                return false;
        }
        return false;
    }

    @Override
    public void rationale(FaceAcquisitionAct source, int requestCode) {
        switch (requestCode) {
        }
    }

}
