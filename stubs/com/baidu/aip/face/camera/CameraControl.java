// Stand-in for the face SDK's camera control (camera device, not available here): it records the settings the
// app makes, and opening it checks the camera permission (asking the permission callback when it is missing).
package com.baidu.aip.face.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.aip.face.PreviewView;

public class CameraControl {
    private final Context context;
    private PermissionCallback permissionCallback;
    private PreviewView previewView;
    private int displayOrientation;
    private int cameraFacing;

    public CameraControl(Context context) {
        this.context = context;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public void setPreviewView(PreviewView view) {
        previewView = view;
    }

    public void setDisplayOrientation(int rotation) {
        displayOrientation = rotation;
    }

    /** 0 back, 1 front. */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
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
