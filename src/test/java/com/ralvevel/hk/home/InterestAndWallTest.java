/*
 * Drives the interest picker, the recommended-video screen, the per-interest course list and the
 * Amway wall through Robolectric against a StubServer signed in as user 10001. Each test checks
 * the screen and the records the server stored. Activities are built through start(), which
 * records their controllers so tearDown can destroy them before the server stops. Loads finish
 * asynchronously, so tests poll conditions with until(), and row() forces a layout pass so a
 * RecyclerView has child views to click. The tests rely on the server's seeded data: two interest
 * groups, class 21 holding course 9003, and two wall comments.
 */
package com.ralvevel.hk.home;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.AmwayWallListActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListQRQMActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.ralvevel.hk.controller.user.InterestActivity;
import com.ralvevel.hk.controller.user.InterestRecommendVideoActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking interests (two-level chips), the videos they recommend with collect, and the Amway wall
 * with likes, against the stand-in server (the screens the home tab opens).
 * Pending: belongs in src/test/java once BaseActivity and these screens compile.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestAndWallTest {

    private StubServer server;
    /**
     * The signed-in user's record in the server state, kept so later assertions can read what
     * requests stored on it, such as the intentions array.
     */
    private JsonObject user;
    /**
     * Each controller built by start(), so tearDown can pause, stop and destroy them all;
     * activities built any other way are not tracked here.
     */
    private final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    /**
     * Each test gets a new server and a fresh sign-in, so state one test changes does not carry
     * into the next.
     */
    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
        user = server.state().find("users", "id", "10001");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        TestLogin.stop(server);
    }

    /**
     * setup() takes the activity through create, start and resume, and the controller is recorded
     * for teardown. A null intent lets Robolectric supply a default one.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Measures and lays out the list in a 1080x4000 area so the layout manager binds rows; without
     * this pass findViewByPosition returns null. A position whose row falls outside those 4000
     * pixels still returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void pickInterestsSubmitThenCollectARecommendedVideo() throws Exception {
        InterestActivity pick = start(InterestActivity.class, null);
        RecyclerView groups = pick.findViewById(R.id.recyclerView);
        // The groups adapter fills in only after the interest request returns, so the test waits
        // for both groups before reaching into row 1.
        until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        // second group (三维设计), its only chip (建模, class 21)
        RecyclerView chips = row(groups, 1).findViewById(R.id.mGroupRecyclerView);
        row(chips, 0).performClick();
        // Submit both saves the chosen interests and starts the next screen, so the test waits for
        // the started intent rather than reading it at once.
        pick.findViewById(R.id.sureBt).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand out the intent it polled, because a local
        // assigned inside a lambda must be effectively final.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The chosen class id is stored as the string "21", not a number, in the user's intentions
        // array.
        assertTrue(user.getAsJsonArray("intentions").contains(new JsonPrimitive("21")));
        assertEquals(InterestRecommendVideoActivity.class.getName(), next[0].getComponent().getClassName());

        // The captured intent is replayed so the recommended screen gets the same extras the
        // picker sent.
        InterestRecommendVideoActivity videos = start(InterestRecommendVideoActivity.class, next[0]);
        RecyclerView list = videos.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1); // course 9003 is in class 21
        TextView collect = row(list, 0).findViewById(R.id.mCoolectionTextView);
        collect.performClick();
        // Collect first has to create a video_collects row for 9003; only then is the row's label
        // checked, which needs the list to rebind.
        until(() -> server.state().find("video_collects", "video_id", "9003") != null);
        until(() -> "点击学习".contentEquals(((TextView) row(list, 0).findViewById(R.id.mCoolectionTextView)).getText()));
    }

    @Test
    public void recommendedVideosShowTheRetryViewWhenTheServerIsDown() throws Exception {
        server.stop(); // the recommended-video list request fails
        InterestRecommendVideoActivity videos = start(InterestRecommendVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), InterestRecommendVideoActivity.class));
        View error = videos.findViewById(R.id.loadingView).findViewById(R.id.error);
        // isShown alone would pass for a visible view with no size, so the height check also makes
        // sure the error view was laid out.
        until(() -> error.isShown() && error.getHeight() > 0); // not left spinning
    }

    @Test
    public void submitWithoutAChipAsksForOneAndSendsNothing() throws Exception {
        InterestActivity pick = start(InterestActivity.class, null);
        RecyclerView groups = pick.findViewById(R.id.recyclerView);
        until(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        // With no chip selected, submit only shows a toast. The intentions check accepts either no
        // field or an empty array.
        pick.findViewById(R.id.sureBt).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertTrue(!user.has("intentions") || user.getAsJsonArray("intentions").size() == 0);
    }

    @Test
    public void moreInterestCoursesShowATabPerInterestAndOpenACourse() throws Exception {
        ClassifyCommonListQRQMActivity more = start(ClassifyCommonListQRQMActivity.class, null); // guess-you-like's "more"
        SlidingTabLayout tabs = more.findViewById(R.id.tabLayout);
        until(() -> tabs.getTabCount() == 2); // 平面设计, 三维设计
        MyPullRecyclerView[] page = new MyPullRecyclerView[1];
        // The pager creates its pages after the tabs load, so the lookup of the first page's list
        // is repeated inside the wait until the list exists and holds two courses.
        until(() -> (page[0] = more.findViewById(R.id.view_pager).findViewById(R.id.mPullRecyclerView)) != null
                && page[0].getRecyclerView().getAdapter().getItemCount() == 2);
        row(page[0].getRecyclerView(), 0).performClick();
        // The row click starts the detail screen directly, so the intent can be read without
        // waiting.
        Intent video = shadowOf(more).getNextStartedActivity();
        assertEquals(DetailPlayActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void theInterestListsPictextAndSeriesButtonsKeepOnlyThoseCourses() throws Exception {
        ClassifyCommonListQRQMActivity more = start(ClassifyCommonListQRQMActivity.class, null);
        View pager = more.findViewById(R.id.view_pager);
        MyPullRecyclerView[] page = new MyPullRecyclerView[1];
        until(() -> (page[0] = pager.findViewById(R.id.mPullRecyclerView)) != null
                && page[0].getRecyclerView().getAdapter().getItemCount() == 2); // 平面设计: 9001, 9002
        RecyclerView list = page[0].getRecyclerView();
        com.ralvevel.hk.Await.settle(); // the tag groups the buttons check have come
        // Each filter button toggles. A first click on the pictext button keeps only 9001, a
        // second click restores both courses, and the series button then leaves none.
        pager.findViewById(R.id.mGraphicRTV).performClick(); // 图文
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("图层与蒙版", ((TextView) row(list, 0).findViewById(R.id.mTitle)).getText().toString()); // 9001 has a pictext_url
        pager.findViewById(R.id.mGraphicRTV).performClick();
        until(() -> list.getAdapter().getItemCount() == 2);
        pager.findViewById(R.id.mSeriesRTV).performClick(); // 系列: no course of 平面设计 is in a series package
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void amwayWallLikeCountsOnceAndStays() throws Exception {
        AmwayWallListActivity wall = start(AmwayWallListActivity.class, null);
        RecyclerView list = ((MyPullRecyclerView) wall.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter().getItemCount() >= 2);
        // The last row is the wall item whose server record has relation_id 1102 and no thumbs
        // yet.
        int position = list.getAdapter().getItemCount() - 1; // the wall item with no likes yet
        row(list, position).findViewById(R.id.mLike).performClick();
        JsonObject item = server.state().find("amway_comments", "relation_id", "1102");
        // The like must first raise thumbs on the server record, and then the row's count text
        // must show "1".
        until(() -> item.get("thumbs").getAsInt() == 1);
        until(() -> "1".contentEquals(((TextView) row(list, position).findViewById(R.id.mLikesNum)).getText()));
        row(list, position).findViewById(R.id.mLike).performClick(); // already liked: no second request
        // A fixed pause gives any second request time to arrive, since a wait cannot poll for the
        // absence of a change.
        Thread.sleep(200);
        assertEquals(1, item.get("thumbs").getAsInt());
    }

    @Test
    public void emptyWallShowsTheEmptyView() throws Exception {
        // Removing index 1 before index 0 empties the two-item list; removing 0 first would shift
        // the second item down to index 0.
        server.state().list("amway_comments").remove(1);
        server.state().list("amway_comments").remove(0);
        AmwayWallListActivity wall = start(AmwayWallListActivity.class, null);
        LoadingView loading = wall.findViewById(R.id.mListLoadingView);
        // With no comments on the server, the list's loading view must end in the empty state.
        until(() -> loading.getState() == LoadingView.State.empty);
    }
}
