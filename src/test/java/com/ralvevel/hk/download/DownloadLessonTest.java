/*
 * Runs whole downloads against the stub server. download() builds a lesson row and task, passes
 * them to DownloadStateHelper, hands the queued commands to the service and waits for the stored
 * task to finish. Tests then check the segment files on disk, the local playlist address from
 * DownloadCache, pause and resume, offline playback through LocalVideoServer, per-user lookups,
 * and the lesson page's download and casting behaviour. Lesson pages are built by opening
 * DetailPlayActivity and then building the activity it starts.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.server.LocalVideoServer;
import com.ralvevel.hk.stubserver.DownloadRoutes;
import com.ralvevel.hk.utils.download.DownloadCache;
import com.ralvevel.hk.utils.file.DownloadStateHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloading a lesson from the stand-in, pausing and resuming it, and playing it offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLessonTest {

    private DownloadTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private DownloadEntity download(String videoId) throws Exception {
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadEntity entity = t.lesson(videoId, bean);
        // On a new task this starts it; the same call on a running task pauses it, as
        // pausedDownloadResumesToTheEnd shows.
        DownloadStateHelper.handleDownloadAction(t.app, entity, bean);
        t.runService();
        Await.await(() -> t.stored(videoId) != null && t.stored(videoId).state == DownloadEntity.State.done);
        return entity;
    }

    @Test
    public void downloadsTheLessonsSegments() throws Exception {
        download("9001");

        assertEquals(DownloadEntity.State.done, t.stored("9001").state);
        // A finished 9001 task reports currentLength 3, and its file 2.ts must hold exactly the
        // bytes the route serves for segment 2.
        assertEquals(3, t.stored("9001").currentLength);
        File dir = new File(VideoDirManager.getInstance(t.app).getVideoDirectory(), "9001");
        assertArrayEquals(DownloadRoutes.segment("9001", 2), java.nio.file.Files.readAllBytes(new File(dir, "2.ts").toPath()));
        // Once the task is done, the local path is the local server's playlist on port 1707 under
        // the video id.
        assertEquals("http://localhost:1707/9001/playlist.m3u8", DownloadCache.getLocalPath(t.app, "9001", "1"));
    }

    @Test
    public void pausedDownloadResumesToTheEnd() throws Exception {
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadEntity entity = t.lesson("9002", bean);
        DownloadStateHelper.handleDownloadAction(t.app, entity, bean);
        t.runService();
        // a running task is paused from its row
        DownloadStateHelper.handleDownloadAction(t.app, DownloadStore.getInstance(t.app).getEntity("9002"), bean);
        t.runService();
        // what the worker still reports does not undo the pause
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(DownloadEntity.State.paused, t.stored("9002").state);
        // An unfinished task has no local playlist, so getLocalPath gives an empty string.
        assertEquals("", DownloadCache.getLocalPath(t.app, "9002", "1"));

        DownloadStateHelper.handleDownloadAction(t.app, DownloadStore.getInstance(t.app).getEntity("9002"), bean);
        t.runService();
        Await.await(() -> t.stored("9002").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9002").state);
    }

    @Test
    public void finishedLessonPlaysOfflineThroughTheLocalServer() throws Exception {
        download("9003");
        t.server.stop();
        LocalVideoServer local = null;
        // If the port is already bound, local stays null; the server already listening is used,
        // and the finally block stops nothing.
        try {
            local = new LocalVideoServer(t.app);
        } catch (java.net.BindException alreadyStartedByTheApp) {
        }
        try {
            // The remote server is stopped, so the playlist, key and segment can only come from
            // the local address.
            String playlist = new String(read(DownloadCache.getLocalPath(t.app, "9003", "1")), "UTF-8");
            assertTrue(playlist, playlist.contains("URI=\"temp.key\"") && playlist.contains("0.ts"));
            // the key is kept encrypted on disk and decrypted by the local server
            assertArrayEquals(DownloadRoutes.key("9003"), read("http://127.0.0.1:1707/9003/temp.key"));
            assertArrayEquals(DownloadRoutes.segment("9003", 0), read("http://127.0.0.1:1707/9003/0.ts"));
        } finally {
            if (local != null) local.stop();
        }
    }

    @Test
    public void anotherUsersDownloadIsNotFound() throws Exception {
        download("9004");
        // Switching the current user hides 10001's task and its local path.
        com.ralvevel.hk.MyApplication.getInstance().setUserId("10002");
        assertNull(t.stored("9004"));
        assertEquals("", DownloadCache.getLocalPath(t.app, "9004", "1"));
    }

    @Test
    public void playerKnowsADownloadedLessonAndWillNotCastIt() throws Exception {
        download("9001");
        com.ralvevel.hk.TestLogin.signIn(t.server, "10001");
        com.ralvevel.hk.playerbase.BaseVideoActivity page = lessonPage("9001");
        page.findViewById(com.ralvevel.hk.R.id.mVideoCoverImage).performClick();
        // A cast request for a downloaded lesson is refused with a toast.
        org.greenrobot.eventbus.EventBus.getDefault().post(new events.ScreenCastEvent(true));
        assertEquals("已下载的视频，暂不支持投屏播放", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleVideoDownloadsFromItsPage() throws Exception {
        // a VIP user's download of a single video (video_type 0) asks video/download for its stream
        com.ralvevel.hk.playerbase.VideoPlayerJobsTest.addCourse(t.server, "9205", "标志设计", "0", "");
        t.signIn();
        t.network(true, false);
        com.ralvevel.hk.playerbase.BaseVideoActivity page = lessonPage("9205");
        android.widget.TextView label = page.findViewById(com.ralvevel.hk.R.id.mDetailVideoDownloadLable);
        // Waits until the label shows the download wording, so the tap below hits an enabled
        // download button.
        Await.until(() -> t.app.getString(com.ralvevel.hk.R.string.download_state_lable_down).contentEquals(label.getText()));
        page.findViewById(com.ralvevel.hk.R.id.mDetailVideoDownload).performClick();
        Await.until(() -> "已加入下载队列".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        t.runService();
        // A single video is filed under type 0, which stored() does not query, so the DAO is asked
        // with "0".
        Await.until(() -> com.ralvevel.hk.download.video_db.DownloadEntityDao.getInstance(t.app).queryEntity("9205", "0") != null
                && com.ralvevel.hk.download.video_db.DownloadEntityDao.getInstance(t.app).queryEntity("9205", "0").state == DownloadEntity.State.done);
    }

    /** The lesson page as a list row opens it (through DetailPlayActivity), its title shown. */
    private com.ralvevel.hk.playerbase.BaseVideoActivity lessonPage(String videoId) throws Exception {
        com.ralvevel.hk.bean.BaseVideoBean bean = new com.ralvevel.hk.bean.BaseVideoBean();
        bean.setVideo_id(videoId);
        // DetailPlayActivity receives the bean and starts the player page; the intent it starts is
        // used to build BaseVideoActivity.
        android.content.Intent hop = new android.content.Intent(t.app, com.ralvevel.hk.controller.video.DetailPlayActivity.class).putExtra("bean", bean);
        android.app.Activity detail = org.robolectric.Robolectric.buildActivity(com.ralvevel.hk.controller.video.DetailPlayActivity.class, hop).setup().get();
        com.ralvevel.hk.playerbase.BaseVideoActivity page = org.robolectric.Robolectric.buildActivity(
                com.ralvevel.hk.playerbase.BaseVideoActivity.class, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        android.widget.TextView title = page.findViewById(com.ralvevel.hk.R.id.mScreenVideoTitle);
        Await.until(() -> title.getText().length() > 0);
        return page;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body; try-with-resources closes the stream even when the read fails.
            return in.readAllBytes();
        }
    }
}
