// Stand-in for MPAndroidChart (com.github.mikephil.charting) utils.Utils, kept under the names the code uses: C() = getSDKInt.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class k_2 {
    public static int C() {
        return Build.VERSION.SDK_INT;
    }
}
