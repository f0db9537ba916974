/*
 * Covers phone-number login. enterPhoneAndCode types the phone, reads the drawn captcha out of the
 * activity by reflection and asks for an SMS code. It waits until the server has recorded that
 * code, types it, ticks the agreement box and commits. The tests check the logged-in state and the
 * server-side token, and that a sixth login in one day still succeeds by phone. They also check
 * that guest interest picks are copied to the account after a consent dialog, that a wrong captcha
 * sends no code, and that a login requested with a source gets logged. Each test starts with a
 * fresh server and a cleared user.
 */
package com.ralvevel.hk.controller.login;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.RxCaptcha;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Phone login: image captcha, SMS code from the stand-in server, then the token and user id are
 * kept and the screen closes on the login event.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * One number is used throughout; each test gets a fresh server, so earlier codes and users
     * don't carry over.
     */
    private static final String PHONE = "13800000009";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        MyApplication.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsCodeLogsInAndClosesTheScreen() throws Exception {
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        enterPhoneAndCode(login);
        // Login completes asynchronously, so the test waits for it before checking.
        await(() -> MyApplication.getInstance().isLoggedIn());

        assertTrue(MyApplication.getInstance().isLoggedIn());
        assertNotNull(server.state().userByToken(MyApplication.getInstance().getToken()));
        // The user id kept in the app must equal the id of the server record found by phone.
        assertEquals(server.state().find("users", "phone", PHONE).get("id").getAsString(), MyApplication.getInstance().getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theDaysSixthPhoneLoginLogsIn() throws Exception {
        // These are the same counters that make the Weibo test refuse a sixth login, but here the
        // phone login must still go through.
        com.google.gson.JsonObject user = server.state().addUser("", PHONE, "");
        user.addProperty("login_day", java.time.LocalDate.now().toString());
        user.addProperty("logins_today", 5);
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        enterPhoneAndCode(login);
        await(() -> MyApplication.getInstance().isLoggedIn());
        assertNotNull(server.state().userByToken(MyApplication.getInstance().getToken()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void afterLoginTheDevicesInterestPicksAreCopiedToTheAccountOnConsent() throws Exception {
        server.state().list("guest_intentions").add("21"); // picked on this device before logging in
        // The main screen is set up and then paused, so it sits in the background while the login
        // screen runs.
        org.robolectric.android.controller.ActivityController<com.ralvevel.hk.controller.MainActivity> main =
                Robolectric.buildActivity(com.ralvevel.hk.controller.MainActivity.class).setup().pause();
        org.robolectric.android.controller.ActivityController<MoblieLoginActivity> screen = Robolectric.buildActivity(MoblieLoginActivity.class).setup();
        MoblieLoginActivity login = screen.get();
        enterPhoneAndCode(login);
        // The login screen is paused before the main screen resumes, so the consent dialog appears
        // over the main screen.
        screen.pause();
        main.resume(); // the login screen closes on the answer: the main screen is on top when the prompt comes
        await(() -> MyApplication.getInstance().isLoggedIn());

        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.ralvevel.hk.widget.mydialog.AgreementDialog);
        // Clicking the positive button gives consent, and the copy to the account follows on the
        // server.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        com.google.gson.JsonObject user = server.state().find("users", "phone", PHONE);
        await(() -> user.has("intentions") && user.getAsJsonArray("intentions").size() == 1);
        // The account's interests must be exactly the single guest pick.
        assertEquals("[\"21\"]", user.getAsJsonArray("intentions").toString());
    }

    @Test
    public void wrongCaptchaSendsNoCode() throws Exception {
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mLoginAccountEdt)).setText(PHONE);
        ((EditText) login.findViewById(R.id.mImageCaptchaEdt)).setText(shownCaptcha(login) + "x");
        login.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        await(() -> false);
        // No SMS code may have been recorded for the number.
        assertFalse(server.smsCode(PHONE) != null);
    }

    @Test
    public void aLoginAskedForByTheNewcomerButtonIsLogged() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(host).getNextStartedActivity(); // its own hand-on to the login
        // This asks the host to start the phone login with the given source, and the login screen
        // is then built from that started intent.
        host.goLoginWithSource("newcomer_home_btn");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        MoblieLoginActivity login = Robolectric.buildActivity(MoblieLoginActivity.class, next).setup().get();
        enterPhoneAndCode(login);
        // Waits until at least one log record has reached the server.
        await(() -> server.state().list("sls_logs").size() > 0); // with the log service's key (fetched once per process) first
        // The logged records must include the button-click record event.
        assertTrue(server.state().list("sls_logs").toString().contains("app-btn-click-record"));
    }

    /** Types the phone and the captcha, asks for the code, types it, agrees and logs in. */
    private void enterPhoneAndCode(MoblieLoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.mLoginAccountEdt)).setText(PHONE);
        ((EditText) login.findViewById(R.id.mImageCaptchaEdt)).setText(shownCaptcha(login));
        // The send button uses the phone and captcha typed above. The code only becomes readable
        // once the server has recorded it.
        login.findViewById(R.id.mSendVerificationBtnRegister).performClick();
        await(() -> server.smsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.mLoginVerificationCodeEdt)).setText(server.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.mCheckBox)).setChecked(true);
        // The agreement box is ticked just before the commit.
        login.findViewById(R.id.mLoginCommitBtn).performClick();
    }

    /** The code drawn in the captcha image (what the user reads off the screen). */
    private static String shownCaptcha(MoblieLoginActivity login) throws Exception {
        // Reads the activity's private captcha field and then RxCaptcha's private code field.
        // Renaming either field breaks every test that logs in.
        Field captchaField = MoblieLoginActivity.class.getDeclaredField("captcha");
        captchaField.setAccessible(true);
        Field code = RxCaptcha.class.getDeclaredField("code");
        code.setAccessible(true);
        return (String) code.get(captchaField.get(login));
    }
}
