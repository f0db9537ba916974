/*
 * Drives the live-course screens in Robolectric against a StubServer that is started and logged in
 * before each test and stopped after it. The tests check five flows: a rating is refused without
 * stars and then stored with score 4; the "my live courses" list shrinks and regrows as the price,
 * status and class filters change; a teacher page's fourth tab lists two lives and opens a replay;
 * a failed load of that tab shows an error and then retries; and an online school screen opens by
 * class name. List counts are compared with a baseline read after enrolling in course 701, so
 * other seeded courses do not affect the checks.
 */
package com.ralvevel.hk.controller.user.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.player.audio.read.ServerCalls;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating a live course, the "my live courses" filters and a teacher's lives, through the screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * One test reassigns this field to a new server, so tearDown stops whichever instance is
     * current.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Logs the phone-number user in, so the token that later direct posts read from
        // MyApplication is set.
        ServerCalls.login(server, "13900000061");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    @Test
    public void ratingNeedsStarsThenReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveEvaluationActivity.class).putExtra("live_id", "701");
        LiveEvaluationActivity activity = Robolectric.buildActivity(LiveEvaluationActivity.class, intent).setup().get();
        View submit = activity.findViewById(R.id.mToolbarRightLabel);
        ((EditText) activity.findViewById(R.id.mEvaluateEditText)).setText("clear and useful");
        // The first submit has text but no stars, so it must only show the toast and leave the
        // screen open.
        submit.performClick();
        assertEquals("还没有完成评价~", ShadowToast.getTextOfLatestToast());

        View bar = activity.findViewById(R.id.mEvaluateStar);
        // The touch lands 70% of the way across the bar, and the test expects that position to
        // give a stored score of 4.
        float x = bar.getWidth() * 3.5f / 5;
        long now = SystemClock.uptimeMillis();
        // A raw DOWN then UP at the same point acts as a tap on the rating bar, because
        // performClick would not set a rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        submit.performClick();
        // The screen finishes only after the server accepts the rating, so the first live_comments
        // entry can be read once it does.
        Await.until(activity::isFinishing);
        JsonObject rating = server.state().list("live_comments").get(0).getAsJsonObject();
        assertEquals("701", rating.get("live_id").getAsString());
        assertEquals(4, rating.get("score").getAsInt());
    }

    @Test
    public void myLiveCoursesFollowThePriceTabs() throws Exception {
        // Enrolls in course 701 by a direct POST before the screen opens, so the first load
        // already includes it.
        ServerCalls.post(server, "/v5/live/enroll-or-un-enroll", "live_course_id=701&op_type=1&live_catalog_small_id=",
                MyApplication.getInstance().getToken());
        MyLiveCouseActivity activity = Robolectric.buildActivity(MyLiveCouseActivity.class).setup().get();
        RecyclerView list = ((PullRecyclerView) activity.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The baseline includes 701 plus any seeded courses, and every later count is measured
        // against it.
        int withOne = list.getAdapter().getItemCount();

        // The paid tab is expected to leave out 701 (one row fewer), and the free tab to show the
        // full baseline again.
        activity.findViewById(R.id.mNoFree).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == withOne - 1);
        activity.findViewById(R.id.mFree).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == withOne);
    }

    @Test
    public void myLiveCoursesFollowStatusTabsAndTheClassDrawer() throws Exception {
        ServerCalls.post(server, "/v5/live/enroll-or-un-enroll", "live_course_id=701&op_type=1&live_catalog_small_id=",
                MyApplication.getInstance().getToken());
        MyLiveCouseActivity activity = Robolectric.buildActivity(MyLiveCouseActivity.class).setup().get();
        RecyclerView list = ((PullRecyclerView) activity.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int withOne = list.getAdapter().getItemCount();

        activity.findViewById(R.id.mLiving).performClick(); // 701 starts later: not live now
        Await.until(() -> list.getAdapter().getItemCount() == withOne - 1);
        activity.findViewById(R.id.mAboutToStart).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == withOne);

        activity.findViewById(R.id.mFiltrateLable).performClick();
        RecyclerView classes = activity.findViewById(R.id.mClassifyFiltrateRecycleView);
        // The drawer's list gets no children until it is measured and laid out, and getChildAt
        // needs them.
        classes.measure(0, 0);
        classes.layout(0, 0, 1000, 1000);
        classes.getChildAt(2).performClick(); // all, 平面设计 (701's class), 三维设计
        // Confirming with the third class selected (not 701's) filters 701 out, so one row fewer
        // than the baseline is expected.
        activity.findViewById(R.id.mClassifyBottomSure).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == withOne - 1);
    }

    @Test
    public void teacherPageListsItsLivesAndOneOpensItsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class).putExtra("teacher_id", "501");
        TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class, intent).setup().get();
        ViewPager[] found = new ViewPager[1]; // the pager comes with the fragment the teacher's answer puts in
        // The one-slot array lets the lambda keep the pager it found, and the wait ends only once
        // the adapter has four pages.
        Await.until(() -> (found[0] = page.findViewById(R.id.mViewPager)) != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() == 4);
        ViewPager pager = found[0];
        assertEquals("直播", pager.getAdapter().getPageTitle(3).toString());
        pager.setCurrentItem(3);
        // instantiateItem for the current page returns the fragment the adapter already holds for
        // page 3 rather than a detached one.
        Fragment lives = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        Await.until(() -> lives.getView() != null && ((RecyclerView) lives.getView().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView list = lives.getView().findViewById(R.id.mRecyclerView);
        list.measure(0, 0);
        // Laying out at 1000x2000 binds the rows so that getChildAt(0) exists.
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("配色直播课", ((TextView) row.findViewById(R.id.mTitleLable)).getText().toString());
        row.performClick();
        // Robolectric records the started intent instead of launching it, so the replay screen and
        // its live_id can be checked here.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("live_id"));
    }

    @Test
    public void teacherLivesThatFailToLoadOfferARetry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePageActivity.class).putExtra("teacher_id", "501");
        // visible() attaches the window, which lets isShown and a non-zero height become true for
        // the error view.
        TeacherHomePageActivity page = Robolectric.buildActivity(TeacherHomePageActivity.class, intent).setup().visible().get();
        ViewPager[] found = new ViewPager[1];
        Await.until(() -> (found[0] = page.findViewById(R.id.mViewPager)) != null && found[0].getAdapter() != null && found[0].getAdapter().getCount() == 4);
        server.stop(); // the connection drops before the live tab loads
        found[0].setCurrentItem(3);
        Fragment lives = (Fragment) found[0].getAdapter().instantiateItem(found[0], 3);
        Await.until(() -> lives.getView() != null);
        View error = lives.getView().findViewById(R.id.error);
        // Waits until the error view is actually on screen with a height, not merely present in
        // the layout.
        Await.await(() -> error.isShown() && error.getHeight() > 0);
        assertTrue(error.isShown() && error.getHeight() > 0);

        // A new server is started and stored in the field, so tearDown stops it.
        server = TestLogin.start();
        // Tapping the loading view requests the lives again; the restored server answers with the
        // two rows.
        lives.getView().findViewById(R.id.mLoadingView).performClick();
        RecyclerView list = lives.getView().findViewById(R.id.mRecyclerView);
        Await.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void onlineSchoolOpensByClassNameWithItsSampleLive() throws Exception {
        com.ralvevel.hk.bean.H5HandleBean bean = new com.ralvevel.hk.bean.H5HandleBean();
        bean.setClass_name("com.ralvevel.hk.controller.video.online.OnlineSchoolActivity");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The target screen is resolved from the bean's class name, and FLAG_ACTIVITY_NEW_TASK is
        // needed because the start comes from the application context.
        com.ralvevel.hk.utils.H5JumpHelper.startActivityWithFlags(app, bean, android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds the school screen from the recorded intent, and idling the main looper then runs
        // its posted loads before the title is searched for.
        android.app.Activity school = Robolectric.buildActivity(com.ralvevel.hk.controller.video.online.OnlineSchoolActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.junit.Assert.assertNotNull(com.ralvevel.hk.fragment.community.CommunityScreensTest.find(school.getWindow().getDecorView(), "如何用C4D制作三维立体字"));
    }
}
