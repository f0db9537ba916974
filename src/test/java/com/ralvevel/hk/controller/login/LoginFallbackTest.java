package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvevel.hk.utils.BundleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-click login is not available (the Geetest stand-in), so asking to log in opens the phone login with the asking extras. */
@RunWith(RobolectricTestRunner.class)
public class LoginFallbackTest {

    @Test
    public void oneClickLoginFallsBackToPhoneLogin() {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BundleCache.getInstance().put("form_source", "center_self_avatar");
        LoginDispatcher.getInstance(host).handleActivityResult(BundleCache.getInstance().build(new Intent()));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ralvevel.hk.controller.login.MoblieLoginActivity", next.getComponent().getClassName());
        assertEquals("center_self_avatar", next.getStringExtra("form_source"));
        assertEquals("center_self_avatar", OneLoginManager.intentExtras.getString("form_source"));
    }
}
