/*
 * Groups four custom permission name strings in a nested permission class. Each name is the
 * package name followed by ".permission." and a suffix.
 */
package com.lantarel.qiyu;

public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.lantarel.qiyu.permission.JPUSH_MESSAGE";
        public static final String PROCESS_PUSH_MSG = "com.lantarel.qiyu.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.lantarel.qiyu.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.lantarel.qiyu.permission.PUSH_WRITE_PROVIDER";
    }
}
