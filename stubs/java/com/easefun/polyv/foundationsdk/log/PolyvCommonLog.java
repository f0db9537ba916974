// Stands in for Polyv's PolyvCommonLog: writes an exception to the log.
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public class PolyvCommonLog {

    public static void exception(Throwable t) {
        Log.e("Polyv", "exception", t);
    }
}
