/*
 * Builds each listed start, login and pay activity by class name and lets the main looper run
 * once. Any Throwable is recorded with the screen's name instead of stopping the loop. After the
 * server is stopped, the test fails with the full list of screens that threw, so one run reports
 * them all.
 */
package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Start, login and pay screens that no other test opens (most have no caller): each opens. */
@RunWith(RobolectricTestRunner.class)
public class UncalledScreensTest {

    @Test
    public void eachOpens() throws Exception {
        StubServer server = TestLogin.start();
        List<String> failed = new ArrayList<>();
        // Names are relative to com.ralvevel.hk and are completed at the forName call.
        String[] screens = {"controller.login.AppNewcomerGuideActivity", "controller.login.AppFeaturesGuideActivity",
                "controller.login.LoginWebActivity", "controller.PullTestActivity", "controller.UndertakeActivity",
                "controller.login.BindingPhoneOver", "controller.user.GiftPopupwindowActivity",
                "controller.html.WelcomePrivacyAgreement", "controller.user.TrainingCampDetailActivity",
                "controller.pay.PayPgcActivity", "controller.pay.ProductConfirmOrderPayActivity", "controller.trainingcamp.ShareHtmlActivity"};
        // HeaderEditActivity opens the bound-phone page once a phone is kept
        com.ralvevel.hk.utils.PreferenceHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("user_phone", "13800000001");
        for (String screen : screens) {
            try {
                // asSubclass throws ClassCastException if a name is not an Activity; that is
                // caught and recorded like a crash while the screen opens.
                Robolectric.buildActivity(Class.forName("com.ralvevel.hk." + screen).asSubclass(Activity.class)).setup();
                ShadowLooper.idleMainLooper();
            } catch (Throwable e) {
                failed.add(screen + ": " + e);
            }
        }
        server.stop();
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
