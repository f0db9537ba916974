package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The batch picker, opened with the lesson detail the stand-in gives: download for VIP users, the VIP offer for others. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadScreenTest {

    private DownloadTestSupport t;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        user = t.server.state().find("users", "id", "10001");
        MyApplication.getInstance().setToken(t.server.state().login(user).get("access_token").getAsString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(VideoDirManager.getInstance(t.app).getVideoDirectory(), 2048 * 256, 2048 * 256, 2048 * 256);
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().setToken("");
        t.stop();
    }

    private DownloadBatchActivity open() throws Exception {
        Object[] got = new Object[1];
        new DataModelImpl(e -> false).getVideoDetail("9001", "1", null, Await.into(got));
        Intent intent = new Intent(t.app, DownloadBatchActivity.class).putExtra("video_detail_data", (VideoDetailBean) Await.answer(got));
        // the download button drops taps within FastClickGuard's 500 ms of the last one (of any earlier test)
        Thread.sleep(500);
        return Robolectric.buildActivity(DownloadBatchActivity.class, intent).setup().get();
    }

    private static String button(DownloadBatchActivity screen) {
        return ((TextView) screen.findViewById(R.id.mDownloadLable)).getText().toString();
    }

    @Test
    public void vipUserPicksAllAndDownloads() throws Exception {
        DownloadBatchActivity screen = open();
        assertEquals("确认下载", button(screen));
        t.network(true, false);
        Await.await(() -> false);
        screen.findViewById(R.id.mToolbarRightLabel).performClick();
        screen.findViewById(R.id.mDownloadLable).performClick();
        Await.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        t.runService();
        Await.await(() -> t.stored("9001") != null && t.stored("9001").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9001").state);
    }

    @Test
    public void otherUsersAreOfferedVip() throws Exception {
        user.addProperty("vip_class", 0);
        DownloadBatchActivity screen = open();
        assertEquals("开通VIP解锁下载权限", button(screen));
        screen.findViewById(R.id.mDownloadLable).performClick();
        assertEquals("仅付费VIP可下载视频", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.class.getName(), shadowOf(t.app).getNextStartedActivity().getComponent().getClassName());
    }
}
