/*
 * Checks the live-course routes of the StubServer: enrolment and the my-live-course filters, live
 * ratings, paid lives and their replays, and access to the room. Each test logs in a distinct
 * number. Refusals are read from the top-level code of client.post on the /v5 path and asserted
 * only as not SUCCESS, so any failure code passes.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;

import org.junit.Test;

/** The rules the live-course screens (my live courses, rate a live, the room, the replay) rest on, as the stand-in answers them. */
public class LiveRoutesTest extends RouteTest {

    /**
     * Always page 1 with study=0; the caller supplies the type and class filters.
     */
    private JsonArray myLives(String filter, String token) throws Exception {
        return client.data("/live/my-live-course", "page=1&study=0&" + filter, token).getAsJsonArray("list");
    }

    @Test
    public void myLiveCoursesHoldEnrolledLivesFilteredByPriceAndClass() throws Exception {
        String token = client.login("13900000051");
        assertEquals(0, myLives("type=0&class=0", token).size());
        // Enrolling in 701 succeeds, while 702, the charged course of
        // paidLiveStaysUnpaidAndItsReplayNeedsEnrolment, is refused.
        client.data("/live/enroll-or-un-enroll", "live_course_id=701&op_type=1&live_catalog_small_id=", token);
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/enroll-or-un-enroll",
                "live_course_id=702&op_type=1&live_catalog_small_id=", token).get("code").getAsInt());

        JsonObject all = client.data("/live/my-live-course", "page=1&study=0&type=0&class=0", token);
        assertEquals("701", all.getAsJsonArray("list").get(0).getAsJsonObject().get("smallid").getAsString());
        assertEquals(0, all.getAsJsonArray("classList").get(0).getAsJsonObject().get("classVal").getAsInt());
        // Filters on the one enrolled course: type=5 keeps it and type=4 drops it, class=1 keeps
        // it and class=2 drops it.
        assertEquals(1, myLives("type=5&class=0", token).size());
        assertEquals(0, myLives("type=4&class=0", token).size());
        assertEquals(1, myLives("type=0&class=1", token).size());
        assertEquals(0, myLives("type=0&class=2", token).size());
    }

    @Test
    public void ratingNeedsStarsOnceAndOnlyItsAuthorDeletesIt() throws Exception {
        String author = client.login("13900000052");
        // A score of 0 with empty content is refused, and so is a score of 4 with the short
        // content "ok".
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/comment-add", "live_id=701&score=0&content=", author).get("code").getAsInt());
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/comment-add", "live_id=701&score=4&content=ok", author).get("code").getAsInt());
        client.data("/live/comment-add", "live_id=701&score=4&content=clear+and+useful&images_url=http://img/a.png|http://img/b.png", author);
        // Once a rating is stored, this further attempt by the same author is refused.
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/comment-add", "live_id=701&score=5&content=", author).get("code").getAsInt());

        JsonObject list = client.data("/live/live-comment-list", "live_id=701", author);
        // The single 4-star rating makes allStar 4, and its images_url split on | gives 2 images.
        assertEquals(4f, list.get("allStar").getAsFloat(), 0f);
        JsonObject comment = list.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(2, comment.getAsJsonArray("commentImages").size());
        String id = comment.get("id").getAsString();

        String other = client.login("13900000053");
        client.data("/live/comment-praise", "comment_id=" + id, other);
        // Another user's praise raises the count to 1, but that user's delete is refused; only the
        // author's delete empties the list.
        assertEquals(1, client.data("/live/live-comment-list", "live_id=701", other).getAsJsonArray("list")
                .get(0).getAsJsonObject().get("commentPraise").getAsInt());
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/comment-delete", "comment_id=" + id, other).get("code").getAsInt());
        client.data("/live/comment-delete", "comment_id=" + id, author);
        assertEquals(0, client.data("/live/live-comment-list", "live_id=701", author).getAsJsonArray("list").size());
    }

    @Test
    public void paidLiveStaysUnpaidAndItsReplayNeedsEnrolment() throws Exception {
        String token = client.login("13900000054");
        JsonObject detail = client.data("/live/detail", "id=702", token);
        // 702 is charged and not enrolled, and confirm-order quotes 99.00. The replay is refused,
        // and since nothing here pays, the course stays unenrolled.
        assertEquals(1, detail.getAsJsonObject("course").get("is_charge").getAsInt());
        assertEquals(0, detail.get("isEnroll").getAsInt());
        assertEquals("99.00", client.data("/live/confirm-order", "id=702", token).get("price").getAsString());
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/play-back", "live_course_id=702&id=702", token).get("code").getAsInt());
        assertEquals(0, client.data("/live/detail", "id=702", token).get("isEnroll").getAsInt());
    }

    @Test
    public void roomOnlyBeforeALiveIsOverAndDetailNamesTheReplay() throws Exception {
        String token = client.login("13900000055");
        // 701 gets a room whose channel id equals the course id, while 703 is refused. 703's
        // detail names replay video 7031, and 701's names 0.
        assertEquals("701", client.data("/live/get-live-url", "live_course_id=701", token).getAsJsonObject("data").get("channel_id").getAsString());
        assertNotEquals(ApiCode.SUCCESS, client.post("/v5/live/get-live-url", "live_course_id=703", token).get("code").getAsInt());
        assertEquals(0, client.data("/live/detail", "id=701", token).getAsJsonObject("live").get("video_id").getAsInt());
        assertEquals(7031, client.data("/live/detail", "id=703", token).getAsJsonObject("live").get("video_id").getAsInt());
    }
}
