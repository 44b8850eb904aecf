// Stand-in for MPermissions (com.zhy:mpermission, not served): the interface the per-class
// "<Host>$$PermissionProxy" classes implement; MPermissions calls grant or denied with the request
// code. rationale and needShowRationale are declared for the proxies, which answer false: no
// rationale step runs.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
