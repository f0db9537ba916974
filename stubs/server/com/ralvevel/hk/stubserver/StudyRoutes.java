// Stands in for the backend routes of the study tab, study records, collections, albums, follows, certificates.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * What the user studied (the lesson progress the player keeps in "play_progress"), the collected
 * lessons ("video_collects"), albums ("albums", collected ones in "album_collects"), followed
 * teachers ("teacher_follows"), study statistics and certificates (a finished lesson earns one).
 * Answer fields follow bean/MyStudyBean, AlreadyStudyBean, SubscriptLiveListBean, ValueCourseBean,
 * CollectionListBean, CollectCollectionBean, AlbumDetailBean, MyFollowBean, StudyChatBean,
 * StudyOverBean, DiplomaBean and CompletedAchieveBean.
 */
class StudyRoutes implements StubServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/study/motto", this::motto);
        server.api("/user/already-study", this::alreadyStudy);
        server.api("/user/delete-study-record", this::deleteStudyRecord);
        server.api("/live/study-list", this::liveStudyList);
        server.api("/series/study-record", this::seriesStudyRecord);
        server.api("/user/collection-video", this::collectionVideo);
        server.api("/album/my-album", this::myAlbums);
        server.api("/album/detail", this::albumDetail);
        server.api("/album/collect-album", this::collectAlbum);
        server.api("/album/update", this::updateAlbum);
        server.api("/album/delete-album", this::deleteAlbum);
        server.api("/album/delete-album-video", this::deleteAlbumVideo);
        server.api("/user/my-follow", this::myFollow);
        server.api("/user/recently-studied-stats", this::studyStats);
        server.api("/user/diploma-list", this::diplomaList);
        server.api("/user/get-diploma", this::diploma);
        server.api("/achievement/get-completed-achieve", this::completedAchieve);
    }

    private static String uid(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The records of a collection that belong to the user, newest first. */
    private static JsonArray mine(Call call, String collection, JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray all = call.state().list(collection);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (text(r, "uid").equals(uid(user))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The answer with {key: the call's page of rows, total_page}. */
    private static JsonObject paged(Call call, JsonObject answer, String key, JsonArray rows) {
        answer.add(key, ImRoutes.page(call, rows));
        answer.addProperty("total_page", totalPages(rows));
        return answer;
    }

    private static int totalPages(JsonArray all) {
        return (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static JsonObject pageInfo(JsonArray all) {
        JsonObject info = new JsonObject();
        info.addProperty("page_total", totalPages(all));
        info.addProperty("page_size", PAGE_SIZE);
        return info;
    }

    private static JsonObject course(Call call, String videoId) {
        return call.state().lesson(videoId);
    }

    /** motto(empty): a line of encouragement that counts the lessons the user has studied. */
    private JsonElement motto(Call call) throws ApiError {
        int studied = mine(call, "play_progress", call.user()).size();
        JsonObject answer = new JsonObject();
        answer.addProperty("motto", studied == 0 ? "开始你的第一节课吧" : "已学习" + studied + "节课，继续加油");
        return answer;
    }

    /** already-study(page, type): the lessons the user played (flag 0: list rows read time/cover). */
    private JsonElement alreadyStudy(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine(call, "play_progress", user)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = course(call, text(p, "video_id"));
            if (c == null) {
                continue;
            }
            int total = p.has("total_time") ? p.get("total_time").getAsInt() : 0;
            int at = p.has("video_time") ? p.get("video_time").getAsInt() : 0;
            JsonObject r = new JsonObject();
            r.addProperty("root_id", text(c, "video_id"));
            r.addProperty("root_type", 0);
            r.addProperty("video_id", text(c, "video_id"));
            r.addProperty("title", text(c, "video_titel"));
            r.addProperty("cover", call.url(text(c, "img_cover_url")));
            r.addProperty("time", text(c, "video_duration"));
            r.addProperty("updated_at", text(p, "day"));
            r.addProperty("rate", total > 0 ? "已学" + Math.min(100, at * 100 / total) + "%" : "");
            r.addProperty("is_show_deadline", 0);
            rows.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", 0);
        answer.addProperty("is_vip", user.get("vip_class").getAsInt() > 0 ? 1 : 0);
        answer.add("list", ImRoutes.page(call, rows));
        answer.add("record", new JsonArray());
        answer.add("pageInfo", pageInfo(rows));
        return answer;
    }

    /** delete-study-record(root_ids, root_types): removes those lessons from what the user studied; business_code 204. */
    private JsonElement deleteStudyRecord(Call call) throws ApiError {
        JsonObject user = call.user();
        List<String> ids = Arrays.asList(call.param("root_ids").split(","));
        if (call.param("root_ids").isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请选择要删除的记录");
        }
        JsonArray all = call.state().list("play_progress");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (text(r, "uid").equals(uid(user)) && ids.contains(text(r, "video_id"))) {
                all.remove(i);
            }
        }
        // The Study tab drops the selected rows only on business_code 204.
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", 204);
        answer.addProperty("business_message", "删除成功");
        return answer;
    }

    /** study-list(page, pay_type): lives the user studied, split into today and earlier. */
    private JsonElement liveStudyList(Call call) throws ApiError {
        JsonObject user = call.user();
        String today = LocalDate.now().toString();
        JsonArray todayRows = new JsonArray();
        JsonArray earlier = new JsonArray();
        for (JsonElement e : mine(call, "live_studies", user)) {
            JsonObject s = e.getAsJsonObject();
            JsonObject live = call.state().find("lives", "live_course_id", text(s, "live_course_id"));
            if (live == null) {
                continue;
            }
            int payType = call.intParam("pay_type", 0);
            int free = live.get("free_learn").getAsInt();
            if ((payType == 1 && free != 1) || (payType == 2 && free == 1)) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("live_course_id", text(live, "live_course_id"));
            r.addProperty("id", text(live, "live_course_id"));
            r.addProperty("title", text(live, "title"));
            r.addProperty("name", text(live, "title"));
            r.addProperty("cover", call.url(text(live, "cover")));
            r.addProperty("start_live_at", text(live, "start_time"));
            r.addProperty("isTodayStudy", today.equals(text(s, "day")) ? 1 : 0);
            r.addProperty("live_status", "0");
            JsonArray teachers = new JsonArray();
            JsonObject t = call.state().find("teachers", "teacher_id", text(live, "teacher_id"));
            if (t != null) {
                JsonObject tj = new JsonObject();
                tj.addProperty("name", text(t, "name"));
                tj.addProperty("avator", call.url(text(t, "avator")));
                teachers.add(tj);
            }
            r.add("teacher", teachers);
            (today.equals(text(s, "day")) ? todayRows : earlier).add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("todayStudy", todayRows);
        answer.add("beforeTodayStudy", ImRoutes.page(call, earlier));
        answer.addProperty("hasLives", call.state().list("lives").size() > 0 ? 1 : 0);
        answer.add("page_info", pageInfo(earlier));
        return answer;
    }

    /** study-record(page): course sets the user studied ("series_studies"). */
    private JsonElement seriesStudyRecord(Call call) throws ApiError {
        JsonArray rows = mine(call, "series_studies", call.user());
        JsonObject answer = new JsonObject();
        answer.add("list", ImRoutes.page(call, rows));
        answer.add("page_info", pageInfo(rows));
        return answer;
    }

    /** collection-video(page, type): the user's collected lessons as video rows (type 1, class_1). */
    private JsonElement collectionVideo(Call call) throws ApiError {
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine(call, "video_collects", call.user())) {
            JsonObject c = course(call, text(e.getAsJsonObject(), "video_id"));
            if (c == null) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("video_id", text(c, "video_id"));
            v.addProperty("video_titel", text(c, "video_titel"));
            v.addProperty("img_cover_url", call.url(text(c, "img_cover_url")));
            v.addProperty("img_cover_url_big", call.url(text(c, "img_cover_url")));
            v.addProperty("video_duration", text(c, "video_duration"));
            v.addProperty("viedeo_difficulty", text(c, "viedeo_difficulty"));
            JsonObject row = new JsonObject();
            row.addProperty("type", 1);
            row.add("class_1", v);
            rows.add(row);
        }
        return paged(call, new JsonObject(), "list", rows);
    }

    private static JsonObject album(Call call, String albumId) throws ApiError {
        return call.found("albums", "album_id", albumId, "专辑不存在");
    }

    private static JsonObject ownAlbum(Call call, JsonObject user) throws ApiError {
        JsonObject album = album(call, call.param("album_id"));
        if (!text(album, "uid").equals(uid(user))) {
            throw new ApiError(ApiCode.FORBIDDEN, "只能修改自己的专辑");
        }
        return album;
    }

    private static JsonObject findCollect(Call call, JsonObject user, String albumId) {
        for (JsonElement e : call.state().list("album_collects")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "uid").equals(uid(user)) && text(r, "album_id").equals(albumId)) {
                return r;
            }
        }
        return null;
    }

    /** An album's collect count as every album row sends it (album pages, home, search, classify): the seed's figure and the collects made here. */
    static int collects(Call call, JsonObject album) {
        return (text(album, "collect_num").isEmpty() ? 0 : Integer.parseInt(text(album, "collect_num"))) + collectCount(call, text(album, "album_id"));
    }

    private static int collectCount(Call call, String albumId) {
        int n = 0;
        for (JsonElement e : call.state().list("album_collects")) {
            n += text(e.getAsJsonObject(), "album_id").equals(albumId) ? 1 : 0;
        }
        return n;
    }

    /** The lessons of an album (the classify seed's albums carry only a count, no lessons). */
    private static JsonArray videos(JsonObject album) {
        JsonArray videos = album.getAsJsonArray("videos");
        return videos == null ? new JsonArray() : videos;
    }

    /** An album as the list rows read it (its owner's name and avatar). */
    private static JsonObject albumJson(Call call, JsonObject album) {
        JsonObject owner = call.state().find("users", "id", text(album, "uid"));
        JsonObject a = new JsonObject();
        a.addProperty("album_id", text(album, "album_id"));
        a.addProperty("name", text(album, "name"));
        a.addProperty("introduce", text(album, "introduce"));
        a.addProperty("cover", call.url(album.has("cover") && !text(album, "cover").isEmpty()
                ? text(album, "cover") : "/img/album-" + text(album, "album_id") + ".png"));
        a.addProperty("username", owner == null ? text(album, "username") : text(owner, "username"));
        a.addProperty("avator", call.url(owner == null ? text(album, "avator") : text(owner, "avator")));
        a.addProperty("video_num", album.has("videos") ? String.valueOf(videos(album).size()) : text(album, "video_num"));
        a.addProperty("collect_num", String.valueOf(collects(call, album)));
        return a;
    }

    /** my-album(page, type): type 2 the albums the user collected, otherwise the user's own. */
    private JsonElement myAlbums(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray rows = new JsonArray();
        if ("2".equals(call.param("type"))) {
            for (JsonElement e : mine(call, "album_collects", user)) {
                JsonObject album = call.state().find("albums", "album_id", text(e.getAsJsonObject(), "album_id"));
                if (album != null) {
                    rows.add(albumJson(call, album));
                }
            }
        } else {
            for (JsonElement e : mine(call, "albums", user)) {
                rows.add(albumJson(call, e.getAsJsonObject()));
            }
        }
        return paged(call, new JsonObject(), "album_list", rows);
    }

    /** detail(album_id, page): the album, whether the user collected it, and a page of its lessons (each with its software, as the class lists name it). */
    private JsonElement albumDetail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject album = album(call, call.param("album_id"));
        JsonObject answer = albumJson(call, album);
        answer.addProperty("gaussian_blur_url", answer.get("cover").getAsString());
        answer.addProperty("is_collect", user != null && findCollect(call, user, text(album, "album_id")) != null ? 1 : 0);
        JsonArray videos = new JsonArray();
        for (JsonElement id : videos(album)) {
            JsonObject c = course(call, id.getAsString());
            if (c == null) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("video_id", text(c, "video_id"));
            v.addProperty("video_titel", text(c, "video_titel"));
            v.addProperty("img_cover_url", call.url(text(c, "img_cover_url")));
            v.addProperty("video_duration", text(c, "video_duration"));
            v.addProperty("viedeo_difficulty", text(c, "viedeo_difficulty"));
            v.addProperty("video_application", ClassifyRoutes.software(call.state(), c));
            videos.add(v);
        }
        return paged(call, answer, "video_list", videos);
    }

    /** collect-album(album_id): collects another user's album, or uncollects it when collected. */
    private JsonElement collectAlbum(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject album = album(call, call.param("album_id"));
        if (text(album, "uid").equals(uid(user))) {
            throw new ApiError(ApiCode.ERROR, "不能收藏自己的专辑");
        }
        JsonObject existing = findCollect(call, user, text(album, "album_id"));
        if (existing == null) {
            JsonObject r = new JsonObject();
            r.addProperty("uid", uid(user));
            r.addProperty("album_id", text(album, "album_id"));
            call.state().list("album_collects").add(r);
        } else {
            call.state().list("album_collects").remove(existing);
        }
        return new JsonArray();
    }

    /** update(album_id, name, introduce, cover): the owner renames, describes or re-covers an album. */
    private JsonElement updateAlbum(Call call) throws ApiError {
        JsonObject album = ownAlbum(call, call.user());
        String name = call.param("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "专辑名称不能为空");
        }
        album.addProperty("name", name);
        album.addProperty("introduce", call.param("introduce"));
        if (!call.param("cover").isEmpty()) {
            album.addProperty("cover", call.param("cover"));
        }
        return new JsonArray();
    }

    /** delete-album(album_id): the owner deletes the album; its collects go with it. */
    private JsonElement deleteAlbum(Call call) throws ApiError {
        JsonObject album = ownAlbum(call, call.user());
        call.state().list("albums").remove(album);
        JsonArray collects = call.state().list("album_collects");
        for (int i = collects.size() - 1; i >= 0; i--) {
            if (text(collects.get(i).getAsJsonObject(), "album_id").equals(text(album, "album_id"))) {
                collects.remove(i);
            }
        }
        return new JsonArray();
    }

    /** delete-album-video(album_id, video_id): the owner takes a lesson out of the album. */
    private JsonElement deleteAlbumVideo(Call call) throws ApiError {
        JsonObject album = ownAlbum(call, call.user());
        JsonArray videos = videos(album);
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (videos.get(i).getAsString().equals(call.param("video_id"))) {
                videos.remove(i);
            }
        }
        album.addProperty("video_num", String.valueOf(videos.size()));
        return new JsonObject();
    }

    /** my-follow(client_type, page): followed teachers with their lessons. */
    private JsonElement myFollow(Call call) throws ApiError {
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine(call, "teacher_follows", call.user())) {
            JsonObject t = call.state().find("teachers", "teacher_id", text(e.getAsJsonObject(), "teacher_id"));
            if (t == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("teacher_id", text(t, "teacher_id"));
            row.addProperty("name", text(t, "name"));
            row.addProperty("avator", call.url(text(t, "avator")));
            row.addProperty("tags", text(t, "content"));
            row.addProperty("isfollow", true);
            JsonArray videos = new JsonArray();
            for (JsonElement ce : call.state().list("courses")) {
                JsonObject c = ce.getAsJsonObject();
                if (text(c, "teacher_id").equals(text(t, "teacher_id"))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("video_id", text(c, "video_id"));
                    v.addProperty("video_title", text(c, "video_titel"));
                    v.addProperty("img_cover_url", call.url(text(c, "img_cover_url")));
                    videos.add(v);
                }
            }
            row.add("video_list", videos);
            rows.add(row);
        }
        return paged(call, new JsonObject(), "list", rows);
    }

    /** recently-studied-stats(empty): lessons studied on each of the last seven days. */
    private JsonElement studyStats(Call call) throws ApiError {
        JsonArray progress = mine(call, "play_progress", call.user());
        JsonArray list = new JsonArray();
        for (int back = 6; back >= 0; back--) {
            String day = LocalDate.now().minusDays(back).toString();
            int n = 0;
            for (JsonElement e : progress) {
                n += day.equals(text(e.getAsJsonObject(), "day")) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", day.substring(5));
            row.addProperty("count", String.valueOf(n));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The user's certificates: one per lesson played to the end. */
    private static JsonArray diplomas(Call call, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(call, "play_progress", user)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject c = course(call, text(p, "video_id"));
            if (c != null && p.has("is_end") && p.get("is_end").getAsInt() == 1) {
                JsonObject d = new JsonObject();
                d.addProperty("id", text(c, "video_id"));
                d.addProperty("name", text(c, "video_titel"));
                d.addProperty("cert_img_url", call.url("/img/cert-" + text(c, "video_id") + ".png"));
                d.addProperty("day", text(p, "day"));
                out.add(d);
            }
        }
        return out;
    }

    /** diploma-list(empty): the certificates (a JSON list, as the callback reads it). */
    private JsonElement diplomaList(Call call) throws ApiError {
        return diplomas(call, call.user());
    }

    /** get-diploma(id): one certificate of the user's. */
    private JsonElement diploma(Call call) throws ApiError {
        JsonObject user = call.user();
        for (JsonElement e : diplomas(call, user)) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "id").equals(call.param("id"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("username", text(user, "username"));
                answer.addProperty("software_name", text(d, "name"));
                answer.addProperty("date", text(d, "day"));
                return answer;
            }
        }
        throw new ApiError(ApiCode.ERROR, "证书不存在");
    }

    /** get-completed-achieve(achieve_id): achievement 1 is earned by a first finished lesson. */
    private JsonElement completedAchieve(Call call) throws ApiError {
        JsonObject user = call.user();
        if (!"1".equals(call.param("achieve_id")) || diplomas(call, user).size() == 0) {
            throw new ApiError(ApiCode.ERROR, "成就未达成");
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", "学有所成");
        info.addProperty("level", "1");
        info.addProperty("condition_description", "完整学完一节课");
        info.addProperty("completed_icon", call.url("/img/achieve-1.png"));
        info.addProperty("level_icon", call.url("/img/achieve-level-1.png"));
        info.addProperty("cert_desc", "恭喜获得证书");
        info.addProperty("type", 1);
        JsonObject button = new JsonObject();
        button.addProperty("content", "查看证书");
        JsonObject answer = new JsonObject();
        answer.addProperty("title", "恭喜你达成成就");
        answer.add("achieve_info", info);
        answer.add("button_info", button);
        return answer;
    }
}
