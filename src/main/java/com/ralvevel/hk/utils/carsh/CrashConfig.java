/*
 * Holds static crash settings: the user id and name that CrashHandler.init fills in, a relative
 * report URL path, and a crash directory under external storage.
 */
package com.ralvevel.hk.utils.carsh;

import android.os.Environment;

import java.io.File;

/**
 * 主要用于配置crash相关参数
 */
public class CrashConfig {

    public static String userId="";
    public static String userName="";


    public static  String crashReportUrl="/concentratedcontrol/api/reportManager/crashReport";

    public static  String getCrashDir(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "hk_crash"
                + File.separator;
    }

}
