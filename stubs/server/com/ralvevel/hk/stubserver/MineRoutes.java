// Stands in for the backend routes of the Mine tab, settings, messages, check-in.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * Profile edits, feedback, message counts and tabs, mark-all-read and the daily check-in.
 * Answer fields follow the beans the app parses (bean/AvatorUrlBean, AccountDataBean,
 * MessageCenterBean, MessageCenterTabBean, BusinessBean, SignInLotteryBean). Messages are the
 * seed's "messages" records ({uid, type: comment|short_video|book_reply|like|follow|notice, is_read},
 * from the sender from_uid, username, avatar, notice_title, content, created_at and the redirect a tap opens);
 * feedback goes to the "feedback" collection; the check-in streak lives on the user record;
 * video comments (with their replies and likers) are the "video_comments" collection; a teacher
 * page counts the follows VideoRoutes' follow-teacher keeps in "teacher_follows".
 */
class MineRoutes implements StubServer.Routes {

    static final int[] DAY_GOLD = {5, 10, 15, 15, 20, 20, 20}; // SignInActivity.dayRewardCoins of a week's days 1-7; day 7 is the lottery day
    static final int COMMENT_GOLD = 30; // EvaluationActivity announces 30 coins for the day's first comment

    @Override
    public void register(StubServer server) {
        server.api("/setting/update-username", this::updateUsername);
        server.api("/setting/update-avator", this::updateAvator);
        server.api("/setting/account-data", this::accountData);
        server.api("/setting/bind", call -> bindPlatform(call, true));
        server.api("/setting/remove-bind", call -> bindPlatform(call, false));
        server.api("/user/suggest", this::suggest);
        server.api("/setting/job-data", this::jobFields);
        server.api("/setting/job-detail", this::jobsOfField);
        server.api("/setting/add-job", this::addJob);
        server.api("/notice/message-center", this::messageCenter);
        server.api("/notice/tabs", this::tabs);
        server.api("/notice/list", this::noticeList);
        server.api("/notice/mark-read", this::markRead);
        server.api("/notice/likes", this::likes);
        server.api("/activity/sign", this::sign);
        server.api("/activity/set-sign-notify", this::setSignNotify);
        server.api("/setting/switch-option-time", this::switchOptionTime);
        server.api("/teacher/home", this::teacherHome);
        server.api("/user/home", this::userHome);
        server.api("/user/home-header", this::homeHeader);
        server.api("/user/user-task", this::userWorks);
        server.api("/teacher/ogc-course", this::teacherCourses);
        server.api("/video/submit-comment", this::submitComment);
        server.api("/video/comment-reply", this::commentReply);
        server.api("/video/like-comment", this::likeComment);
        server.api("/video/del-comment", this::deleteComment);
        server.api("/video/get-video-comment", this::videoComments);
        server.api("/video/get-video-comment-header", this::videoCommentHeader);
        server.api("/video/get-comment-reply", this::commentReplies);
        server.api("/setting/setting-options", this::settingOptions);
        server.api("/setting/switch-option", this::switchOption);
        server.api("/activity/prize-draw", this::prizeDraw);
        server.api("/user/get-user-comment", this::repliesToMe);
        server.api("/video/comment-read", this::repliesRead);
        server.api("/user/get-phone", this::servicePhone);
        server.api("/up-yun/generate-qiniu-upload-token", call -> uploadToken(call.state()));
    }

    /** Empty answer list (the app parses List<EmptyResult>); a blank name is refused. */
    private JsonElement updateUsername(Call call) throws ApiError {
        JsonObject user = call.user();
        String name = call.param("username").trim();
        if (name.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "昵称不能为空");
        }
        user.addProperty("username", name);
        return new JsonArray();
    }

    private JsonElement updateAvator(Call call) throws ApiError {
        JsonObject user = call.user();
        String avator = call.param("avator");
        if (avator.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "头像不能为空");
        }
        user.addProperty("avator", avator);
        JsonObject answer = new JsonObject();
        answer.addProperty("avator", call.url(avator));
        return answer;
    }

    /** An upload token in Qiniu's form (ak:sign:base64 policy) for the next image key under /img/. */
    static JsonObject uploadToken(State state) {
        String key;
        synchronized (state) {
            key = "img/upload-" + (state.list("uploads").size() + 1) + ".png";
        }
        String policy = "{\"scope\":\"stand-in:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        // The middle part of the token is fixed text. In a real Qiniu upload token it is the
        // URL-safe base64 of an HMAC-SHA1 of the encoded policy, signed with the secret key, so no
        // Qiniu endpoint would accept this token. The policy part is URL-safe base64 encoded, as
        // Qiniu's is.
        answer.addProperty("uptoken", "stand-in:sign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
        answer.addProperty("key", key);
        return answer;
    }

    /** A multipart form upload: its "key" field, size and "file" bytes (base64) are kept in "uploads"; the answer names the key. */
    static JsonObject upload(State state, byte[] body) {
        String form = new String(body, StandardCharsets.ISO_8859_1);
        int at = form.indexOf("name=\"key\"");
        int start = form.indexOf("\r\n\r\n", at) + 4;
        String key = at < 0 ? "" : form.substring(start, form.indexOf("\r\n", start));
        JsonObject record = new JsonObject();
        record.addProperty("key", key);
        record.addProperty("size", body.length);
        int file = form.indexOf("name=\"file\"");
        if (file >= 0) {
            int from = form.indexOf("\r\n\r\n", file) + 4;
            int to = form.indexOf("\r\n" + form.substring(0, form.indexOf("\r\n")), from); // the closing boundary
            record.addProperty("data", Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(body, from, to)));
        }
        synchronized (state) {
            state.list("uploads").add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        // Qiniu answers a hash computed from the uploaded file's content alone. Here it is the hex
        // hashCode of the whole multipart body text, so it also changes with the boundary and the
        // other form fields.
        answer.addProperty("hash", Integer.toHexString(form.hashCode()));
        return answer;
    }

    /** The bytes uploaded under an image path's key ("/img/upload-1.png"), or null when none were. */
    static byte[] uploaded(State state, String path) {
        JsonObject record = state.find("uploads", "key", path.substring(1));
        return record == null || !record.has("data") ? null : Base64.getDecoder().decode(record.get("data").getAsString());
    }

    private JsonElement accountData(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject answer = new JsonObject();
        answer.add("phone", user.get("phone"));
        answer.addProperty("job", user.has("job") ? user.get("job").getAsString() : "");
        answer.addProperty("is_bind_qq", user.has("bind_1") ? 1 : 0);
        answer.addProperty("is_bind_wechat", user.has("bind_2") ? 1 : 0);
        answer.addProperty("is_bind_weibo", user.has("bind_3") ? 1 : 0);
        answer.add("kf_url", HomeRoutes.redirect("com.ralvevel.hk.controller.html.HtmlActivity", "web_url",
                call.url(call.state().object("config").get("kf_url").getAsString()))); // 注销账号's 在线客服
        return answer;
    }

    /** bind / remove-bind(openid, unionid, client 1 QQ, 2 WeChat, 3 Weibo): the platform account on the caller's record. */
    private JsonElement bindPlatform(Call call, boolean bind) throws ApiError {
        JsonObject user = call.user();
        if (bind) {
            user.addProperty("bind_" + call.param("client"), call.param("unionid").isEmpty() ? call.param("openid") : call.param("unionid"));
        } else {
            user.remove("bind_" + call.param("client"));
        }
        return new JsonArray();
    }

    /** JobDataBean: the seed's job fields ("jobs" records, id and name). */
    private JsonElement jobFields(Call call) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("jobs")) {
            JsonObject field = new JsonObject();
            field.add("id", e.getAsJsonObject().get("id"));
            field.add("name", e.getAsJsonObject().get("name"));
            list.add(field);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject field(Call call, String id) throws ApiError {
        return call.found("jobs", "id", id, "职业不存在");
    }

    /** SetJobDetailsBean: the jobs of one field. */
    private JsonElement jobsOfField(Call call) throws ApiError {
        JsonObject answer = new JsonObject();
        answer.add("list", field(call, call.param("job_id")).get("jobs"));
        return answer;
    }

    /** Sets the caller's job (id) within a field (job_id); account-data then answers its name. */
    private JsonElement addJob(Call call) throws ApiError {
        JsonObject user = call.user();
        for (JsonElement e : field(call, call.param("job_id")).getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(call.param("id"))) {
                user.add("job", e.getAsJsonObject().get("name"));
                return new JsonArray();
            }
        }
        throw new ApiError(ApiCode.ERROR, "职业不存在");
    }

    /** Stores the feedback with its sender; empty content is refused. */
    private JsonElement suggest(Call call) throws ApiError {
        JsonObject user = call.user();
        if (call.param("content").trim().isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请输入反馈内容");
        }
        JsonObject record = new JsonObject();
        record.add("uid", user.get("id"));
        for (String key : new String[]{"content", "qq", "comment_id", "device_brand", "device_model", "system_version"}) {
            record.addProperty(key, call.param(key));
        }
        JsonArray feedback = call.state().list("feedback");
        synchronized (call.state()) {
            feedback.add(record);
        }
        return new JsonObject();
    }

    private static int unread(Call call, JsonObject user, String... types) {
        int count = 0;
        for (JsonElement e : call.state().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("uid").getAsString().equals(user.get("id").getAsString()) || m.get("is_read").getAsInt() != 0) {
                continue;
            }
            for (String type : types) {
                if (type.equals(m.get("type").getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }

    private JsonElement messageCenter(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_unread_msg_total", unread(call, user, "comment"));
        answer.addProperty("short_video_unread_msg_total", unread(call, user, "short_video"));
        answer.addProperty("unread_book_reply", unread(call, user, "book_reply"));
        answer.addProperty("like_unread_msg_total", unread(call, user, "like"));
        return answer;
    }

    /** Tabs 1 (replies/comments) and 2 (likes) first, as MainActivity reads them; 0 = notices. */
    private JsonElement tabs(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray tabs = new JsonArray();
        tabs.add(tab(1, "评论", user == null ? 0 : unread(call, user, "comment", "short_video", "book_reply")));
        tabs.add(tab(2, "点赞", user == null ? 0 : unread(call, user, "like", "follow")));
        tabs.add(tab(0, "通知", user == null ? 0 : unread(call, user, "notice")));
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs);
        return answer;
    }

    private static JsonObject tab(int id, String name, int unread) {
        JsonObject tab = new JsonObject();
        tab.addProperty("id", id);
        tab.addProperty("name", name);
        tab.addProperty("unread", String.valueOf(unread));
        return tab;
    }

    private static String text(JsonObject m, String key) {
        return m.has(key) ? m.get(key).getAsString() : "";
    }

    /**
     * MessageCenterListBean: the caller's messages of one message-center tab (the ids of /notice/tabs:
     * 0 notices, 1 comments and replies, 2 likes and follows), newest first, 10 a page; latestId is the newest one's id.
     * A follow is a subscribe row (the follow button); another row opens its redirect, the lesson or short video.
     */
    private JsonElement noticeList(Call call) throws ApiError {
        JsonObject user = call.user();
        String[] types = "0".equals(call.param("type")) ? new String[]{"notice"}
                : "2".equals(call.param("type")) ? new String[]{"like", "follow"} : new String[]{"comment", "short_video", "book_reply"};
        JsonArray mine = new JsonArray();
        String latestId = "";
        JsonArray all = call.state().list("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (!m.get("uid").getAsString().equals(user.get("id").getAsString())
                    || !java.util.Arrays.asList(types).contains(m.get("type").getAsString())) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("uid", text(m, "from_uid"));
            item.addProperty("title", text(m, "notice_title"));
            item.addProperty("sub_title", text(m, "content"));
            item.addProperty("created_at", text(m, "created_at"));
            item.addProperty("url", "");
            item.addProperty("contextPrefix", text(m, "username"));
            item.addProperty("contextSuffix", text(m, "content"));
            item.addProperty("subscribe", "follow".equals(m.get("type").getAsString()));
            JsonObject connect = new JsonObject();
            connect.addProperty("content", text(m, "content"));
            item.add("connect", connect);
            JsonObject connectUser = new JsonObject();
            connectUser.addProperty("uid", text(m, "from_uid"));
            connectUser.addProperty("username", text(m, "username"));
            connectUser.addProperty("avatar", m.has("avatar") ? call.url(text(m, "avatar")) : "");
            JsonObject sender = call.state().find("users", "id", text(m, "from_uid"));
            connectUser.addProperty("isSubscribed", CommunityRoutes.follows(call.state(), user.get("id").getAsString(), text(m, "from_uid"))
                    || sender != null && sender.has("teacher_id") && ShortVideoRoutes.follows(call, user, text(sender, "teacher_id")));
            item.add("connectUser", connectUser);
            JsonObject original = new JsonObject();
            if (m.has("redirect")) {
                original.add("redirectPackage", m.get("redirect"));
            }
            item.add("original", original);
            if (mine.size() == 0) {
                latestId = m.get("id").getAsString();
            }
            mine.add(item);
        }
        JsonObject answer = page(mine, Math.max(1, call.intParam("page", 1)), 10);
        answer.addProperty("latestId", latestId);
        return answer;
    }

    /**
     * Adds a message of type comment|short_video|like|follow for user uid from the sender (a user record),
     * with the notice_title and content the lists show and the redirect a tap opens (none for a follow);
     * none for the sender's own comment.
     */
    static void message(Call call, String uid, String type, JsonObject sender, String title, String content, JsonObject redirect) {
        if (uid.equals(sender.get("id").getAsString())) {
            return;
        }
        synchronized (call.state()) {
            JsonObject m = new JsonObject();
            m.addProperty("id", BookRoutes.nextId(call, "messages", "id", 1));
            m.addProperty("uid", uid);
            m.addProperty("type", type);
            m.addProperty("is_read", 0);
            m.addProperty("from_uid", sender.get("id").getAsString());
            m.add("username", sender.get("username"));
            m.add("avatar", sender.get("avator"));
            m.addProperty("notice_title", title);
            m.addProperty("content", content);
            m.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            if (redirect != null) {
                m.add("redirect", redirect);
            }
            call.state().list("messages").add(m);
        }
    }

    /** The redirect that opens a lesson comment's lesson. */
    private static JsonObject lessonOf(Call call, JsonObject comment) {
        JsonObject lesson = call.state().lesson(comment.get("video_id").getAsString());
        return HomeRoutes.redirect("com.ralvevel.hk.controller.video.DetailPlayActivity", "video_id", comment.get("video_id").getAsString(),
                "video_type", lesson == null ? "1" : lesson.get("video_type").getAsString());
    }

    /** LikesBean: the caller's like messages, newest first, 10 a page. */
    private JsonElement likes(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray mine = new JsonArray();
        JsonArray all = call.state().list("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if ("like".equals(m.get("type").getAsString()) && m.get("uid").getAsString().equals(user.get("id").getAsString())) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"username", "content", "notice_title", "created_at"}) {
                    item.add(key, m.get(key));
                }
                item.addProperty("avatar", call.url(m.get("avatar").getAsString()));
                mine.add(item);
            }
        }
        return page(mine, Math.max(1, call.intParam("page", 1)), 10);
    }

    static JsonObject page(JsonArray items, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (items.size() + size - 1) / size));
        pageInfo.addProperty("page_size", size);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    /** Marks every message of the caller read. */
    private JsonElement markRead(Call call) throws ApiError {
        JsonObject user = call.user();
        synchronized (call.state()) {
            for (JsonElement e : call.state().list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("uid").getAsString().equals(user.get("id").getAsString())) {
                    m.addProperty("is_read", 1);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("business_message", "ok");
        return answer;
    }

    /**
     * Checks the caller in: the first call of a day grows the streak (kept when the last check-in was
     * yesterday, a new week after day 7, else restarted at 1), adds that day's DAY_GOLD coins and answers
     * is_show 1, or 2 on day 7 with the seed's sign_rewards, one of them drawn (kept as sign_prize, which
     * prize-draw credits once); later calls that day answer 0. Answers the page data of the week's seven days (dated MM.dd,
     * as the strip has room for; type 1 with its coins, 2 the lottery day), the mall and achievement links
     * of the seed's sign_page, and the seed's sign_tasks, each complete once the user has done it today
     * (countToday; %d in its description shows the count); is_comment likewise from today's comments,
     * is_bind from the user's phone.
     */
    private JsonElement sign(Call call) throws ApiError {
        JsonObject user = call.user();
        LocalDate today = LocalDate.now();
        int show = 0;
        synchronized (call.state()) {
            String last = user.has("last_sign_date") ? user.get("last_sign_date").getAsString() : "";
            int streak = user.has("continue_num") ? user.get("continue_num").getAsInt() : 0;
            int gold = user.has("gold") ? user.get("gold").getAsInt() : 0;
            if (!today.toString().equals(last)) {
                streak = today.minusDays(1).toString().equals(last) ? streak % DAY_GOLD.length + 1 : 1;
                user.addProperty("continue_num", streak);
                user.addProperty("gold", gold + DAY_GOLD[streak - 1]);
                user.addProperty("last_sign_date", today.toString());
                show = streak == DAY_GOLD.length ? 2 : 1;
            }
        }
        int streak = user.get("continue_num").getAsInt();
        JsonObject page = call.state().object("sign_page");
        JsonObject answer = new JsonObject();
        answer.addProperty("continue_num", streak);
        answer.addProperty("gold_total", user.get("gold").getAsInt());
        answer.addProperty("today_gold", DAY_GOLD[streak - 1]);
        answer.addProperty("is_show", show);
        answer.addProperty("share_gold_str", "连续签到" + streak + "天，今日获得" + DAY_GOLD[streak - 1] + "虎课币");
        answer.addProperty("sign_img_url", call.url(text(page, "sign_img_url")));
        JsonObject share = new JsonObject();
        share.addProperty("share_type", "2");
        share.add("img_url", answer.get("sign_img_url"));
        share.add("title", answer.get("share_gold_str"));
        answer.add("share_data", share);
        answer.addProperty("is_comment", Math.min(countToday(call, user, "video_comments", "created_at"), 1));
        answer.addProperty("is_bind", text(user, "phone").isEmpty() ? 0 : 1);
        JsonArray signList = new JsonArray();
        for (int i = 1; i <= DAY_GOLD.length; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("date", today.plusDays(i - streak).format(DateTimeFormatter.ofPattern("MM.dd")));
            day.addProperty("gold", DAY_GOLD[i - 1]);
            day.addProperty("is_sign", i <= streak ? 1 : 0);
            day.addProperty("type", i == DAY_GOLD.length ? 2 : 1);
            signList.add(day);
        }
        answer.add("sign_list", signList);
        JsonArray taskList = call.state().list("sign_tasks").deepCopy();
        for (JsonElement group : taskList) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject task = e.getAsJsonObject();
                int done = countToday(call, user, text(task, "done_in"), text(task, "date_field"));
                task.addProperty("is_complete", Math.min(done, 1));
                task.addProperty("description", text(task, "description").replace("%d", String.valueOf(done)));
                task.addProperty("img_url", call.url(text(task, "img_url")));
            }
        }
        answer.add("task_list", taskList);
        JsonArray rewards = call.state().list("sign_rewards").deepCopy();
        int won = show == 2 ? new java.util.Random().nextInt(rewards.size()) : -1;
        for (int i = 0; i < rewards.size(); i++) {
            rewards.get(i).getAsJsonObject().addProperty("is_winning", i == won ? 1 : 0);
        }
        if (won >= 0) { // kept for the day: prize-draw credits it once
            JsonObject prize = new JsonObject();
            prize.addProperty("date", today.toString());
            prize.add("gold", rewards.get(won).getAsJsonObject().get("gold"));
            user.add("sign_prize", prize);
        }
        answer.add("reward_list", rewards);
        answer.add("goods_list", call.state().list("goods").deepCopy());
        JsonObject mall = new JsonObject();
        mall.addProperty("is_show", page.has("mall_url") ? 1 : 0);
        mall.addProperty("url", call.url(text(page, "mall_url")));
        answer.add("mall_data", mall);
        JsonObject achievement = new JsonObject();
        achievement.addProperty("enabled", page.has("achievement") ? 1 : 0);
        achievement.add("redirect_package", page.get("achievement"));
        answer.add("achievement_redirect", achievement);
        answer.addProperty("sign_notify_hour", user.has("sign_notify_hour") ? user.get("sign_notify_hour").getAsInt() : 20);
        answer.addProperty("sign_notify_hour_type", intOf(user, "sign_notify_hour_type", 2));
        answer.addProperty("sign_notify_type", user.has("sign_notify_type") ? user.get("sign_notify_type").getAsInt() : 0);
        return answer;
    }

    /**
     * The user's records of a collection dated today in dateField (lessons played, comments written);
     * with no collection, whether the user's own record holds today there (the check-in date).
     */
    private static int countToday(Call call, JsonObject user, String collection, String dateField) {
        String today = LocalDate.now().toString();
        int count = collection.isEmpty() && today.equals(text(user, dateField)) ? 1 : 0;
        for (JsonElement e : collection.isEmpty() ? new JsonArray() : call.state().list(collection)) {
            JsonObject r = e.getAsJsonObject();
            count += text(r, "uid").equals(text(user, "id")) && today.equals(text(r, dateField)) ? 1 : 0;
        }
        return count;
    }

    private JsonElement setSignNotify(Call call) throws ApiError {
        JsonObject user = call.user();
        user.addProperty("is_sign_notify", call.intParam("is_sign_notify", 0));
        return new JsonObject();
    }

    /** The user-record prefix of each reminder switch (key), in the order the settings list shows them. */
    private static final String[][] NOTIFY_OPTIONS = {{"toStudyNotify", "study_notify", "学习提醒"}, {"checkinNotify", "sign_notify", "签到提醒"}};

    private static String notifyPrefix(Call call) throws ApiError {
        for (String[] option : NOTIFY_OPTIONS) {
            if (option[0].equals(call.param("key"))) {
                return option[1];
            }
        }
        throw new ApiError(ApiCode.ERROR, "设置项不存在");
    }

    /** The page mall_data.url names ({host}/mall): the seed's goods with their prices and stock. */
    static byte[] mallPage(State state) {
        StringBuilder rows = new StringBuilder();
        for (JsonElement e : state.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            rows.append("<li>").append(text(g, "name")).append(text(g, "days")).append("：").append(text(g, "price"))
                    .append("虎课币，剩余").append(text(g, "stock")).append("</li>");
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>虎课商城</title></head><body><h1>虎课商城</h1><ul>"
                + rows + "</ul></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static int intOf(JsonObject user, String field, int fallback) {
        return user.has(field) ? user.get(field).getAsInt() : fallback;
    }

    /** Reminder time of one switch (key): hour, hour type and repeat type. */
    private JsonElement switchOptionTime(Call call) throws ApiError {
        JsonObject user = call.user();
        String prefix = notifyPrefix(call);
        user.addProperty(prefix + "_hour", call.intParam("j_push_hour", 20));
        user.addProperty(prefix + "_hour_type", call.intParam("j_push_hour_type", 0));
        user.addProperty(prefix + "_type", call.intParam("j_push_type", 0));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", intOf(user, "is_" + prefix, 0) == 1);
        answer.addProperty("business_message", "设置成功");
        return answer;
    }

    /** ConfigurationItemBean: every reminder switch with its state and time. */
    private JsonElement settingOptions(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (String[] option : NOTIFY_OPTIONS) {
            JsonObject item = new JsonObject();
            item.addProperty("key", option[0]);
            item.addProperty("name", option[2]);
            item.addProperty("value", intOf(user, "is_" + option[1], 0) == 1);
            item.addProperty("j_push_hour", intOf(user, option[1] + "_hour", 20));
            item.addProperty("j_push_hour_type", intOf(user, option[1] + "_hour_type", 2));
            item.addProperty("j_push_type", intOf(user, option[1] + "_type", 0));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** SwitchConfigurationItemBean: turns one reminder switch over and answers its new state. */
    private JsonElement switchOption(Call call) throws ApiError {
        JsonObject user = call.user();
        String field = "is_" + notifyPrefix(call);
        boolean on = intOf(user, field, 0) != 1;
        user.addProperty(field, on ? 1 : 0);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", on);
        return answer;
    }

    /** The coins today's check-in lottery drew (the user's sign_prize) go to the user's total, once. */
    private JsonElement prizeDraw(Call call) throws ApiError {
        JsonObject user = call.user();
        synchronized (call.state()) {
            JsonElement prize = user.remove("sign_prize");
            if (prize == null || !LocalDate.now().toString().equals(text(prize.getAsJsonObject(), "date"))) {
                throw new ApiError(ApiCode.ERROR, "没有可领取的奖品");
            }
            user.addProperty("gold", intOf(user, "gold", 0) + prize.getAsJsonObject().get("gold").getAsInt());
        }
        return new JsonArray();
    }

    private static JsonObject comment(Call call, String id) throws ApiError {
        return call.found("video_comments", "id", id, "评论不存在");
    }

    /** CommentBean: a comment (is_ask 1 = question) with score and image; is_commit 1 = first today, which earns COMMENT_GOLD. */
    private JsonElement submitComment(Call call) throws ApiError {
        JsonObject user = call.user();
        String videoId = VideoRoutes.course(call).get("video_id").getAsString(); // a series' id stands for its first lesson
        String content = call.param("content").trim();
        if (content.isEmpty() || "null".equals(content)) {
            throw new ApiError(ApiCode.ERROR, "请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        boolean firstToday = true;
        synchronized (call.state()) {
            JsonArray comments = call.state().list("video_comments");
            int id = 1;
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                id = Math.max(id, c.get("id").getAsInt() + 1);
                firstToday &= !(c.get("uid").getAsString().equals(user.get("id").getAsString())
                        && LocalDate.now().toString().equals(c.get("created_at").getAsString()));
            }
            comment.addProperty("id", id);
            comment.addProperty("video_id", videoId);
            comment.add("uid", user.get("id"));
            comment.add("username", user.get("username"));
            comment.addProperty("score", call.intParam("score", 5));
            comment.addProperty("difficult", call.intParam("difficult", 0));
            comment.addProperty("content", content);
            comment.addProperty("pic", call.param("pic"));
            comment.addProperty("is_ask", call.intParam("is_ask", 0));
            comment.addProperty("created_at", LocalDate.now().toString());
            comment.add("likers", new JsonArray());
            comment.add("reply_list", new JsonArray());
            comments.add(comment);
            if (firstToday) {
                user.addProperty("gold", intOf(user, "gold", 0) + COMMENT_GOLD);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_commit", firstToday ? 1 : 0);
        return answer;
    }

    /** Adds the caller's reply to a comment's reply_list. */
    private JsonElement commentReply(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = comment(call, call.param("comment_id"));
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请输入回复内容");
        }
        synchronized (call.state()) {
            JsonArray replies = comment.getAsJsonArray("reply_list");
            JsonObject reply = new JsonObject();
            reply.addProperty("id", comment.get("id").getAsString() + "-" + (replies.size() + 1));
            reply.add("parent_id", comment.get("id"));
            reply.add("uid", user.get("id"));
            reply.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            reply.add("username", user.get("username"));
            reply.add("reply_username", comment.get("username"));
            reply.addProperty("content", content);
            reply.addProperty("type", call.param("type"));
            replies.add(reply);
            message(call, comment.get("uid").getAsString(), "comment", user, "评论", content, lessonOf(call, comment));
        }
        return new JsonObject();
    }

    /** Toggles the caller's like on a comment. */
    private JsonElement likeComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = comment(call, call.param("comment_id"));
        synchronized (call.state()) {
            JsonArray likers = comment.getAsJsonArray("likers");
            if (!likers.remove(user.get("id"))) {
                likers.add(user.get("id"));
                message(call, comment.get("uid").getAsString(), "like", user, "评论", comment.get("content").getAsString(), lessonOf(call, comment));
            }
        }
        return new JsonArray();
    }

    /** Deletes a comment; only its author may. */
    private JsonElement deleteComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject comment = comment(call, call.param("comment_id"));
        if (!comment.get("uid").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(ApiCode.ERROR, "只能删除自己的评论");
        }
        synchronized (call.state()) {
            call.state().list("video_comments").remove(comment);
        }
        return new JsonArray();
    }

    /** UserCommenBaen: the replies others left under the caller's video comments, newest first, 10 a page. */
    private JsonElement repliesToMe(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray replies = new JsonArray();
        JsonArray comments = call.state().list("video_comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (!c.get("uid").getAsString().equals(user.get("id").getAsString())) {
                continue;
            }
            JsonObject course = call.state().lesson(c.get("video_id").getAsString());
            JsonArray list = c.getAsJsonArray("reply_list");
            for (int j = list.size() - 1; j >= 0; j--) {
                JsonObject r = list.get(j).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("comment_id", c.get("id"));
                item.add("video_id", c.get("video_id"));
                item.add("username", r.get("username"));
                item.add("content", r.get("content"));
                item.addProperty("uid", text(r, "uid"));
                item.addProperty("is_read", r.has("is_read") ? r.get("is_read").getAsInt() : 0);
                String time = text(r, "created_at");
                item.addProperty("created_at", time.isEmpty() ? String.valueOf(LocalDate.now().toEpochDay() * 86400) : time);
                JsonObject from = call.state().find("users", "id", text(r, "uid"));
                item.addProperty("avator", from == null ? "" : call.url(text(from, "avator")));
                item.addProperty("cover_url", course == null ? "" : call.url(course.get("img_cover_url").getAsString()));
                replies.add(item);
            }
        }
        JsonObject paged = page(replies, Math.max(1, call.intParam("page", 1)), 10);
        JsonObject answer = new JsonObject();
        answer.add("list", paged.get("list"));
        answer.add("total_page", paged.getAsJsonObject("pageInfo").get("page_total"));
        return answer;
    }

    /** Marks the replies under one of the caller's comments read (comment_id), or under all of them (empty). */
    private JsonElement repliesRead(Call call) throws ApiError {
        JsonObject user = call.user();
        String commentId = call.param("comment_id");
        synchronized (call.state()) {
            for (JsonElement e : call.state().list("video_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("uid").getAsString().equals(user.get("id").getAsString())
                        && (commentId.isEmpty() || commentId.equals(c.get("id").getAsString()))) {
                    for (JsonElement r : c.getAsJsonArray("reply_list")) {
                        r.getAsJsonObject().addProperty("is_read", 1);
                    }
                }
            }
        }
        return new JsonArray();
    }

    /** ServerPhoneBean: the customer-service number of the seed's config. */
    private JsonElement servicePhone(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("phone", call.state().object("config").get("service_phone"));
        return answer;
    }

    /** Tab "1" (homework) holds the comments with pictures, tab "2" the questions (is_ask 1), tab "0" all. */
    private static JsonArray commentsOf(Call call, String videoId, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("video_comments")) {
            JsonObject c = e.getAsJsonObject();
            boolean pictures = !c.get("pic").getAsString().isEmpty();
            boolean ask = c.get("is_ask").getAsInt() == 1;
            if (videoId.equals(c.get("video_id").getAsString())
                    && ("1".equals(type) ? pictures : "2".equals(type) ? ask : true)) {
                list.add(c);
            }
        }
        return list;
    }

    /** EvaluationBean / AllCommentBean fields of one stored comment, as the caller (may be null) sees it. */
    private static JsonObject commentView(Call call, JsonObject c, JsonObject caller) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "uid", "username", "score", "difficult", "content", "created_at"}) {
            v.add(key, c.get(key));
        }
        JsonObject author = call.state().find("users", "id", c.get("uid").getAsString());
        v.addProperty("avator", author == null ? "" : call.url(author.get("avator").getAsString()));
        v.addProperty("vip_class", author == null || !author.has("vip_class") ? 0 : author.get("vip_class").getAsInt());
        JsonArray likers = c.getAsJsonArray("likers");
        v.addProperty("thumbs", likers.size());
        v.addProperty("is_like", caller != null && likers.contains(caller.get("id")) ? 1 : 0);
        JsonArray pictures = new JsonArray();
        for (String url : c.get("pic").getAsString().split(",")) {
            if (!url.trim().isEmpty()) {
                pictures.add(call.url(url.trim()));
            }
        }
        v.add("pictures", pictures);
        v.addProperty("image", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        v.add("children", c.get("reply_list"));
        v.add("reply_list", c.get("reply_list"));
        return v;
    }

    /** VideoEvaluationBean: one tab of a video's comments, newest first, 10 a page; the homework pictures on top. */
    private JsonElement videoComments(Call call) throws ApiError {
        JsonObject caller = call.userOrNull();
        JsonArray all = commentsOf(call, call.param("video_id"), call.param("type"));
        JsonArray newest = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject view = commentView(call, all.get(i).getAsJsonObject(), caller);
            newest.add(view);
            pictures.addAll(view.getAsJsonArray("pictures"));
        }
        JsonObject paged = page(newest, Math.max(1, call.intParam("page", 1)), 10);
        JsonObject answer = new JsonObject();
        answer.add("list", paged.get("list"));
        answer.add("total_page", paged.getAsJsonObject("pageInfo").get("page_total"));
        answer.add("work_pictures", pictures);
        return answer;
    }

    /** VideoCommentHeaderBean: average score and difficulty, and the count of each tab. */
    private JsonElement videoCommentHeader(Call call) throws ApiError {
        String videoId = call.param("video_id");
        JsonArray all = commentsOf(call, videoId, "0");
        double score = 0;
        double difficult = 0;
        for (JsonElement e : all) {
            score += e.getAsJsonObject().get("score").getAsDouble();
            difficult += e.getAsJsonObject().get("difficult").getAsDouble();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("score", all.size() == 0 ? 0 : Math.round(score / all.size() * 10) / 10.0);
        answer.addProperty("diff", all.size() == 0 ? "" : String.valueOf(Math.round(difficult / all.size())));
        answer.addProperty("video_reply", all.size());
        answer.addProperty("exercise_count", commentsOf(call, videoId, "1").size());
        answer.addProperty("question_count", commentsOf(call, videoId, "2").size());
        answer.addProperty("pc_url", "");
        return answer;
    }

    /** AllCommentBean: one comment with all its replies. */
    private JsonElement commentReplies(Call call) throws ApiError {
        return commentView(call, comment(call, call.param("comment_id")), call.userOrNull());
    }

    private static JsonArray coursesOf(Call call, String teacherId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (teacherId.equals(c.get("teacher_id").getAsString())) {
                JsonObject v = c.deepCopy();
                v.addProperty("img_cover_url", call.url(c.get("img_cover_url").getAsString()));
                v.addProperty("video_application", ClassifyRoutes.software(call.state(), c));
                v.addProperty("video_play", c.get("study_number").getAsString());
                list.add(v);
            }
        }
        return list;
    }

    /** A teacher's 粉丝 (the teacher page's and the search's): the seed's follow plus the follows kept in "teacher_follows". */
    static String fans(Call call, JsonObject teacher) {
        int follows = 0;
        for (JsonElement e : call.state().list("teacher_follows")) {
            follows += e.getAsJsonObject().get("teacher_id").getAsString().equals(teacher.get("teacher_id").getAsString()) ? 1 : 0;
        }
        return String.valueOf(teacher.get("follow").getAsInt() + follows);
    }

    /** TeacherHomeBean: profile, follower count and the caller's follow, a "videos" tab (type 0), a short-video tab (type 3), an article tab (type 2) and a live tab (type 4) when the teacher has such; video_list is the page (15 a page) of the teacher's paid courses as class_2 rows when type is 2, else empty. */
    private JsonElement teacherHome(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        String teacherId = call.param("teacher_id");
        JsonObject teacher = call.found("teachers", "teacher_id", teacherId, "老师不存在");
        boolean following = false;
        for (JsonElement e : call.state().list("teacher_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (teacherId.equals(f.get("teacher_id").getAsString())) {
                following |= user != null && f.get("uid").getAsString().equals(user.get("id").getAsString());
            }
        }
        JsonArray courses = coursesOf(call, teacherId);
        JsonObject answer = new JsonObject();
        answer.add("name", teacher.get("name"));
        answer.addProperty("avator", call.url(teacher.get("avator").getAsString()));
        answer.addProperty("big_avator", call.url(teacher.get("avator").getAsString()));
        answer.add("content", teacher.get("content"));
        answer.addProperty("follow", fans(call, teacher));
        answer.addProperty("is_follow", following ? 1 : 0);
        answer.addProperty("curriculum_num", String.valueOf(courses.size()));
        answer.addProperty("video_count", String.valueOf(courses.size()));
        answer.addProperty("new_video_count", 0);
        JsonArray tags = new JsonArray();
        JsonObject videos = new JsonObject();
        videos.addProperty("name", "教程");
        videos.addProperty("type", 0);
        tags.add(videos);
        if (call.state().find("short_videos", "teacher_id", teacherId) != null) {
            JsonObject shorts = new JsonObject();
            shorts.addProperty("name", "短视频");
            shorts.addProperty("type", 3);
            tags.add(shorts);
        }
        if (call.state().find("articles", "teacher_id", teacherId) != null) {
            JsonObject articles = new JsonObject();
            articles.addProperty("name", "文章");
            articles.addProperty("type", 2);
            tags.add(articles);
        }
        if (call.state().find("lives", "teacher_id", teacherId) != null) {
            JsonObject lives = new JsonObject();
            lives.addProperty("name", "直播");
            lives.addProperty("type", 4);
            tags.add(lives);
        }
        answer.add("tags", tags);
        JsonArray pgc = new JsonArray();
        for (JsonElement e : courses) {
            JsonObject c = e.getAsJsonObject();
            if ("2".equals(call.param("type")) && c.has("course_data")) {
                JsonObject row = new JsonObject();
                row.add("video_id", c.get("video_id"));
                row.add("title", c.get("video_titel"));
                row.add("cover_url", c.get("img_cover_url"));
                row.add("name", teacher.get("name"));
                row.addProperty("avator", call.url(teacher.get("avator").getAsString()));
                row.add("price", c.getAsJsonObject("course_data").get("price"));
                row.add("now_price", c.getAsJsonObject("course_data").get("now_price"));
                JsonObject item = new JsonObject();
                item.add("class_2", row);
                pgc.add(item);
            }
        }
        answer.add("video_list", page(pgc, Math.max(1, call.intParam("page", 1)), 15).get("list"));
        answer.add("share_data", VideoRoutes.share(call, teacher.get("name").getAsString(), teacher.get("content").getAsString(), teacher.get("avator").getAsString(), "/teacher/" + teacherId));
        return answer;
    }

    /** TeacherHomeListBean: the teacher's lessons, 10 a page. */
    private JsonElement teacherCourses(Call call) throws ApiError {
        JsonArray courses = coursesOf(call, call.param("teacher_id"));
        int page = Math.max(1, call.intParam("page", 1));
        JsonObject paged = page(courses, page, 10);
        JsonObject answer = new JsonObject();
        answer.add("lists", paged.get("list"));
        answer.add("pageCount", paged.getAsJsonObject("pageInfo").get("page_total"));
        return answer;
    }

    /** The lessons of uid's records in a collection (VideoRoutes' "play_progress" or "video_collects"). */
    private static JsonArray lessonsOf(Call call, String collection, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list(collection)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject c = call.state().lesson(r.get("video_id").getAsString());
            if (uid.equals(r.get("uid").getAsString()) && c != null) {
                JsonObject v = new JsonObject();
                v.add("video_id", c.get("video_id"));
                v.add("video_title", c.get("video_titel"));
                v.add("video_duration", c.get("video_duration"));
                v.addProperty("img_cover_url", call.url(c.get("img_cover_url").getAsString()));
                list.add(v);
            }
        }
        return list;
    }

    /**
     * UserHomePageBean of uid (the caller when empty): header, coins, studied count, and one page
     * of the lessons studied (type 1) or collected (type 2).
     */
    /** The works of the works exchange ("works") that uid posted, as WorkBean rows. */
    private static JsonArray worksOf(Call call, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("works")) {
            JsonObject w = e.getAsJsonObject();
            if (uid.equals(w.get("uid").getAsString())) {
                JsonObject work = new JsonObject();
                for (String key : new String[]{"task_id", "title", "study_num", "thumbs", "username"}) {
                    work.add(key, w.get(key));
                }
                work.addProperty("cover", call.url(w.get("cover").getAsString()));
                work.addProperty("comment_total", String.valueOf(w.getAsJsonArray("comments").size()));
                list.add(work);
            }
        }
        return list;
    }

    /** UserHomeWorkBean: one page (10) of the works uid posted. */
    private JsonElement userWorks(Call call) throws ApiError {
        JsonObject paged = page(worksOf(call, call.param("uid")), Math.max(1, call.intParam("page", 1)), 10);
        JsonObject answer = new JsonObject();
        answer.add("list", paged.get("list"));
        answer.add("total_page", paged.getAsJsonObject("pageInfo").get("page_total"));
        return answer;
    }

    /** UserHomeHeaderBean: whether the user (uid) is a teacher, whose page is the user record's teacher_id. */
    private JsonElement homeHeader(Call call) throws ApiError {
        JsonObject user = call.found("users", "id", call.param("uid"), "用户不存在");
        JsonObject header = new JsonObject();
        header.addProperty("teacherId", text(user, "teacher_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("teacher", user.has("teacher_id"));
        answer.add("user", header);
        return answer;
    }

    private JsonElement userHome(Call call) throws ApiError {
        JsonObject caller = call.userOrNull();
        String uid = call.param("uid").isEmpty() && caller != null ? caller.get("id").getAsString() : call.param("uid");
        JsonObject user = call.found("users", "id", uid, "用户不存在");
        JsonArray studied = lessonsOf(call, "play_progress", uid);
        JsonArray shown = call.intParam("type", 1) == 2 ? lessonsOf(call, "video_collects", uid) : studied;
        JsonObject paged = page(shown, Math.max(1, call.intParam("page", 1)), 10);
        JsonObject answer = new JsonObject();
        answer.add("username", user.get("username"));
        answer.addProperty("avator", call.url(user.get("avator").getAsString()));
        answer.addProperty("gold", String.valueOf(user.has("gold") ? user.get("gold").getAsInt() : 0));
        answer.add("vip_class", user.get("vip_class"));
        answer.addProperty("is_self", caller != null && caller.get("id").getAsString().equals(uid) ? 1 : 0);
        answer.addProperty("has_task", worksOf(call, uid).size() > 0 ? 1 : 0);
        answer.addProperty("study_video_total", String.valueOf(studied.size()));
        answer.add("video_list", paged.get("list"));
        answer.add("totalPage", paged.getAsJsonObject("pageInfo").get("page_total"));
        return answer;
    }
}
