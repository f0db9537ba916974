/*
 * Checks per-user download rights on the batch download list. DownloadTestSupport starts the stub
 * server with user 10001, and that user's login token is set on the application. lesson() fetches
 * the batch list for 9001 through DataModelImpl and returns the first child of the first
 * directory. Setting the user's vip_class to 0 in the server state between two fetches moves
 * can_download from 1 to 0.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.model.impl.DataModelImpl;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The batch list offers a lesson's stream, downloadable (can_download 1) only for a VIP user. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadRightTest {

    private DownloadTestSupport t;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        user = t.server.state().find("users", "id", "10001");
        MyApplication.getInstance().setToken(t.server.state().login(user).get("access_token").getAsString());
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().setToken("");
        t.stop();
    }

    private RouteBatchDownloadBean.DirListBean.ChildrenBeanX lesson() throws Exception {
        Object[] got = new Object[1];
        // Await.into supplies the callback that fills got, and Await.answer then reads it, so each
        // call makes a fresh request that sees the current server state.
        new DataModelImpl(e -> false).getRouteBatchDownload("9001", "1", Await.into(got));
        return ((RouteBatchDownloadBean) Await.answer(got)).getDir_list().get(0).getChildren().get(0);
    }

    @Test
    public void vipMayDownloadOthersMayNot() throws Exception {
        assertEquals(1, lesson().getCan_download());
        // The stream URL is the stub host followed by the lesson's HLS index path.
        assertEquals(t.server.getHost() + "/hls/9001/index.m3u8", lesson().getVideo_url());

        user.addProperty("vip_class", 0);
        assertEquals(0, lesson().getCan_download());
    }
}
