// Stands in for the backend routes of the works exchange (latest/hottest list, a work's detail).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Works (bean/WorkCommunicationBean, WorkCommunicationDetailsBean) from the seed's "works"
 * ({task_id, uid, username, avator, title, cover, describle, created_at, evaluate (the teacher's
 * review), modify_picture, thumbs, study_num, comments}); sort 1 is latest, 2 hottest (by thumbs).
 * Likes (one per user, "work_likes") move thumbs; comments and replies are added to the work and
 * its author may delete one.
 */
class WorksRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/task/index", this::index);
        server.api("/task/detail", this::detail);
        server.api("/task/like-task", this::like);
        server.api("/task/create-comment", this::comment);
        server.api("/task/del-comment", this::deleteComment);
    }

    /** The caller's like of a work (seed/state "work_likes"), or null. */
    private static JsonObject likeOf(Call call, JsonObject user, JsonObject work) {
        for (JsonElement e : call.state().list("work_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (user != null && l.get("uid").getAsString().equals(user.get("id").getAsString())
                    && l.get("task_id").getAsString().equals(work.get("task_id").getAsString())) {
                return l;
            }
        }
        return null;
    }

    /** like-task(task_id): the caller's like of the work on or off; its thumbs follow. */
    private JsonElement like(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject w = call.found("works", "task_id", call.param("task_id"), "作品不存在");
        JsonObject mine = likeOf(call, user, w);
        if (mine != null) {
            call.state().list("work_likes").remove(mine);
        } else {
            JsonObject l = new JsonObject();
            l.add("uid", user.get("id"));
            l.add("task_id", w.get("task_id"));
            call.state().list("work_likes").add(l);
        }
        w.addProperty("thumbs", w.get("thumbs").getAsInt() + (mine != null ? -1 : 1));
        return new JsonArray();
    }

    /**
     * create-comment(task_id, content, comment_id): a new comment on the work (ids are numbers,
     * one more than the largest of any work), or, with comment_id, a reply added to that comment;
     * answers the new comment or the replied one with its replies.
     */
    private JsonElement comment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject w = call.found("works", "task_id", call.param("task_id"), "作品不存在");
        if (call.param("content").trim().isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "评论内容不能为空");
        }
        JsonArray comments = w.getAsJsonArray("comments");
        if (!call.param("comment_id").isEmpty()) {
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("comment_id"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("uid", user.get("id"));
                    reply.add("username", user.get("username"));
                    reply.addProperty("content", call.param("content"));
                    if (!c.has("reply_list")) {
                        c.add("reply_list", new JsonArray());
                    }
                    c.getAsJsonArray("reply_list").add(reply);
                    return row(c);
                }
            }
            throw new ApiError(ApiCode.ERROR, "评论不存在");
        }
        int id = 0;
        for (JsonElement e : call.state().list("works")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                id = Math.max(id, c.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(id + 1));
        c.addProperty("uid", user.get("id").getAsString());
        c.add("username", user.get("username"));
        c.addProperty("content", call.param("content"));
        c.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16));
        comments.add(c);
        return row(c);
    }

    /** A comment as a row (CommentListBean), its id also as comment_id, the comment a reply goes to. */
    private static JsonObject row(JsonObject c) {
        JsonObject row = c.deepCopy();
        row.add("comment_id", c.get("id"));
        return row;
    }

    private static JsonArray rows(JsonArray comments) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : comments) {
            rows.add(row(c.getAsJsonObject()));
        }
        return rows;
    }

    /** del-comment(comment_id): removes one of the caller's own comments from its work. */
    private JsonElement deleteComment(Call call) throws ApiError {
        JsonObject user = call.user();
        for (JsonElement e : call.state().list("works")) {
            JsonArray comments = e.getAsJsonObject().getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (c.get("id").getAsString().equals(call.param("comment_id"))) {
                    if (!c.get("uid").getAsString().equals(user.get("id").getAsString())) {
                        throw new ApiError(ApiCode.ERROR, "只能删除自己的评论");
                    }
                    comments.remove(i);
                    return new JsonArray();
                }
            }
        }
        throw new ApiError(ApiCode.ERROR, "评论不存在");
    }

    private JsonElement index(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        List<JsonObject> works = new ArrayList<>();
        for (JsonElement e : call.state().list("works")) {
            works.add(e.getAsJsonObject());
        }
        if (call.intParam("sort", 1) == 2) {
            works.sort(Comparator.comparingInt((JsonObject w) -> w.get("thumbs").getAsInt()).reversed());
        } else {
            works.sort(Comparator.comparing((JsonObject w) -> w.get("created_at").getAsString()).reversed());
        }
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(works.size(), page * PAGE_SIZE); i++) {
            JsonObject w = works.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"task_id", "uid", "username", "describle", "created_at", "study_num"}) {
                row.add(key, w.get(key));
            }
            row.addProperty("avator", call.url(w.get("avator").getAsString()));
            row.addProperty("cover", call.url(w.get("cover").getAsString()));
            row.addProperty("thumbs", w.get("thumbs").getAsString());
            row.addProperty("is_like", likeOf(call, user, w) == null ? 0 : 1);
            row.addProperty("comment_total", String.valueOf(w.getAsJsonArray("comments").size()));
            row.add("comment", w.getAsJsonArray("comments").deepCopy());
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total_page", Math.max(1, (works.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    private JsonElement detail(Call call) throws ApiError {
        JsonObject w = call.found("works", "task_id", call.param("task_id"), "作品不存在");
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"uid", "username", "title", "describle", "created_at", "evaluate"}) {
            answer.add(key, w.get(key));
        }
        answer.addProperty("avator", call.url(w.get("avator").getAsString()));
        answer.addProperty("picture", call.url(w.get("cover").getAsString()));
        answer.addProperty("modify_picture_url", call.url(w.get("modify_picture").getAsString()));
        answer.addProperty("thumbs", w.get("thumbs").getAsString());
        answer.addProperty("is_like", likeOf(call, call.userOrNull(), w) == null ? 0 : 1);
        answer.addProperty("comment_total", String.valueOf(w.getAsJsonArray("comments").size()));
        answer.add("comment_list", rows(w.getAsJsonArray("comments")));
        answer.addProperty("comment_default", "说说你的看法");
        answer.addProperty("total_page", 1);
        answer.add("share_data", VideoRoutes.share(call, w.get("title").getAsString(), w.get("describle").getAsString(), w.get("cover").getAsString(), "/works/" + w.get("task_id").getAsString()));
        return answer;
    }
}
