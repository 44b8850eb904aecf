// Stand-in for the face SDK's camera permission callback (camera device, not available here): asked when the
// camera is opened without the camera permission.
package com.baidu.aip.face.camera;

public interface PermissionCallback {
    boolean onRequestPermission();
}
