/*
 * Holds fixed settings for the Geetest OneLogin service: its base address, two result endpoints
 * built from it, SDK credentials, an HTTP-style success code and four integer result states
 * numbered 0 to 3.
 */
package com.ralvevel.hk.controller.login;

public class GeetestConfig {


    public static final String APP_NAME                = "Geetest_OneLogin";
    public static final String ONE_LOGIN_BASE_URL      = "https://onepass.geetest.com";
    public static final String CAPTCHA_ID              = "YOUR_GEETEST_APP_ID"; //极验 SDK appid
    public static final String CAPTCHA_KEY             = "YOUR_GEETEST_APP_KEY";  //极验 SDK appkey
    /**
     * Both result endpoints are concatenated from ONE_LOGIN_BASE_URL at class initialization, so
     * changing the base address moves them together.
     */
    public static final String ONE_LOGIN_RESULT_URL    = ONE_LOGIN_BASE_URL + "/onelogin/result";
    public static final String V2_RESULT_URL           = ONE_LOGIN_BASE_URL + "/v2.0/result";

    public static final int RESULT_OK_CODE      = 200;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    public static final int RESULT_CANCEL = 3;
}
