// Stands in for the backend routes of part P05 (live courses and short video).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * Live courses are the seed's "lives" records; a user's enrolments are kept in the
 * "live_enrolls" collection (uid, live_course_id), which the list reads back as isEnroll.
 * Only a free live (free_learn 1) can be enrolled here; a paid one answers an error and goes
 * through sign-up and payment, which stays unpaid.
 */
class P05LiveRoutes implements StubServer.Routes {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/live/list", this::liveList);
        server.api("/live/enroll-or-un-enroll", this::enroll);
    }

    /** list(live_type,page): one page of the lives of a type, with the caller's enrolment. */
    private JsonElement liveList(Call call) throws ApiError {
        String type = call.param("live_type");
        JsonObject user = call.userOrNull();
        JsonArray all = new JsonArray();
        for (JsonElement e : call.state().list("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(live.get("live_type").getAsString())) {
                all.add(item(call, live, user));
            }
        }
        int page = call.intParam("page", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalPage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    private static JsonObject item(Call call, JsonObject live, JsonObject user) {
        String id = live.get("live_course_id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("course_id", id);
        item.addProperty("name", live.get("title").getAsString());
        item.addProperty("surface_url", live.get("cover").getAsString());
        item.addProperty("start_live_at_str", live.get("start_time").getAsString());
        item.addProperty("is_charge", live.get("free_learn").getAsInt() == 1 ? 0 : 1);
        item.addProperty("isEnroll", user != null && enrolled(call, user, id) ? 1 : 0);
        String teacherId = live.get("teacher_id").getAsString();
        item.addProperty("teacher_id", teacherId);
        JsonObject teacher = call.state().find("teachers", "teacher_id", teacherId);
        if (teacher != null) {
            item.addProperty("teacher_name", teacher.get("name").getAsString());
            item.addProperty("teacher_avator", teacher.get("avator").getAsString());
        }
        return item;
    }

    private static boolean enrolled(Call call, JsonObject user, String liveId) {
        String uid = user.get("id").getAsString();
        for (JsonElement e : call.state().list("live_enrolls")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && o.get("live_course_id").getAsString().equals(liveId)) {
                return true;
            }
        }
        return false;
    }

    /** enroll-or-un-enroll(live_catalog_small_id,live_course_id,op_type): op_type 1 enrols, else un-enrols. */
    private JsonElement enroll(Call call) throws ApiError {
        JsonObject user = call.user();
        String liveId = call.param("live_course_id");
        JsonObject live = call.state().find("lives", "live_course_id", liveId);
        if (live == null) {
            throw new ApiError(ApiCode.ERROR, "直播不存在");
        }
        String uid = user.get("id").getAsString();
        JsonArray enrolls = call.state().list("live_enrolls");
        synchronized (call.state()) {
            for (int i = enrolls.size() - 1; i >= 0; i--) {
                JsonObject o = enrolls.get(i).getAsJsonObject();
                if (o.get("uid").getAsString().equals(uid) && o.get("live_course_id").getAsString().equals(liveId)) {
                    enrolls.remove(i);
                }
            }
            if ("1".equals(call.param("op_type"))) {
                if (live.get("free_learn").getAsInt() != 1) {
                    throw new ApiError(ApiCode.ERROR, "请先报名付费");
                }
                JsonObject record = new JsonObject();
                record.addProperty("uid", uid);
                record.addProperty("live_course_id", liveId);
                enrolls.add(record);
            }
        }
        return new JsonObject();
    }
}
