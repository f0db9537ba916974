/*
 * Checks two login fallbacks under Robolectric. A login request dispatched from LoginActivity must
 * open MoblieLoginActivity carrying the request's "form_source" extra, which is also kept in
 * OneLoginManager.intentExtras. A QQ login started on the phone login screen must end with the
 * cancellation toast and no logged-in user. The first test drains the host's own startup launch
 * before dispatching, so the next started intent is the one the dispatcher produced.
 */
package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;

import com.ralvevel.hk.utils.BundleCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One-click login is not available (the Geetest stand-in), so asking to log in opens the phone login with the asking
 * extras; QQ login through the QQ stand-in ends cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFallbackTest {

    @Test
    public void oneClickLoginFallsBackToPhoneLogin() {
        // setup() runs create, start and resume, during which the host starts an activity of its
        // own; the next line discards it.
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity(); // its own hand-on to the login
        // The source is staged in BundleCache and built into the intent handed to the dispatcher,
        // the way a caller would pass it.
        BundleCache.getInstance().put("form_source", "center_self_avatar");
        LoginDispatcher.getInstance(host).handleActivityResult(BundleCache.getInstance().build(new Intent()));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ralvevel.hk.controller.login.MoblieLoginActivity", next.getComponent().getClassName());
        assertEquals("center_self_avatar", next.getStringExtra("form_source"));
        // The source must also be kept in OneLoginManager's static extras, not only on the started
        // intent.
        assertEquals("center_self_avatar", OneLoginManager.intentExtras.getString("form_source"));
    }

    @Test
    public void cancelledQqLoginLeavesTheUserLoggedOut() {
        MyApplication.getInstance().clearUser();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with this name makes the package manager report QQ as installed
        // when the button is pressed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        // Runs the work the screen posted during setup before the checkbox and the click touch it.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        // The agreement box is ticked just before this; the idle that follows lets the
        // authorization callback post its toast.
        login.findViewById(R.id.mQQBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest toast must be the authorization-cancelled message, and the user must not have
        // been logged in.
        assertEquals("授权请求取消", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }
}
