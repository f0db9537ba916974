// Stands in for Geetest OneLogin's OneLoginHelper: one-click login is not available here, so no authorization page is ever open.
package com.geetest.onelogin;

public class OneLoginHelper {
    private static final OneLoginHelper instance = new OneLoginHelper();

    public static OneLoginHelper with() {
        return instance;
    }

    /** Closes the authorization page; none is open. */
    public void dismissAuthActivity() {
    }
}
