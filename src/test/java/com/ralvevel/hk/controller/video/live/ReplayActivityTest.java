package com.ralvevel.hk.controller.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.ClassifyLiveActivity;
import com.ralvevel.hk.player.audio.read.P06Screens;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lives by type (live, replay) open the detail; its tabs (intro with follow, ratings); a free live enrols from its sign-up button; a paid one goes to sign-up, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        P06Screens.login(server, "13900000071");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static ReplayActivity open(String liveId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", liveId);
        ReplayActivity activity = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.mEnrollNum);
        Await.until(() -> title.getText().length() > 0);
        return activity;
    }

    /** The row titles (and their state labels) the live pages show; clicks the row titled {@code click}. */
    private static String rows(ViewPager pager, String click) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.mRecyclerView);
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                TextView title = row.findViewById(R.id.mTitleLable);
                if (title != null) {
                    sb.append(title.getText()).append(':')
                            .append(((TextView) row.findViewById(R.id.mUserState)).getText()).append('|');
                    if (title.getText().toString().equals(click)) {
                        row.performClick();
                    }
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void liveListsByTypeOpenTheDetail() throws Exception {
        ClassifyLiveActivity activity = Robolectric.buildActivity(ClassifyLiveActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Await.until(() -> rows(pager, null).contains("配色直播课:立即报名") && rows(pager, null).contains("建模训练营直播:观看回放"));
        assertFalse(rows(pager, "配色直播课").contains("配色直播课:观看回放"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("live_id"));
    }

    @Test
    public void freeLiveEnrols() throws Exception {
        ReplayActivity activity = open("701");
        activity.findViewById(R.id.signUpBt).performClick();
        Await.until(() -> server.state().list("live_enrolls").size() == 1);
        assertEquals("701", server.state().list("live_enrolls").get(0).getAsJsonObject().get("live_course_id").getAsString());
    }

    @Test
    public void detailTabsFollowTheTeacherAndListRatings() throws Exception {
        P06Screens.post(server, "/v5/live/comment-add", "live_id=701&score=5&content=very+clear+class",
                MyApplication.getInstance().getToken());
        ReplayActivity activity = open("701");
        activity.findViewById(R.id.follow_bt).performClick();
        Await.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        ViewPager tabs = activity.findViewById(R.id.viewPager);
        assertEquals("评论（1）", tabs.getAdapter().getPageTitle(2).toString());
        tabs.setCurrentItem(2);
        Await.until(() -> {
            TextView content = activity.findViewById(R.id.mCommentContent);
            return content != null && "very clear class".equals(content.getText().toString());
        });
    }

    @Test
    public void paidLiveGoesToSignUpAndStaysUnpaid() throws Exception {
        ReplayActivity activity = open("702");
        activity.findViewById(R.id.signUpBt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveSignUpActivity.class.getName(), next.getComponent().getClassName());

        LiveSignUpActivity signUp = Robolectric.buildActivity(LiveSignUpActivity.class, next).setup().get();
        TextView price = signUp.findViewById(R.id.nowPriceText);
        Await.until(() -> price.getText().toString().contains("99"));
        signUp.findViewById(R.id.signUpBt).performClick();
        Await.until(() -> true);
        assertTrue(server.state().list("live_enrolls").size() == 0);
    }
}
