/*
 * Checks the book, book-comment, notice and audio routes of the StubServer through the client
 * inherited from RouteTest. Each test logs in its own phone number so that users' records stay
 * apart. Tests write through one route and read the result back through another: play time through
 * the studied list and the detail, the collect switch through the collected list, and a reply
 * through the author's notices. Refusals are read from the code that client.post returns for the
 * full /v5 path.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The rules the audio-book screens rest on, as the stand-in server answers them. */
public class BookRoutesTest extends RouteTest {

    /**
     * For a plain user, course 3012 of book 301 can't play but gives 60 free seconds, course 3031
     * of book 303 gives none, and course 3011 plays. A VIP number plays 3012 outright.
     */
    @Test
    public void trialRuleFollowsChapterBookAndVip() throws Exception {
        String plain = client.login("13900000010");
        JsonObject trial = client.data("/book/detail", "book_id=301&course_id=3012&need_query_record=0", plain).getAsJsonObject("playInfo");
        assertEquals(0, trial.get("can_play").getAsInt());
        assertEquals(60, trial.get("free_time").getAsInt());
        JsonObject noTrial = client.data("/book/detail", "book_id=303&course_id=3031&need_query_record=0", plain).getAsJsonObject("playInfo");
        assertEquals(0, noTrial.get("can_play").getAsInt());
        assertEquals(0, noTrial.get("free_time").getAsInt());
        assertEquals(1, client.data("/book/detail", "book_id=301&course_id=3011&need_query_record=0", plain)
                .getAsJsonObject("playInfo").get("can_play").getAsInt());

        String vip = client.login("13800000001");
        assertEquals(1, client.data("/book/detail", "book_id=301&course_id=3012&need_query_record=0", vip)
                .getAsJsonObject("playInfo").get("can_play").getAsInt());
    }

    @Test
    public void studyRecordsListAndBatchDelete() throws Exception {
        String token = client.login("13900000011");
        // Recording 75 of 150 seconds gives 75 / 150 = 50%, which the studied list shows as its
        // rate string.
        client.data("/book/record-play-time", "book_id=302&course_id=3021&play_degree_time=75&full_time=150", token);
        JsonArray studied = client.data("/book/studied-list", "page=1", token).getAsJsonArray("list");
        assertEquals(1, studied.size());
        assertEquals("已学50%", studied.get(0).getAsJsonObject().get("rate").getAsString());
        // With need_query_record=1 and an empty course_id, the detail still returns the recorded
        // position, 75.
        assertEquals(75, client.data("/book/detail", "book_id=302&course_id=&need_query_record=1", token)
                .getAsJsonObject("playInfo").get("last_degree").getAsInt());

        // Deletion answers business_code 204, after which the studied list is empty.
        assertEquals(204, client.data("/book/delete-study-record", "book_ids=302", token).get("business_code").getAsInt());
        assertEquals(0, client.data("/book/studied-list", "page=1", token).getAsJsonArray("list").size());
    }

    @Test
    public void collectSwitchTogglesTheCollectedList() throws Exception {
        String token = client.login("13900000012");
        // The switcher toggles. The first call collects the book (status 1) and lists it, and the
        // second uncollects it (status 0) and empties the list.
        assertEquals(1, client.data("/book/collector-switcher", "book_id=303", token).get("status").getAsInt());
        assertEquals("303", client.data("/book/collected-list", "page=1", token).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("book_id").getAsString());
        assertEquals(0, client.data("/book/collector-switcher", "book_id=303", token).get("status").getAsInt());
        assertEquals(0, client.data("/book/collected-list", "page=1", token).getAsJsonArray("list").size());
    }

    @Test
    public void replyReachesTheAuthorAndOnlyTheAuthorDeletes() throws Exception {
        String other = client.login("13900000013");
        // Content that is only a space, %20, is refused with business_code 400.
        JsonObject empty = client.data("/book-comment/create", "book_id=0&comment_id=5001&content=%20", other);
        assertEquals(400, empty.get("business_code").getAsInt());

        JsonObject reply = client.data("/book-comment/create", "book_id=0&comment_id=5001&content=同感", other);
        assertEquals(1, reply.getAsJsonObject("replyData").getAsJsonArray("children").size());

        // Comment 5001 belongs to this number, so the reply lands in its notices, unread until it
        // is marked.
        String author = client.login("13800000001");
        JsonObject notice = client.data("/notice/book-reply-list", "page=1", author).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("同感", notice.get("content").getAsString());
        assertEquals(0, notice.get("is_read").getAsInt());
        client.data("/notice/mark-book-reply-as-read", "reply_id=" + notice.get("reply_id").getAsString(), author);
        assertEquals(1, client.data("/notice/book-reply-list", "page=1", author).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("is_read").getAsInt());

        // The other user's delete answers FORBIDDEN in the top-level code, which is why
        // client.post is used here.
        assertEquals(ApiCode.FORBIDDEN, client.post("/v5/book-comment/delete", "comment_id=5001", other).get("code").getAsInt());
        client.data("/book-comment/delete", "comment_id=5001", author);
        // After the author's delete, book 301's comment list is empty, and it is read without a
        // token.
        assertEquals(0, client.data("/book-comment/fetch", "book_id=301&page=1", null).getAsJsonArray("list").size());
    }

    @Test
    public void audioListHottestFirstWhenSortIsOne() throws Exception {
        // sort=1 puts audio 402 first, while sort=0 puts 403 first.
        JsonArray hottest = client.data("/audio/index", "class_id=0&sort=1&page=1", null).getAsJsonArray("audio_list");
        assertEquals(402, hottest.get(0).getAsJsonObject().get("audio_id").getAsInt());
        JsonArray overall = client.data("/audio/index", "class_id=0&sort=0&page=1", null).getAsJsonArray("audio_list");
        assertEquals(403, overall.get(0).getAsJsonObject().get("audio_id").getAsInt());
        String url = overall.get(0).getAsJsonObject().get("audio_url").getAsString();
        assertTrue(url.startsWith(server.getHost() + "/media/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] clip = in.readAllBytes();
            assertEquals("RIFF", new String(clip, 0, 4, StandardCharsets.US_ASCII));
            // A RIFF file with a 44-byte header plus 140 * 8000 = 1,120,000 bytes, so 1,120,044
            // bytes in all.
            assertEquals(44 + 140 * 8000, clip.length);
        }
    }

}
