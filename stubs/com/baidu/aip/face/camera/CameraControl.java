// Stand-in for the face SDK's camera control (camera device, not available here): there is no camera for the
// preview, orientation and facing settings to go to; opening it checks the camera permission (asking the
// permission callback when it is missing).
package com.baidu.aip.face.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.aip.face.PreviewView;

public class CameraControl {
    private final Context context;
    private PermissionCallback permissionCallback;

    public CameraControl(Context context) {
        this.context = context;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void setPreviewView(PreviewView view) {
    }

    public void setDisplayOrientation(int rotation) {
    }

    public void setCameraFacing(int facing) {
    }

    /** True when the camera may be used; without the permission the callback is asked and it stays closed. */
    public boolean open() {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (permissionCallback != null) {
            permissionCallback.onRequestPermission();
        }
        return false;
    }
}
