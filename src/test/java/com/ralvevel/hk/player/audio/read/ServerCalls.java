package com.ralvevel.hk.player.audio.read;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.stubserver.StubClient;
import com.ralvevel.hk.stubserver.StubServer;

/** Calls the book, audio and live screen tests make on the stand-in server: a login, and a form post. */
public final class ServerCalls {

    private ServerCalls() {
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
        return new StubClient(server).post(path, form, token);
    }
}
