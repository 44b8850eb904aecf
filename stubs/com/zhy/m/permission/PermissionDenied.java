// Stand-in for MPermissions (com.zhy:mpermission, not served): marks the method run when the
// request with this code is denied. Only a marker here; the checked-in proxies do the routing.
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
