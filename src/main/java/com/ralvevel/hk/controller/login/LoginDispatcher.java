/*
 * Wraps a OneLoginManager built for a given activity and hands activity results to its
 * startOneLogin; the step callback only forwards to an empty onFinish.
 */
package com.ralvevel.hk.controller.login;

import android.app.Activity;
import android.content.Intent;

public class LoginDispatcher {

    private static LoginDispatcher sInstance;

    private OneLoginManager loginHelper;

    private LoginDispatcher(Activity activity) {
        loginHelper = new OneLoginManager(activity, callback);
    }

    /**
     * Builds a new dispatcher on every call, replacing sInstance.
     */
    public synchronized static LoginDispatcher getInstance(Activity activity) {
        sInstance = new LoginDispatcher(activity);
        return sInstance;
    }

    public void handleActivityResult(Intent data) {
        loginHelper.startOneLogin(data);
    }

    /**
     * Initialized before the constructor body runs, so it is non-null when handed to
     * OneLoginManager.
     */
    private OneLoginManager.LoginCallback callback = new OneLoginManager.LoginCallback() {

        @Override
        public void onStep(int step) {
            super.onStep(step);
            onFinish();
        }

        @Override
        public void onFinish() {
        }
    };
}
