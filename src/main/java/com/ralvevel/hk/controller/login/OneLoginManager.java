package com.ralvevel.hk.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a login. One-tap carrier login is not offered (the OneLogin service answers "not
 * available"), so the user signs in on the phone-and-code screen. The asking intent's extras
 * (e.g. "form_source") are kept in intentExtras for the login report.
 */
public class OneLoginManager {
    public static final int STEP_PHONE_LOGIN = 1;
    public static Bundle intentExtras;
    private final Activity activity;
    private final LoginCallback callback;

    public OneLoginManager(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startOneLogin(Intent data) {
        intentExtras = data != null ? data.getExtras() : null;
        Intent intent = new Intent().setClassName(activity, "com.ralvevel.hk.controller.login.MoblieLoginActivity");
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        activity.startActivity(intent);
        callback.onStep(STEP_PHONE_LOGIN);
    }

    public abstract static class LoginCallback {
        public void onStep(int step) {
        }

        public abstract void onFinish();
    }
}
