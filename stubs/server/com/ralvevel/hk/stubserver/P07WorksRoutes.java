// Stands in for the backend routes of part P07's works exchange (latest/hottest list, a work's detail).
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
 */
class P07WorksRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/task/index", this::index);
        server.api("/task/detail", this::detail);
    }

    private JsonElement index(Call call) {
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
        answer.addProperty("comment_total", String.valueOf(w.getAsJsonArray("comments").size()));
        answer.add("comment_list", w.getAsJsonArray("comments").deepCopy());
        answer.addProperty("comment_default", "说说你的看法");
        answer.addProperty("total_page", 1);
        return answer;
    }
}
