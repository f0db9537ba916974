package com.ralvevel.hk.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.geetest.onelogin.OneLoginHelper;

/**
 * One-click login (Geetest OneLogin). The extras of the intent that started the login (its
 * "form_source") stay in intentExtras for LoginManager's reports. When the operator's number is
 * not available, the login falls back to the phone login screen with the same extras.
 */
public class OneLoginManager {

    public static Bundle intentExtras;

    private final Activity activity;
    private final LoginCallback callback;

    public OneLoginManager(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void startOneLogin(Intent data) {
        intentExtras = data != null ? data.getExtras() : null;
        if (activity == null) {
            return;
        }
        if (OneLoginHelper.with().isPreGetTokenResultValidate()) {
            callback.onStep(GeetestConfig.RESULT_SUCCESS);
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.ralvevel.hk.controller.login.MoblieLoginActivity");
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        activity.startActivity(intent);
        callback.onStep(GeetestConfig.RESULT_FAILURE);
    }

    public abstract static class LoginCallback {

        public void onStep(int step) {
        }

        public abstract void onFinish();
    }
}
