package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevel.hk.net.ApiCode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the search screens rest on, as the stand-in server answers them. */
public class P08SearchRoutesTest {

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
    public void historyIsSavedNewestFirstAndCleared() throws Exception {
        String token = login("13900000080");
        data("/search/series", "keyword=" + enc("图层") + "&page=1&sort=&class_id=", token);
        data("/search/book", "keyword=" + enc("设计") + "&page=1&sort=&class_id=", token);
        JsonArray history = data("/search/search-words", "", token).getAsJsonArray("history");
        assertEquals(2, history.size());
        assertEquals("设计", history.get(0).getAsString());

        data("/search/del-all-words", "", token);
        assertEquals(0, data("/search/search-words", "", token).getAsJsonArray("history").size());
    }

    @Test
    public void hotWordsFollowTheSearchesMade() throws Exception {
        String token = login("13900000081");
        for (int i = 0; i < 5; i++) {
            data("/search/teacher", "keyword=" + enc("林老师") + "&sort=&class_id=", token);
        }
        JsonArray hot = data("/search/search-words", "", token).getAsJsonArray("list");
        assertEquals("图层", hot.get(0).getAsJsonObject().get("words").getAsString());
        assertEquals("林老师", hot.get(1).getAsJsonObject().get("words").getAsString());
    }

    @Test
    public void resultsHoldTheKeyword() throws Exception {
        JsonArray list = data("/search/series", "keyword=" + enc("图层") + "&page=1&sort=&class_id=", null).getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals("9001", list.get(0).getAsJsonObject().get("video_id").getAsString());
        assertEquals(0, data("/search/series", "keyword=" + enc("无此词") + "&page=1", null).getAsJsonArray("list").size());
        assertEquals("401", data("/search/album", "keyword=" + enc("配色") + "&page=1", null).getAsJsonArray("album_list")
                .get(0).getAsJsonObject().get("album_id").getAsString());
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private String login(String phone) throws Exception {
        post("/v5/user/send-message", "phone=" + phone + "&type=2", null);
        return post("/v5/user/phone-message-login", "phone=" + phone + "&code=" + server.smsCode(phone) + "&register_type=1", null)
                .getAsJsonObject("data").get("access_token").getAsString();
    }

    private JsonObject data(String path, String form, String token) throws Exception {
        JsonObject answer = post("/v5" + path, form, token);
        assertEquals(answer.toString(), ApiCode.SUCCESS, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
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
