// Stand-in for MPermissions (com.zhy:mpermission, not served): asks Android for runtime
// permissions for an Activity or an androidx Fragment, and hands the outcome to the host's
// "<host class name>$$PermissionProxy" (loaded by name): grant when every permission is granted
// (at once if they already are), denied otherwise. There is no rationale step: every checked-in
// proxy answers needShowRationale false. The host must forward its onRequestPermissionsResult to
// onRequestPermissionsResult here.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class MPermissions {

    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (allGranted(activity, permissions)) {
            proxyOf(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    @SuppressWarnings("deprecation")
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (allGranted(fragment.requireContext(), permissions)) {
            proxyOf(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        deliver(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        deliver(fragment, requestCode, grantResults);
    }

    private static void deliver(Object host, int requestCode, int[] grantResults) {
        PermissionProxy<Object> proxy = proxyOf(host);
        // An empty result means the request was interrupted: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            proxy.grant(host, requestCode);
        } else {
            proxy.denied(host, requestCode);
        }
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxyOf(Object host) {
        String name = host.getClass().getName() + "$$PermissionProxy";
        try {
            return (PermissionProxy<Object>) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no permission proxy " + name, e);
        }
    }
}
