/*
 * Checks the in-progress downloads screen, which builds its rows from the download databases. Rows
 * are either seeded directly through the DAOs or left behind by a real batch download whose server
 * is stopped. The screen's private dataList is read by reflection. The start/stop test taps the
 * button three times and runs the service after each tap, checking the label and the stored state.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.DownloadDoingActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The downloads-in-progress screen lists the signed-in user's unfinished lessons only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDoingScreenTest {

    private DownloadTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /** A paused lesson of the given user, as the batch screen and the service leave it. */
    private void pausedLesson(String userId, String videoId) {
        // Set first because lesson() copies the current user id into both the row and the task,
        // tagging them with that user.
        MyApplication.getInstance().setUserId(userId);
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadEntity entity = t.lesson(videoId, bean);
        VideoDownloadDao.getInstance(t.app).insertVideo("download", bean);
        // Saved as paused so the task counts as unfinished and belongs on this screen.
        entity.state = DownloadEntity.State.paused;
        DownloadEntityDao.getInstance(t.app).save(entity);
    }

    @Test
    public void listsOnlyTheSignedInUsersDownloads() throws Exception {
        pausedLesson("10002", "9101");
        pausedLesson("10001", "9102");

        // The last pausedLesson call left 10001 as the current user, so only 9102 may be listed.
        DownloadDoingActivity activity = Robolectric.buildActivity(DownloadDoingActivity.class).setup().get();
        List<?> rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals("9102", ((VideoListBean.ListBean) rows.get(0)).getVideo_id());
    }

    @Test
    public void batchDownloadLeftUnfinishedIsListed() throws Exception {
        // the batch page also files the course's directory row, which holds no video of its own
        com.ralvevel.hk.controller.download.DownloadBatchActivity batch = t.batchPage("9001");
        t.network(true, false);
        Await.until(() -> ((androidx.recyclerview.widget.RecyclerView) batch.findViewById(R.id.mDownloadBatchRecyclerView)).getAdapter() != null);
        batch.findViewById(R.id.mToolbarRightLabel).performClick();
        batch.findViewById(R.id.mDownloadLable).performClick();
        Await.until(batch::isFinishing);
        // Stopping the server before the service runs makes the download fail, leaving 9001 in the
        // error state rather than done.
        t.server.stop();
        t.runService();
        Await.until(() -> t.stored("9001") != null && t.stored("9001").state == DownloadEntity.State.error);

        DownloadDoingActivity activity = Robolectric.buildActivity(DownloadDoingActivity.class).setup().get();
        assertEquals("9001", ((VideoListBean.ListBean) rows(activity).get(0)).getVideo_id());
        // A count of one shows the batch page's directory row is not listed as a download.
        assertEquals(1, rows(activity).size());
    }

    private static List<?> rows(DownloadDoingActivity activity) throws Exception {
        // dataList is declared on BaseListActivity, not on the screen class, so the field is
        // looked up on the superclass and made accessible.
        Field f = BaseListActivity.class.getDeclaredField("dataList");
        f.setAccessible(true);
        return (List<?>) f.get(activity);
    }

    @Test
    public void startAllAndPauseAllFromTheScreen() throws Exception {
        pausedLesson("10001", "9103");
        // Wi-Fi only, so starting needs no mobile-data consent.
        t.network(true, false);
        DownloadDoingActivity activity = Robolectric.buildActivity(DownloadDoingActivity.class).setup().get();
        View button = activity.findViewById(R.id.mStartAndStopBtn);
        TextView label = activity.findViewById(R.id.mStartAndStopLable);
        assertEquals("全部开始", label.getText().toString());

        // The first tap starts all; after runService delivers the command, the label must read the
        // pause wording.
        button.performClick();
        t.runService();
        assertEquals("全部暂停", label.getText().toString());
        button.performClick();
        t.runService();
        // The condition never holds, so the wait only lets the pause take effect before the state
        // is read.
        Await.await(() -> false);
        assertEquals(DownloadEntity.State.paused, t.stored("9103").state);

        button.performClick();
        t.runService();
        Await.await(() -> t.stored("9103").state == DownloadEntity.State.done);
        assertEquals(DownloadEntity.State.done, t.stored("9103").state);
    }
}
