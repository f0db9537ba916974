/*
 * Drives Weibo login end to end. weiboLogin opens the phone login screen, taps the Weibo button
 * and feeds LoginManager's share listener a successful authorization for a chosen uid. The
 * server's record for that uid, seeded through weiboUser, then decides where the app goes. A known
 * account on an unlisted device goes to phone verification, and an unknown uid goes to phone
 * binding, which a further test completes. A sixth login in one day is refused with a dialog. Each
 * test starts with a fresh server and a cleared local user.
 */
package com.ralvevel.hk.controller.login;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A Weibo login from the login screen, answered per the account's and device's records (out_line). */
@RunWith(RobolectricTestRunner.class)
public class OutLineLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Clears any user left behind by an earlier test, so isLoggedIn starts out false.
        MyApplication.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** Taps Weibo on the login screen; Weibo's authorization then answers with the account's uid, as the share SDK hands it back. */
    private MoblieLoginActivity weiboLogin(String uid) throws Exception {
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        // The agreement box is ticked before the click. The idle lets the button's handling run
        // before the authorization answer is injected.
        login.findViewById(R.id.mSinaBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> answer = new HashMap<>();
        answer.put("uid", uid);
        answer.put("name", "微博学员");
        answer.put("iconurl", "");
        // Calls the listener the way the share SDK would after authorizing. The map holds uid,
        // name and an empty iconurl.
        LoginManager.getInstance(login).shareListener.onComplete(SHARE_MEDIA.SINA, UMAuthListener.ACTION_AUTHORIZE, answer);
        return login;
    }

    private JsonObject weiboUser(String uid, String phone) {
        JsonObject user = server.state().addUser("微博学员", phone, "");
        // Links the record to the Weibo uid: weiboUser("wb-2", …) stores account "3:wb-2". The
        // same "3" comes back as out_line when the app asks to bind a phone.
        user.addProperty("account", "3:" + uid);
        return user;
    }

    @Test
    public void aPhoneUserOnANewDeviceVerifiesThePhone() throws Exception {
        JsonArray devices = new JsonArray();
        // The account lists only another device, so the device running the test counts as new.
        devices.add("another-phone");
        weiboUser("wb-2", "13800000031").add("devices", devices);
        MoblieLoginActivity login = weiboLogin("wb-2");
        Intent[] next = new Intent[1];
        // await re-runs the lambda until it holds. The array cell carries the intent out of the
        // lambda, because a lambda can capture only effectively final locals.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(VerifyPhoneActivity.class.getName(), next[0].getComponent().getClassName());
        // The verification screen receives the account's phone under extra "p".
        assertEquals("13800000031", next[0].getStringExtra("p"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNewAccountWithoutPhoneBindsOneFirst() throws Exception {
        // No server user has account "3:wb-3", so the account counts as new.
        MoblieLoginActivity login = weiboLogin("wb-3");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(BindingMoblieActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3", next[0].getStringExtra("out_line"));
        assertTrue(!MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void bindingAPhoneOnTheBindingScreenCompletesTheLogin() throws Exception {
        MoblieLoginActivity login = weiboLogin("wb-5");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The binding screen is built from the intent the login screen started, so it gets that
        // intent's extras, including out_line.
        BindingMoblieActivity bind = Robolectric.buildActivity(BindingMoblieActivity.class, next[0]).setup().get();
        ((android.widget.EditText) bind.findViewById(R.id.mLoginAccountEdt)).setText("13800000051");
        // Requesting a code makes the server record an SMS code for the number; the test waits
        // until it shows up.
        bind.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        await(() -> server.smsCode("13800000051") != null);
        ((android.widget.EditText) bind.findViewById(R.id.mLoginVerificationCodeEdt)).setText(server.smsCode("13800000051"));
        bind.findViewById(R.id.mLoginCommitBtn).performClick();
        // The result is passed back to the login screen by hand, because activities built
        // separately in Robolectric don't deliver results to each other.
        await(bind::isFinishing);
        shadowOf(login).receiveResult(next[0], shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        await(() -> MyApplication.getInstance().isLoggedIn());
        // The token the app now holds must resolve to a server user whose phone is the number just
        // bound.
        assertEquals("13800000051", server.state().userByToken(MyApplication.getInstance().getToken()).get("phone").getAsString());
        assertTrue(login.isFinishing());
    }

    /**
     * The qualifiers fix the screen at 360×640 dp, so the dialog's view positions can be compared.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSixthLoginTodayIsRefusedWithTheFrequentLoginDialog() throws Exception {
        JsonObject user = weiboUser("wb-4", "13800000041");
        // With today's date and a count of 5, this login is the day's sixth.
        user.addProperty("login_day", java.time.LocalDate.now().toString());
        user.addProperty("logins_today", 5);
        weiboLogin("wb-4");
        // Waits until the latest dialog is an AgreementDialog and is showing, since the refusal
        // arrives asynchronously.
        await(() -> ShadowDialog.getLatestDialog() instanceof com.ralvevel.hk.widget.mydialog.AgreementDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("频繁登录"));
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.title), sure = ShadowDialog.getLatestDialog().findViewById(R.id.positive);
        int[] titleAt = new int[2], sureAt = new int[2];
        title.getLocationOnScreen(titleAt);
        sure.getLocationOnScreen(sureAt);
        // The title's parent must have a background, and the title's bottom must not pass the
        // button's top. For example, a title at y=100 with height 40 needs the button at y≥140.
        assertTrue(((View) title.getParent()).getBackground() != null && titleAt[1] + title.getHeight() <= sureAt[1]); // on its panel, above 确定
        assertTrue(!MyApplication.getInstance().isLoggedIn());
    }
}
