package com.ralvevel.hk.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import android.os.Environment;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.ProgressMemoryDao;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.stubserver.DownloadRoutes;
import com.ralvevel.hk.stubserver.StubServer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The stand-in server, a signed-in user and the download service run on the commands DownloadManager sends. */
public class DownloadTestSupport {

    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    private DownloadService service;

    DownloadTestSupport(String userId) throws Exception {
        // The download singletons keep the first context they were given: a fresh one per test.
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadStore.class, VideoDirManager.class,
                VideoDownloadDao.class, DownloadEntityDao.class, ProgressMemoryDao.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = TestLogin.start();
        MyApplication.getInstance().setUserId(userId);
    }

    /** The "download" row and the task the batch screen makes for a lesson. */
    DownloadEntity lesson(String videoId, VideoListBean.ListBean bean) {
        bean.setVideo_id(videoId);
        bean.setVideo_type("1");
        bean.setVideo_titel("lesson " + videoId);
        bean.setUserid(MyApplication.getInstance().getUserId());
        bean.setIs_files("0");
        bean.setVideo_url(DownloadRoutes.playlistUrl(server, videoId));
        DownloadEntity entity = new DownloadEntity(videoId, bean.getVideo_url());
        entity.video_type = "1";
        entity.userid = MyApplication.getInstance().getUserId();
        return entity;
    }

    /** Hands every command sent since the last call to the service. */
    void runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(DownloadService.class).create().get();
            service.onStartCommand(intent, 0, 1);
        }
    }

    DownloadEntity stored(String videoId) {
        return DownloadEntityDao.getInstance(app).queryEntity(videoId, "1");
    }

    /** Sets which networks are up (NetworkStatusUtils' five-second memory is cleared). */
    public static void network(boolean wifi, boolean mobile) throws Exception {
        for (String name : new String[]{"networkCheckTime", "wifiCheckTime", "mobileCheckTime"}) {
            Field f = NetworkStatusUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, 0L);
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo w = info(ConnectivityManager.TYPE_WIFI, wifi);
        NetworkInfo m = info(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
        shadowOf(cm).setActiveNetworkInfo(wifi ? w : mobile ? m : null);
    }

    static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Signs the user in (token kept as a login leaves it) with the storage mounted and room on it. */
    void signIn() {
        MyApplication.getInstance().setToken(server.state().login(server.state().find("users", "id", MyApplication.getInstance().getUserId())).get("access_token").getAsString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(VideoDirManager.getInstance(app).getVideoDirectory(), 2048 * 256, 2048 * 256, 2048 * 256);
    }

    DownloadBatchActivity batchPage(String videoId) throws Exception {
        return batchPage(videoId, null);
    }

    /**
     * The batch page as the lesson page opens it (with the lesson's detail; for a career path's lesson, given
     * as the path page hands it, also the path's chapter_id), the user signed in and the storage mounted.
     */
    DownloadBatchActivity batchPage(String videoId, BaseVideoBean career) throws Exception {
        signIn();
        Object[] got = new Object[1];
        new DataModelImpl(e -> false).getVideoDetail(videoId, "1", career, Await.into(got));
        Intent intent = new Intent(app, DownloadBatchActivity.class).putExtra("video_detail_data", (VideoDetailBean) Await.answer(got));
        if (career != null) intent.putExtra("chapter_id", career.getStatistics().getStatistics_soure_data().get("chapter_id"));
        // the download button drops taps within FastClickGuard's 500 ms of the last one (of any earlier test)
        Thread.sleep(500);
        return Robolectric.buildActivity(DownloadBatchActivity.class, intent).setup().get();
    }

    void stop() {
        MyApplication.getInstance().setToken("");
        VideoDownloadDao.getInstance(app).getDatabase().close();
        MyApplication.getInstance().setUserId("");
        server.stop();
    }
}
