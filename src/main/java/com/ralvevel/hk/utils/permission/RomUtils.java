package com.ralvevel.hk.utils.permission;

import android.os.Build;

/** Which vendor ROM the device runs, where permission screens differ. */
public class RomUtils {

    public static boolean checkIsMiuiRom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
