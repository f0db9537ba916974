// Stands in for Aliyun SLS's SLSLog: turns on the client's own logging of each post.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
