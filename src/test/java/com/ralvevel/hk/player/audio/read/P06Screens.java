package com.ralvevel.hk.player.audio.read;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in server the P06 screen tests talk to, and a login on it. */
public final class P06Screens {

    private P06Screens() {
    }

    public static StubServer start() throws Exception {
        StubServer server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
        return server;
    }

    /** Logs the user out again (the application outlives a test) and stops the server. */
    public static void stop(StubServer server) {
        MyApplication.getInstance().clearUser();
        server.stop();
    }

    /** Logs the phone's user in on the server and in the app, as the login screen leaves it. */
    public static void login(StubServer server, String phone) throws Exception {
        post(server, "/v5/user/send-message", "phone=" + phone + "&type=2", null);
        JsonObject user = post(server, "/v5/user/phone-message-login",
                "phone=" + phone + "&code=" + server.smsCode(phone) + "&register_type=1", null).getAsJsonObject("data");
        MyApplication.getInstance().setToken(user.get("access_token").getAsString());
        MyApplication.getInstance().setUserId(user.get("id").getAsString());
    }

    public static JsonObject post(StubServer server, String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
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
