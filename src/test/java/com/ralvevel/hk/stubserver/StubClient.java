/*
 * Sends form-encoded POSTs to a StubServer's host and parses each reply as a JSON object. login
 * runs the two-step SMS sign-in, reading the code straight from the server, and returns the token
 * that later calls send in the Authorization header. data adds the /v5 prefix, asserts a SUCCESS
 * code and unwraps the data object.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.net.ApiCode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Form POSTs to the backend stand-in over HTTP, as the app sends them: the route tests' client. */
public class StubClient {
    private final StubServer server;

    public StubClient(StubServer server) {
        this.server = server;
    }

    String login(String phone) throws Exception {
        post("/v5/user/send-message", "phone=" + phone + "&type=2", null);
        // The code comes from server.smsCode, so send-message must already have run for this
        // phone.
        return post("/v5/user/phone-message-login", "phone=" + phone + "&code=" + server.smsCode(phone) + "&register_type=1", null)
                .getAsJsonObject("data").get("access_token").getAsString();
    }

    JsonObject data(String path, String form, String token) throws Exception {
        JsonObject answer = post("/v5" + path, form, token);
        // The whole answer serves as the failure message, so a refused call shows the server's msg
        // in the test report.
        assertEquals(answer.toString(), ApiCode.SUCCESS, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    public JsonObject post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A null token leaves the header off, which is how the tests call while signed out.
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so the refusals the tests assert on must
        // arrive as normal responses with their code in the JSON body.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
