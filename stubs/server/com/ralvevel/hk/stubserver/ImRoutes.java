// Stands in for the backend routes of the IM study groups.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * Study groups from the seed's "im_groups" records ({group_account, group_name, avatar, capacity,
 * status (0 open, 2 dissolved), members: [{uid, username, avatar, is_owner, is_admin,
 * forbid_talk}]}): the joinable list (bean/AddLearnGroupListBean), the caller's groups
 * (bean/MyLearnGroupLstBean), join or quit, and the member list (bean/TeamMemberBean).
 */
class ImRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/im/recommend-list", this::recommendList);
        server.api("/im/get-user-groups", this::userGroups);
        server.api("/im/join-or-quit", this::joinOrQuit);
        server.api("/im/get-members", this::members);
    }

    private JsonElement recommendList(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray all = call.state().list("im_groups");
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(call, all)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("avator", call.url(g.get("avatar").getAsString()));
            row.add("group_account", g.get("group_account"));
            row.add("group_name", g.get("group_name"));
            row.addProperty("is_in_group", member(g, uid) != null ? 1 : 0);
            row.addProperty("num_str", g.getAsJsonArray("members").size() + "/" + g.get("capacity").getAsInt());
            row.addProperty("status", status(g));
            rows.add(row);
        }
        return answer(rows, all.size());
    }

    private JsonElement userGroups(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonArray mine = new JsonArray();
        for (JsonElement e : call.state().list("im_groups")) {
            if (member(e.getAsJsonObject(), uid) != null) {
                mine.add(e);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(call, mine)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("avatar", call.url(g.get("avatar").getAsString()));
            row.add("group_account", g.get("group_account"));
            row.add("name", g.get("group_name"));
            row.addProperty("num", String.valueOf(g.getAsJsonArray("members").size()));
            rows.add(row);
        }
        return answer(rows, mine.size());
    }

    /** type "1" joins, any other type quits. */
    private JsonElement joinOrQuit(Call call) throws ApiError {
        JsonObject user = call.user();
        String uid = user.get("id").getAsString();
        JsonObject g = group(call);
        JsonArray members = g.getAsJsonArray("members");
        JsonObject me = member(g, uid);
        if ("1".equals(call.param("type"))) {
            if (me != null) {
                throw new ApiError(ApiCode.ERROR, "已在群中");
            }
            if (status(g) != 0) {
                throw new ApiError(ApiCode.ERROR, status(g) == 1 ? "该群已满员" : "该群已解散");
            }
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.add("username", user.get("username"));
            m.add("avatar", user.get("avator"));
            m.addProperty("is_owner", 0);
            m.addProperty("is_admin", 0);
            m.addProperty("forbid_talk", 0);
            members.add(m);
        } else if (me != null) {
            members.remove(me);
        }
        JsonObject answer = new JsonObject();
        answer.add("group_account", g.get("group_account"));
        return answer;
    }

    private JsonElement members(Call call) throws ApiError {
        String uid = call.user().get("id").getAsString();
        JsonObject g = group(call);
        JsonArray members = g.getAsJsonArray("members");
        JsonArray rows = new JsonArray();
        String teacherId = "";
        for (JsonElement e : members) {
            if (e.getAsJsonObject().get("is_owner").getAsInt() == 1) {
                teacherId = e.getAsJsonObject().get("uid").getAsString();
            }
        }
        for (JsonElement e : page(call, members)) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("uid", m.get("uid").getAsString());
            m.addProperty("avatar", call.url(m.get("avatar").getAsString()));
            rows.add(m);
        }
        JsonObject answer = answer(rows, members.size());
        JsonObject me = member(g, uid);
        answer.addProperty("is_admin", me != null && (me.get("is_admin").getAsInt() == 1 || me.get("is_owner").getAsInt() == 1) ? 1 : 0);
        answer.addProperty("members", String.valueOf(members.size()));
        answer.addProperty("teacher_id", teacherId);
        return answer;
    }

    private static JsonObject group(Call call) throws ApiError {
        return call.found("im_groups", "group_account", call.param("group_account"), "群组不存在");
    }

    private static JsonObject member(JsonObject group, String uid) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 0 open, 1 full, 2 dissolved. */
    private static int status(JsonObject group) {
        if (group.get("status").getAsInt() == 2) {
            return 2;
        }
        return group.getAsJsonArray("members").size() >= group.get("capacity").getAsInt() ? 1 : 0;
    }

    /** The call's page (1-based, PAGE_SIZE rows) of a list. */
    static JsonArray page(Call call, JsonArray all) {
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private static JsonObject answer(JsonArray rows, int total) {
        JsonObject answer = new JsonObject();
        answer.add("list", rows);
        answer.addProperty("totalPage", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }
}
