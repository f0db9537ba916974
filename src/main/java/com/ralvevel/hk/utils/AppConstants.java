package com.ralvevel.hk.utils;

/** Values shared across screens while the app runs: entry sources for statistics and device facts. */
public class AppConstants {
    /** Source code of the screen a purchase started from, sent with the pay report. */
    public static String VALUE_ZERO_STRING_H3 = "0";
    public static String PAY_ENTRY_SOURCE = "";
    public static String POPUP_SOURCE = "";
    public static String JUMP_SOURCE = "";
    public static String adClickSource = "";
    /** The client address the network check found; empty until known. */
    public static String CLIENT_IP = "";
    public static String ANDROID_ID = "";
    public static boolean isSharing;
}
