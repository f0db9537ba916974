/*
 * Treats a call as a fast click when it comes less than 500 ms after the last accepted call; only
 * accepted calls update the one static time shared by all callers.
 */
package com.ralvevel.hk.utils;

public class FastClickGuard {

    private static long lastClickTime;
    //两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime- lastClickTime;
        if (0 < interval && interval < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
