package com.ralvevel.hk;

import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;

import java.io.IOException;

/** The stand-in server of a test: started with the app pointed at it, a user signed in as a login would leave the app (its token and user id kept), stopped with the user logged out. */
public final class TestLogin {

    private TestLogin() {
    }

    /** Starts the stand-in on a free port and points the app's API at it. */
    public static StubServer start() throws IOException {
        StubServer server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
        return server;
    }

    /** Logs the user out again (the application outlives a test) and stops the server. */
    public static void stop(StubServer server) {
        MyApplication.getInstance().clearUser();
        server.stop();
    }

    public static JsonObject signIn(StubServer server, String userId) {
        return signIn(server, server.state().find("users", "id", userId));
    }

    /** As signIn(server, userId), for a user record (one a test made with state().addUser). */
    public static JsonObject signIn(StubServer server, JsonObject user) {
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
        MyApplication.getInstance().setUserId(user.get("id").getAsString());
        return user;
    }
}
