/*
 * Tests how a session ends, against a StubServer started for each test. One test logs out through
 * MyApplication and checks that the server no longer knows the token. The other revokes a token on
 * the server side and counts how often the main screen's failing requests open the phone login.
 * Both tests poll by sleeping and idling the main looper, because network answers come back on
 * other threads and their callbacks are posted to the main thread.
 */
package com.ralvevel.hk.controller.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logout through MyApplication ends the session on the stand-in server and clears the local user. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * A fresh server for each test, stopped in tearDown so that users and tokens don't carry over.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheUser() throws Exception {
        JsonObject user = server.state().list("users").get(0).getAsJsonObject();
        // The token is issued directly by the server state and given to the app, so no login
        // screen is involved.
        String token = server.state().login(user).get("access_token").getAsString();
        MyApplication.getInstance().setToken(token);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Precondition: the server maps the token to a user before logout.
        assertNotNull(server.state().userByToken(token));

        MyApplication.getInstance().logout(host);
        // Polls at most 250 times at 20 ms, about 5 s, and stops as soon as the app reports logged
        // out.
        for (int i = 0; i < 250 && MyApplication.getInstance().isLoggedIn(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(MyApplication.getInstance().isLoggedIn());
        // After logout the token no longer resolves to any user on the server.
        assertNull(server.state().userByToken(token));
    }

    @Test
    public void aRevokedTokenOpensOneLoginScreenForAllTheRequestsItFails() throws Exception {
        JsonObject user = server.state().list("users").get(0).getAsJsonObject();
        com.ralvevel.hk.TestLogin.signIn(server, user);
        // The app still holds a token that the server now rejects.
        server.state().logout(user); // the token is revoked on the server
        Robolectric.buildActivity(com.ralvevel.hk.controller.MainActivity.class).setup();
        int logins = 0;
        // 150 rounds of 20 ms give about 3 s for the requests to fail. Every started intent is
        // drained in each round, so a second login launch would also be counted.
        for (int i = 0; i < 150; i++) { // the main screen's requests all fail with 401
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent next;
            while ((next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                logins += MoblieLoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
        }
        // Exactly one login screen must open however many requests fail, and the user must end up
        // logged out.
        org.junit.Assert.assertEquals(1, logins);
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }
}
