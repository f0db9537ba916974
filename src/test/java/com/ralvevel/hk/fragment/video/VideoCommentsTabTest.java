package com.ralvevel.hk.fragment.video;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.album.AllEvaluationListActivity;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The lesson page's comment tab lists the lesson's comments and links a comment with more than three replies
 * to its full reply list. On a phone-sized screen: on Robolectric's default 470dp the video, top info and
 * tabs leave the pager 1px, too little for a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoCommentsTabTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static VideoEvaluationFragment commentTab(BaseVideoActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoEvaluationFragment && f.getView() != null) {
                return (VideoEvaluationFragment) f;
            }
        }
        return null;
    }

    @Test
    public void commentTabListsTheLessonsComments() throws Exception {
        JsonArray replies = server.state().find("video_comments", "id", "1").getAsJsonArray("reply_list");
        for (int i = 1; i <= 4; i++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("id", "1-" + i);
            reply.addProperty("uid", 10001);
            reply.addProperty("username", "学员10001");
            reply.addProperty("reply_username", "学员10002");
            reply.addProperty("content", "回复" + i);
            replies.add(reply);
        }
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9001");
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean);
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        BaseVideoActivity page = Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        until(() -> commentTab(page) != null && commentTab(page).getView().findViewById(R.id.mCommentContent) != null);
        TextView content = commentTab(page).getView().findViewById(R.id.mCommentContent);
        assertEquals("蒙版这一节讲得很透", content.getText().toString());

        // the row's "all replies" link opens the comment's full reply list
        View allReplies = commentTab(page).getView().findViewById(R.id.text_all_reply);
        assertEquals(View.VISIBLE, allReplies.getVisibility());
        allReplies.performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals("1", all.getStringExtra("id"));
        AllEvaluationListActivity list = Robolectric.buildActivity(AllEvaluationListActivity.class, all).setup().get();
        until(() -> "蒙版这一节讲得很透".equals(((TextView) list.findViewById(R.id.mCommentContent)).getText().toString()));
    }
}
