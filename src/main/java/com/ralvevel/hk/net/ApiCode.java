/*
 * Integer codes compared against the "code" field of server JSON replies; BusinessResultCallback
 * treats SUCCESS (1) and SUCCESS_HTTP (200) as success and builds an AppException from every other
 * code.
 */
package com.ralvevel.hk.net;

public class ApiCode {
    public static final int  ERROR            = -1;
    public static final int  SUCCESS          = 1;
    public static final int  SUCCESS_HTTP     = 200;
    public static final int  NO_ERROR         = 0;
    public static final int  CODE_40001       = 40001;
    public static final int  CODE_NEGATIVE_TWO= -2;
    public static final int  CODE_2001        = 2001;
    public static final int  CODE_1001        = 1001;
    public static final int  FORBIDDEN        = 403;
    public static final int  UNAUTHORIZED     = 401;
}
