package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Downloads: the lesson videos as small HLS streams under {host}/hls/{video_id}/ —
 * index.m3u8 (three segments and an AES-128 key line), key (16 bytes) and segN.ts — made
 * from the video id, so a download can be checked byte for byte. The batch-download lists
 * (route-batch-download for a course: the lessons of its class, as the video routes' catalogue;
 * series-batch-download for a series: its lessons; fetch-download-route for a career path's
 * chapters, each section with its own lessons) offer the lessons with that stream; can_download is 1
 * only for a VIP user (vip_class above 0), as in the video routes; is_default marks the lesson the
 * request names (video_id; the career request names none). video/download answers a single
 * lesson's stream to a user who may download it (the lesson page's download of a single video).
 */
public class DownloadRoutes implements StubServer.Routes {

    static final int SEGMENTS = 3;

    @Override
    public void register(StubServer server) {
        server.api("/video/route-batch-download", this::routeBatch);
        server.api("/video/series-batch-download", this::seriesBatch);
        server.api("/career-video/fetch-download-route", this::careerBatch);
        server.api("/video/download", this::download);
    }

    private static JsonObject lesson(StubServer.Call call) throws StubServer.ApiError {
        return VideoRoutes.course(call);
    }

    /** download(video_id): the lesson's stream and whether the user may download it (VideoPlayBean). */
    private JsonElement download(StubServer.Call call) throws StubServer.ApiError {
        call.user();
        JsonObject course = lesson(call);
        JsonObject d = new JsonObject();
        d.addProperty("can_download", canDownload(call));
        d.addProperty("is_download", canDownload(call));
        if (canDownload(call) == 1) {
            d.addProperty("video_url", call.url("/hls/" + course.get("video_id").getAsString() + "/index.m3u8"));
        }
        return d;
    }

    static int canDownload(StubServer.Call call) throws StubServer.ApiError {
        JsonObject user = call.userOrNull();
        return user != null && user.has("vip_class") && user.get("vip_class").getAsInt() > 0 ? 1 : 0;
    }

    private static JsonObject row(StubServer.Call call, JsonObject course, int canDownload) {
        String id = course.get("video_id").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("video_id", id);
        row.addProperty("video_type", course.get("video_type").getAsString());
        row.addProperty("title", course.get("video_titel").getAsString());
        row.addProperty("video_title", course.get("video_titel").getAsString());
        row.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
        row.addProperty("video_duration", course.get("video_duration").getAsString());
        row.addProperty("viedeo_difficulty", course.get("viedeo_difficulty").getAsString());
        row.addProperty("video_url", call.url("/hls/" + id + "/index.m3u8"));
        row.addProperty("can_download", canDownload);
        row.addProperty("is_default", id.equals(call.param("video_id")));
        return row;
    }

    private static JsonObject dirData(StubServer.Call call, JsonObject course) {
        JsonObject dir = new JsonObject();
        dir.addProperty("dir_id", course.get("video_id").getAsString());
        dir.addProperty("title", course.get("video_titel").getAsString());
        dir.addProperty("video_type", course.get("video_type").getAsInt());
        dir.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
        return dir;
    }

    /** route-batch-download(video_id, video_type): one chapter, the course's class, holding its lessons. */
    private JsonElement routeBatch(StubServer.Call call) throws StubServer.ApiError {
        JsonObject course = lesson(call);
        String classId = course.get("class_id").getAsString();
        JsonObject category = call.state().find("categories", "id", classId);
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", classId);
        chapter.addProperty("title", category != null ? category.get("name").getAsString() : "");
        JsonArray children = new JsonArray();
        for (JsonElement e : call.state().list("courses")) {
            if (e.getAsJsonObject().get("class_id").getAsString().equals(classId)) {
                JsonObject child = row(call, e.getAsJsonObject(), canDownload(call));
                child.add("children", new JsonArray());
                children.add(child);
            }
        }
        chapter.add("children", children);
        JsonArray list = new JsonArray();
        list.add(chapter);
        JsonObject dir = dirData(call, course);
        dir.addProperty("dir_id", classId);
        dir.add("title", chapter.get("title"));
        JsonObject d = new JsonObject();
        d.add("dir_data", dir);
        d.add("dir_list", list);
        return d;
    }

    /** fetch-download-route(chapter_id): a career path's chapters with their lessons. */
    private JsonElement careerBatch(StubServer.Call call) throws StubServer.ApiError {
        JsonObject career = call.state().find("careers", "career_id", call.param("chapter_id"));
        if (career == null) {
            throw new StubServer.ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "route not found");
        }
        int canDownload = canDownload(call);
        JsonArray list = new JsonArray();
        for (JsonElement c : career.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("chapter_id", career.get("career_id").getAsString());
            chapter.addProperty("title", c.getAsJsonObject().get("title").getAsString());
            chapter.add("children", careerRows(call, c.getAsJsonObject().getAsJsonArray("children"), canDownload));
            list.add(chapter);
        }
        JsonObject dir = new JsonObject();
        dir.addProperty("dir_id", career.get("career_id").getAsString());
        dir.addProperty("title", career.get("title").getAsString());
        dir.addProperty("video_type", 6);
        dir.addProperty("img_cover_url", call.url(career.get("cover").getAsString()));
        JsonObject d = new JsonObject();
        d.add("dir_data", dir);
        d.add("dir_list", list);
        return d;
    }

    /** The rows of a career chapter's sections (or of a section's own lessons), each with its own lessons. */
    static JsonArray careerRows(StubServer.Call call, JsonArray entries, int canDownload) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : entries != null ? entries : new JsonArray()) {
            JsonObject course = call.state().lesson(e.getAsJsonObject().get("video_id").getAsString());
            if (course == null) continue;
            JsonObject row = row(call, course, canDownload);
            row.add("children", careerRows(call, e.getAsJsonObject().getAsJsonArray("children"), canDownload));
            rows.add(row);
        }
        return rows;
    }

    /** series-batch-download(video_id, video_type): the lessons of the lesson's series, filed under the series. */
    private JsonElement seriesBatch(StubServer.Call call) throws StubServer.ApiError {
        JsonObject course = lesson(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : VideoRoutes.seriesLessons(call, course)) {
            list.add(row(call, e.getAsJsonObject(), canDownload(call)));
        }
        JsonObject dir = dirData(call, course);
        JsonObject series = course.has("series_id") ? call.state().find("lesson_series", "video_id", course.get("series_id").getAsString()) : null;
        if (series != null) {
            dir.add("dir_id", series.get("video_id"));
            dir.add("title", series.get("title"));
            dir.addProperty("img_cover_url", call.url(series.get("cover").getAsString()));
        }
        JsonObject d = new JsonObject();
        d.add("dir_data", dir);
        d.add("dir_list", list);
        return d;
    }

    /** The stream URL of a lesson on this server. */
    public static String playlistUrl(StubServer server, String videoId) {
        return server.getHost() + "/hls/" + videoId + "/index.m3u8";
    }

    static String type(String path) {
        return path.endsWith(".m3u8") ? "application/x-mpegurl" : path.endsWith(".ts") ? "video/mp2t" : "application/octet-stream";
    }

    /** The bytes of /hls/{video_id}/{file}. */
    public static byte[] hls(String path) {
        String[] parts = path.split("/");
        String videoId = parts[2];
        String file = parts[3];
        if (file.equals("index.m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n")
                    .append("#EXT-X-KEY:METHOD=AES-128,URI=\"key\"\n");
            for (int i = 0; i < SEGMENTS; i++) {
                m3u8.append("#EXTINF:2.0,\nseg").append(i).append(".ts\n");
            }
            return m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (file.equals("key")) {
            return key(videoId);
        }
        return segment(videoId, Integer.parseInt(file.replace("seg", "").replace(".ts", "")));
    }

    /** The stream key of a lesson: 16 bytes, as an AES-128 key is, mostly not text. */
    public static byte[] key(String videoId) {
        byte[] key = new byte[16];
        new Random(videoId.hashCode()).nextBytes(key);
        return key;
    }

    /** Segment {@code n} of a lesson: 188-byte packets carrying the id and the number. */
    public static byte[] segment(String videoId, int n) {
        byte[] packet = new byte[188];
        byte[] label = (videoId + "/" + n).getBytes(StandardCharsets.UTF_8);
        packet[0] = 0x47;
        System.arraycopy(label, 0, packet, 1, label.length);
        byte[] out = new byte[188 * 20];
        for (int i = 0; i < 20; i++) {
            System.arraycopy(packet, 0, out, i * 188, 188);
        }
        return out;
    }
}
