// Stands in for the backend routes of the community feed, posts, follows, notes.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * The community index (bean/CommunityIndexBean: seed "community_tabs", "community_subjects") and
 * the feed (bean/CommunityListBean) computed from the seed's "dynamics" records
 * ({id, uid, username, avatar, contentType, subject_id, content, images, created_at, likes: [uid],
 * replies: [{id, uid, username, content, likes: [uid], subs: [answers]}]}); the attention tab (type 1)
 * lists only the authors the caller follows ("community_follows": {uid, follow_uid}).
 */
class CommunityRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;
    static final int TYPE_ATTENTION = 1;

    @Override
    public void register(StubServer server) {
        server.api("/community/index", this::index);
        server.api("/community/fetch-list", this::fetchList);
        server.api("/community/subject-list", this::subjectList);
        server.api("/community/subject-info", this::subjectInfo);
        server.api("/switch/subscribe", this::switchSubscribe);
        server.api("/community/create-topic", this::createTopic);
        server.api("/note/upsert-note", this::upsertNote);
        server.api("/note/generate-upload-screenshot-token", this::screenshotToken);
        server.api("/note/my-note-video-list", this::myNotes);
        server.api("/note/delete-note", this::deleteNote);
        server.api("/note/search-my-note", this::searchNotes);
        server.api("/note/search-my-noted-video", this::searchNotedVideos);
        server.api("/note/visitable-list-in-video", this::videoNotes);
        server.api("/note/switch-liked", this::likeNote);
        server.api("/topic/detail", this::topicDetail);
        server.api("/topic/add-reply", this::addReply);
        server.api("/topic/fetch-replies", this::fetchReplies);
        server.api("/topic/delete", this::delete);
    }

    /** Deletes the caller's own post (id, type "0") or own reply or answer (id = the reply's id, type "1"). */
    private JsonElement delete(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray from = "0".equals(call.param("type")) ? call.state().list("dynamics") : holder(call.state(), call.param("id"));
        JsonObject target = from == null ? null : byId(from, call.param("id"));
        if (target == null || !target.has("uid") || !uid.equals(target.get("uid").getAsString())) {
            throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "只能删除自己的内容");
        }
        from.remove(target);
        return new JsonObject();
    }

    /** The list (a post's replies, or a reply's answers "subs") holding the reply with the id, or null. */
    static JsonArray holder(State state, String id) {
        for (JsonElement d : state.list("dynamics")) {
            JsonArray in = holder(d.getAsJsonObject().getAsJsonArray("replies"), id);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    private static JsonArray holder(JsonArray replies, String id) {
        JsonArray in = byId(replies, id) != null ? replies : null;
        for (JsonElement e : replies) {
            if (in == null && e.getAsJsonObject().has("subs")) {
                in = holder(e.getAsJsonObject().getAsJsonArray("subs"), id);
            }
        }
        return in;
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A reply (or answer) as EvaluationBean: full avatar, likes_count (and thumbs, the all-replies page's count), the caller's like and canDelete. */
    private static JsonObject replyRow(Call call, JsonObject r, String uid) {
        JsonObject row = r.deepCopy();
        if (row.has("avatar")) {
            row.addProperty("avatar", call.url(row.get("avatar").getAsString()));
        }
        JsonArray likes = r.has("likes") ? r.getAsJsonArray("likes") : new JsonArray();
        row.addProperty("likes_count", likes.size());
        row.addProperty("thumbs", likes.size());
        row.addProperty("liked", !uid.isEmpty() && likes.contains(new com.google.gson.JsonPrimitive(uid)));
        row.addProperty("is_like", row.get("liked").getAsBoolean() ? 1 : 0);
        row.addProperty("canDelete", !uid.isEmpty() && r.has("uid") && uid.equals(r.get("uid").getAsString()));
        if (r.has("subs")) {
            row.add("subs", new JsonArray());
            for (JsonElement e : r.getAsJsonArray("subs")) {
                row.getAsJsonArray("subs").add(replyRow(call, e.getAsJsonObject(), uid));
            }
        }
        return row;
    }

    /** CommunityTopicDetail: the post as a feed row and its replies (EvaluationBean), oldest first. */
    private JsonElement topicDetail(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject d = dynamic(call, call.param("id"));
        String uid = user == null ? "" : user.get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.add("topic", item(call, call.state(), d, uid));
        JsonArray replies = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("replies")) {
            JsonObject reply = replyRow(call, e.getAsJsonObject(), uid);
            if (reply.has("subs")) {
                // the first three answers show under the reply; "all replies" opens the rest
                reply.addProperty("reply_count", reply.getAsJsonArray("subs").size());
                while (reply.getAsJsonArray("subs").size() > 3) {
                    reply.getAsJsonArray("subs").remove(3);
                }
            }
            replies.add(reply);
        }
        answer.add("replies", replies);
        return answer;
    }

    /** DynamicAllCommentBean: one reply (id) of a post with all the answers under it (subs). */
    private JsonElement fetchReplies(Call call) throws ApiError {
        for (JsonElement d : call.state().list("dynamics")) {
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("replies")) {
                if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(call.param("id"))) {
                    JsonObject user = call.userOrNull();
                    JsonObject reply = replyRow(call, e.getAsJsonObject(), user == null ? "" : user.get("id").getAsString());
                    if (!reply.has("subs")) {
                        reply.add("subs", new JsonArray());
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("reply", reply);
                    return answer;
                }
            }
        }
        throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "评论不存在");
    }

    /** A reply of the caller to the post topic_id (or to its reply reply_to_main_id); empty text is refused. */
    private JsonElement addReply(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject d = dynamic(call, call.param("topic_id"));
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "请输入评论内容");
        }
        JsonArray replies = d.getAsJsonArray("replies");
        JsonObject parent = null;
        for (JsonElement e : replies) {
            if (e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").getAsString().equals(call.param("reply_to_main_id"))) {
                parent = e.getAsJsonObject();
            }
        }
        if (parent != null) {
            // an answer to a reply (reply_to_main_id) goes under it
            if (!parent.has("subs")) {
                parent.add("subs", new JsonArray());
            }
            replies = parent.getAsJsonArray("subs");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", (parent == null ? d : parent).get("id").getAsString() + "-" + (replies.size() + 1));
        if (parent != null) {
            reply.add("reply_to_uid", parent.get("uid"));
            reply.add("reply_to_username", parent.get("username"));
        }
        reply.addProperty("uid", user.get("id").getAsString());
        reply.add("username", user.get("username"));
        reply.add("avatar", user.get("avator"));
        reply.addProperty("content", content);
        reply.addProperty("created_at", java.time.LocalDate.now().toString());
        replies.add(reply);
        JsonObject answer = new JsonObject();
        answer.addProperty("business_message", "评论成功");
        return answer;
    }

    private static JsonObject dynamic(Call call, String id) throws ApiError {
        return call.found("dynamics", "id", id, "内容不存在");
    }

    /** SeachNotesBean: one page of the caller's notes whose text or title holds the keyword. */
    private JsonElement searchNotes(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        String keyword = call.param("keyword").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (uid.equals(note.get("uid").getAsString()) && !keyword.isEmpty()
                    && (note.get("notes").getAsString().contains(keyword) || note.get("title").getAsString().contains(keyword))) {
                JsonObject row = note.deepCopy();
                row.addProperty("screenshot", call.url(note.get("screenshot").getAsString()));
                list.add(row);
            }
        }
        return notesPage(call, list);
    }

    /** NotesVideoBean: one page of the courses the caller has notes in whose title holds the keyword, with the count of notes. */
    private JsonElement searchNotedVideos(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        String keyword = call.param("keyword").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("notes")) {
            JsonObject note = e.getAsJsonObject();
            JsonObject course = call.state().lesson(note.get("video_id").getAsString());
            if (!uid.equals(note.get("uid").getAsString()) || course == null || keyword.isEmpty()
                    || !course.get("video_titel").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject row = null;
            for (JsonElement r : list) {
                if (r.getAsJsonObject().get("video_id").equals(note.get("video_id"))) {
                    row = r.getAsJsonObject();
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.add("video_id", note.get("video_id"));
                row.add("title", course.get("video_titel"));
                row.addProperty("cover", call.url(course.get("img_cover_url").getAsString()));
                row.addProperty("number", 0);
                list.add(row);
            }
            row.addProperty("number", row.get("number").getAsInt() + 1);
        }
        return notesPage(call, list);
    }

    /** The page asked for (page, PAGE_SIZE rows) of the list, with the page count. */
    private static JsonObject notesPage(Call call, JsonArray list) {
        return MineRoutes.page(list, Math.max(1, call.intParam("page", 1)), PAGE_SIZE);
    }

    /**
     * A note_id of the caller's updates its text and privacy; an empty one adds a note for the
     * video ("notes": {id, uid, video_id, title, seconds, point_of_time, screenshot, notes,
     * is_private, created_at}).
     */
    private JsonElement upsertNote(Call call) throws ApiError {
        JsonObject user = call.user();
        String uid = user.get("id").getAsString();
        State state = call.state();
        JsonObject note;
        if (call.param("note_id").isEmpty()) {
            note = new JsonObject();
            note.addProperty("id", String.valueOf(700 + state.list("notes").size() + 1));
            note.addProperty("uid", uid);
            note.addProperty("video_id", call.param("video_id"));
            note.addProperty("title", call.param("title"));
            int seconds = call.intParam("seconds", 0);
            note.addProperty("seconds", seconds);
            note.addProperty("point_of_time", String.format("%02d:%02d", seconds / 60, seconds % 60));
            note.addProperty("screenshot", call.param("screenshot"));
            note.addProperty("created_at", java.time.LocalDate.now().toString());
            state.list("notes").add(note);
        } else {
            note = state.find("notes", "id", call.param("note_id"));
            if (note == null || !uid.equals(note.get("uid").getAsString())) {
                throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "笔记不存在");
            }
        }
        note.addProperty("notes", call.param("notes"));
        note.addProperty("is_private", call.intParam("is_private", 0));
        return business("保存成功");
    }

    /** The screenshot's Qiniu upload token and key (GenerateTokenBean), as for the other form uploads. */
    private JsonElement screenshotToken(Call call) throws ApiError {
        call.user();
        JsonObject qiniu = MineRoutes.uploadToken(call.state());
        JsonObject answer = new JsonObject();
        answer.add("token", qiniu.get("uptoken"));
        answer.add("saveKey", qiniu.get("key"));
        return answer;
    }

    /** The caller's notes grouped by video (NotesListBean), optionally one video's only. */
    private JsonElement myNotes(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        String videoId = call.param("video_id");
        JsonArray groups = new JsonArray();
        for (JsonElement e : call.state().list("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (!uid.equals(note.get("uid").getAsString())
                    || (!videoId.isEmpty() && !videoId.equals(note.get("video_id").getAsString()))) {
                continue;
            }
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (g.getAsJsonObject().get("video_id").equals(note.get("video_id"))) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.add("video_id", note.get("video_id"));
                group.add("title", note.get("title"));
                group.add("notes", new JsonArray());
                groups.add(group);
            }
            JsonObject row = note.deepCopy();
            row.addProperty("screenshot", call.url(note.get("screenshot").getAsString()));
            group.getAsJsonArray("notes").add(row);
        }
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(groups.size(), page * PAGE_SIZE); i++) {
            list.add(groups.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (groups.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    private JsonElement deleteNote(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray notes = call.state().list("notes");
        for (int i = 0; i < notes.size(); i++) {
            JsonObject note = notes.get(i).getAsJsonObject();
            if (note.get("id").getAsString().equals(call.param("note_id")) && uid.equals(note.get("uid").getAsString())) {
                notes.remove(i);
                return business("删除成功");
            }
        }
        throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "笔记不存在");
    }

    static JsonObject business(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", 200);
        answer.addProperty("business_message", message);
        return answer;
    }

    private JsonElement index(Call call) {
        State state = call.state();
        JsonObject answer = new JsonObject();
        answer.add("ad_data", new JsonArray());
        answer.add("carousel_message", new JsonArray());
        answer.add("subjects", state.list("community_subjects").deepCopy());
        answer.add("tabs", state.list("community_tabs").deepCopy());
        return answer;
    }

    private JsonElement fetchList(Call call) throws ApiError {
        State state = call.state();
        JsonObject user = call.userOrNull();
        String uid = user == null ? "" : user.get("id").getAsString();
        int type = call.intParam("type", 0);
        String subjectId = call.param("subjectId");
        JsonArray shown = new JsonArray();
        JsonArray all = state.list("dynamics");
        // newest first
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i).getAsJsonObject();
            if (!subjectId.isEmpty() && !"0".equals(subjectId) && !subjectId.equals(d.get("subject_id").getAsString())) {
                continue;
            }
            if (type == TYPE_ATTENTION && !follows(state, uid, d.get("uid").getAsString())) {
                continue;
            }
            shown.add(d);
        }
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
            list.add(item(call, state, shown.get(i).getAsJsonObject(), uid));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.addProperty("latestId", list.size() == 0 ? "" : list.get(list.size() - 1).getAsJsonObject()
                .getAsJsonObject("topic").get("id").getAsString());
        answer.add("list", list);
        answer.add("pageInfo", pageInfo);
        if (type == 0 && page == 1) {
            answer.add("recommendUser", recommendUsers(call, state, uid));
        }
        JsonObject subject = state.find("community_subjects", "id", subjectId);
        if (subject != null) {
            answer.add("subjectInfo", subject.deepCopy());
        }
        return answer;
    }

    /**
     * A topic's page header (TopicHeaderBean): the topic and its feed tabs (newest, hottest). The page asks
     * once as it opens, so each ask counts a view (view_count); reply_count counts the topic's posts and their replies.
     */
    private JsonElement subjectInfo(Call call) throws ApiError {
        JsonObject subject = call.found("community_subjects", "id", call.param("subject_id"), "话题不存在");
        subject.addProperty("view_count", (subject.has("view_count") ? subject.get("view_count").getAsInt() : 0) + 1);
        int replies = 0;
        for (JsonElement e : call.state().list("dynamics")) {
            if (subject.get("id").getAsString().equals(e.getAsJsonObject().get("subject_id").getAsString())) {
                replies += 1 + e.getAsJsonObject().getAsJsonArray("replies").size();
            }
        }
        subject.addProperty("reply_count", replies);
        JsonArray order = new JsonArray();
        for (String tab : new String[]{"1:最新", "2:最热"}) {
            JsonObject o = new JsonObject();
            o.addProperty("id", tab.substring(0, 1));
            o.addProperty("name", tab.substring(2));
            o.addProperty("key", "orderBy");
            order.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("subjectInfo", subject.deepCopy());
        answer.getAsJsonObject("subjectInfo").add("share_data", VideoRoutes.share(call, "#" + subject.get("name").getAsString() + "#", replies + "条讨论", "", "/subject/" + subject.get("id").getAsString()));
        answer.add("order", order);
        return answer;
    }

    /** The topic picker (SelectTopicBean): the question topic, then one group of all topics. */
    private JsonElement subjectList(Call call) {
        State state = call.state();
        JsonObject group = new JsonObject();
        group.addProperty("name", "热门话题");
        group.add("list", state.list("community_subjects").deepCopy());
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject answer = new JsonObject();
        answer.add("qna", state.object("community_qna").deepCopy());
        answer.add("subjects", groups);
        return answer;
    }

    /** Follows the author, or unfollows one already followed. */
    private JsonElement switchSubscribe(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        String followUid = call.param("uid");
        JsonArray follows = call.state().list("community_follows");
        for (int i = 0; i < follows.size(); i++) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("follow_uid").getAsString().equals(followUid)) {
                follows.remove(i);
                return business("已取消关注");
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("follow_uid", followUid);
        follows.add(f);
        MineRoutes.message(call, followUid, "follow", call.user(), "关注", "关注了你", null);
        return business("关注成功");
    }

    /**
     * Adds the caller's post (images: comma-separated URLs, subjects: a subject id); a post
     * without text is refused.
     */
    private JsonElement createTopic(Call call) throws ApiError {
        JsonObject user = call.user();
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "内容不能为空");
        }
        JsonArray all = call.state().list("dynamics");
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(900 + all.size() + 1));
        d.addProperty("uid", user.get("id").getAsString());
        d.add("username", user.get("username"));
        d.add("avatar", user.get("avator"));
        d.addProperty("contentType", 0);
        d.addProperty("subject_id", call.param("subjects"));
        d.addProperty("content", content);
        JsonArray images = new JsonArray();
        for (String image : call.param("images").split(",")) {
            if (!image.trim().isEmpty()) {
                images.add(image.trim());
            }
        }
        d.add("images", images);
        d.addProperty("created_at", java.time.LocalDate.now().toString());
        d.add("likes", new JsonArray());
        d.add("replies", new JsonArray());
        all.add(d);
        return business("发布成功");
    }

    /** Authors of the feed the caller does not follow yet (RecommendUser), with their post count. */
    private static JsonArray recommendUsers(Call call, State state, String uid) {
        java.util.Map<String, Integer> posts = new java.util.LinkedHashMap<>();
        java.util.Map<String, JsonObject> post = new java.util.HashMap<>();
        for (JsonElement e : state.list("dynamics")) {
            String author = e.getAsJsonObject().get("uid").getAsString();
            if (!author.equals(uid) && !follows(state, uid, author)) {
                posts.merge(author, 1, Integer::sum);
                post.put(author, e.getAsJsonObject());
            }
        }
        JsonArray answer = new JsonArray();
        for (String author : posts.keySet()) {
            JsonObject user = new JsonObject();
            user.addProperty("uid", author);
            user.add("username", post.get(author).get("username"));
            user.addProperty("avatar", call.url(post.get(author).get("avatar").getAsString()));
            user.addProperty("subscribe", false);
            user.addProperty("descPrefix", "推荐作者");
            user.addProperty("descSuffix", posts.get(author) + "条动态");
            answer.add(user);
        }
        return answer;
    }

    static boolean follows(State state, String uid, String followUid) {
        for (JsonElement e : state.list("community_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("follow_uid").getAsString().equals(followUid)) {
                return true;
            }
        }
        return false;
    }

    /** One feed row in the shape of CommunityListBean.ListBean. */
    static JsonObject item(Call call, State state, JsonObject d, String uid) {
        JsonObject userBean = new JsonObject();
        userBean.add("uid", d.get("uid"));
        userBean.add("username", d.get("username"));
        userBean.addProperty("avatar", call.url(d.get("avatar").getAsString()));
        userBean.addProperty("subscribed", follows(state, uid, d.get("uid").getAsString()));
        userBean.addProperty("hideSubscribe", d.get("uid").getAsString().equals(uid));
        JsonObject dynamic = new JsonObject();
        dynamic.add("contentType", d.get("contentType"));
        dynamic.addProperty("title", d.has("title") ? d.get("title").getAsString() : "");
        dynamic.addProperty("description", d.has("description") ? d.get("description").getAsString() : "");
        JsonArray images = new JsonArray();
        for (JsonElement image : d.getAsJsonArray("images")) {
            images.add(call.url(image.getAsString()));
        }
        dynamic.add("images", images);
        dynamic.addProperty("cover", images.size() > 0 ? images.get(0).getAsString() : "");
        JsonObject topic = new JsonObject();
        topic.add("id", d.get("id"));
        topic.add("content", d.get("content"));
        topic.add("created_at", d.get("created_at"));
        JsonArray likes = d.getAsJsonArray("likes");
        topic.addProperty("likes_count", likes.size());
        topic.addProperty("isLiked", !uid.isEmpty() && likes.contains(new com.google.gson.JsonPrimitive(uid)));
        topic.addProperty("reply_count", d.getAsJsonArray("replies").size());
        topic.addProperty("connectType", "1");
        topic.addProperty("canDelete", !uid.isEmpty() && uid.equals(d.get("uid").getAsString()));
        JsonArray subjects = new JsonArray();
        JsonObject subject = state.find("community_subjects", "id", d.get("subject_id").getAsString());
        if (subject != null) {
            subjects.add(subject.deepCopy());
        }
        JsonArray recent = new JsonArray();
        JsonArray replies = d.getAsJsonArray("replies");
        for (int i = 0; i < Math.min(2, replies.size()); i++) {
            recent.add(replies.get(i).deepCopy());
        }
        JsonObject row = new JsonObject();
        row.add("user", userBean);
        row.add("dynamic", dynamic);
        row.add("topic", topic);
        row.add("subjects", subjects);
        row.add("recentlyReplies", recent);
        row.add("share_data", VideoRoutes.share(call, d.has("title") ? d.get("title").getAsString() : d.get("content").getAsString(), d.get("content").getAsString(),
                images.size() > 0 ? images.get(0).getAsString() : d.get("avatar").getAsString(), "/dynamic/" + d.get("id").getAsString()));
        return row;
    }

    /** The notes of a video the caller may read: everyone's public ones and the caller's own. */
    static JsonArray visibleNotes(Call call, JsonObject user, String videoId) {
        String uid = user == null ? "" : user.get("id").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (videoId.equals(note.get("video_id").getAsString())
                    && (note.get("is_private").getAsInt() == 0 || uid.equals(note.get("uid").getAsString()))) {
                list.add(note);
            }
        }
        return list;
    }

    /** SeachNotesBean: the video's readable notes (player's notes board), with writer, likes and the caller's like. */
    private JsonElement videoNotes(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray list = new JsonArray();
        for (JsonElement e : visibleNotes(call, user, call.param("video_id"))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonArray likers = row.has("likers") ? row.getAsJsonArray("likers") : new JsonArray();
            JsonObject writer = call.state().find("users", "id", row.get("uid").getAsString());
            row.addProperty("username", writer == null ? "" : writer.get("username").getAsString());
            row.addProperty("avatar", writer == null ? "" : call.url(writer.get("avator").getAsString()));
            row.addProperty("screenshot", call.url(row.get("screenshot").getAsString()));
            row.addProperty("likes_count", likers.size());
            row.addProperty("liked", user != null && likers.contains(user.get("id")) ? 1 : 0);
            list.add(row);
        }
        return notesPage(call, list);
    }

    /** switch-liked(note_id): the caller likes a note they may read, once. */
    private JsonElement likeNote(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject note = call.found("notes", "id", call.param("note_id"), "笔记不存在");
        if (!visibleNotes(call, user, note.get("video_id").getAsString()).contains(note)) {
            throw new ApiError(com.ralvevel.hk.net.ApiCode.ERROR, "笔记不存在");
        }
        if (!note.has("likers")) {
            note.add("likers", new JsonArray());
        }
        if (!note.getAsJsonArray("likers").contains(user.get("id"))) {
            note.getAsJsonArray("likers").add(user.get("id"));
        }
        return business("点赞成功");
    }
}
