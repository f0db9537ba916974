/*
 * Robolectric tests that open the sign-in, sign, profile and upgrade pages against a signed-in
 * stub server and check that rows and buttons show their text and can be tapped. decor builds and
 * shows an activity and returns its decor view. shown and seen from ReadableViewsTest find and
 * check the text, and tapped walks up the parents until it meets a click listener.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.ReadableViewsTest.seen;
import static com.ralvevel.hk.ReadableViewsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.controller.user.SignActivity;
import com.ralvevel.hk.controller.user.SignInActivity;
import com.ralvevel.hk.controller.user.setting.HeaderEditActivity;
import com.ralvevel.hk.controller.user.vip.UpgradeVipActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mine part's tapped buttons and rows show their words on a 360x640dp phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableViewsMineTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static View decor(Class<? extends android.app.Activity> type) {
        return Robolectric.buildActivity(type).setup().visible().get().getWindow().getDecorView();
    }

    /** Whether a tap on {@code v} reaches a click listener (its own or a row's around it). */
    private static boolean tapped(View v) {
        // Recurses up through the parents and returns false once it reaches a parent that is not a
        // View, the top of the window, without meeting a listener; a null v throws.
        return v.hasOnClickListeners() || v.getParent() instanceof View && tapped((View) v.getParent());
    }

    @Test
    public void signPagesShowTheSignedButtonOverTheSignButtonAndTheContinueRow() throws Exception {
        View signIn = decor(SignInActivity.class);
        until(() -> seen(shown(signIn, "已签到")));
        // The sign button keeps its plain label, but once the page shows the signed text it must
        // not pass seen, so it is covered or has no height.
        assertEquals("签到", ((TextView) signIn.findViewById(R.id.mSignBtn)).getText().toString());
        assertFalse(seen(signIn.findViewById(R.id.mSignBtn)));

        View sign = decor(SignActivity.class);
        until(() -> seen(shown(sign, "已签到，分享领币")));
        assertTrue(seen(shown(sign, "修改")));
        assertTrue(tapped(shown(sign, "已签到，分享领币")) && tapped(shown(sign, "修改")));
    }

    @Test
    public void profileRowsAndUpgradeLinksShowTheirLabels() throws Exception {
        View profile = decor(HeaderEditActivity.class);
        for (String label : new String[]{"头像", "昵称", "手机号", "职业"}) {
            assertTrue(label, seen(shown(profile, label)) && tapped(shown(profile, label)));
        }

        View upgrade = decor(UpgradeVipActivity.class);
        until(() -> seen(shown(upgrade, "优惠说明")));
        assertTrue(seen(shown(upgrade, "选择支付方式")) && tapped(shown(upgrade, "优惠说明")));
    }
}
