/*
 * Drives the download batch page through Robolectric against a stub server seeded with users and
 * courses. DownloadTestSupport resets the download singletons, signs the user in, opens the page
 * for a lesson and feeds the page's start-service commands to DownloadService. Each test may first
 * edit the server's user or course record. It then taps the toolbar, rows or download label, and
 * checks the stored download task, the clipboard and toast, or the next started activity. Setup
 * makes a fresh support object for user 10001, and teardown stops it.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;


import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The batch picker, opened with the lesson detail the stand-in gives: download for VIP users, the VIP offer for others. */
@RunWith(RobolectricTestRunner.class)
public class BatchDownloadScreenTest {

    private DownloadTestSupport t;
    /**
     * Server-side record of user 10001, kept so a test can set vip_class to 0 before open() and
     * have the page treat the user as non-VIP.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        user = t.server.state().find("users", "id", "10001");
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /**
     * Opens the page for lesson 9001 with no career bean, so no chapter_id extra goes into the
     * intent.
     */
    private DownloadBatchActivity open() throws Exception {
        return t.batchPage("9001");
    }

    /**
     * Text of the download label; the tests compare it with the VIP wording or the offer wording.
     */
    private static String button(DownloadBatchActivity screen) {
        return ((TextView) screen.findViewById(R.id.mDownloadLable)).getText().toString();
    }

    @Test
    public void vipUserPicksAllAndDownloads() throws Exception {
        DownloadBatchActivity screen = open();
        assertEquals("确认下载", button(screen));
        // Wi-Fi up and mobile down, so the download guard starts at once without asking for
        // mobile-data consent.
        t.network(true, false);
        // The condition never holds, so this wait only gives pending work time to run before the
        // clicks.
        Await.await(() -> false);
        // The right toolbar label picks every lesson. The download label then queues the picked
        // lessons and finishes the page.
        screen.findViewById(R.id.mToolbarRightLabel).performClick();
        screen.findViewById(R.id.mDownloadLable).performClick();
        Await.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Robolectric only records the page's startService calls; runService hands them to
        // DownloadService so the download really runs.
        t.runService();
        // stored() looks the task up under video type 1, which is the type this lesson is filed
        // under.
        Await.await(() -> t.stored("9001") != null && t.stored("9001").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9001").state);
    }

    @Test
    public void vipUserPicksASeriesLessonAndDownloads() throws Exception {
        DownloadBatchActivity screen = t.batchPage("9151");
        t.network(true, false);
        Await.await(() -> false);
        RecyclerView list = screen.findViewById(R.id.mDownloadBatchRecyclerView);
        ((View) list.getChildAt(1).findViewById(R.id.mTextView).getParent()).performClick();
        downloadsSeriesLesson9152(screen);
    }

    /** 确认下载 closes the page and the service downloads the picked series lesson 9152 (type 2) to the end. */
    private void downloadsSeriesLesson9152(DownloadBatchActivity screen) throws Exception {
        screen.findViewById(R.id.mDownloadLable).performClick();
        Await.await(screen::isFinishing);
        t.runService();
        // Series lessons are filed under type 2, which stored() does not query, so the DAO is
        // asked directly with "2".
        Supplier<DownloadEntity> task = () -> DownloadEntityDao.getInstance(t.app).queryEntity("9152", "2");
        Await.await(() -> task.get() != null && task.get().state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, task.get().state);
    }

    /** The batch page of career path 901 as its lesson 9002 (section 90102 海报排版) opens it. */
    private DownloadBatchActivity careerPage() throws Exception {
        // from 3 and the statistics map carry chapter 901 and section 90102; batchPage reads
        // chapter_id back out of this map for the intent extra.
        BaseVideoBean lesson = new BaseVideoBean();
        lesson.setVideo_id("9002");
        lesson.setFrom(3);
        HashMap<String, String> map = new HashMap<>();
        map.put("chapter_id", "901");
        map.put("section_id", "90102");
        lesson.setStatistics(new BaseVideoBean.Statistics(map));
        return t.batchPage("9002", lesson);
    }

    @Test
    public void vipUserPicksACareerSectionsOwnLessonAndDownloads() throws Exception {
        DownloadBatchActivity screen = careerPage();
        t.network(true, false);
        View list = screen.findViewById(R.id.mDownloadBatchRecyclerView);
        // The rows load after the page opens; wait for the lesson title before clicking its parent
        // row.
        Await.await(() -> MyDownloadsTabTest.find(list, "海报的视觉层级") != null);
        ((View) MyDownloadsTabTest.find(list, "海报的视觉层级").getParent()).performClick();
        downloadsSeriesLesson9152(screen);
    }

    @Test
    public void onlyTheOpenedLessonIsDrawnAsTheDefault() throws Exception {
        DownloadBatchActivity screen = careerPage();
        View list = screen.findViewById(R.id.mDownloadBatchRecyclerView);
        Await.await(() -> MyDownloadsTabTest.find(list, "海报的视觉层级") != null);
        TextView opened = (TextView) MyDownloadsTabTest.find(list, "2-1 海报排版");
        // The opened lesson 2-1 must be bold and coloured CFF8A00. Each other row listed below
        // must be normal weight and a different colour; the row's name is passed as the assertion
        // message.
        assertEquals(Typeface.BOLD, opened.getTypeface().getStyle());
        assertEquals(screen.getColor(R.color.CFF8A00), opened.getCurrentTextColor());
        for (String other : new String[]{"1-1 图层与蒙版", "2-2 多边形建模基础", "海报的视觉层级"}) {
            TextView row = (TextView) MyDownloadsTabTest.find(list, other);
            assertEquals(other, Typeface.NORMAL, row.getTypeface().getStyle());
            assertNotEquals(other, screen.getColor(R.color.CFF8A00), row.getCurrentTextColor());
        }
    }

    /** A lesson with source files (seed 9003) shows the top row, whose tip copies the lesson's page (served) for a computer; 9001 shows none. */
    @Test
    public void onlyALessonWithSourceFilesShowsTheTipThatCopiesItsPage() throws Exception {
        DownloadBatchActivity screen = t.batchPage("9003");
        View row = screen.findViewById(R.id.llTopFile), tip = screen.findViewById(R.id.mDownloadResourceTips);
        // Waits until both the row and the tip are shown with a real size, so the click reaches a
        // laid-out tip.
        Await.until(() -> row.isShown() && row.getWidth() > 0 && tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
        tip.performClick();
        String copied = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the server host followed by /video/9003. The GET below must then
        // answer 200, proving the page is served.
        assertEquals(t.server.getHost() + "/video/9003", copied);
        assertEquals("链接已复制，请在电脑浏览器打开", ShadowToast.getTextOfLatestToast());
        assertEquals(200, ((HttpURLConnection) new URL(copied).openConnection()).getResponseCode());
        // A second page for 9001, a lesson without source files, must leave the top row hidden
        // once pending work settles.
        View none = open().findViewById(R.id.llTopFile);
        Await.settle();
        assertFalse(none.isShown());
    }

    @Test
    public void otherUsersAreNotOfferedVipForALessonWithoutAVipRedirect() throws Exception {
        // vip_class 0 makes the user non-VIP, and with vip_redirect false the tap only toasts and
        // starts no activity.
        user.addProperty("vip_class", 0);
        t.server.state().find("courses", "video_id", "9001").addProperty("vip_redirect", false);
        DownloadBatchActivity screen = open();
        screen.findViewById(R.id.mDownloadLable).performClick();
        assertEquals("仅付费VIP可下载视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(t.app).getNextStartedActivity());
    }

    @Test
    public void otherUsersAreOfferedVip() throws Exception {
        user.addProperty("vip_class", 0);
        DownloadBatchActivity screen = open();
        assertEquals("开通VIP解锁下载权限", button(screen));
        screen.findViewById(R.id.mDownloadLable).performClick();
        assertEquals("仅付费VIP可下载视频", ShadowToast.getTextOfLatestToast());
        // With vip_redirect left as seeded, the same toast appears and PayActivity is also
        // started.
        assertEquals(PayActivity.class.getName(), shadowOf(t.app).getNextStartedActivity().getComponent().getClassName());
    }
}
