// Stands in for the backend routes of the audio books, book comments, audio lists.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Audio books: home (tags, banners, daily book), books by tag, detail with the play rule, catalog,
 * collect switch, collected and studied lists, study records and their batch delete, comments
 * (list, review, reply, delete), the replies-to-me notices; audio lists, detail and play.
 * Answers follow the beans the app parses (MainReadBookBean, ReadAudioClassFragmentListBean,
 * ReadAudioDetailBean, ReadAudioCatalog, ReadBookCollectorSwitcherBean, ReadAudioCollectedListBean,
 * ReadAudioCommentBean, ReadAudioReplyCommentBean, ReadAudioBookReplyListBean, AudioListBean,
 * AudioDetailBean, AudioPlayBean). State kept beside the seed: book_collections, book_studies,
 * book_comments (each with its children), book_replies (notices), audio_plays.
 */
class BookRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/book/get-banner", this::home);
        server.api("/book/book-list-by-tag", this::booksByTag);
        server.api("/book/list", this::books);
        server.api("/book/detail", this::detail);
        server.api("/book/get-catalog-list", this::catalog);
        server.api("/book/collector-switcher", this::collectSwitch);
        server.api("/book/collected-list", this::collected);
        server.api("/book/studied-list", this::studied);
        server.api("/book/record-play-time", this::recordPlayTime);
        server.api("/book/delete-study-record", this::deleteStudyRecords);
        server.api("/book/stats-daily-book", this::statsDailyBook);
        server.api("/book-comment/fetch", this::comments);
        server.api("/book-comment/create", this::createComment);
        server.api("/book-comment/delete", this::deleteComment);
        server.api("/notice/book-reply-list", this::replyNotices);
        server.api("/notice/mark-book-reply-as-read", this::markReplyRead);
        server.api("/audio/index", this::audios);
        server.api("/audio/detail", this::audioDetail);
        server.api("/audio/play", this::audioPlay);
        server.api("/audio/play-time-stats", this::audioPlayTime);
    }

    // ---- books ----

    /** MainReadBookBean: bookTags, bannerList, dailyBook (the seed's book_home.daily_book_id). */
    private JsonElement home(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("bookTags", call.state().list("book_tags").deepCopy());
        JsonArray banners = new JsonArray();
        for (JsonElement e : call.state().list("book_banners")) {
            JsonObject banner = e.getAsJsonObject().deepCopy();
            banner.addProperty("img_url", call.url(banner.get("img_url").getAsString()));
            banners.add(banner);
        }
        answer.add("bannerList", banners);
        JsonElement dailyId = call.state().object("book_home").get("daily_book_id");
        JsonObject daily = dailyId == null ? null : call.state().find("books", "book_id", dailyId.getAsString());
        answer.add("dailyBook", daily == null ? new JsonObject() : bookItem(call, daily));
        return answer;
    }

    /** book-list-by-tag(tag_id, page): the tag's books, a page of PAGE_SIZE. */
    private JsonElement booksByTag(Call call) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : call.state().list("books")) {
            if (e.getAsJsonObject().get("tag_id").getAsString().equals(call.param("tag_id"))) {
                books.add(e.getAsJsonObject());
            }
        }
        return bookPage(call, books);
    }

    /** list(page): every book. */
    private JsonElement books(Call call) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : call.state().list("books")) {
            books.add(e.getAsJsonObject());
        }
        return bookPage(call, books);
    }

    private JsonObject bookPage(Call call, List<JsonObject> books) {
        JsonArray list = new JsonArray();
        for (JsonObject book : page(books, call.intParam("page", 1))) {
            list.add(bookItem(call, book));
        }
        return listAnswer(list, books.size());
    }

    /** BookBean: a book as the lists show it, opening at its first chapter. */
    private static JsonObject bookItem(Call call, JsonObject book) {
        JsonObject item = new JsonObject();
        item.add("book_id", book.get("book_id"));
        item.add("course_id", courses(book).get(0).getAsJsonObject().get("course_id"));
        item.addProperty("cover", call.url(book.get("cover").getAsString()));
        item.add("is_free", book.get("is_free"));
        item.add("is_recommend", book.get("is_recommend"));
        item.addProperty("listen_number", book.get("listen_number").getAsString());
        item.add("short_introduce", book.get("short_introduce"));
        item.addProperty("time", length(book));
        item.add("title", book.get("book_title"));
        return item;
    }

    /**
     * ReadAudioDetailBean for (book_id, course_id; the user's last chapter when need_query_record=1
     * and none is given, else the first). can_play is 1 for a free chapter or book and for a VIP
     * user, else 0 with the chapter's free_time (seconds of trial, 0 = none); a guest gets 0 too.
     */
    private JsonElement detail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject book = book(call, call.param("book_id"));
        boolean queryRecord = "1".equals(call.param("need_query_record"));
        JsonObject study = user == null ? null : study(call, user, book.get("book_id").getAsString());
        String courseId = call.param("course_id");
        if (courseId.isEmpty() && queryRecord && study != null) {
            courseId = study.get("course_id").getAsString();
        }
        JsonArray courses = courses(book);
        int index = 0;
        for (int i = 0; i < courses.size(); i++) {
            if (courses.get(i).getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                index = i;
            }
        }
        JsonObject course = courses.get(index).getAsJsonObject();
        boolean vip = user != null && user.get("vip_class").getAsInt() > 0;
        boolean free = course.get("is_free").getAsInt() == 1 || book.get("is_free").getAsInt() == 1;
        int canPlay = user != null && (free || vip) ? 1 : 0;

        JsonObject playInfo = new JsonObject();
        playInfo.add("course_id", course.get("course_id"));
        playInfo.addProperty("play_url_qn", call.url("/media/book-" + course.get("course_id").getAsString()
                + "-" + course.get("duration").getAsInt() + "s.wav"));
        playInfo.addProperty("can_play", canPlay);
        playInfo.add("is_free", course.get("is_free"));
        playInfo.addProperty("free_time", canPlay == 1 ? 0 : course.get("free_time").getAsInt());
        playInfo.addProperty("vip_type", book.get("vip_type").getAsString());
        playInfo.addProperty("last_degree", queryRecord && study != null
                && study.get("course_id").getAsString().equals(course.get("course_id").getAsString())
                ? study.get("play_degree_time").getAsLong() : 0L);

        JsonObject info = new JsonObject();
        info.add("is_free", book.get("is_free"));
        info.add("course_title", course.get("course_title"));
        info.addProperty("listen_number", book.get("listen_number").getAsString());
        JsonObject goods = new JsonObject();
        goods.addProperty("is_show", false);
        info.add("book_goods", goods);
        info.add("author", book.get("author"));
        info.add("book_title", book.get("book_title"));
        info.add("last_updated_at", book.get("last_updated_at"));
        info.addProperty("course_num", courses.size());
        info.addProperty("cover", call.url(book.get("cover").getAsString()));
        info.addProperty("is_collected", user != null && collection(call, user, book) != null ? 1 : 0);
        info.addProperty("introduce", call.url("/book/" + book.get("book_id").getAsString() + ".html")); // HtmlFragment loads it
        info.addProperty("comment_number", count(call, "book_comments", book));
        info.addProperty("collect_number", count(call, "book_collections", book));

        JsonArray all = call.state().list("books");
        int at = indexOf(all, book);
        JsonObject relate = new JsonObject();
        relate.addProperty("is_play_voice", vip ? 0 : 1);
        relate.add("last_book", neighbour(at > 0 ? all.get(at - 1).getAsJsonObject() : null));
        relate.add("next_book", neighbour(at + 1 < all.size() ? all.get(at + 1).getAsJsonObject() : null));

        JsonObject share = new JsonObject();
        share.addProperty("type", "book");
        share.add("video_id", book.get("book_id"));
        share.addProperty("img_url", call.url(book.get("cover").getAsString()));
        share.add("info", book.get("short_introduce"));
        share.addProperty("share_type", "1");
        share.add("title", book.get("book_title"));
        share.addProperty("web_url", call.url("/book/" + book.get("book_id").getAsString()));

        JsonObject answer = new JsonObject();
        answer.add("playInfo", playInfo);
        answer.add("book_info", info);
        answer.add("relate_book", relate);
        answer.add("share_data", share);
        answer.addProperty("next_course_id", index + 1 < courses.size()
                ? courses.get(index + 1).getAsJsonObject().get("course_id").getAsString() : "0");
        return answer;
    }

    /** A neighbouring book as relate_book names it; book_id "0" when there is none. */
    private static JsonObject neighbour(JsonObject book) {
        JsonObject out = new JsonObject();
        out.addProperty("book_id", book == null ? "0" : book.get("book_id").getAsString());
        out.addProperty("course_id", book == null ? "0" : courses(book).get(0).getAsJsonObject().get("course_id").getAsString());
        return out;
    }

    /** ReadAudioCatalog: the book's chapters. */
    private JsonElement catalog(Call call) throws ApiError {
        JsonObject book = book(call, call.param("book_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : courses(book)) {
            JsonObject item = new JsonObject();
            item.add("book_id", book.get("book_id"));
            item.add("course_id", e.getAsJsonObject().get("course_id"));
            item.add("title", e.getAsJsonObject().get("course_title"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("catalogList", list);
        return answer;
    }

    /** collector-switcher(book_id): collects or uncollects for the user; status = collected now. */
    private JsonElement collectSwitch(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject book = book(call, call.param("book_id"));
        JsonObject known = collection(call, user, book);
        JsonArray collections = call.state().list("book_collections");
        if (known != null) {
            collections.remove(known);
        } else {
            JsonObject record = new JsonObject();
            record.add("uid", user.get("id"));
            record.add("book_id", book.get("book_id"));
            record.addProperty("at", System.currentTimeMillis());
            collections.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", known == null ? 1 : 0);
        return answer;
    }

    /** collected-list(page): the user's collected books, newest first. */
    private JsonElement collected(Call call) throws ApiError {
        JsonObject user = call.user();
        return recordPage(call, records(call, "book_collections", user), null);
    }

    /** studied-list(page): the user's studied books (last chapter and progress), newest first. */
    private JsonElement studied(Call call) throws ApiError {
        JsonObject user = call.user();
        return recordPage(call, records(call, "book_studies", user), "play_degree_time");
    }

    /** BookBaseBean rows for the user's records; rate = progress when the record keeps one. */
    private JsonObject recordPage(Call call, List<JsonObject> records, String progressKey) throws ApiError {
        records.sort(Comparator.comparingLong((JsonObject r) -> r.get("at").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject record : page(records, call.intParam("page", 1))) {
            JsonObject book = book(call, record.get("book_id").getAsString());
            JsonObject row = bookItem(call, book);
            row.remove("is_free");
            row.remove("is_recommend");
            row.remove("listen_number");
            if (progressKey != null) {
                row.add("course_id", record.get("course_id"));
                int full = record.get("full_time").getAsInt();
                int done = record.get(progressKey).getAsInt();
                row.addProperty("rate", "已学" + (full <= 0 ? 0 : Math.min(100, done * 100 / full)) + "%");
            }
            list.add(row);
        }
        return listAnswer(list, records.size());
    }

    /** record-play-time(book_id, course_id, play_degree_time, full_time): the user's place in a book. */
    private JsonElement recordPlayTime(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject book = book(call, call.param("book_id"));
        JsonObject record = study(call, user, book.get("book_id").getAsString());
        if (record == null) {
            record = new JsonObject();
            record.add("uid", user.get("id"));
            record.add("book_id", book.get("book_id"));
            call.state().list("book_studies").add(record);
        }
        record.addProperty("course_id", call.param("course_id"));
        record.addProperty("play_degree_time", call.intParam("play_degree_time", 0));
        record.addProperty("full_time", call.intParam("full_time", 0));
        record.addProperty("at", System.currentTimeMillis());
        return new JsonObject();
    }

    /** delete-study-record(book_ids = "3,7,9"): removes those records; business_code 204 = deleted. */
    private JsonElement deleteStudyRecords(Call call) throws ApiError {
        JsonObject user = call.user();
        List<String> ids = Arrays.asList(call.param("book_ids").split(","));
        JsonArray studies = call.state().list("book_studies");
        for (JsonObject record : records(call, "book_studies", user)) {
            if (ids.contains(record.get("book_id").getAsString())) {
                studies.remove(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", 204);
        answer.addProperty("business_message", "删除成功");
        return answer;
    }

    /** stats-daily-book(book_id): one more listener of the daily book. */
    private JsonElement statsDailyBook(Call call) throws ApiError {
        JsonObject book = book(call, call.param("book_id"));
        book.addProperty("listen_number", book.get("listen_number").getAsInt() + 1);
        return new JsonObject();
    }

    // ---- comments ----

    /** book-comment/fetch(book_id, page): the book's reviews, newest first, each with its replies. */
    private JsonElement comments(Call call) throws ApiError {
        JsonObject book = book(call, call.param("book_id"));
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : call.state().list("book_comments")) {
            if (e.getAsJsonObject().get("book_id").getAsString().equals(book.get("book_id").getAsString())) {
                comments.add(e.getAsJsonObject());
            }
        }
        comments.sort(Comparator.comparingInt((JsonObject c) -> c.get("comment_id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, call.intParam("page", 1))) {
            list.add(commentView(call, comment));
        }
        return listAnswer(list, comments.size());
    }

    /** ReadBookCommentChidrenBean: the comment with its author's name, avatar and VIP class. */
    private static JsonObject commentView(Call call, JsonObject comment) {
        JsonObject out = comment.deepCopy();
        JsonObject author = call.state().find("users", "id", comment.get("uid").getAsString());
        out.addProperty("uid", comment.get("uid").getAsString());
        out.add("username", author.get("username"));
        out.addProperty("avatar", call.url(author.get("avator").getAsString()));
        out.add("user_vip", author.get("vip_class"));
        out.addProperty("score", comment.get("score").getAsString());
        return out;
    }

    /**
     * create(book_id, content, score) reviews a book: score 1..5 and text are required. With
     * comment_id (and reply_id, the reply answered) it replies in that review's thread and returns
     * the review as replyData; the author of the answered text gets a reply notice.
     */
    private JsonElement createComment(Call call) throws ApiError {
        JsonObject user = call.user();
        String content = call.param("content").trim();
        JsonObject answer = new JsonObject();
        if (content.isEmpty()) {
            answer.addProperty("business_code", 400);
            answer.addProperty("business_message", "内容不能为空");
            return answer;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String commentId = call.param("comment_id");
        if (commentId.isEmpty()) {
            JsonObject book = book(call, call.param("book_id"));
            int score = call.intParam("score", 0);
            if (score < 1 || score > 5) {
                answer.addProperty("business_code", 400);
                answer.addProperty("business_message", "请选择评分");
                return answer;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", String.valueOf(nextId(call, "book_comments", "comment_id", 5001)));
            comment.add("book_id", book.get("book_id"));
            comment.add("uid", user.get("id"));
            comment.addProperty("content", content);
            comment.addProperty("score", score);
            comment.addProperty("created_at", now);
            comment.addProperty("is_excellent", 0);
            comment.addProperty("comment_img", "");
            comment.add("children", new JsonArray());
            call.state().list("book_comments").add(comment);
            answer.addProperty("business_message", "评价成功");
            return answer;
        }
        JsonObject root = call.found("book_comments", "comment_id", commentId, "评论不存在");
        String replyId = call.param("reply_id");
        JsonObject answered = root;
        for (JsonElement e : root.getAsJsonArray("children")) {
            if (e.getAsJsonObject().get("reply_id").getAsString().equals(replyId)) {
                answered = e.getAsJsonObject();
            }
        }
        JsonObject answeredUser = call.state().find("users", "id", answered.get("uid").getAsString());
        JsonObject reply = new JsonObject();
        String newId = String.valueOf(nextId(call, "book_replies", "reply_id", 7001));
        reply.addProperty("comment_id", commentId);
        reply.addProperty("reply_id", newId);
        reply.add("uid", user.get("id"));
        reply.add("username", user.get("username"));
        reply.add("reply_to_username", answeredUser.get("username"));
        reply.addProperty("content", content);
        root.getAsJsonArray("children").add(reply);

        JsonObject notice = new JsonObject();
        notice.addProperty("reply_id", newId);
        notice.addProperty("comment_id", commentId);
        notice.add("to_uid", answered.get("uid"));
        notice.add("uid", user.get("id"));
        notice.add("book_id", root.get("book_id"));
        notice.addProperty("content", content);
        notice.addProperty("created_at", now);
        notice.addProperty("is_read", 0);
        call.state().list("book_replies").add(notice);

        answer.add("replyData", commentView(call, root));
        answer.addProperty("business_message", "回复成功");
        return answer;
    }

    /** book-comment/delete(comment_id): only the author deletes a review. */
    private JsonElement deleteComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = call.found("book_comments", "comment_id", call.param("comment_id"), "评论不存在");
        if (!comment.get("uid").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(ApiCode.FORBIDDEN, "只能删除自己的评论");
        }
        call.state().list("book_comments").remove(comment);
        JsonObject answer = new JsonObject();
        answer.addProperty("business_message", "删除成功");
        return answer;
    }

    /** notice/book-reply-list(page): replies to the user's book comments, newest first. */
    private JsonElement replyNotices(Call call) throws ApiError {
        JsonObject user = call.user();
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : call.state().list("book_replies")) {
            if (e.getAsJsonObject().get("to_uid").getAsString().equals(user.get("id").getAsString())) {
                notices.add(e.getAsJsonObject());
            }
        }
        notices.sort(Comparator.comparingInt((JsonObject n) -> n.get("reply_id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject notice : page(notices, call.intParam("page", 1))) {
            JsonObject from = call.state().find("users", "id", notice.get("uid").getAsString());
            JsonObject row = bookItem(call, book(call, notice.get("book_id").getAsString()));
            for (String key : new String[]{"reply_id", "comment_id", "content", "created_at", "is_read"}) {
                row.add(key, notice.get(key));
            }
            row.addProperty("uid", notice.get("uid").getAsString());
            row.add("username", from.get("username"));
            row.addProperty("avatar", call.url(from.get("avator").getAsString()));
            list.add(row);
        }
        return listAnswer(list, notices.size());
    }

    /** mark-book-reply-as-read(reply_id): the user's notice is read. */
    private JsonElement markReplyRead(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject notice = call.state().find("book_replies", "reply_id", call.param("reply_id"));
        if (notice != null && notice.get("to_uid").getAsString().equals(user.get("id").getAsString())) {
            notice.addProperty("is_read", 1);
        }
        return new JsonObject();
    }

    // ---- audio ----

    /**
     * AudioListBean for index(class_id, page, sort): class_id "0" = all; sort 1 = most played
     * first, otherwise the overall order (newest first).
     */
    private JsonElement audios(Call call) {
        List<JsonObject> audios = new ArrayList<>();
        for (JsonElement e : call.state().list("audios")) {
            JsonObject audio = e.getAsJsonObject();
            String classId = call.param("class_id");
            if (classId.isEmpty() || "0".equals(classId) || audio.get("class_id").getAsString().equals(classId)) {
                audios.add(audio);
            }
        }
        if (call.intParam("sort", 0) == 1) {
            audios.sort(Comparator.comparingInt((JsonObject a) -> a.get("play_num").getAsInt()).reversed());
        } else {
            audios.sort(Comparator.comparing((JsonObject a) -> a.get("created_at").getAsString()).reversed());
        }
        int page = call.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (JsonObject audio : page(audios, page)) {
            JsonObject item = new JsonObject();
            item.add("audio_id", audio.get("audio_id"));
            item.add("title", audio.get("title"));
            item.addProperty("audio_url", call.url(audioUrl(audio)));
            item.addProperty("cover_url", call.url(audio.get("cover_url").getAsString()));
            item.addProperty("duration", clock(audio.get("duration").getAsInt()));
            item.addProperty("play_num", audio.get("play_num").getAsString());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("audio_count", String.valueOf(audios.size()));
        answer.addProperty("page", page);
        answer.addProperty("total_page", Math.max(1, (audios.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.add("class_list", new JsonArray());
        answer.add("audio_list", list);
        return answer;
    }

    /** AudioDetailBean: audio_info and its teacher, is_follow from the user's follows. */
    private JsonElement audioDetail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject audio = audio(call, call.param("audio_id"));
        JsonObject info = new JsonObject();
        info.add("audio_id", audio.get("audio_id"));
        info.add("title", audio.get("title"));
        info.addProperty("cover_url", call.url(audio.get("cover_url").getAsString()));
        JsonObject teacher = call.state().find("teachers", "teacher_id", audio.get("teacher_id").getAsString());
        JsonObject teacherInfo = new JsonObject();
        teacherInfo.add("teacher_id", teacher.get("teacher_id"));
        teacherInfo.add("name", teacher.get("name"));
        teacherInfo.addProperty("avator", call.url(teacher.get("avator").getAsString()));
        JsonElement follows = user == null ? null : user.get("follows");
        teacherInfo.addProperty("is_follow", follows != null && follows.getAsJsonArray().contains(teacher.get("teacher_id")) ? 1 : 0);
        JsonObject answer = new JsonObject();
        answer.add("audio_info", info);
        answer.add("teacher_info", teacherInfo);
        return answer;
    }

    /** AudioPlayBean: is_paly 1 and the url for a free audio or a VIP user, else 0 and the class_type to buy. */
    private JsonElement audioPlay(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject audio = audio(call, call.param("audio_id"));
        boolean allowed = audio.get("is_vip").getAsInt() == 0 || user != null && user.get("vip_class").getAsInt() > 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("is_paly", allowed ? 1 : 0);
        answer.addProperty("video_url", allowed ? call.url(audioUrl(audio)) : "");
        answer.addProperty("class_type", audio.get("class_id").getAsString());
        return answer;
    }

    /** play-time-stats(audio_id, time): counts a play and keeps the user's last position. */
    private JsonElement audioPlayTime(Call call) throws ApiError {
        JsonObject audio = audio(call, call.param("audio_id"));
        audio.addProperty("play_num", audio.get("play_num").getAsInt() + 1);
        JsonObject user = call.userOrNull();
        if (user != null) {
            JsonObject play = new JsonObject();
            play.add("uid", user.get("id"));
            play.add("audio_id", audio.get("audio_id"));
            play.addProperty("time", call.intParam("time", 0));
            call.state().list("audio_plays").add(play);
        }
        return new JsonArray();
    }

    // ---- helpers ----

    private static String audioUrl(JsonObject audio) {
        return "/media/audio-" + audio.get("audio_id").getAsString() + "-" + audio.get("duration").getAsInt() + "s.wav";
    }

    private static JsonObject book(Call call, String bookId) throws ApiError {
        return call.found("books", "book_id", bookId, "书籍不存在");
    }

    private static JsonObject audio(Call call, String audioId) throws ApiError {
        return call.found("audios", "audio_id", audioId, "音频不存在");
    }

    private static JsonArray courses(JsonObject book) {
        return book.getAsJsonArray("courses");
    }

    /** Total length of the book's chapters as "mm:ss". */
    static String length(JsonObject book) {
        int seconds = 0;
        for (JsonElement e : courses(book)) {
            seconds += e.getAsJsonObject().get("duration").getAsInt();
        }
        return clock(seconds);
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static JsonObject study(Call call, JsonObject user, String bookId) {
        for (JsonObject record : records(call, "book_studies", user)) {
            if (record.get("book_id").getAsString().equals(bookId)) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject collection(Call call, JsonObject user, JsonObject book) {
        for (JsonObject record : records(call, "book_collections", user)) {
            if (record.get("book_id").getAsString().equals(book.get("book_id").getAsString())) {
                return record;
            }
        }
        return null;
    }

    /** The user's records of a collection (book_collections, book_studies). */
    private static List<JsonObject> records(Call call, String collection, JsonObject user) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : call.state().list(collection)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("id").getAsString())) {
                records.add(e.getAsJsonObject());
            }
        }
        return records;
    }

    private static int count(Call call, String collection, JsonObject book) {
        int n = 0;
        for (JsonElement e : call.state().list(collection)) {
            if (e.getAsJsonObject().get("book_id").getAsString().equals(book.get("book_id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static int indexOf(JsonArray array, JsonObject item) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    static int nextId(Call call, String collection, String key, int first) {
        int id = first;
        for (JsonElement e : call.state().list(collection)) {
            id = Math.max(id, e.getAsJsonObject().get(key).getAsInt() + 1);
        }
        return id;
    }

    /** The page a book's introduce names ({host}/book/<id>.html): its title and introduction, or null for no such book. */
    static byte[] introducePage(State state, String path) {
        JsonObject book = state.find("books", "book_id", path.substring("/book/".length()).replace(".html", ""));
        return book == null ? null : StubServer.html(book.get("book_title").getAsString(), book.get("introduce").getAsString());
    }

    static <T> List<T> page(List<T> items, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + PAGE_SIZE)));
    }

    /** {list, pageInfo{page_total, page_size}}: the list beans' shape. */
    private static JsonObject listAnswer(JsonArray list, int total) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("pageInfo", pageInfo);
        return answer;
    }
}
