/*
 * Checks the short-video routes of a fresh stub server: likes and the liked list, the login wall
 * on writes, threaded comments with their notices, tags, and the teacher follow flag. Success
 * paths go through StubClient.data, which fails the test on any non-SUCCESS code. The refusal
 * tests call post directly and read the code from the body instead. Each test signs in with its
 * own phone number.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;

import java.net.URLEncoder;

import org.junit.Test;

/** The rules the short-video screens rest on, as the stand-in server answers them. */
public class ShortVideoRoutesTest extends RouteTest {

    @Test
    public void aLikeShowsInTheFeedAndInMyLikes() throws Exception {
        String token = client.login("13900000050");
        // The user's id is needed because the liked list is requested by user_id, not by token
        // alone.
        String uid = client.data("/user/get-my-info", "", token).get("id").getAsString();
        client.data("/short-video/like", "video_id=sv2&status=1", token);

        // play-video answers with a lists array whose first element is the requested video; like
        // is this user's flag, and likeCount is the total, 13 after this one like.
        JsonObject sv2 = client.data("/short-video/play-video", "video_id=sv2", token).getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals(1, sv2.get("like").getAsInt());
        assertEquals(13, sv2.get("likeCount").getAsInt());
        // The liked list holds exactly the one video just liked.
        JsonArray liked = client.data("/user/short-video", "user_id=" + uid + "&page=1", token).getAsJsonArray("lists");
        assertEquals(1, liked.size());
        assertEquals("sv2", liked.get(0).getAsJsonObject().get("id").getAsString());

        // status=0 takes the like back, and the liked list is empty again.
        client.data("/short-video/like", "video_id=sv2&status=0", token);
        assertEquals(0, client.data("/user/short-video", "user_id=" + uid + "&page=1", token).getAsJsonArray("lists").size());
    }

    @Test
    public void likingAndCommentingNeedALogin() throws Exception {
        // post is used instead of data because data would fail on the UNAUTHORIZED code; post also
        // needs the /v5 prefix that data adds itself.
        assertEquals(ApiCode.UNAUTHORIZED, client.post("/v5/short-video/like", "video_id=sv1&status=1", null).get("code").getAsInt());
        assertEquals(ApiCode.UNAUTHORIZED, client.post("/v5/short-video-comment/reply", "video_id=sv1&parent_id=0&content=x", null).get("code").getAsInt());
    }

    @Test
    public void aReplySitsUnderItsCommentAndReachesItsAuthor() throws Exception {
        String author = client.login("13900000051");
        String replier = client.login("13900000052");
        // parent_id=0 makes a top-level comment; its returned id becomes the parent of the reply
        // below.
        String commentId = client.data("/short-video-comment/reply", "video_id=sv3&parent_id=0&content=" + enc("好"), author).get("id").getAsString();
        client.data("/short-video-comment/reply", "video_id=sv3&parent_id=" + commentId + "&content=" + enc("同意"), replier);

        // The list is read signed out and nests replies, so the single top-level entry carries
        // sub_count 1 and the reply's text in its comment array.
        JsonArray comments = client.data("/short-video-comment/list", "video_id=sv3&page=1", null).getAsJsonArray("lists");
        assertEquals(1, comments.size());
        JsonObject top = comments.get(0).getAsJsonObject();
        assertEquals(1, top.get("sub_count").getAsInt());
        assertEquals("同意", top.getAsJsonArray("comment").get(0).getAsJsonObject().get("content").getAsString());
        // The video's commentCount counts both the comment and the reply, giving 2.
        assertEquals(2, client.data("/short-video/play-video", "video_id=sv3", null).getAsJsonArray("lists").get(0).getAsJsonObject().get("commentCount").getAsInt());

        // The reply gives its parent's author one notice; the replier, whom nobody answered, has
        // an empty notice list.
        JsonArray messages = client.data("/notice/short-video-comment-list", "page=1", author).getAsJsonArray("lists");
        assertEquals(1, messages.size());
        assertEquals(0, client.data("/notice/short-video-comment-list", "page=1", replier).getAsJsonArray("lists").size());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        String token = client.login("13900000053");
        // An empty content field is refused with ERROR even with a valid token.
        assertEquals(ApiCode.ERROR, client.post("/v5/short-video-comment/reply", "video_id=sv1&parent_id=0&content=", token).get("code").getAsInt());
    }

    @Test
    public void aTagHoldsOnlyItsVideos() throws Exception {
        JsonArray tags = client.data("/short-video/get-tags", "", null).getAsJsonArray("lists");
        // Index 1 picks the second tag, so at least two tags must exist; its id then filters
        // tag-index.
        String tagId = tags.get(1).getAsJsonObject().get("id").getAsString();
        JsonArray videos = client.data("/short-video/tag-index", "tag_id=" + tagId, null).getAsJsonArray("lists");
        assertEquals(1, videos.size());
        assertEquals(tagId, videos.get(0).getAsJsonObject().getAsJsonObject("video_tag").get("tag_id").getAsString());
        // The unfiltered index returns 3 videos, more than the one under the tag.
        assertEquals(3, client.data("/short-video/index", "short_video=1", null).getAsJsonArray("lists").size());
    }

    @Test
    public void followingTheTeacherShowsOnHisVideos() throws Exception {
        String token = client.login("13900000054");
        // The follow call's answer is not checked; its effect shows in the first short-course
        // video's teacher object, whose flower field reads 1 for this user.
        client.post("/v5/teacher/follow-teacher", "teacher_id=501&type=0", token);
        JsonArray videos = client.data("/teacher/short-course", "teacher_id=501&page=1", token).getAsJsonArray("lists");
        assertEquals(2, videos.size());
        assertEquals(1, videos.get(0).getAsJsonObject().getAsJsonObject("teacher").get("flower").getAsInt());
    }

    /**
     * Percent-encodes comment text for the form body, which StubClient sends unchanged.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
