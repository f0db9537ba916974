// Stands in for Lebo's LeLog: a warning with its exception, to the log.
package com.hpplay.common.utils;

import android.util.Log;

public class LeLog {

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
