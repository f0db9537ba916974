package com.ralvevel.hk.fragment.video;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.album.AllEvaluationListActivity;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.playerbase.VideoPlayerJobsTest;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lesson page's tabs: a single lesson's info tab lists the lessons recommended for it and opens one on a tap;
 * the comment tab lists the lesson's comments and links a comment with more than three replies to its full reply
 * list. On a phone-sized screen: on Robolectric's default 470dp the video, top info and
 * tabs leave the pager 1px, too little for a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoTabsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static <T extends Fragment> T tab(BaseVideoActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Opens the lesson page as the app does, through DetailPlayActivity. */
    /** Gives comment 1 of lesson 9001 four replies from user uid, opens the lesson and turns to its comment tab. */
    private BaseVideoActivity commentTab(int uid) throws Exception {
        JsonArray replies = server.state().find("video_comments", "id", "1").getAsJsonArray("reply_list");
        for (int i = 1; i <= 4; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "1-" + i);
            reply.addProperty("uid", uid);
            reply.addProperty("username", "学员" + uid);
            reply.addProperty("content", "回复" + i);
            replies.add(reply);
        }
        BaseVideoActivity page = open("9001");
        ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        until(() -> tab(page, VideoEvaluationFragment.class) != null && tab(page, VideoEvaluationFragment.class).getView().findViewById(R.id.mCommentContent) != null);
        return page;
    }

    private static BaseVideoActivity open(String videoId) {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(videoId);
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean);
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        return Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void singleLessonsInfoTabListsItsRecommendationsAndOpensOne() throws Exception {
        // a single lesson (video_type 0) by teacher 501
        VideoPlayerJobsTest.addCourse(server, "9201", "标志设计", "0", "");
        BaseVideoActivity page = open("9201");
        until(() -> tab(page, VideoDetailFragment.class) != null
                && ((RecyclerView) tab(page, VideoDetailFragment.class).getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
        RecyclerView rows = tab(page, VideoDetailFragment.class).getView().findViewById(R.id.recyclerview);

        // the seed's other lessons, teacher 501's first (seed.json courses 9001, 9002, 9251, then 9003); no 暂无内容 row
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
                titles.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("图层与蒙版", "海报排版", "学员作品点评", "多边形建模基础"), titles);

        // a tap on a row opens its lesson in the page
        rows.getChildAt(0).performClick();
        TextView title = page.findViewById(R.id.mScreenVideoTitle);
        until(() -> "图层与蒙版".equals(title.getText().toString()));
    }

    @Test
    public void aLessonWithoutATeacherStillShowsItsInfoTab() throws Exception {
        // a single lesson whose teacher the server does not know: the detail comes without teacher_info
        VideoPlayerJobsTest.addCourse(server, "9202", "字体设计", "0", "");
        server.state().find("courses", "video_id", "9202").addProperty("teacher_id", "0");
        BaseVideoActivity page = open("9202");
        until(() -> tab(page, VideoDetailFragment.class) != null
                && ((RecyclerView) tab(page, VideoDetailFragment.class).getView().findViewById(R.id.recyclerview)).getChildCount() > 0);
        TextView name = ((RecyclerView) tab(page, VideoDetailFragment.class).getView().findViewById(R.id.recyclerview))
                .getChildAt(0).findViewById(R.id.name);
        assertTrue(name.isShown() && name.getWidth() > 0 && name.getText().length() > 0);
    }

    @Test
    public void commentTabListsTheLessonsComments() throws Exception {
        BaseVideoActivity page = commentTab(10001);
        TextView content = tab(page, VideoEvaluationFragment.class).getView().findViewById(R.id.mCommentContent);
        assertEquals("蒙版这一节讲得很透", content.getText().toString());

        // the row's "all replies" link opens the comment's full reply list
        View allReplies = tab(page, VideoEvaluationFragment.class).getView().findViewById(R.id.text_all_reply);
        assertEquals(View.VISIBLE, allReplies.getVisibility());
        allReplies.performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals("1", all.getStringExtra("id"));
        AllEvaluationListActivity list = Robolectric.buildActivity(AllEvaluationListActivity.class, all).setup().get();
        until(() -> "蒙版这一节讲得很透".equals(((TextView) list.findViewById(R.id.mCommentContent)).getText().toString()));
    }

    @Test
    public void likingACommentWithNoLikesShowsItsCount() throws Exception {
        TestLogin.signIn(server, "10001");
        BaseVideoActivity page = commentTab(20001);
        tab(page, VideoEvaluationFragment.class).getView().findViewById(R.id.text_all_reply).performClick();
        AllEvaluationListActivity list = Robolectric.buildActivity(AllEvaluationListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView count = list.findViewById(R.id.mLikeNum);
        until(() -> "0".equals(count.getText().toString())); // no likes yet: the count keeps its place, hidden
        com.ralvevel.hk.Await.settle();
        list.findViewById(R.id.mCommentLickBtn).performClick();
        until(() -> "1".equals(count.getText().toString()) && count.isShown() && count.getWidth() > 0);
    }
}
