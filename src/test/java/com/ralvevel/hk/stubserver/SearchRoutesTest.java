/*
 * Drives the search routes of a fresh stub server over HTTP through StubClient: saved search
 * history, hot words, and which seeded records a keyword finds. Each test gets its own server from
 * RouteTest, so history and hot-word counts start over for every test.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.Test;

/** The rules the search screens rest on, as the stand-in server answers them. */
public class SearchRoutesTest extends RouteTest {

    @Test
    public void historyIsSavedNewestFirstAndCleared() throws Exception {
        String token = client.login("13900000080");
        client.data("/search/series", "keyword=" + enc("图层") + "&page=1&sort=&class_id=", token);
        client.data("/search/book", "keyword=" + enc("设计") + "&page=1&sort=&class_id=", token);
        // A series search and a book search both land in the one history list, which comes back in
        // the same answer as the hot words; the two keywords give two entries, and the later one,
        // 设计, sits at index 0.
        JsonArray history = client.data("/search/search-words", "", token).getAsJsonArray("history");
        assertEquals(2, history.size());
        assertEquals("设计", history.get(0).getAsString());

        // The clear call sends an empty form, so the token alone ties it to this user's history.
        client.data("/search/del-all-words", "", token);
        assertEquals(0, client.data("/search/search-words", "", token).getAsJsonArray("history").size());
    }

    @Test
    public void hotWordsFollowTheSearchesMade() throws Exception {
        String token = client.login("13900000081");
        // Five searches of the same teacher name raise it in the hot list; the asserts expect it
        // at index 1, behind 图层, which this test never searches.
        for (int i = 0; i < 5; i++) {
            client.data("/search/teacher", "keyword=" + enc("林老师") + "&sort=&class_id=", token);
        }
        JsonArray hot = client.data("/search/search-words", "", token).getAsJsonArray("list");
        assertEquals("图层", hot.get(0).getAsJsonObject().get("words").getAsString());
        assertEquals("林老师", hot.get(1).getAsJsonObject().get("words").getAsString());
    }

    @Test
    public void resultsHoldTheKeyword() throws Exception {
        // A null token sends no Authorization header, so these searches run signed out and must
        // still succeed, since data asserts a SUCCESS code.
        JsonArray list = client.data("/search/video", "keyword=" + enc("图层") + "&page=1&sort=&class_id=", null).getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals("9001", list.get(0).getAsJsonObject().get("video_id").getAsString());
        // A keyword that no record holds gives an empty list, not an error; albums answer under
        // album_list rather than list.
        assertEquals(0, client.data("/search/series", "keyword=" + enc("无此词") + "&page=1", null).getAsJsonArray("list").size());
        assertEquals("401", client.data("/search/album", "keyword=" + enc("配色") + "&page=1", null).getAsJsonArray("album_list")
                .get(0).getAsJsonObject().get("album_id").getAsString());
        assertEquals("801", client.data("/search/article", "keyword=" + enc("版式") + "&page=1", null).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Keywords are percent-encoded here because StubClient writes the form string unchanged, and a
     * keyword holding & or = would otherwise split the form's fields.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

}
