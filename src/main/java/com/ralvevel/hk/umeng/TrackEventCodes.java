/*
 * Event point codes in the form logAppEvent reads: a leading C makes point_type "0", and the U
 * codes get "1".
 */
package com.ralvevel.hk.umeng;

/**
 * 埋点事件编码
 */
public class TrackEventCodes {

    /**
     * Each value equals its constant name without the POINT_ prefix, so a code can be found by
     * searching for either.
     */
    public final static String POINT_C0701002 = "C0701002";
    public final static String POINT_C0701003 = "C0701003";
    public final static String POINT_C0702003 = "C0702003";
    public final static String POINT_C0904001 = "C0904001";
    public final static String POINT_C0904002 = "C0904002";
    public final static String POINT_C0904003 = "C0904003";

    public final static String POINT_C1101001 = "C1101001";

    public final static String POINT_C1101003 = "C1101003";

    public final static String POINT_C1101004 = "C1101004";

    public final static String POINT_C1102002 = "C1102002";

    public final static String POINT_C1102004 = "C1102004";
    public final static String POINT_C1102005 = "C1102005";

    public final static String POINT_C1102003 = "C1102003";

    public final static String POINT_C1104002 = "C1104002";

    public final static String POINT_C1104003 = "C1104003";
    public final static String POINT_C1104004 = "C1104004";

    public final static String POINT_C1103001 = "C1103001";
    public final static String POINT_C1103004 = "C1103004";
    public final static String POINT_C1103005 = "C1103005";
    public final static String POINT_C1602003 = "C1602003";
    public final static String POINT_C1602004 = "C1602004";
    public final static String POINT_C1602005 = "C1602005";

    /**
     * U codes have five characters and C codes eight. logAppEvent checks only the first letter, so
     * length does not affect point_type.
     */
    public final static String POINT_U1101 = "U1101";
    public final static String POINT_U1102 = "U1102";
    public final static String POINT_U1104 = "U1104";

}
