/*
 * Robolectric tests for the finished-downloads page, both as MyDownloadFragment inside a bare Host
 * activity and as DownloadOverActivity with its series detail. Each test first writes finished
 * series straight into the user and video download databases, or downloads them through the batch
 * page, and only then opens a page, because the pages read those stores when they are built. A
 * fresh DownloadTestSupport per test supplies the application, lesson entities, service runs and
 * stored-entity lookups, and is stopped afterwards. The view helpers find visible text, climb to
 * the clickable ancestor, enter manage mode and confirm deletion dialogs.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.DownloadBatchActivity;
import com.ralvevel.hk.controller.download.DownloadOverActivity;
import com.ralvevel.hk.controller.download.over.DownloadDirDetailActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.fragment.study.MyDownloadFragment;

import api.ErrorHandler;

import com.ralvevel.hk.utils.file.DownloadStateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Study tab's "downloaded" page: finished lessons per series, the signed-in user's only; delete some. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTabTest {

    /**
     * Bare host that puts the fragment alone in the content view, so the tab can be tested without
     * MainActivity. It implements ErrorHandler with a handler that answers false for every
     * exception.
     */
    public static class Host extends AppCompatActivity implements ErrorHandler {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so that AppCompat views inflate with the
            // app theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment synchronously, so its view already exists when the
            // activity's setup() returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MyDownloadFragment.Companion.newInstance()).commitNow();
        }

        @Override
        public boolean handleError(AppException exception) {
            return false;
        }
    }

    /**
     * Built anew for every test with user "10001" and stopped in tearDown. Every database, service
     * and stored-state call goes through it.
     */
    private DownloadTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /** A series row and its finished lessons, as the batch screen and the service leave them. */
    private void finishedSeries(String userId, String seriesId, String title, String... videoIds) {
        // Each call signs in the series' owner, so the last call decides who is signed in. In the
        // first test "10002" is written first and then "10001", which leaves 10001 signed in.
        MyApplication.getInstance().setUserId(userId);
        VideoDownloadDao dao = VideoDownloadDao.getInstance(t.app);
        VideoListBean.ListBean dir = new VideoListBean.ListBean();
        dir.setVideo_titel(title);
        // The type "2" values match the "2" that the tests later pass to queryEntity.
        dir.setVideo_type("2");
        dir.setCatalogue_id(seriesId);
        dir.setCatalogue_type("2");
        dir.setUserid(userId);
        dir.setIs_files("1");
        // This is the number of ids as a string. Two ids give "2", which is the count the page
        // renders as 已下载2节课.
        dir.setDownload_num(String.valueOf(videoIds.length));
        // For ids 9201 and 9203 the joined text is
        // {"dir_list":[{"video_id":"9201"},{"video_id":"9203"}]}. With a single id the join adds
        // no separator.
        dir.setDir_json("{\"dir_list\":[{\"video_id\":\"" + String.join("\"},{\"video_id\":\"", videoIds) + "\"}]}");
        dao.insertVideo("download", dir);
        for (String videoId : videoIds) {
            VideoListBean.ListBean bean = new VideoListBean.ListBean();
            // t.lesson fills the bean and returns the entity for that id. The type and state are
            // then overwritten so the lesson counts as finished without running the service.
            DownloadEntity entity = t.lesson(videoId, bean);
            bean.setVideo_type("2");
            bean.setCatalogue_id(seriesId);
            bean.setCatalogue_type("2");
            entity.video_type = "2";
            entity.state = DownloadEntity.State.done;
            // Each lesson goes into both stores: a bean row under "download" and a DownloadEntity
            // in the video database.
            dao.insertVideo("download", bean);
            DownloadEntityDao.getInstance(t.app).save(entity);
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text and that
     * is shown. Text inside hidden or gone layouts therefore never matches, and null means no
     * visible match.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View openTab() {
        // setup() drives create, start and resume, and visible() attaches the window. The looper
        // idle then runs the loads the fragment posted.
        Host activity = Robolectric.buildActivity(Host.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void finishedSeriesOfTheSignedInUserOnly() throws Exception {
        // The other user's series is written first, so 10001 ends up signed in.
        finishedSeries("10002", "502", "他人的系列", "9202");
        finishedSeries("10001", "501", "配色系列", "9201", "9203");
        View root = openTab();
        assertTrue(find(root, "配色系列") != null);
        assertTrue(find(root, "已下载2节课") != null);
        assertNull(find(root, "他人的系列"));
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    @Test
    public void finishedSeriesOpensItsLessonsAndTheOfflinePlayer() throws Exception {
        finishedSeries("10001", "501", "配色系列", "9201");
        DownloadOverActivity over = Robolectric.buildActivity(DownloadOverActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> manage = new java.util.ArrayList<>();
        over.getWindow().getDecorView().findViewsWithText(manage, "管理", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, manage.size()); // the page's own toolbar only
        clickable(find(over.getWindow().getDecorView(), "配色系列")).performClick();
        // Pops the intent recorded by the click, and that intent is used to build the detail
        // screen.
        Intent dir = shadowOf(t.app).getNextStartedActivity();
        DownloadDirDetailActivity detail = Robolectric.buildActivity(DownloadDirDetailActivity.class, dir).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(find(detail.getWindow().getDecorView(), "lesson 9201")).performClick();
        Intent play = shadowOf(t.app).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player must receive a bean extra whose getFrom() is 1.
        assertEquals(1, ((BaseVideoBean) play.getSerializableExtra("bean")).getFrom());
    }

    @Test
    public void manageModeDeletesTheCheckedSeries() throws Exception {
        finishedSeries("10001", "501", "配色系列", "9201");
        finishedSeries("10001", "503", "排版系列", "9204");
        View root = openTab();
        // In this fragment a click on the toolbar switches the list into manage mode.
        root.findViewById(R.id.mToolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = (View) find(root, "配色系列").getParent();
        while (row.findViewById(R.id.mChechBox) == null) row = (View) row.getParent();
        row.performClick();
        root.findViewById(R.id.mDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Deletion completes asynchronously, so the test polls until the title is gone.
        Await.await(() -> find(root, "配色系列") == null);
        assertNull(find(root, "配色系列"));
        assertTrue(find(root, "排版系列") != null);
        // Only the checked series' lesson entity is removed; the other series' lesson 9204 stays
        // stored.
        assertNull(DownloadEntityDao.getInstance(t.app).queryEntity("9201", "2"));
        assertFalse(DownloadEntityDao.getInstance(t.app).queryEntity("9204", "2") == null);
    }

    @Test
    public void deletedSeriesLessonCanBeDownloadedAgain() throws Exception {
        finishedSeries("10001", "501", "配色系列", "9201");
        // the download service is running (it keeps the finished task in memory)
        DownloadManager.getInstance(t.app);
        t.runService();
        View root = openTab();
        root.findViewById(R.id.mToolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = (View) find(root, "配色系列").getParent();
        while (row.findViewById(R.id.mChechBox) == null) row = (View) row.getParent();
        row.performClick();
        root.findViewById(R.id.mDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(() -> find(root, "配色系列") == null);

        // A new entity for the deleted lesson is queued again. Reaching done after another service
        // run shows the deletion left the lesson downloadable.
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadEntity entity = t.lesson("9201", bean);
        DownloadStateHelper.handleDownloadAction(t.app, entity, bean);
        t.runService();
        Await.await(() -> t.stored("9201") != null && t.stored("9201").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9201").state);
    }

    /** 管理 shows the page's own 全选 and 删除, once each. */
    private static void manageShowsOnePair(Activity page) {
        // Enters manage mode through the 管理 label in the toolbar.
        page.findViewById(R.id.mToolbarRightLabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String word : new String[]{"全选", "删除"}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
            // Views that are not shown or have no size are dropped, so only laid-out controls
            // count. The check expects exactly one of each word.
            found.removeIf(v -> !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0);
            assertEquals(word, 1, found.size());
        }
    }

    @Test
    public void manageModeShowsOneSelectAllAndOneDeleteOnEachPage() throws Exception {
        finishedSeries("10001", "501", "配色系列", "9201");
        DownloadOverActivity over = Robolectric.buildActivity(DownloadOverActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(find(over.getWindow().getDecorView(), "配色系列")).performClick();
        Intent dir = shadowOf(t.app).getNextStartedActivity();
        // The overview page is checked first. The detail page is then built from the intent
        // captured earlier.
        manageShowsOnePair(over);
        manageShowsOnePair(Robolectric.buildActivity(DownloadDirDetailActivity.class, dir).setup().visible().get());
    }

    /** Series 9101's lessons 9151 and 9152, both picked (全选) on the batch page and downloaded; 我的下载 opened. */
    private DownloadOverActivity seriesDownloadedThroughBatchPage() throws Exception {
        DownloadBatchActivity screen = t.batchPage("9151");
        t.network(true, false);
        // Waits until the batch page lists the series before tapping select-all and download.
        Await.until(() -> find(screen.getWindow().getDecorView(), "海报的视觉层级") != null);
        screen.findViewById(R.id.mToolbarRightLabel).performClick();
        screen.findViewById(R.id.mDownloadLable).performClick();
        // The batch page finishes once the download is requested. runService then works through
        // the queue, and the loop waits until both lessons are done.
        Await.until(screen::isFinishing);
        t.runService();
        for (String id : new String[]{"9151", "9152"}) {
            Await.until(() -> DownloadEntityDao.getInstance(t.app).queryEntity(id, "2") != null
                    && DownloadEntityDao.getInstance(t.app).queryEntity(id, "2").state == DownloadEntity.State.done);
        }
        // The overview page is created only after both lessons are finished, so it reads their
        // final state.
        DownloadOverActivity over = Robolectric.buildActivity(DownloadOverActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return over;
    }

    /** In manage mode: taps the row showing the text, then 删除 and the dialog's confirm. */
    private static void deleteRow(Activity page, String text, int deleteId) {
        page.findViewById(R.id.mToolbarRightLabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(find(page.getWindow().getDecorView(), text)).performClick();
        // Takes the delete button's id because the pages use different ids: mBtDelete on the
        // detail page and mDeleteDownloadBut on the overview.
        page.findViewById(deleteId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
    }

    @Test
    public void deletingOneOfTwoBatchLessonsKeepsTheOtherListed() throws Exception {
        DownloadOverActivity over = seriesDownloadedThroughBatchPage();
        clickable(find(over.getWindow().getDecorView(), "已下载2节课")).performClick();
        DownloadDirDetailActivity detail = Robolectric.buildActivity(DownloadDirDetailActivity.class,
                shadowOf(t.app).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        deleteRow(detail, "版式的四个原则", R.id.mBtDelete);
        // The label returning to 管理 signals that the detail page has left manage mode.
        Await.until(() -> "管理".equals(((TextView) detail.findViewById(R.id.mToolbarRightLabel)).getText().toString()));
        // A fresh tab reads the stores again, and the series should now report one lesson.
        View again = openTab();
        Await.until(() -> find(again, "已下载1节课") != null);
    }

    @Test
    public void deletingTheBatchSeriesRowLeavesManageMode() throws Exception {
        DownloadOverActivity over = seriesDownloadedThroughBatchPage();
        deleteRow(over, "已下载2节课", R.id.mDeleteDownloadBut);
        // With its only series row deleted, the overview page finishes itself, and lesson 9152's
        // entity is gone.
        Await.until(over::isFinishing);
        assertNull(DownloadEntityDao.getInstance(t.app).queryEntity("9152", "2"));
    }
}
