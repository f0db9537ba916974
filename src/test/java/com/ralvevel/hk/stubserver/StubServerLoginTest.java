/*
 * Walks the phone-code sign-in against a fresh stub server: sending the code, signing in, reading
 * user info with the token, and logging out. It also checks that a wrong code is refused without
 * creating a user.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;

import org.junit.Test;

public class StubServerLoginTest extends RouteTest {

    @Test
    public void phoneCodeLoginThenUserInfoWithToken() throws Exception {
        JsonObject sent = client.post("/v5/user/send-message", "phone=13800000001&type=2", null);
        assertEquals(ApiCode.SUCCESS, sent.get("code").getAsInt());

        // The code is read from the server rather than from an SMS; it exists only after
        // send-message.
        String code = server.smsCode("13800000001");
        JsonObject login = client.post("/v5/user/phone-message-login", "phone=13800000001&code=" + code + "&register_type=1", null);
        JsonObject user = login.getAsJsonObject("data");
        assertEquals(ApiCode.SUCCESS, login.get("code").getAsInt());
        // On this fresh server, the first user to sign in gets id 10001.
        assertEquals(10001, user.get("id").getAsInt());
        assertEquals(1, user.get("out_line").getAsInt());
        String token = user.get("access_token").getAsString();

        JsonObject info = client.post("/v5/user/get-user-info", "empty=empty", token).getAsJsonObject("data");
        assertEquals(200, info.get("business_code").getAsInt());
        assertEquals(1, info.getAsJsonObject("vip_info").get("vip_type").getAsInt());
        assertNotNull(info.getAsJsonObject("service_info").get("phone"));

        client.post("/v5/user/logout", "empty=empty", token);
        // After logout the same token is refused, with UNAUTHORIZED in the body.
        assertEquals(ApiCode.UNAUTHORIZED, client.post("/v5/user/get-user-info", "empty=empty", token).get("code").getAsInt());
    }

    @Test
    public void wrongCodeIsAnErrorInTheAppsShape() throws Exception {
        client.post("/v5/user/send-message", "phone=13900000002&type=2", null);
        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // and 000000 otherwise.
        String wrong = server.smsCode("13900000002").equals("000000") ? "111111" : "000000";

        JsonObject answer = client.post("/v5/user/phone-message-login", "phone=13900000002&code=" + wrong + "&register_type=1", null);

        assertEquals(ApiCode.ERROR, answer.get("code").getAsInt());
        assertNotNull(answer.get("msg").getAsString());
        // A failed sign-in leaves no users record for the phone.
        assertEquals(null, server.state().find("users", "phone", "13900000002"));
    }
}
