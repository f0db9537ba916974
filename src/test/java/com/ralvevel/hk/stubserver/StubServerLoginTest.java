package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.net.ApiCode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerLoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneCodeLoginThenUserInfoWithToken() throws Exception {
        JsonObject sent = post("/v5/user/send-message", "phone=13800000001&type=2", null);
        assertEquals(ApiCode.SUCCESS, sent.get("code").getAsInt());

        String code = server.smsCode("13800000001");
        JsonObject login = post("/v5/user/phone-message-login", "phone=13800000001&code=" + code + "&register_type=1", null);
        JsonObject user = login.getAsJsonObject("data");
        assertEquals(ApiCode.SUCCESS, login.get("code").getAsInt());
        assertEquals(10001, user.get("id").getAsInt());
        assertEquals(1, user.get("out_line").getAsInt());
        String token = user.get("access_token").getAsString();

        JsonObject info = post("/v5/user/get-user-info", "empty=empty", token).getAsJsonObject("data");
        assertEquals(200, info.get("business_code").getAsInt());
        assertEquals(1, info.getAsJsonObject("vip_info").get("vip_type").getAsInt());
        assertNotNull(info.getAsJsonObject("service_info").get("phone"));

        post("/v5/user/logout", "empty=empty", token);
        assertEquals(ApiCode.UNAUTHORIZED, post("/v5/user/get-user-info", "empty=empty", token).get("code").getAsInt());
    }

    @Test
    public void wrongCodeIsAnErrorInTheAppsShape() throws Exception {
        post("/v5/user/send-message", "phone=13900000002&type=2", null);
        String wrong = server.smsCode("13900000002").equals("000000") ? "111111" : "000000";

        JsonObject answer = post("/v5/user/phone-message-login", "phone=13900000002&code=" + wrong + "&register_type=1", null);

        assertEquals(ApiCode.ERROR, answer.get("code").getAsInt());
        assertNotNull(answer.get("msg").getAsString());
        assertEquals(null, server.state().find("users", "phone", "13900000002"));
    }

    private JsonObject post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
