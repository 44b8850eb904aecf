// Stand-in for MPermissions (com.zhy:mpermission, not served): the interface the per-class
// "<Host>$$PermissionProxy" classes implement; MPermissions calls them with the request code.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
