/*
 * Checks two classify routes on the StubServer: the class video list's four-slot tag filter, where
 * 0 leaves a slot unfiltered, and the class index grid.
 */
package com.ralvevel.hk.stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;

import org.junit.Test;

/** The rules the older classify lists rest on, as the stand-in server answers them. */
public class ClassifyRoutesTest extends RouteTest {

    @Test
    public void fourTagIdsFilterAndZeroMeansNone() throws Exception {
        int all = client.data("/video/class-video-list", "class=1&page=1&sort=0&tags=", null).getAsJsonArray("list").size();
        // An empty tags value and four zeros give the same count. Tags 1011 and 1021 narrow class
        // 1 to video 9002 alone.
        assertEquals(all, client.data("/video/class-video-list", "class=1&page=1&sort=0&tags=0,0,0,0", null).getAsJsonArray("list").size());
        JsonArray poster = client.data("/video/class-video-list", "class=1&page=1&sort=0&tags=1011,1021,0,0", null).getAsJsonArray("list");
        assertEquals(1, poster.size());
        assertEquals("9002", poster.get(0).getAsJsonObject().get("video_id").getAsString());
    }

    @Test
    public void classIndexListsEachClassifyOnce() throws Exception {
        JsonArray grid = client.post("/v5/video/class-index", "", null).getAsJsonArray("data");
        assertEquals(3, grid.size());
        assertEquals("1", grid.get(0).getAsJsonObject().get("classX").getAsString());
    }
}
