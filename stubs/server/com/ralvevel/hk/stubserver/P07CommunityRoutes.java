// Stands in for the backend routes of part P07 (community feed, posts, follows).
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
 * replies: [{username, content}]}); the attention tab (type 1) lists only the authors the caller
 * follows ("community_follows": {uid, follow_uid}).
 */
class P07CommunityRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;
    static final int TYPE_ATTENTION = 1;

    @Override
    public void register(StubServer server) {
        server.api("/community/index", this::index);
        server.api("/community/fetch-list", this::fetchList);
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
        JsonObject subject = state.find("community_subjects", "id", subjectId);
        if (subject != null) {
            answer.add("subjectInfo", subject.deepCopy());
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
        return row;
    }
}
