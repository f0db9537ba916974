package com.ralvevel.hk.study;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;

import api.DataCallback;

import java.time.LocalDate;
import java.util.function.Consumer;

/** The stand-in server for the study tests, with the seed's user signed in. */
class StudyTestServer {

    final StubServer server;
    final JsonObject user;

    StudyTestServer() throws Exception {
        server = TestLogin.start();
        user = server.state().find("users", "id", "10001");
        MyApplication.getInstance().setToken(server.state().login(user).get("access_token").getAsString());
    }

    /** A lesson the player reported today, as the video routes keep it (is_end 1 = finished). */
    void studied(String videoId, int isEnd) {
        JsonObject r = new JsonObject();
        r.addProperty("uid", user.get("id").getAsString());
        r.addProperty("video_id", videoId);
        r.addProperty("day", LocalDate.now().toString());
        r.addProperty("video_time", 300);
        r.addProperty("total_time", 750);
        r.addProperty("is_end", isEnd);
        server.state().list("play_progress").add(r);
    }

    /** An album of the given owner, holding the given lessons. */
    JsonObject album(String albumId, String ownerId, String name, String... videoIds) {
        JsonObject album = new JsonObject();
        album.addProperty("album_id", albumId);
        album.addProperty("uid", ownerId);
        album.addProperty("name", name);
        JsonArray videos = new JsonArray();
        for (String id : videoIds) {
            videos.add(id);
        }
        album.add("videos", videos);
        server.state().list("albums").add(album);
        return album;
    }

    /** Calls an impl method and waits for its answer: the parsed bean, or "code:msg" on error. */
    static <T> Object answer(Consumer<DataCallback<T>> request) throws InterruptedException {
        Object[] box = new Object[1];
        request.accept(Await.into(box));
        return Await.answer(box);
    }

    void stop() {
        MyApplication.getInstance().setToken("");
        server.stop();
    }
}
