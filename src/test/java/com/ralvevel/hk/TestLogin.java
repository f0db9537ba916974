package com.ralvevel.hk;

import com.google.gson.JsonObject;
import com.ralvevel.hk.stubserver.StubServer;

/** Signs a seed user in on the stand-in server, as a login would leave the app: its token and user id kept. */
public final class TestLogin {

    private TestLogin() {
    }

    public static JsonObject signIn(StubServer server, String userId) {
        JsonObject user = server.state().find("users", "id", userId);
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
        MyApplication.getInstance().setUserId(userId);
        return user;
    }
}
