/*
 * Routes MPermissions callbacks for EditInfoFra. A grant with request code 1005 opens the image
 * picker through selectImage(). Denials, rationales and other codes do nothing, and
 * needShowRationale always returns false.
 */
package com.lantarel.qiyu.ui.fragment.user;

import com.zhy.m.permission.PermissionProxy;

public class EditInfoFra$$PermissionProxy implements PermissionProxy<EditInfoFra> {


    @Override
    public void grant(EditInfoFra target, int requestCode) {
        switch (requestCode) {
            case 1005:
                target.selectImage();
                break;
        }
    }

    @Override
    public void denied(EditInfoFra target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(EditInfoFra target, int requestCode) {

    }

}
