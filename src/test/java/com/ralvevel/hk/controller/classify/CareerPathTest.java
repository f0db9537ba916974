package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathActivity;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Career paths: the list (職业路径 page), a path opens its detail with the path's chapters, and
 * with nothing studied only the start button shows. Pending until fragment/CareerPathFragment and
 * CareerPathDetailActivity compile (core.BaseFragment, controller/video/DetailPlayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CareerPathTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        com.ralvevel.hk.MyApplication.getInstance().setToken("");
        server.stop();
    }

    @Test
    public void pathListOpensADetailWithItsChapters() throws Exception {
        CareerPathActivity paths = Robolectric.buildActivity(CareerPathActivity.class).setup().get();
        RecyclerView list = ((MyPullRecyclerView) paths.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // header row + the two seed paths
        until(() -> count(list) == 3);
        row(list, 1).performClick();
        Intent next = shadowOf(paths).getNextStartedActivity();
        assertEquals(CareerPathDetailActivity.class.getName(), next.getComponent().getClassName());

        CareerPathDetailActivity detail = Robolectric.buildActivity(CareerPathDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.mCareerPahtName);
        until(() -> "平面设计师".equals(name.getText().toString()));
        RecyclerView chapters = ((MyPullRecyclerView) detail.findViewById(R.id.mFrameLayout).findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(chapters) == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mStartStudyBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mStudiedBeforeInfoLayout).getVisibility());
    }

    @Test
    public void studiedPathShowsProgressResumesAndShares() throws Exception {
        ClassifyTestSupport.signIn(server);
        com.google.gson.JsonArray studied = new com.google.gson.JsonArray();
        studied.add("9001");
        studied.add("9002");
        server.state().find("users", "id", "10001").add("studied_video_ids", studied);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CareerPathDetailActivity.class).putExtra("career_id", "901");
        CareerPathDetailActivity detail = Robolectric.buildActivity(CareerPathDetailActivity.class, intent).setup().get();
        TextView progress = detail.findViewById(R.id.mTopCurserNum);
        until(() -> "已学2节/共3节".equals(progress.getText().toString()));
        assertEquals("上次学到 2 海报排版", ((TextView) detail.findViewById(R.id.mBeforeCurseLable)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.mStartStudyBtn).getVisibility());
        detail.findViewById(R.id.mStudiedBeforeInfoLayout).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals("9002", ((com.ralvevel.hk.bean.BaseVideoBean) video.getSerializableExtra("bean")).getVideo_id());
        detail.findViewById(R.id.mShareBtn).performClick();
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
