// Stands in for the backend routes of the live courses.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live courses are the seed's "lives" records; a user's enrolments are kept in the
 * "live_enrolls" collection (uid, live_course_id), which the list reads back as isEnroll.
 * Only a free live (free_learn 1) can be enrolled here; a paid one answers an error and goes
 * through sign-up and payment, which stays unpaid. A live's status comes from live_type (2: over,
 * replay) and start_time (live for two hours from then; its room opens an hour before). An ended
 * live's replay is the record's video_id (none: no replay). Ratings are the "live_comments"
 * collection (id, live_id, uid, score 1-5, content, images, created_at, praisers).
 */
class LiveRoutes implements StubServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/live/list", this::liveList);
        server.api("/live/enroll-or-un-enroll", this::enroll);
        server.api("/live/my-live-course", this::myLives);
        server.api("/live/comment-add", this::addComment);
        server.api("/live/live-comment-list", this::comments);
        server.api("/live/comment-praise", this::praiseComment);
        server.api("/live/comment-delete", this::deleteComment);
        server.api("/live/detail", this::detail);
        server.api("/live/play-back", this::playBack);
        server.api("/live/confirm-order", this::confirmOrder);
        server.api("/live/get-live-url", this::liveRoom);
        server.api("/live/get-qiniu-upload-key", this::uploadKey);
        server.api("/live/list-of-teacher", this::teacherLives);
    }

    /** list(live_type,page): one page of the lives of a type, with the caller's enrolment. */
    private JsonElement liveList(Call call) throws ApiError {
        String type = call.param("live_type");
        JsonObject user = call.userOrNull();
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(live.get("live_type").getAsString())) {
                all.add(item(call, live, user));
            }
        }
        JsonArray list = ImRoutes.page(call, all);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private static JsonObject item(Call call, JsonObject live, JsonObject user) {
        String id = live.get("live_course_id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("course_id", id);
        item.addProperty("name", live.get("title").getAsString());
        item.addProperty("surface_url", live.get("cover").getAsString());
        item.addProperty("start_live_at_str", live.get("start_time").getAsString());
        item.addProperty("is_charge", live.get("free_learn").getAsInt() == 1 ? 0 : 1);
        item.addProperty("isEnroll", user != null && enrolled(call, user, id) ? 1 : 0);
        String teacherId = live.get("teacher_id").getAsString();
        item.addProperty("teacher_id", teacherId);
        JsonObject teacher = call.state().find("teachers", "teacher_id", teacherId);
        if (teacher != null) {
            item.addProperty("teacher_name", teacher.get("name").getAsString());
            item.addProperty("teacher_avator", teacher.get("avator").getAsString());
        }
        return item;
    }

    static boolean enrolled(Call call, JsonObject user, String liveId) {
        String uid = user.get("id").getAsString();
        for (JsonElement e : call.state().list("live_enrolls")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && o.get("live_course_id").getAsString().equals(liveId)) {
                return true;
            }
        }
        return false;
    }

    /** enroll-or-un-enroll(live_catalog_small_id,live_course_id,op_type): op_type 1 enrols, else un-enrols. */
    private JsonElement enroll(Call call) throws ApiError {
        JsonObject user = call.user();
        String liveId = call.param("live_course_id");
        JsonObject live = call.found("lives", "live_course_id", liveId, "直播不存在");
        String uid = user.get("id").getAsString();
        JsonArray enrolls = call.state().list("live_enrolls");
        synchronized (call.state()) {
            for (int i = enrolls.size() - 1; i >= 0; i--) {
                JsonObject o = enrolls.get(i).getAsJsonObject();
                if (o.get("uid").getAsString().equals(uid) && o.get("live_course_id").getAsString().equals(liveId)) {
                    enrolls.remove(i);
                }
            }
            if ("1".equals(call.param("op_type"))) {
                if (live.get("free_learn").getAsInt() != 1) {
                    throw new ApiError(ApiCode.ERROR, "请先报名付费");
                }
                JsonObject record = new JsonObject();
                record.addProperty("uid", uid);
                record.addProperty("live_course_id", liveId);
                enrolls.add(record);
            }
        }
        return new JsonObject();
    }

    private static final long LIVE_LENGTH_MS = 2 * 60 * 60 * 1000L;

    private static final long ROOM_OPENS_MS = 60 * 60 * 1000L;

    /** 0 upcoming, 1 live now, 2 over (replay). */
    static int status(JsonObject live) {
        if ("2".equals(live.get("live_type").getAsString())) {
            return 2;
        }
        long start = start(live);
        long now = new Date().getTime();
        return start < 0 || now < start ? 0 : now < start + LIVE_LENGTH_MS ? 1 : 2;
    }

    /** The start time in ms, -1 when unreadable. */
    private static long start(JsonObject live) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(live.get("start_time").getAsString()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Upcoming and starting within the hour: the room is open. */
    static boolean inTheHour(JsonObject live) {
        return status(live) == 0 && start(live) - new Date().getTime() <= ROOM_OPENS_MS;
    }

    private static int videoId(JsonObject live) {
        return live.has("video_id") ? live.get("video_id").getAsInt() : 0;
    }

    /**
     * my-live-course(type,page,study,class): the caller's enrolled lives; type 0 all, 1 live now,
     * 2 upcoming, 3 replay, 4 paid, 5 free; class 0 or a top category id. classList is "all" and
     * the top categories.
     */
    private JsonElement myLives(Call call) throws ApiError {
        JsonObject user = call.user();
        int type = call.intParam("type", 0);
        String classId = call.param("class");
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("lives")) {
            JsonObject live = e.getAsJsonObject();
            String id = live.get("live_course_id").getAsString();
            int status = status(live);
            boolean free = live.get("free_learn").getAsInt() == 1;
            boolean typeMatches = type == 0 || (type == 1 && status == 1) || (type == 2 && status == 0)
                    || (type == 3 && status == 2) || (type == 4 && !free) || (type == 5 && free);
            boolean classMatches = classId.isEmpty() || "0".equals(classId) || classId.equals(live.get("class_id").getAsString());
            if (enrolled(call, user, id) && typeMatches && classMatches) {
                JsonObject item = new JsonObject();
                item.addProperty("smallid", id);
                item.addProperty("name", live.get("title").getAsString());
                item.addProperty("cover", call.url(live.get("cover").getAsString()));
                item.addProperty("start_live_at", live.get("start_time").getAsString());
                item.addProperty("live_status", String.valueOf(status));
                JsonArray teachers = new JsonArray();
                JsonObject teacher = call.state().find("teachers", "teacher_id", live.get("teacher_id").getAsString());
                if (teacher != null) {
                    JsonObject t = new JsonObject();
                    t.addProperty("name", teacher.get("name").getAsString());
                    t.addProperty("avator", call.url(teacher.get("avator").getAsString()));
                    teachers.add(t);
                }
                item.add("teacher", teachers);
                all.add(item);
            }
        }
        JsonArray classList = new JsonArray();
        JsonObject any = new JsonObject();
        any.addProperty("name", "全部");
        any.addProperty("classVal", 0);
        classList.add(any);
        for (JsonElement e : call.state().list("categories")) {
            JsonObject category = e.getAsJsonObject();
            if ("0".equals(category.get("parent_id").getAsString())) {
                JsonObject c = new JsonObject();
                c.addProperty("name", category.get("name").getAsString());
                c.addProperty("classVal", category.get("id").getAsInt());
                classList.add(c);
            }
        }
        JsonArray list = ImRoutes.page(call, all);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("classList", classList);
        answer.addProperty("pageTotal", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    /** comment-add(live_id,score,content,images_url): one rating per user and live; images joined by "|". */
    private JsonElement addComment(Call call) throws ApiError {
        JsonObject user = call.user();
        String liveId = call.param("live_id");
        if (call.state().find("lives", "live_course_id", liveId) == null) {
            throw new ApiError(ApiCode.ERROR, "直播不存在");
        }
        int score = call.intParam("score", 0);
        if (score < 1 || score > 5) {
            throw new ApiError(ApiCode.ERROR, "请先评分");
        }
        String content = call.param("content");
        if (!content.isEmpty() && content.length() < 5) {
            throw new ApiError(ApiCode.ERROR, "评论不足五个字");
        }
        String uid = user.get("id").getAsString();
        JsonArray comments = call.state().list("live_comments");
        JsonObject comment = new JsonObject();
        synchronized (call.state()) {
            int id = 1;
            for (JsonElement e : comments) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("uid").getAsString().equals(uid) && o.get("live_id").getAsString().equals(liveId)) {
                    throw new ApiError(ApiCode.ERROR, "您已评价过该直播");
                }
                id = Math.max(id, o.get("id").getAsInt() + 1);
            }
            comment.addProperty("id", id);
            comment.addProperty("live_id", liveId);
            comment.addProperty("uid", uid);
            comment.addProperty("score", score);
            comment.addProperty("content", content);
            comment.addProperty("images", call.param("images_url"));
            comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            comment.add("praisers", new JsonArray());
            comments.add(comment);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_commit", 1);
        return answer;
    }

    /** live-comment-list(live_id): the ratings of a live, newest first, with their average. */
    private JsonElement comments(Call call) throws ApiError {
        JsonObject me = call.userOrNull();
        String liveId = call.param("live_id");
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : call.state().list("live_comments")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("live_id").getAsString().equals(liveId)) {
                continue;
            }
            total += o.get("score").getAsInt();
            JsonObject author = call.state().find("users", "id", o.get("uid").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", o.get("id").getAsString());
            item.addProperty("uid", o.get("uid").getAsString());
            item.addProperty("username", author == null ? "" : author.get("username").getAsString());
            item.addProperty("avator", author == null ? "" : call.url(author.get("avator").getAsString()));
            item.addProperty("vipTypes", author == null || !author.has("vip_type") ? 0 : author.get("vip_type").getAsInt());
            item.addProperty("score", o.get("score").getAsString());
            item.addProperty("content", o.get("content").getAsString());
            item.addProperty("createdAt", o.get("created_at").getAsString());
            JsonArray images = new JsonArray();
            for (String url : o.get("images").getAsString().split("\\|")) {
                if (!url.isEmpty()) {
                    JsonObject image = new JsonObject();
                    // an uploaded picture is kept under its key on this host
                    image.addProperty("image_address", url.contains("://") ? url : call.url("/" + url));
                    images.add(image);
                }
            }
            item.add("commentImages", images);
            JsonArray praisers = o.getAsJsonArray("praisers");
            item.addProperty("praiseCount", praisers.size());
            item.addProperty("commentPraise", me != null && praisers.contains(me.get("id")) ? 1 : 0);
            list.add(item);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", newestFirst);
        answer.addProperty("count", String.valueOf(list.size()));
        float star = list.size() == 0 ? 0 : (float) total / list.size();
        answer.addProperty("allStar", star);
        answer.addProperty("allScore", String.format(Locale.US, "%.1f", star));
        answer.addProperty("pageTotal", 1);
        return answer;
    }

    private static JsonObject comment(Call call) throws ApiError {
        return call.found("live_comments", "id", call.param("comment_id"), "评论不存在");
    }

    /** comment-praise(comment_id): praises a rating, or takes the caller's praise back. */
    private JsonElement praiseComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = comment(call);
        synchronized (call.state()) {
            JsonArray praisers = comment.getAsJsonArray("praisers");
            if (!praisers.remove(user.get("id"))) {
                praisers.add(user.get("id"));
            }
        }
        return new JsonObject();
    }

    /** comment-delete(comment_id): only the author deletes a rating. */
    private JsonElement deleteComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = comment(call);
        if (!comment.get("uid").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(ApiCode.FORBIDDEN, "只能删除自己的评论");
        }
        synchronized (call.state()) {
            call.state().list("live_comments").remove(comment);
        }
        return new JsonObject();
    }

    private static JsonObject live(Call call, String id) throws ApiError {
        return call.found("lives", "live_course_id", id, "直播不存在");
    }

    private static String price(JsonObject live) {
        return live.has("price") ? live.get("price").getAsString() : "0.00";
    }

    private static int count(Call call, String collection, String key, String value) {
        int n = 0;
        for (JsonElement e : call.state().list(collection)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * detail(id): the live course (price, enrolment count, rating count), its one section, the
     * teacher (followed or not, the "teacher_follows" that /teacher/follow-teacher keeps) and the
     * caller's enrolment.
     */
    private JsonElement detail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        String id = call.param("id");
        JsonObject live = live(call, id);
        int status = status(live);
        boolean free = live.get("free_learn").getAsInt() == 1;
        JsonObject d = new JsonObject();
        d.addProperty("uid", user == null ? "" : user.get("id").getAsString());
        d.addProperty("isEnroll", user != null && enrolled(call, user, id) ? 1 : 0);
        d.addProperty("is_in_a_hour", inTheHour(live) ? 1 : 0);
        d.addProperty("canTalkNow", inTheHour(live) ? 1 : 0);
        d.addProperty("is_in_live_time", status == 1 ? 1 : 0);
        d.addProperty("playback", status == 2 ? 1 : 0);
        d.addProperty("h5_url", "");

        JsonObject course = new JsonObject();
        course.addProperty("id", id);
        course.addProperty("name", live.get("title").getAsString());
        course.addProperty("surface_url", call.url(live.get("cover").getAsString()));
        course.addProperty("is_charge", free ? 0 : 1);
        course.addProperty("price", price(live));
        course.addProperty("need_pay_price", price(live));
        course.addProperty("original_price", price(live));
        course.addProperty("comment_count", count(call, "live_comments", "live_id", id));
        course.addProperty("enrolment_people", String.valueOf(count(call, "live_enrolls", "live_course_id", id)));
        course.add("recommends", new JsonArray());
        course.add("vip_shows", new JsonObject());
        d.add("course", course);

        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        l.addProperty("title", live.get("title").getAsString());
        l.addProperty("live_status", status);
        l.addProperty("free_learn", live.get("free_learn").getAsInt());
        l.addProperty("start_live_at_str", live.get("start_time").getAsString());
        l.addProperty("start_live_at", start(live) / 1000);
        l.addProperty("video_id", videoId(live));
        d.add("live", l);

        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("live_course_id", id);
        section.addProperty("title", live.get("title").getAsString());
        section.addProperty("live_status", status);
        section.addProperty("can_replay", status == 2 ? 1 : 0);
        section.addProperty("free_learn", live.get("free_learn").getAsInt());
        section.addProperty("start_live_at_str", live.get("start_time").getAsString());
        JsonArray child = new JsonArray();
        child.add(section);
        JsonObject series = new JsonObject();
        series.addProperty("title", live.get("title").getAsString());
        series.add("child", child);
        JsonArray seriesCourses = new JsonArray();
        seriesCourses.add(series);
        d.add("series_courses", seriesCourses);

        String teacherId = live.get("teacher_id").getAsString();
        JsonObject teacher = call.state().find("teachers", "teacher_id", teacherId);
        JsonObject t = new JsonObject();
        t.addProperty("id", teacherId);
        if (teacher != null) {
            t.addProperty("name", teacher.get("name").getAsString());
            t.addProperty("avator", call.url(teacher.get("avator").getAsString()));
            t.addProperty("content", teacher.get("content").getAsString());
        }
        boolean follows = false;
        if (user != null) {
            for (JsonElement e : call.state().list("teacher_follows")) {
                JsonObject f = e.getAsJsonObject();
                follows |= f.get("uid").getAsString().equals(user.get("id").getAsString()) && f.get("teacher_id").getAsString().equals(teacherId);
            }
        }
        t.addProperty("is_subscription", follows ? 1 : 0);
        d.add("teacher", t);

        JsonObject content = new JsonObject();
        content.addProperty("content", live.get("title").getAsString());
        d.add("content", content);
        d.add("share_data", VideoRoutes.share(call, live.get("title").getAsString(), "直播时间 " + live.get("start_time").getAsString(), live.get("cover").getAsString(), "/live/" + id));
        return d;
    }

    /** play-back(live_course_id,id): the replay video of an ended live, for an enrolled caller. */
    private JsonElement playBack(Call call) throws ApiError {
        JsonObject user = call.user();
        String id = call.param("live_course_id");
        JsonObject live = live(call, id);
        if (status(live) != 2) {
            throw new ApiError(ApiCode.ERROR, "直播尚未结束，暂无回放");
        }
        if (videoId(live) == 0) {
            throw new ApiError(ApiCode.ERROR, "暂无回放");
        }
        if (!enrolled(call, user, id)) {
            throw new ApiError(ApiCode.ERROR, "请先报名");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", call.url("/media/replay-" + videoId(live) + ".mp4"));
        return answer;
    }

    /** confirm-order(id): the sign-up page of a paid live (name, cover, time, price). */
    private JsonElement confirmOrder(Call call) throws ApiError {
        call.user();
        JsonObject live = live(call, call.param("id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", live.get("live_course_id").getAsInt());
        answer.addProperty("name", live.get("title").getAsString());
        answer.addProperty("surface_url", call.url(live.get("cover").getAsString()));
        answer.addProperty("live_time", live.get("start_time").getAsString());
        answer.addProperty("is_charge", live.get("free_learn").getAsInt() == 1 ? 0 : 1);
        answer.addProperty("price", price(live));
        answer.addProperty("original_price", price(live));
        return answer;
    }

    /**
     * get-live-url(live_course_id): the room (PolyvLiveBean's data: channel, viewer, live) of a
     * live not yet over, for an enrolled caller or a free live; each live is its own channel here.
     */
    private JsonElement liveRoom(Call call) throws ApiError {
        JsonObject user = call.user();
        String id = call.param("live_course_id");
        JsonObject live = live(call, id);
        if (status(live) == 2) {
            throw new ApiError(ApiCode.ERROR, "直播已结束");
        }
        if (live.get("free_learn").getAsInt() != 1 && !enrolled(call, user, id)) {
            throw new ApiError(ApiCode.ERROR, "请先报名");
        }
        JsonObject room = new JsonObject();
        room.addProperty("channel_id", id);
        room.addProperty("user_id", user.get("id").getAsString());
        room.addProperty("live_course_id", id);
        JsonObject answer = new JsonObject();
        answer.add("data", room);
        return answer;
    }

    /** get-qiniu-upload-key(live_id): an upload token and key for a rating's picture, as the site's Qiniu sign gives. */
    private JsonElement uploadKey(Call call) throws ApiError {
        call.user();
        live(call, call.param("live_id"));
        JsonObject answer = MineRoutes.uploadToken(call.state());
        answer.remove("code");
        return answer;
    }

    /** list-of-teacher(teacher_id,page): a teacher's lives, 10 a page, with their enrolment counts. */
    private JsonElement teacherLives(Call call) throws ApiError {
        String teacherId = call.param("teacher_id");
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (teacherId.equals(live.get("teacher_id").getAsString())) {
                String id = live.get("live_course_id").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("live_course_id", id);
                item.addProperty("live_small_id", id);
                item.addProperty("title", live.get("title").getAsString());
                item.addProperty("cover", call.url(live.get("cover").getAsString()));
                item.addProperty("lesson_num", "1");
                item.addProperty("subscribe_num", String.valueOf(count(call, "live_enrolls", "live_course_id", id)));
                all.add(item);
            }
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("list", ImRoutes.page(call, all));
        answer.add("pageInfo", pageInfo);
        return answer;
    }
}
