// Stands in for the backend routes of the short videos (feed, tags, likes, comments).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * Short videos are the seed's "short_videos" (each of one tag of "short_video_tags" and one
 * teacher); likes are kept in "short_video_likes" (uid, video_id), follows in VideoRoutes'
 * "teacher_follows", comments in "short_video_comments" (parent_id "0" for a top-level one,
 * root_id the top-level comment a reply sits under, parent_uid the user replied to).
 */
class ShortVideoRoutes implements StubServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/short-video/index", call -> videos(call, "", ""));
        server.api("/short-video/tag-index", call -> videos(call, "tag_id", call.param("tag_id")));
        server.api("/short-video/play-video", this::playVideo);
        server.api("/short-video/play-video-up", this::playVideoUp);
        server.api("/short-video/get-tags", this::tags);
        server.api("/short-video/like", this::like);
        server.api("/teacher/short-course", call -> paged(call, byTeacher(call, call.param("teacher_id"))));
        server.api("/user/short-video", call -> paged(call, likedBy(call, call.param("user_id"))));
        server.api("/short-video-comment/list", this::comments);
        server.api("/short-video-comment/child-list", this::childComments);
        server.api("/short-video-comment/reply", this::reply);
        server.api("/notice/short-video-comment-list", this::repliesToMe);
        server.api("/notice/short-video-read-comment", this::markRead);
    }

    /** index / tag-index(tag_id,page): the feed, or one page of the videos of one tag. */
    private JsonElement videos(Call call, String key, String value) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray lists = new JsonArray();
        for (JsonElement e : call.state().list("short_videos")) {
            JsonObject v = e.getAsJsonObject();
            if (key.isEmpty() || value.equals(v.get(key).getAsString())) {
                lists.add(item(call, v, user));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", key.isEmpty() ? lists : ImRoutes.page(call, lists));
        return answer;
    }

    /** play-video(video_id): that one video. */
    private JsonElement playVideo(Call call) throws ApiError {
        JsonObject v = call.found("short_videos", "id", call.param("video_id"), "视频不存在");
        JsonArray lists = new JsonArray();
        lists.add(item(call, v, call.userOrNull()));
        JsonObject answer = new JsonObject();
        answer.add("lists", lists);
        return answer;
    }

    /** play-video-up(video_id): the feed counts a play; later answers carry it in playCount. */
    private JsonElement playVideoUp(Call call) throws ApiError {
        JsonObject v = call.found("short_videos", "id", call.param("video_id"), "视频不存在");
        v.addProperty("play_count", v.get("play_count").getAsInt() + 1);
        return new JsonObject();
    }

    private JsonElement tags(Call call) {
        JsonArray lists = new JsonArray();
        for (JsonElement e : call.state().list("short_video_tags")) {
            lists.add(e.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", lists);
        return answer;
    }

    /** like(video_id,status): status 1 likes, 0 takes the like back. */
    private JsonElement like(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = call.param("video_id");
        if (call.state().find("short_videos", "id", videoId) == null) {
            throw new ApiError(ApiCode.ERROR, "视频不存在");
        }
        JsonObject existing = likeOf(call, user.get("id").getAsString(), videoId);
        if ("1".equals(call.param("status"))) {
            if (existing == null) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", user.get("id").getAsString());
                r.addProperty("video_id", videoId);
                call.state().list("short_video_likes").add(r);
            }
        } else if (existing != null) {
            call.state().list("short_video_likes").remove(existing);
        }
        return new JsonObject();
    }

    private JsonArray byTeacher(Call call, String teacherId) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("short_videos")) {
            if (teacherId.equals(e.getAsJsonObject().get("teacher_id").getAsString())) {
                all.add(item(call, e.getAsJsonObject(), user));
            }
        }
        return all;
    }

    private JsonArray likedBy(Call call, String uid) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("short_videos")) {
            if (likeOf(call, uid, e.getAsJsonObject().get("id").getAsString()) != null) {
                all.add(item(call, e.getAsJsonObject(), user));
            }
        }
        return all;
    }

    /** One page of a list as {lists, pageCount}. */
    private static JsonObject paged(Call call, JsonArray all) {
        JsonArray lists = ImRoutes.page(call, all);
        JsonObject answer = new JsonObject();
        answer.add("lists", lists);
        answer.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    /** list(video_id,page): the top-level comments, newest first, each with its replies. */
    private JsonElement comments(Call call) {
        String videoId = call.param("video_id");
        JsonArray all = new JsonArray();
        JsonArray records = call.state().list("short_video_comments");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject c = records.get(i).getAsJsonObject();
            if (videoId.equals(c.get("video_id").getAsString()) && "0".equals(c.get("parent_id").getAsString())) {
                JsonObject item = comment(call, c);
                JsonArray replies = replies(call, c.get("id").getAsString());
                item.add("comment", replies);
                item.addProperty("sub_count", replies.size());
                item.addProperty("pageCount", replies.size() > 0 ? 1 : 0);
                all.add(item);
            }
        }
        return paged(call, all);
    }

    /** child-list(root_id,page): the replies under one top-level comment. */
    private JsonElement childComments(Call call) {
        return paged(call, replies(call, call.param("root_id")));
    }

    /** reply(video_id,parent_id,content): parent_id "0" comments the video, else replies to that comment. */
    private JsonElement reply(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = call.param("video_id");
        String content = call.param("content").trim();
        if (call.state().find("short_videos", "id", videoId) == null) {
            throw new ApiError(ApiCode.ERROR, "视频不存在");
        }
        if (content.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "评论内容不能为空");
        }
        String parentId = call.param("parent_id").isEmpty() ? "0" : call.param("parent_id");
        JsonObject parent = "0".equals(parentId) ? null : call.state().find("short_video_comments", "id", parentId);
        if (!"0".equals(parentId) && parent == null) {
            throw new ApiError(ApiCode.ERROR, "评论不存在");
        }
        JsonArray records = call.state().list("short_video_comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", "svc" + (records.size() + 1));
        c.addProperty("video_id", videoId);
        c.addProperty("uid", user.get("id").getAsString());
        c.addProperty("username", user.get("username").getAsString());
        c.addProperty("root_id", parent == null ? "" : rootOf(parent));
        c.addProperty("parent_id", parentId);
        c.addProperty("parent_uid", parent == null ? "" : parent.get("uid").getAsString());
        c.addProperty("content", content);
        c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        records.add(c);
        if (parent != null) {
            MineRoutes.message(call, parent.get("uid").getAsString(), "short_video", user, "评论", content,
                    HomeRoutes.redirect("com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity", "from_teacher_home_with_video_id", videoId));
        }
        JsonObject answer = comment(call, c);
        answer.add("comment", new JsonArray());
        return answer;
    }

    /** The caller's messages: replies to his comments, newest first, with the video's cover. */
    private JsonElement repliesToMe(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray all = new JsonArray();
        JsonArray records = call.state().list("short_video_comments");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject c = records.get(i).getAsJsonObject();
            if (uid.equals(c.get("parent_uid").getAsString()) && !uid.equals(c.get("uid").getAsString())) {
                JsonObject item = comment(call, c);
                JsonObject video = call.state().find("short_videos", "id", c.get("video_id").getAsString());
                item.addProperty("cover_url", video == null ? "" : call.url(video.get("cover_url").getAsString()));
                item.addProperty("is_read", c.has("is_read") ? c.get("is_read").getAsInt() : 0);
                all.add(item);
            }
        }
        return paged(call, all);
    }

    /** short-video-read-comment: the comment id comes under an empty field name, as the app sends it. */
    private JsonElement markRead(Call call) throws ApiError {
        call.user();
        JsonObject c = call.state().find("short_video_comments", "id", call.param(""));
        if (c != null) {
            c.addProperty("is_read", 1);
        }
        return new JsonObject();
    }

    private static JsonArray replies(Call call, String rootId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : call.state().list("short_video_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (rootId.equals(c.get("root_id").getAsString())) {
                out.add(comment(call, c));
            }
        }
        return out;
    }

    private static String rootOf(JsonObject comment) {
        String root = comment.get("root_id").getAsString();
        return root.isEmpty() ? comment.get("id").getAsString() : root;
    }

    private static JsonObject comment(Call call, JsonObject c) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "video_id", "uid", "root_id", "parent_uid", "content", "created_at"}) {
            item.add(key, c.get(key));
        }
        long ago = System.currentTimeMillis() / 1000 - c.get("created_at").getAsLong();
        item.addProperty("time_desc", ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前"
                : ago < 30 * 86400 ? ago / 86400 + "天前" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(c.get("created_at").getAsLong() * 1000)));
        item.add("commentUser", user(call, c.get("uid").getAsString(), c.get("username").getAsString()));
        String parentUid = c.get("parent_uid").getAsString();
        if (!parentUid.isEmpty()) {
            JsonObject parent = call.state().find("short_video_comments", "id", c.get("parent_id").getAsString());
            item.add("parentCommentUser", user(call, parentUid, parent == null ? "" : parent.get("username").getAsString()));
        }
        return item;
    }

    /** The commenter's name and avatar from the user's record (the name kept with the comment, and the default avatar, for one the store does not know). */
    private static JsonObject user(Call call, String uid, String username) {
        JsonObject record = call.state().find("users", "id", uid);
        JsonObject u = new JsonObject();
        u.addProperty("username", record == null ? username : record.get("username").getAsString());
        u.addProperty("avator", call.url(record == null ? "/img/avatar-" + uid + ".png" : record.get("avator").getAsString()));
        return u;
    }

    private static JsonObject likeOf(Call call, String uid, String videoId) {
        for (JsonElement e : call.state().list("short_video_likes")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid) && r.get("video_id").getAsString().equals(videoId)) {
                return r;
            }
        }
        return null;
    }

    static boolean follows(Call call, JsonObject user, String teacherId) {
        if (user == null) return false;
        for (JsonElement e : call.state().list("teacher_follows")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(user.get("id").getAsString()) && r.get("teacher_id").getAsString().equals(teacherId)) {
                return true;
            }
        }
        return false;
    }

    /** A video as the feed reads it: counts, the caller's like and follow, its tag, teacher and share data. */
    private static JsonObject item(Call call, JsonObject v, JsonObject user) {
        String id = v.get("id").getAsString();
        int likes = 0;
        for (JsonElement e : call.state().list("short_video_likes")) {
            if (id.equals(e.getAsJsonObject().get("video_id").getAsString())) likes++;
        }
        int comments = 0;
        for (JsonElement e : call.state().list("short_video_comments")) {
            if (id.equals(e.getAsJsonObject().get("video_id").getAsString())) comments++;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("desc", v.get("desc").getAsString());
        item.addProperty("cover_url", call.url(v.get("cover_url").getAsString()));
        item.addProperty("video_url", call.url(v.get("video_url").getAsString()));
        item.addProperty("playCount", v.get("play_count").getAsInt());
        item.addProperty("likeCount", v.get("like_count").getAsInt() + likes);
        item.addProperty("commentCount", comments);
        item.addProperty("like", user != null && likeOf(call, user.get("id").getAsString(), id) != null ? 1 : 0);
        item.addProperty("relation_type", v.get("relation_type").getAsInt());
        item.addProperty("relation_video_id", v.get("relation_video_id").getAsString());
        JsonObject tag = call.state().find("short_video_tags", "id", v.get("tag_id").getAsString());
        if (tag != null) {
            JsonObject videoTag = new JsonObject();
            videoTag.addProperty("tag_id", tag.get("id").getAsString());
            videoTag.addProperty("tag", tag.get("tag").getAsString());
            item.add("video_tag", videoTag);
        }
        String teacherId = v.get("teacher_id").getAsString();
        JsonObject t = call.state().find("teachers", "teacher_id", teacherId);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("id", teacherId);
        teacher.addProperty("name", t == null ? "" : t.get("name").getAsString());
        teacher.addProperty("avator", t == null ? "" : call.url(t.get("avator").getAsString()));
        teacher.addProperty("flower", follows(call, user, teacherId) ? 1 : 0);
        item.add("teacher", teacher);
        JsonObject share = VideoRoutes.share(call, v.get("desc").getAsString(), v.get("desc").getAsString(), v.get("cover_url").getAsString(), "/short-video/" + id);
        share.addProperty("video_id", id);
        item.add("share_data", share);
        return item;
    }
}
