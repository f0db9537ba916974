/*
 * Seeds a finished learning path straight into the download databases, using the server's route
 * answer for course 9001. It then drives the path screen's manage mode to delete the path's one
 * lesson. The path row carries the whole route as dir_json and shares its catalogue id and type
 * with the lesson row. After the deletion is confirmed, the screen must close, the task must be
 * gone and no download row may remain.
 */
package com.ralvevel.hk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.download.over.DownloadLearningPathActivity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.model.impl.DataModelImpl;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A finished learning path: its lessons are listed; deleting the checked one removes it and the path. */
@RunWith(RobolectricTestRunner.class)
public class LearningPathDownloadsTest {

    private DownloadTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new DownloadTestSupport("10001");
        JsonObject user = t.server.state().find("users", "id", "10001");
        // The token is set before finishedPath asks the server for the route.
        MyApplication.getInstance().setToken(t.server.state().login(user).get("access_token").getAsString());
    }

    @After
    public void tearDown() {
        MyApplication.getInstance().setToken("");
        t.stop();
    }

    /** The path row and its finished lesson, as the batch screen and the service leave them. */
    private VideoListBean.ListBean finishedPath() throws Exception {
        Object[] got = new Object[1];
        // Fetches course 9001's route; Await.into collects the callback's answer in got, and
        // Await.answer returns it.
        new DataModelImpl(e -> false).getRouteBatchDownload("9001", "1", Await.into(got));
        RouteBatchDownloadBean route = (RouteBatchDownloadBean) Await.answer(got);
        VideoListBean.ListBean dir = new VideoListBean.ListBean();
        dir.setVideo_titel(route.getDir_data().getTitle());
        dir.setVideo_type(route.getDir_data().getVideo_type() + "");
        dir.setCatalogue_id(route.getDir_data().getDir_id() + "");
        dir.setCatalogue_type(route.getDir_data().getVideo_type() + "");
        dir.setUserid("10001");
        dir.setIs_files("1");
        // download_num 1 matches the single lesson seeded below.
        dir.setDownload_num("1");
        dir.setDir_json(new Gson().toJson(route));
        VideoDownloadDao.getInstance(t.app).insertVideo("download", dir);

        // Only the first child of the first chapter is seeded as downloaded.
        RouteBatchDownloadBean.DirListBean.ChildrenBeanX child = route.getDir_list().get(0).getChildren().get(0);
        VideoListBean.ListBean bean = new VideoListBean.ListBean();
        DownloadEntity entity = t.lesson(child.getVideo_id(), bean);
        // The lesson row gets the path row's catalogue id and type, which ties the two rows
        // together.
        bean.setCatalogue_id(dir.getCatalogue_id());
        bean.setCatalogue_type(dir.getCatalogue_type());
        // Saved as done so the lesson belongs to a finished path.
        entity.state = DownloadEntity.State.done;
        VideoDownloadDao.getInstance(t.app).insertVideo("download", bean);
        DownloadEntityDao.getInstance(t.app).save(entity);
        return dir;
    }

    @Test
    public void deletingTheCheckedLessonEmptiesThePath() throws Exception {
        VideoListBean.ListBean dir = finishedPath();
        Intent intent = new Intent(t.app, DownloadLearningPathActivity.class)
                .putExtra("dir_bean", dir).putExtra("title", dir.getVideo_titel());
        // visible() attaches the window, so views can be found from the decor view and clicked.
        DownloadLearningPathActivity screen = Robolectric.buildActivity(DownloadLearningPathActivity.class, intent).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(MyDownloadsTabTest.find(root, dir.getVideo_titel()) != null);

        // Manage mode: mLin checks the lesson, tv_delete asks for confirmation, and positive
        // confirms. The looper is idled after each step so the next view exists.
        MyDownloadsTabTest.find(root, "管理").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.mLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // No task for 9001 and no download rows at all, so both the lesson row and the path row
        // were deleted.
        assertNull(t.stored("9001"));
        assertEquals(0, VideoDownloadDao.getInstance(t.app).queryAllVideos("download").size());
    }
}
