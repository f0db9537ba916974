// Stands in for the backend routes of the articles (tags, lists, detail, like, collect, comments).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * Article answers (bean/article/ArticleListBean, ArticleDetailBean, CollectArticleBean) from the
 * seed's "articles" ({id, title, cover, teacher_id, tag, content, is_exclusive}) and "article_tags"; likes and
 * collects are {uid, art_id} records, comments and the views counted by opened details (show_num) live on the article record.
 */
class ArticleRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/article/get-tags", this::tags);
        server.api("/article/index", this::index);
        server.api("/article/detail-info", this::detail);
        server.api("/article/hl-like", this::like);
        server.api("/article/hl-collect", this::collect);
        server.api("/article/my-collect", this::myCollect);
        server.api("/article/add-comment", this::addComment);
        server.api("/article/delete-comment", this::deleteComment);
        server.api("/article/teacher-article-list", this::teacherArticles);
    }

    private JsonElement tags(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("tags", call.state().list("article_tags").deepCopy());
        answer.add("list", new JsonArray());
        return answer;
    }

    private JsonElement index(Call call) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : call.state().list("articles")) {
            String tag = call.param("tag");
            if (tag.isEmpty() || tag.equals(e.getAsJsonObject().get("tag").getAsString())) {
                shown.add(e);
            }
        }
        return page(call, shown);
    }

    /** teacher-article-list(teacher_id, page): the teacher's articles (the teacher page's article tab). */
    private JsonElement teacherArticles(Call call) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : call.state().list("articles")) {
            if (call.param("teacher_id").equals(e.getAsJsonObject().get("teacher_id").getAsString())) {
                shown.add(e);
            }
        }
        return page(call, shown);
    }

    private JsonElement page(Call call, JsonArray shown) {
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
            list.add(row(call, shown.get(i).getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalPage", Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    private static int count(State state, String collection, String artId) {
        int n = 0;
        for (JsonElement e : state.list(collection)) {
            if (e.getAsJsonObject().get("art_id").getAsString().equals(artId)) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject mark(State state, String collection, String uid, String artId) {
        for (JsonElement e : state.list(collection)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("uid").getAsString().equals(uid) && m.get("art_id").getAsString().equals(artId)) {
                return m;
            }
        }
        return null;
    }

    /** One list row in the shape of ArticleListBean.ListBean. */
    static JsonObject row(Call call, JsonObject article) {
        JsonObject teacher = call.state().find("teachers", "teacher_id", article.get("teacher_id").getAsString());
        JsonObject row = new JsonObject();
        row.add("id", article.get("id"));
        row.add("title", article.get("title"));
        row.addProperty("cover_pic", call.url(article.get("cover").getAsString()));
        row.addProperty("name", teacher == null ? "" : teacher.get("name").getAsString());
        row.addProperty("avator", teacher == null ? "" : call.url(teacher.get("avator").getAsString()));
        row.addProperty("appreciate_num", String.valueOf(count(call.state(), "article_likes", article.get("id").getAsString())));
        row.addProperty("show_num", String.valueOf(article.has("show_num") ? article.get("show_num").getAsInt() : 0));
        row.addProperty("is_exclusive", article.has("is_exclusive") ? article.get("is_exclusive").getAsString() : "0");
        return row;
    }

    private JsonObject article(Call call, String id) throws ApiError {
        return call.found("articles", "id", id, "文章不存在");
    }

    private JsonElement detail(Call call) throws ApiError {
        JsonObject article = article(call, call.param("id"));
        JsonObject user = call.userOrNull();
        String uid = user == null ? "" : user.get("id").getAsString();
        String id = article.get("id").getAsString();
        if (call.intParam("comments_page", 1) == 1) { // opening the page asks for the first comments; a later page is no view
            article.addProperty("show_num", (article.has("show_num") ? article.get("show_num").getAsInt() : 0) + 1);
        }
        JsonObject state = new JsonObject();
        state.addProperty("is_collect", mark(call.state(), "article_collects", uid, id) != null);
        state.addProperty("is_appreciate", mark(call.state(), "article_likes", uid, id) != null);
        state.addProperty("appreciate_num", String.valueOf(count(call.state(), "article_likes", id)));
        JsonObject teacherRecord = call.state().find("teachers", "teacher_id", article.get("teacher_id").getAsString());
        JsonObject teacher = new JsonObject();
        if (teacherRecord != null) {
            teacher.add("id", teacherRecord.get("teacher_id"));
            teacher.add("name", teacherRecord.get("name"));
            teacher.addProperty("avator", call.url(teacherRecord.get("avator").getAsString()));
            boolean followed = false; // the caller's follow, kept by VideoRoutes' follow-teacher
            for (JsonElement f : call.state().list("teacher_follows")) {
                followed |= f.getAsJsonObject().get("uid").getAsString().equals(uid) && f.getAsJsonObject().get("teacher_id").getAsString().equals(teacherRecord.get("teacher_id").getAsString());
            }
            teacher.addProperty("is_subscription", followed);
        }
        JsonArray comments = article.has("comments") ? article.getAsJsonArray("comments").deepCopy() : new JsonArray();
        JsonArray recommends = new JsonArray();
        for (JsonElement e : call.state().list("articles")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("tag").equals(article.get("tag")) && !other.get("id").getAsString().equals(id)) {
                recommends.add(row(call, other));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("article", state);
        answer.add("teacher", teacher);
        answer.add("comments", comments);
        answer.add("tagRecommends", recommends);
        answer.addProperty("h5_url", call.url("/article/" + id + ".html"));
        answer.add("share_data", VideoRoutes.share(call, article.get("title").getAsString(), article.get("content").getAsString(), article.get("cover").getAsString(), "/article/" + id + ".html"));
        answer.addProperty("totalPage", 1);
        return answer;
    }

    /** The page an article's h5_url names ({host}/article/<id>.html): its title and content, or null for no such article. */
    static byte[] page(State state, String path) {
        JsonObject article = state.find("articles", "id", path.substring("/article/".length()).replace(".html", ""));
        if (article == null) {
            return null;
        }
        String title = article.get("title").getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + article.get("content").getAsString() + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The app sends the state it shows; the answer flips it. */
    private JsonElement toggle(Call call, String collection, boolean marked) throws ApiError {
        String uid = call.user().get("id").getAsString();
        String id = article(call, call.param("art_id")).get("id").getAsString();
        JsonObject existing = mark(call.state(), collection, uid, id);
        if (marked && existing != null) {
            call.state().list(collection).remove(existing);
        } else if (!marked && existing == null) {
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("art_id", id);
            call.state().list(collection).add(m);
        }
        return CommunityRoutes.business("ok");
    }

    private JsonElement like(Call call) throws ApiError {
        return toggle(call, "article_likes", "true".equals(call.param("is_appreciate")));
    }

    private JsonElement collect(Call call) throws ApiError {
        return toggle(call, "article_collects", "1".equals(call.param("is_collect")));
    }

    private JsonElement myCollect(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray shown = new JsonArray();
        for (JsonElement e : call.state().list("article_collects")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                shown.add(call.state().find("articles", "id", e.getAsJsonObject().get("art_id").getAsString()));
            }
        }
        return page(call, shown);
    }

    private JsonElement addComment(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject article = article(call, call.param("art_id"));
        if (call.param("content").trim().isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请输入评论内容");
        }
        if (!article.has("comments")) {
            article.add("comments", new JsonArray());
        }
        JsonArray comments = article.getAsJsonArray("comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(comments.size() == 0 ? 1 : comments.get(comments.size() - 1).getAsJsonObject().get("id").getAsInt() + 1));
        comment.addProperty("uid", user.get("id").getAsString());
        comment.add("username", user.get("username"));
        comment.addProperty("avator", call.url(user.get("avator").getAsString()));
        comment.addProperty("content", call.param("content").trim());
        comment.addProperty("created_at", java.time.LocalDate.now().toString());
        article.getAsJsonArray("comments").add(comment);
        return CommunityRoutes.business("评论成功");
    }

    /** delete-comment(article_id, comment_id): the caller's own comment only. */
    private JsonElement deleteComment(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray comments = article(call, call.param("article_id")).getAsJsonArray("comments");
        for (JsonElement e : comments == null ? new JsonArray() : comments) {
            if (e.getAsJsonObject().get("id").getAsString().equals(call.param("comment_id")) && e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                comments.remove(e);
                return CommunityRoutes.business("删除成功");
            }
        }
        throw new ApiError(ApiCode.ERROR, "只能删除自己的评论");
    }
}
