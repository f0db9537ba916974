/*
 * Checks binding on the account page. The test signs in, opens HeaderEditActivity, waits for its
 * private accountData to load, then calls onSuccess as a QQ authorization would. The first answer
 * must store the union id on the server user as bind_1 and reload the account data. The second,
 * identical answer must remove bind_1, because the reloaded data now shows the account as bound.
 */
package com.ralvevel.hk.controller.login;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.user.setting.HeaderEditActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The account page binds a QQ account QQ's authorization answers with, and a second answer unbinds it (the account data says it is bound). */
@RunWith(RobolectricTestRunner.class)
public class PlatformBindTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    @Test
    public void aQQAccountIsBoundThenUnbound() throws Exception {
        // signIn returns the server's user object, which the awaits below read directly as the
        // server changes it.
        JsonObject user = TestLogin.signIn(server, "10001");
        HeaderEditActivity page = Robolectric.buildActivity(HeaderEditActivity.class).setup().get();
        Field accountData = HeaderEditActivity.class.getDeclaredField("accountData");
        accountData.setAccessible(true);
        // Binding depends on the loaded account data, so the test waits for it first.
        await(() -> get(accountData, page) != null);

        // The old reference is kept so that a reload can be detected by identity: a different
        // object means the data was fetched again.
        Object before = get(accountData, page);
        page.onSuccess(SHARE_MEDIA.QQ, "qq-open", "qq-union");
        await(() -> user.has("bind_1") && get(accountData, page) != before); // bound, and the account data reloaded
        assertEquals("qq-union", user.get("bind_1").getAsString());

        // The same answer a second time.
        page.onSuccess(SHARE_MEDIA.QQ, "qq-open", "qq-union");
        await(() -> !user.has("bind_1"));
        assertFalse(user.has("bind_1"));
    }

    /**
     * Lets lambdas read the field, since they can't throw the checked IllegalAccessException; an
     * access failure becomes an AssertionError.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
