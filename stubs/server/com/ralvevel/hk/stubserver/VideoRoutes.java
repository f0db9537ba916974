// Stands in for the backend routes of the video player and video detail.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.time.LocalDate;

/**
 * Lesson detail and play info, catalogue, recommendations, study progress, collect, follow the
 * teacher, albums (create, add a video), share-to-unlock. Answer fields follow the beans the
 * player parses (VideoDetailBean, VideoPlayBean, VideoCatalogueBean, RoutedirBean, SeriesdirBean,
 * RecommendBean, CollectCollectionBean, AlbumBean, AddAlbumResultBean, StudySoftWareOverBean).
 * VIP rules: a lesson with is_vip 0 plays for everyone; a VIP lesson plays for a user whose
 * vip_class is above 0, else for one free VIP lesson a day, else for one shared lesson a day.
 * The detail's share_data_unlock is what a share of the lesson sends (its share unlocks it);
 * its vipRedirect leads to the VIP purchase page (none for a course with vip_redirect false).
 * A course with course_data is a paid (PGC) course: it plays only for a user who bought it.
 * A series (seed "lesson_series") is its lessons, the "series_lessons" records with its series_id
 * (video_type 2; kept apart from "courses", which the class lists show): the series' own id
 * stands for its first lesson, a lesson's detail carries the series' lessons_data and
 * get-series-dir lists the series' lessons. A career path's lesson (career-video/*, chapter_id =
 * the path) is the course as a path lesson (video_type 6) with the path's chapters.
 */
class VideoRoutes implements StubServer.Routes {

    static final int FREE_VIP_LESSONS_PER_DAY = 1;
    static final int SHARE_UNLOCKS_PER_DAY = 1;

    @Override
    public void register(StubServer server) {
        server.api("/video/video-detail", this::detail);
        server.api("/video/video-play", this::play);
        server.api("/pgc/detail", this::detail);
        server.api("/pgc/play", this::play);
        server.api("/video/get-recommend-video", this::recommend);
        server.api("/video/get-route-dir", this::routeDir);
        server.api("/video/get-series-dir", this::seriesDir);
        server.api("/video/set-play-video-time", this::playTime);
        server.api("/stats/video-play-time", this::watchTime);
        server.api("/video/collect-video", this::collect);
        server.api("/teacher/follow-teacher", this::follow);
        server.api("/album/create", this::createAlbum);
        server.api("/album/collect-video", this::addToAlbum);
        server.api("/stats/share-callback", this::shareCallback);
        server.api("/video/get-diploma", this::diploma);
        server.api("/pgc/collect", this::collect);
        server.api("/career-video/detail", this::careerDetail);
        server.api("/career-video/play", this::play);
    }

    static JsonObject course(Call call) throws ApiError {
        String id = call.param("video_id");
        JsonObject course = call.state().lesson(id);
        return course != null ? course : call.found("courses", "video_id", id, "视频不存在");
    }

    /** The lessons of the course's series in seed order (only the course itself when it is none's). */
    static JsonArray seriesLessons(Call call, JsonObject course) {
        JsonArray lessons = new JsonArray();
        for (JsonElement e : call.state().list("series_lessons")) {
            if (course.has("series_id") && course.get("series_id").equals(e.getAsJsonObject().get("series_id"))) {
                lessons.add(e);
            }
        }
        if (lessons.size() == 0) {
            lessons.add(course);
        }
        return lessons;
    }

    private static String uid(JsonObject user) {
        return user == null ? "" : user.get("id").getAsString();
    }

    private static boolean isVip(JsonObject user) {
        return user != null && user.get("vip_class").getAsInt() > 0;
    }

    /** A page's share_data (ShareDataBean): the item's title, text, picture and a link on this host ({@code path}). */
    static JsonObject share(Call call, String title, String info, String img, String path) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("info", info);
        share.addProperty("img_url", call.url(img));
        share.addProperty("web_url", call.url(path));
        return share;
    }

    /** The user's records of a collection for today (e.g. free plays, share unlocks). */
    private static JsonArray today(Call call, String collection, JsonObject user) {
        JsonArray out = new JsonArray();
        String day = LocalDate.now().toString();
        for (JsonElement e : call.state().list(collection)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid(user)) && r.get("day").getAsString().equals(day)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray records, String videoId) {
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject record(Call call, String collection, JsonObject user, String videoId) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid(user));
        r.addProperty("video_id", videoId);
        r.addProperty("day", LocalDate.now().toString());
        call.state().list(collection).add(r);
        return r;
    }

    /** The user's row of that collection whose key has that value, or null. */
    static JsonObject findFor(Call call, String collection, JsonObject user, String key, String value) {
        for (JsonElement e : call.state().list(collection)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid(user)) && r.get(key).getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** The user's purchase of that kind ("pgc" a paid course, which plays for them; "series" a series package) of that video. */
    private static boolean bought(Call call, JsonObject user, String kind, String videoId) {
        for (JsonElement e : call.state().list("purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uid").getAsString().equals(uid(user)) && kind.equals(p.get("kind").getAsString())
                    && videoId.equals(p.get("video_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a VIP lesson (not a paid course) is locked for the user: not VIP, not today's free or shared lesson. */
    private static boolean vipLocked(Call call, JsonObject user, JsonObject course) {
        String videoId = course.get("video_id").getAsString();
        return !course.has("course_data") && course.get("is_vip").getAsInt() != 0 && !isVip(user)
                && !contains(today(call, "free_plays", user), videoId) && !contains(today(call, "share_unlocks", user), videoId);
    }

    /**
     * next_video_info: the catalogue's row after the one whose key is value (its id, title, section_id and its
     * lesson's cover), with an empty video_id after the last, which the page ends on.
     */
    private static JsonObject nextVideo(Call call, JsonArray rows, String idKey, String key, String value) {
        JsonObject next = new JsonObject();
        next.addProperty("video_id", "");
        for (int i = 0; i + 1 < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get(key).getAsString().equals(value)) {
                JsonObject row = rows.get(i + 1).getAsJsonObject();
                next.addProperty("video_id", row.get(idKey).getAsString());
                next.add("title", row.get("title"));
                next.add("section_id", row.get("section_id"));
                next.addProperty("cover", call.url(call.state().lesson(row.get(idKey).getAsString()).get("img_cover_url").getAsString()));
                break;
            }
        }
        return next;
    }

    /** {host}/video/<id>: the lesson's page (its share link and pc_url), its title and, for one with source files, 课程素材. */
    static byte[] page(State state, String path) {
        JsonObject lesson = state.lesson(path.substring("/video/".length()));
        return lesson == null ? null : StubServer.html(lesson.get("video_titel").getAsString(), sourceFiles(lesson) ? "课程素材" : "");
    }

    /** Whether the seed marks the lesson as having source files (素材): has_source_files 1. */
    static boolean sourceFiles(JsonObject lesson) {
        return lesson.has("has_source_files") && lesson.get("has_source_files").getAsInt() == 1;
    }

    /** video-detail(video_id): the lesson, its teacher (and whether the user follows), collect state, the lesson after it, the lessons get-recommend-video recommends. */
    private JsonElement detail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject course = course(call);
        String videoId = course.get("video_id").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("video_id", videoId);
        d.addProperty("video_title", course.get("video_titel").getAsString());
        d.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
        d.addProperty("video_duration", course.get("video_duration").getAsString());
        d.addProperty("viedeo_difficulty", course.get("viedeo_difficulty").getAsString());
        d.addProperty("video_type", course.get("video_type").getAsInt());
        d.addProperty("video_play", course.get("study_number").getAsString());
        // a lesson of a paid series package (seed series_package): the package's link and whether the user bought it
        d.addProperty("is_series", course.has("series_package"));
        if (course.has("series_package")) {
            d.addProperty("series_url", call.url("/series/" + course.get("series_package").getAsString()));
            d.addProperty("is_buy_series", bought(call, user, "series", course.get("series_package").getAsString()));
        }
        d.addProperty("is_collect", findFor(call, "video_collects", user, "video_id", videoId) != null);
        d.addProperty("can_download", isVip(user) ? 1 : 0);
        int comments = 0;
        for (JsonElement e : call.state().list("video_comments")) {
            comments += videoId.equals(e.getAsJsonObject().get("video_id").getAsString()) ? 1 : 0;
        }
        d.addProperty("comment_total", comments);
        // the course's tags (seed course_tags) named from classify_tags; a tap lists the class by that tag;
        // those of the "software" group are also its software_info (name and the tag's info)
        JsonArray tags = new JsonArray();
        JsonArray software = new JsonArray();
        JsonArray tagIds = call.state().object("course_tags").getAsJsonArray(videoId);
        for (JsonElement group : call.state().list("classify_tags")) {
            for (JsonElement t : group.getAsJsonObject().getAsJsonArray("children")) {
                if (tagIds != null && tagIds.contains(t.getAsJsonObject().get("id"))) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("class_id", course.get("class_id").getAsString());
                    tag.add("name", t.getAsJsonObject().get("name"));
                    tag.add("tag1", t.getAsJsonObject().get("id"));
                    tags.add(tag);
                    if ("software".equals(group.getAsJsonObject().get("key").getAsString())) {
                        software.add(t);
                    }
                }
            }
        }
        d.add("tags", tags);
        d.add("software_info", software);
        d.addProperty("has_feature_notes", CommunityRoutes.visibleNotes(call, user, videoId).size() > 0 ? 1 : 0);
        JsonObject series = course.has("series_id") ? call.state().find("lesson_series", "video_id", course.get("series_id").getAsString()) : null;
        if (series != null) {
            JsonObject lessons = new JsonObject();
            for (String key : new String[]{"summary", "application_direction", "suitable_for_groups"}) {
                lessons.add(key, series.get(key));
            }
            d.add("lessons_data", lessons);
        }
        d.add("salve_video_list", new JsonArray());
        d.add("recommend_video_list", ((JsonObject) recommend(call)).get("list")); // the info tab's 相关推荐
        // the lesson after it in its catalogue: its class's lessons (get-route-dir), its series' (get-series-dir)
        int kind = course.get("video_type").getAsInt();
        if (kind == 1 || kind == 5) {
            d.add("next_video_info", nextVideo(call, ((JsonObject) routeDir(call)).getAsJsonArray("path_list").get(0).getAsJsonObject().getAsJsonArray("children"), "videoId", "videoId", videoId));
        } else if (kind == 2 || kind == 3) {
            d.add("next_video_info", nextVideo(call, (JsonArray) seriesDir(call), "video_id", "video_id", videoId));
        }
        JsonObject share = new JsonObject();
        share.addProperty("video_id", videoId);
        share.addProperty("title", course.get("video_titel").getAsString());
        share.addProperty("img_url", call.url(course.get("img_cover_url").getAsString()));
        share.addProperty("web_url", call.url("/video/" + videoId));
        d.add("share_data_unlock", share);
        d.add("share_data", share.deepCopy());
        JsonObject toVip = new JsonObject();
        toVip.addProperty("class_name", "com.ralvevel.hk.controller.pay.PayActivity");
        toVip.addProperty("push_type", 0);
        toVip.add("list", new JsonArray());
        JsonObject vipRedirect = new JsonObject();
        vipRedirect.addProperty("is_show", isVip(user) ? 0 : 1);
        vipRedirect.add("redirect_package", toVip);
        if (!course.has("vip_redirect") || course.get("vip_redirect").getAsBoolean()) {
            d.add("vipRedirect", vipRedirect); // a course with vip_redirect false sends none
        }
        if (!isVip(user) && course.has("limited_playback_vip_types")) {
            // the VIP plans (seed "vip_plans") a non-VIP is offered when the lesson cannot be downloaded
            JsonArray plans = new JsonArray();
            for (JsonElement type : course.getAsJsonArray("limited_playback_vip_types")) {
                JsonObject plan = PayRoutes.plan(call, type.getAsString()).deepCopy();
                plan.addProperty("button_string", "立即开通");
                plans.add(plan);
            }
            d.add("limited_playback_vip_list", plans);
        }
        if (course.has("pictext_url")) {
            d.addProperty("pictext_url", call.url(course.get("pictext_url").getAsString()));
        }
        if (course.has("obtain_info")) {
            d.add("obtain_info", course.get("obtain_info"));
        }
        if (sourceFiles(course)) {
            // a lesson with 素材 (seed has_source_files): its tips and its page, where a computer's browser gets them
            d.addProperty("is_show_tips", 1);
            d.addProperty("pc_url", call.url("/video/" + videoId));
        }
        if (course.has("course_data")) {
            JsonObject pgc = course.getAsJsonObject("course_data").deepCopy();
            pgc.addProperty("is_buy", bought(call, user, "pgc", videoId) ? 1 : 0);
            d.add("course_data", pgc);
        }
        JsonObject teacher = call.state().find("teachers", "teacher_id", course.get("teacher_id").getAsString());
        if (teacher != null) {
            JsonObject t = new JsonObject();
            t.addProperty("teacher_id", teacher.get("teacher_id").getAsString());
            t.addProperty("name", teacher.get("name").getAsString());
            t.addProperty("avator", call.url(teacher.get("avator").getAsString()));
            t.addProperty("title", teacher.get("content").getAsString());
            t.addProperty("is_follow", findFor(call, "teacher_follows", user, "teacher_id", teacher.get("teacher_id").getAsString()) != null ? 1 : 0);
            d.add("teacher_info", t);
        }
        return d;
    }

    /**
     * video-play(video_id): whether the user may play it now (is_paly) and why not (is_vip,
     * is_buyvip, is_share, is_video_share_over_num), the URL and the second line's (tx_video_url), download right and last progress
     * (play_time, always there: time 0 and is_end 0 when nothing is kept).
     * The first play of a VIP lesson by a non-VIP user on a day takes the free lesson.
     */
    private JsonElement play(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject course = course(call);
        String videoId = course.get("video_id").getAsString();
        boolean vip = isVip(user);
        boolean pgc = course.has("course_data");
        JsonArray freePlays = today(call, "free_plays", user);
        JsonArray unlocks = today(call, "share_unlocks", user);
        boolean canPlay = pgc ? bought(call, user, "pgc", videoId) : !vipLocked(call, user, course);
        if (!canPlay && !pgc && freePlays.size() < FREE_VIP_LESSONS_PER_DAY) {
            record(call, "free_plays", user, videoId);
            canPlay = true;
        }
        JsonObject p = new JsonObject();
        p.addProperty("is_paly", canPlay ? 1 : 0);
        p.addProperty("is_vip", vip ? 1 : 0);
        p.addProperty("is_buyvip", vip ? 1 : 0);
        p.add("vip_name", call.state().object("vip_plans").getAsJsonObject("all_vip").get("name"));
        p.addProperty("is_share", unlocks.size() < SHARE_UNLOCKS_PER_DAY ? 1 : 0);
        p.addProperty("is_video_share_over_num", unlocks.size() >= SHARE_UNLOCKS_PER_DAY ? 1 : 0);
        p.addProperty("can_download", vip ? 1 : 0);
        p.addProperty("is_download", vip ? 1 : 0);
        if (canPlay) {
            String url = call.url("/media/course-" + videoId + ".mp4");
            p.addProperty("video_url", url);
            p.addProperty("tx_video_url", call.url("/media/course-" + videoId + "-line2.mp4"));
        }
        JsonObject progress = findFor(call, "play_progress", user, "video_id", videoId);
        JsonObject time = new JsonObject();
        time.addProperty("time", progress != null ? progress.get("video_time").getAsInt() : 0);
        time.addProperty("is_end", progress != null ? progress.get("is_end").getAsInt() : 0);
        p.add("play_time", time);
        return p;
    }

    /** get-recommend-video(video_id): the other lessons of the same teacher, then the rest. */
    private JsonElement recommend(Call call) throws ApiError {
        JsonObject course = course(call);
        JsonArray list = new JsonArray();
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : call.state().list("courses")) {
                JsonObject c = e.getAsJsonObject();
                boolean sameTeacher = c.get("teacher_id").getAsString().equals(course.get("teacher_id").getAsString());
                if (c == course || sameTeacher != (pass == 0)) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("video_id", c.get("video_id").getAsString());
                v.addProperty("video_title", c.get("video_titel").getAsString());
                v.addProperty("video_titel", c.get("video_titel").getAsString());
                v.addProperty("img_cover_url", call.url(c.get("img_cover_url").getAsString()));
                v.addProperty("video_type", c.get("video_type").getAsString());
                list.add(v);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** get-route-dir(video_id): one chapter per class, holding that class's lessons (studied flags). */
    private JsonElement routeDir(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        String classId = course(call).get("class_id").getAsString();
        JsonObject category = call.state().find("categories", "id", classId);
        JsonArray routes = new JsonArray();
        for (JsonElement e : call.state().list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("class_id").getAsString().equals(classId)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("videoId", c.get("video_id").getAsString());
            r.addProperty("title", c.get("video_titel").getAsString());
            r.addProperty("videoTitle", c.get("video_titel").getAsString());
            r.addProperty("video_type", c.get("video_type").getAsString());
            r.addProperty("is_studied", findFor(call, "play_progress", user, "video_id", c.get("video_id").getAsString()) != null ? 1 : 0);
            r.add("children", new JsonArray());
            routes.add(r);
        }
        JsonObject chapter = new JsonObject();
        chapter.addProperty("title", category != null ? category.get("name").getAsString() : "");
        chapter.add("children", routes);
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        JsonObject answer = new JsonObject();
        answer.add("path_list", chapters);
        return answer;
    }

    /** get-series-dir(video_id, video_type): the lessons of the lesson's series, studied ones flagged. */
    private JsonElement seriesDir(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray list = new JsonArray();
        for (JsonElement e : seriesLessons(call, course(call))) {
            String id = e.getAsJsonObject().get("video_id").getAsString();
            JsonObject r = new JsonObject();
            r.addProperty("video_id", id);
            r.add("title", e.getAsJsonObject().get("video_titel"));
            r.add("video_type", e.getAsJsonObject().get("video_type"));
            r.addProperty("is_study", findFor(call, "play_progress", user, "video_id", id) != null ? 1 : 0);
            list.add(r);
        }
        return list;
    }

    /**
     * career-video/detail(video_id, chapter_id, section_id): the lesson's detail as a lesson of the
     * career path chapter_id (video_type 6): the chapter holding section_id and the path's chapters,
     * each section with its own lessons as its slaves (the catalogue's exercises).
     */
    private JsonElement careerDetail(Call call) throws ApiError {
        JsonObject d = (JsonObject) detail(call);
        JsonObject career = call.found("careers", "career_id", call.param("chapter_id"), "路径不存在");
        d.addProperty("video_type", 6);
        JsonArray chapters = new JsonArray();
        JsonArray path = new JsonArray(); // the path's sections in order, the section after section_id its next lesson
        int sort = 0;
        for (JsonElement c : career.getAsJsonArray("chapters")) {
            sort++;
            JsonArray sections = new JsonArray();
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject section = new JsonObject();
                section.add("chapter_id", child.get("chapter_id"));
                section.add("section_id", child.get("id"));
                section.add("video_id", child.get("video_id"));
                section.add("title", child.get("title"));
                section.addProperty("video_type", "6");
                // the section's own lessons (its exercises), as the career batch page lists them
                JsonArray slaves = DownloadRoutes.careerRows(call, child.getAsJsonArray("children"), DownloadRoutes.canDownload(call));
                for (JsonElement s : slaves) {
                    s.getAsJsonObject().add("chapter_id", child.get("chapter_id"));
                }
                section.add("slaves", slaves);
                sections.add(section);
                path.add(section);
                if (child.get("id").getAsString().equals(call.param("section_id"))) {
                    JsonObject info = new JsonObject();
                    info.add("chapter_id", child.get("chapter_id"));
                    info.addProperty("chapter_sort", "第" + sort + "章");
                    info.add("title", c.getAsJsonObject().get("title"));
                    d.add("chapterInfo", info);
                }
            }
            JsonObject chapter = new JsonObject();
            chapter.add("title", c.getAsJsonObject().get("title"));
            chapter.add("children", sections);
            chapters.add(chapter);
        }
        d.add("chapterPath", chapters);
        d.add("next_video_info", nextVideo(call, path, "video_id", "section_id", call.param("section_id")));
        return d;
    }

    /** set-play-video-time(video_id, video_time, total_time, is_end): keeps the user's progress. */
    private JsonElement playTime(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = course(call).get("video_id").getAsString();
        JsonObject progress = findFor(call, "play_progress", user, "video_id", videoId);
        if (progress == null) {
            progress = record(call, "play_progress", user, videoId);
        }
        progress.addProperty("video_time", call.intParam("video_time", 0));
        progress.addProperty("total_time", call.intParam("total_time", 0));
        progress.addProperty("is_end", call.intParam("is_end", 0));
        return new JsonArray();
    }

    /** video-play-time(video_id, time): the position the user left the lesson at, kept per lesson. */
    private JsonElement watchTime(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = course(call).get("video_id").getAsString();
        JsonObject watched = findFor(call, "watch_times", user, "video_id", videoId);
        if (watched == null) {
            watched = record(call, "watch_times", user, videoId);
        }
        watched.addProperty("time", call.param("time"));
        return new JsonObject();
    }

    /** collect-video(video_id, type): type 1 collects, anything else removes the collect. */
    private JsonElement collect(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = course(call).get("video_id").getAsString();
        JsonObject existing = findFor(call, "video_collects", user, "video_id", videoId);
        if ("1".equals(call.param("type"))) {
            if (existing == null) {
                record(call, "video_collects", user, videoId);
            }
        } else if (existing != null) {
            call.state().list("video_collects").remove(existing);
        }
        // The class lists (ClassifyRoutes) read the same collects from the user's collect_video_ids.
        JsonArray ids = new JsonArray();
        for (JsonElement e : call.state().list("video_collects")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid(user))) {
                ids.add(e.getAsJsonObject().get("video_id").getAsString());
            }
        }
        user.add("collect_video_ids", ids);
        return new JsonArray();
    }

    /** follow-teacher(teacher_id, type): type is the state before the tap, 0 follows, 1 unfollows. */
    private JsonElement follow(Call call) throws ApiError {
        JsonObject user = call.user();
        String teacherId = call.param("teacher_id");
        if (call.state().find("teachers", "teacher_id", teacherId) == null) {
            throw new ApiError(ApiCode.ERROR, "老师不存在");
        }
        JsonObject existing = findFor(call, "teacher_follows", user, "teacher_id", teacherId);
        if ("0".equals(call.param("type"))) {
            if (existing == null) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", uid(user));
                r.addProperty("teacher_id", teacherId);
                call.state().list("teacher_follows").add(r);
                JsonObject account = call.state().find("users", "teacher_id", teacherId); // the teacher's own user, told of the follow
                if (account != null) {
                    MineRoutes.message(call, account.get("id").getAsString(), "follow", user, "关注", "关注了你", null);
                }
            }
        } else if (existing != null) {
            call.state().list("teacher_follows").remove(existing);
        }
        return new JsonArray();
    }

    private static JsonObject albumJson(Call call, JsonObject user, JsonObject album) {
        JsonObject a = new JsonObject();
        a.addProperty("album_id", album.get("album_id").getAsString());
        a.addProperty("name", album.get("name").getAsString());
        a.addProperty("cover", call.url("/img/album-" + album.get("album_id").getAsString() + ".png"));
        a.addProperty("username", user.get("username").getAsString());
        a.addProperty("avator", call.url(user.get("avator").getAsString()));
        a.addProperty("video_num", album.getAsJsonArray("videos").size());
        a.addProperty("collect_num", "0");
        return a;
    }

    /** create(album_name): a new empty album of the user's. */
    private JsonElement createAlbum(Call call) throws ApiError {
        JsonObject user = call.user();
        String name = call.param("album_name").trim();
        if (name.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请输入专辑名称");
        }
        int id = 7001;
        for (JsonElement e : call.state().list("albums")) {
            id = Math.max(id, e.getAsJsonObject().get("album_id").getAsInt() + 1);
        }
        JsonObject album = new JsonObject();
        album.addProperty("album_id", String.valueOf(id));
        album.addProperty("uid", uid(user));
        album.addProperty("name", name);
        album.add("videos", new JsonArray());
        // what the album rows read (home, album lists, search): the owner's name and avatar, no class before its first lesson
        album.addProperty("cover", "/img/album-" + id + ".png");
        album.addProperty("username", user.get("username").getAsString());
        album.addProperty("avator", user.get("avator").getAsString());
        album.addProperty("collect_num", "0");
        album.addProperty("video_num", "0");
        album.addProperty("class_id", "");
        album.addProperty("created_at", LocalDate.now().toString());
        call.state().list("albums").add(album);
        return albumJson(call, user, album);
    }

    /** collect-video(album_id, video_id): adds the lesson to one of the user's albums once. */
    private JsonElement addToAlbum(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = course(call).get("video_id").getAsString();
        JsonObject album = call.state().find("albums", "album_id", call.param("album_id"));
        if (album == null || !album.get("uid").getAsString().equals(uid(user))) {
            throw new ApiError(ApiCode.ERROR, "专辑不存在");
        }
        JsonArray videos = album.getAsJsonArray("videos");
        boolean exists = false;
        for (JsonElement e : videos) {
            exists |= e.getAsString().equals(videoId);
        }
        if (!exists) {
            videos.add(videoId);
        }
        album.addProperty("video_num", String.valueOf(videos.size()));
        if (!album.has("class_id") || album.get("class_id").getAsString().isEmpty()) {
            album.addProperty("class_id", course(call).get("class_id").getAsString()); // the class of its first lesson
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_exist", exists);
        return answer;
    }

    /** share-callback(video_id, type, device_num): a share of a VIP lesson locked for the user unlocks it for today; any other share (a free lesson, the check-in's) unlocks nothing. */
    private JsonElement shareCallback(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject answer = new JsonObject(); // the app toasts business_message after a share
        answer.addProperty("business_message", "分享成功");
        if (call.param("video_id").isEmpty()) {
            return answer;
        }
        JsonObject course = course(call);
        if (!vipLocked(call, user, course)) {
            return answer;
        }
        String videoId = course.get("video_id").getAsString();
        JsonArray unlocks = today(call, "share_unlocks", user);
        if (!contains(unlocks, videoId) && unlocks.size() < SHARE_UNLOCKS_PER_DAY) {
            record(call, "share_unlocks", user, videoId);
        }
        answer.addProperty("business_message", contains(today(call, "share_unlocks", user), videoId) ? "分享成功，本课今日已解锁" : "分享成功，今日解锁次数已用完");
        return answer;
    }

    /** get-diploma(video_id): the certificate of a finished software lesson, with lessons to go on with. */
    private JsonElement diploma(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject course = course(call);
        JsonObject category = call.state().find("categories", "id", course.get("class_id").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("date", LocalDate.now().toString());
        d.addProperty("software_name", category == null ? "" : category.get("name").getAsString());
        d.addProperty("username", user.get("username").getAsString());
        d.add("video_list", ((JsonObject) recommend(call)).get("list"));
        return d;
    }
}
