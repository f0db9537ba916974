package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;

import api.DataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().setToken("");
        t.stop();
    }

    private String buttonText() throws Exception {
        VideoDetailBean[] got = new VideoDetailBean[1];
        new DataModelImpl(e -> false).getVideoDetail("9001", "1", null, new DataCallback<VideoDetailBean>() {
            @Override
            public void onSuccess(VideoDetailBean bean) {
                got[0] = bean;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        DownloadTestSupport.await(() -> got[0] != null);
        Intent intent = new Intent(t.app, DownloadBatchActivity.class).putExtra("video_detail_data", got[0]);
        DownloadBatchActivity screen = Robolectric.buildActivity(DownloadBatchActivity.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.mDownloadLable)).getText().toString();
    }

    @Test
    public void vipUserMayDownloadOthersAreOfferedVip() throws Exception {
        assertEquals("确认下载", buttonText());
        user.addProperty("vip_class", 0);
        assertEquals("开通VIP解锁下载权限", buttonText());
    }
}
