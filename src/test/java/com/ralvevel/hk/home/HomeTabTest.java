/*
 * Exercises MainActivity's home tab under Robolectric against a StubServer. Each test seeds or
 * edits the server's state, opens MainActivity and finds HomeFragment under tag 0. It then checks
 * the header's nested lists, row texts, the screens that taps start, pull to refresh, retry,
 * banners and the interest tabs. setUp starts the server, clears the user and overwrites the
 * cached home_json4 feed, since both outlive a single test. tearDown destroys the activity
 * openHome built and stops the server. Helpers list, count, rowTitle and firstTitle read the pull
 * list and nested lists, forcing layout so rows have views.
 */
package com.ralvevel.hk.home;

import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.classify.AmwayWallListActivity;
import com.ralvevel.hk.controller.classify.ClassifyAlbumActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListQRQMActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestEditActivity;
import com.ralvevel.hk.controller.download.DownloadOverActivity;
import com.ralvevel.hk.controller.user.SignActivity;
import com.ralvevel.hk.controller.user.vip.VipCenterActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.fragment.HomeFragment;
import com.ralvevel.hk.fragment.interest.InterestRecommendItemFragment;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home tab (MainActivity tab 0) against the stand-in server: every section, item taps,
 * pull to refresh, the retry view, the guess-you-like change-a-batch.
 * Pending: belongs in src/test/java once MainActivity and HomeFragment compile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Replaced in setUp and again in failedLoadShowsTheRetryViewAndRetryLoads, so tearDown stops
     * the server the test last started.
     */
    private StubServer server;
    /**
     * Set by openHome and null when a test never opens home. A second openHome overwrites it, so
     * only the latest controller is torn down.
     */
    private ActivityController<MainActivity> activity;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // the app keeps one PreferenceHelper for the process: start each test as a guest with no cached feed
        MyApplication.getInstance().clearUser();
        // Overwrites any feed an earlier test cached under home_json4.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("home_json4", "");
    }

    @After
    public void tearDown() {
        if (activity != null) {
            // Walks the activity through pause, stop and destroy before the server goes down.
            activity.pause().stop().destroy();
        }
        TestLogin.stop(server);
    }

    private HomeFragment openHome() throws InterruptedException {
        // setup() takes the activity through create, start and resume before the home fragment is
        // looked up.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = activity.get();
        HomeFragment[] home = new HomeFragment[1];
        // Returns only once the fragment under tag 0 exists and has a view, so callers can use
        // getView() directly.
        until(() -> (home[0] = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0")) != null
                && home[0].getView() != null);
        return home[0];
    }

    private static RecyclerView list(HomeFragment home) {
        // The pull widget wraps the real RecyclerView. Positions below count the section header as
        // position 0 and course rows from 1.
        return ((MyPullRecyclerView) home.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
    }

    /**
     * The header must contain the id, or getAdapter fails on null.
     */
    private static int count(View header, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) header.findViewById(id)).getAdapter();
        // Returns 0 while the nested list has no adapter, so conditions can poll it before the
        // section loads.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void feedShowsEverySectionTheServerReturns() throws Exception {
        TestLogin.signIn(server, "10001");
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        // header + the newest courses (and the interest reminder row among more than three of them)
        until(() -> list.getAdapter().getItemCount() >= 1 + server.state().list("courses").size());
        View header = list.getLayoutManager().findViewByPosition(0);
        // Waiting for the two amway wall entries gives the header time to fill before the exact
        // counts below.
        until(() -> count(header, R.id.mAmwayWallRecyclerView) == 2);
        assertEquals(View.VISIBLE, header.findViewById(R.id.mHKLayout).getVisibility());
        assertEquals(server.state().list("lives").size(), count(header, R.id.mHKLiveRecyclerView));
        // signed-in users see the second read-book block from 07:00 to 08:59
        assertEquals(server.state().list("books").size(), count(header, R.id.mHKReadBookRV) + count(header, R.id.mHKReadBookRV2));
        // Books are split across two lists, so the sum is checked above and the first book is
        // taken from whichever list has rows.
        View book = ((RecyclerView) header.findViewById(count(header, R.id.mHKReadBookRV) > 0 ? R.id.mHKReadBookRV : R.id.mHKReadBookRV2)).getChildAt(0);
        // The duration shows minutes and seconds: 420 s total gives 07:00.
        assertEquals("时长 07:00", ((android.widget.TextView) book.findViewById(R.id.mDuration)).getText().toString()); // seed book 301: 180 s + 240 s
        assertEquals("1320人已学", ((android.widget.TextView) book.findViewById(R.id.mAlreadyStudyed)).getText().toString());
        assertEquals(server.state().list("albums").size(), count(header, R.id.home_series_of_lessons));
        assertEquals(1, count(header, R.id.mTopRecommendAlbumRecyclerView));
        assertEquals(View.VISIBLE, header.findViewById(R.id.mMineVIPCourseLin).getVisibility()); // seed user is VIP
        // Two courses in the VIP block for the seeded VIP user.
        assertEquals(2, count(header, R.id.mMineVIPCourse));
        assertEquals(View.GONE, header.findViewById(R.id.mInterestLayout).getVisibility()); // live mode: the interest tabs stand in its place
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void interestCoursesShowUnderNoEmptyTodayBlock() throws Exception {
        HomeFragment home = openHome();
        View[] pager = new View[1];
        // The pager can appear before its tab list, so both are waited on before reading rows.
        until(() -> (pager[0] = home.getView().findViewById(R.id.viewPage)) != null && pager[0].findViewById(R.id.home_recommend_tab) != null);
        until(() -> ((RecyclerView) pager[0].findViewById(R.id.home_recommend_tab)).getChildCount() > 0);
        // A nonzero pager height and first-row height show the tab is really laid out.
        assertTrue(pager[0].getHeight() > 0 && ((RecyclerView) pager[0].findViewById(R.id.home_recommend_tab)).getChildAt(0).getHeight() > 0);
        assertEquals(View.GONE, home.getView().findViewById(R.id.mTodayRecommendVideoRootLayout).getVisibility()); // live mode fills the interest tabs, not 今日推荐
        // the first tab's first course, seed 9001, has a 图文 tutorial (pictext_url): its cover reads 图文 on a box
        RoundTextView pic = ((RecyclerView) pager[0].findViewById(R.id.home_recommend_tab)).getChildAt(0).findViewById(R.id.mPic);
        // A width beyond the padding means the label has room for its text, not just its box.
        assertTrue(pic.isShown() && "图文".contentEquals(pic.getText()) && pic.getWidth() > pic.getPaddingLeft() + pic.getPaddingRight());
        // The RoundTextView delegate's background color is what draws the box, and it must be
        // nonzero.
        assertTrue(pic.getDelegate().getBackgroundColor() != 0);
    }

    @Test
    public void aNewestCourseWithATutorialReadsPicTextOnItsCover() throws Exception {
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        until(() -> list.getAdapter().getItemCount() >= 1 + server.state().list("courses").size());
        // Only the measure and the tall layout matter here; the returned title is ignored.
        rowTitle(list, 1); // lays every row out
        RoundTextView pic = null;
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View label = list.getLayoutManager().findViewByPosition(i).findViewById(R.id.mPic);
            // Rows without a shown label leave pic as it was, so a single labelled row is enough
            // to pass.
            pic = label != null && label.isShown() ? (RoundTextView) label : pic; // seed 9001's row: it has a pictext_url
        }
        assertTrue(pic != null && "图文".contentEquals(pic.getText()) && pic.getWidth() > pic.getPaddingLeft() + pic.getPaddingRight());
    }

    @Test
    public void anEnrolledUsersRunningLiveEntersTheLiveRoom() throws Exception {
        TestLogin.signIn(server, "10001");
        JsonObject live = server.state().find("lives", "live_course_id", "701");
        // A start time 30 minutes (1,800,000 ms) before now, in yyyy-MM-dd HH:mm, makes live 701
        // under way when the feed loads.
        live.addProperty("start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 30 * 60 * 1000L)));
        JsonObject enrol = new JsonObject();
        enrol.addProperty("uid", "10001");
        enrol.addProperty("live_course_id", "701");
        // The enrol record for uid 10001 makes the signed-in user enrolled in live 701.
        server.state().list("live_enrolls").add(enrol);
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        until(() -> list.getAdapter().getItemCount() > 1);
        RecyclerView lives = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.mHKLiveRecyclerView);
        until(() -> {
            // The nested live list is measured and laid out by hand at 1000x2000 px on each check,
            // so its children exist once its data arrives.
            lives.measure(0, 0);
            lives.layout(0, 0, 1000, 2000);
            return lives.getChildCount() > 0;
        });
        lives.getChildAt(0).performClick(); // 701, the first seed live, is on air
        until(() -> {
            // Each check consumes the next started intent, so the loop passes once the live room's
            // class is among those started.
            android.content.Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
            return next != null && com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFreshInstallShowsOneInterestTipAndTheEditorsSaveRetabsTheHome() throws Exception {
        // setUp cleared the user, so home opens as a guest with the default interest tags.
        HomeFragment home = openHome();
        View[] category = new View[1];
        until(() -> (category[0] = home.getView().findViewById(R.id.mInterestLableSettingTip2)) != null
                && ((android.widget.TextView) category[0]).getText().toString().startsWith("已为您自动推荐")); // a guest has the default tags
        // Two levels up from the tip is the bar that holds all three tips and the edit icon.
        View bar = (View) category[0].getParent().getParent();
        // Of the three tips only the middle one is shown.
        assertEquals(java.util.Arrays.asList(false, true, false), java.util.Arrays.asList(bar.findViewById(R.id.mInterestLableSettingTip).isShown(),
                category[0].isShown(), bar.findViewById(R.id.mInterestLableSettingTip3).isShown()));
        android.widget.ImageView edit = bar.findViewById(R.id.mOpenInterestSelected);
        assertTrue(edit.getDrawable() != null && edit.getWidth() > 0);
        edit.performClick();
        android.content.Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ThousandsOfPeopleInterestEditActivity.class.getName(), opened.getComponent().getClassName());
        androidx.viewpager.widget.ViewPager tabs = home.getView().findViewById(R.id.viewPage);
        // Counted before editing, so the change to one tab below is caused by the save.
        assertEquals(2, tabs.getAdapter().getCount()); // the default tags: 软件入门, 建模
        ThousandsOfPeopleInterestEditActivity editor = Robolectric.buildActivity(ThousandsOfPeopleInterestEditActivity.class, opened).setup().get();
        RecyclerView groups = editor.findViewById(R.id.mRecyclerv);
        // Group 1's holder must exist before the first tag in its flow layout can be clicked.
        until(() -> groups.findViewHolderForAdapterPosition(1) != null);
        ((android.view.ViewGroup) groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mFlowLayout)).getChildAt(0).performClick(); // 建模
        editor.findViewById(R.id.mOk).performClick(); // 保存
        until(editor::isFinishing);
        // The pager is found afresh on each check, and it must end with one tab titled 建模.
        until(() -> {
            androidx.viewpager.widget.ViewPager now = home.getView().findViewById(R.id.viewPage);
            return now.getAdapter().getCount() == 1 && "建模".contentEquals(now.getAdapter().getPageTitle(0));
        });
    }

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        TestLogin.signIn(server, "10001");
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        // Waits past the header so the header's buttons are bound before they are tapped.
        until(() -> list.getAdapter().getItemCount() > 1);
        View header = list.getLayoutManager().findViewByPosition(0);
        assertOpens(home, header.findViewById(R.id.moreAmwayWall), AmwayWallListActivity.class);
        assertOpens(home, header.findViewById(R.id.mMineVIPMore), VipCenterActivity.class);
        assertOpens(home, header.findViewById(R.id.mSeriesOfLessonsBtn), ClassifyAlbumActivity.class);
        assertOpens(home, header.findViewById(R.id.mGettingStartedBtn), ClassifyIntroducingSoftwareActivity.class);
        assertOpens(home, home.getView().findViewById(R.id.mSigninIcon), SignActivity.class);
        assertOpens(home, home.getView().findViewById(R.id.down_icon), DownloadOverActivity.class);
        // Lays rows out so position 1, the first course row, has a view to click.
        rowTitle(list, 1);
        assertOpens(home, list.getLayoutManager().findViewByPosition(1), DetailPlayActivity.class);
    }

    @Test
    public void eachBannerOpensTheScreenItsRedirectNames() throws Exception {
        TestLogin.signIn(server, "10001");
        // a finger on the screen: no view takes focus, so the list stays at the top and the banners keep cycling
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        HomeFragment home = openHome();
        com.google.gson.JsonArray banners = server.state().list("banners");
        androidx.viewpager.widget.ViewPager[] pager = new androidx.viewpager.widget.ViewPager[1];
        until(() -> {
            for (Fragment f : home.getActivity().getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fragment_cycle_viewpager_content_header && f.getView() != null) { // the banner pager
                    pager[0] = f.getView().findViewById(R.id.viewPager);
                }
            }
            // The cycling pager holds banners.size() + 2 pages, a wrap copy at each end. With 3
            // banners it has 5 pages, and banner i sits at page i + 1.
            return pager[0] != null && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() == banners.size() + 2;
        });
        for (int i = 0; i < banners.size(); i++) {
            String screen = banners.get(i).getAsJsonObject().getAsJsonObject("redirect_package").get("class_name").getAsString();
            pager[0].setCurrentItem(i + 1, false); // the first page is the wrap copy of the last banner
            pager[0].getChildAt(0).performClick(); // a page's tap opens the banner shown
            android.content.Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();
            if (screen.isEmpty()) {
                // A banner whose class_name is empty must start no activity.
                assertEquals(null, opened);
                continue;
            }
            assertEquals(screen, opened.getComponent().getClassName());
            // The named activity, built from the intent, must not be finishing. Class.forName and
            // asSubclass throw if the name is not an Activity class.
            assertTrue(screen, !Robolectric.buildActivity(Class.forName(screen).asSubclass(android.app.Activity.class), opened).setup().get().isFinishing());
        }
    }

    private static void assertOpens(HomeFragment home, View tapped, Class<?> screen) {
        // Clicks the view, then consumes the next started intent, so each call checks only what
        // its own tap started. A tap that starts nothing fails with a NullPointerException.
        tapped.performClick();
        assertEquals(screen.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        // The header plus the seed courses, counted before the new course is added.
        int before = 1 + server.state().list("courses").size();
        until(() -> list.getAdapter().getItemCount() >= before);
        // A deep copy of course 0 with a new id and title gives a distinct course that the
        // refreshed feed must include.
        JsonObject course = server.state().list("courses").get(0).getAsJsonObject().deepCopy();
        course.addProperty("video_id", "9100");
        course.addProperty("video_titel", "新上线的课");
        server.state().list("courses").add(course);
        home.onPull(0);
        until(() -> "新上线的课".equals(rowTitle(list, 1))); // newest first, right under the header
    }

    @Test
    public void aFeedOfThreeCoursesShowsAllThreeAsCourseRows() throws Exception {
        // Removing index 3 leaves three seed courses, so the list holds the header plus three
        // rows, 4 items.
        server.state().list("courses").remove(3); // three newest courses: too few for the interest reminder row
        HomeFragment home = openHome();
        RecyclerView list = list(home);
        until(() -> list.getAdapter().getItemCount() == 4);
        com.ralvevel.hk.Await.settle(); // the guess-you-like tags are in too
        // A set, since only which titles show is checked, not their order.
        java.util.Set<String> shown = new java.util.HashSet<>();
        rowTitle(list, 1); // lays every row out
        for (int i = 1; i <= 3; i++) {
            android.widget.TextView title = list.getLayoutManager().findViewByPosition(i).findViewById(R.id.mTitleLable);
            if (title != null && title.isShown() && title.getWidth() > 0) {
                shown.add(title.getText().toString());
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("图层与蒙版", "海报排版", "多边形建模基础")), shown);
    }

    private static String rowTitle(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs. The 1080x20000 px layout is tall enough for the
        // rows to be bound, so findViewByPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Returns an empty string when the position has no view yet, so conditions can poll it.
        return row == null ? "" : ((android.widget.TextView) row.findViewById(R.id.mTitleLable)).getText().toString();
    }

    @Test
    public void failedLoadShowsTheRetryViewAndRetryLoads() throws Exception {
        // With the server stopped before the first open, every request fails.
        server.stop();
        HomeFragment home = openHome();
        LoadingView loading = home.getView().findViewById(R.id.loadingview);
        // building the section header marks the view done, which can overtake the first failure;
        // a retry with the server still down shows the error view
        home.onRetry();
        until(() -> loading.getState() == LoadingView.State.error);
        // The new server is stored in the field, so tearDown stops it.
        server = TestLogin.start();
        home.onRetry();
        // Done plus more than the header row shows the retry really reloaded the feed.
        until(() -> loading.getState() == LoadingView.State.done && list(home).getAdapter().getItemCount() > 1);
    }

    @Test
    public void offlineStartShowsTheLastFeedInsteadOfTheRetryView() throws Exception {
        // The first open loads the feed online, which the second start is expected to reuse.
        HomeFragment online = openHome();
        until(() -> list(online).getAdapter().getItemCount() > 1);
        View first = list(online).getLayoutManager().findViewByPosition(0);
        until(() -> count(first, R.id.mAmwayWallRecyclerView) == 2); // the home answer, kept for the next start
        server.stop(); // the first screen stays up: answers still in flight reach a live fragment
        HomeFragment home = openHome();
        View header = list(home).getLayoutManager().findViewByPosition(0);
        until(() -> count(header, R.id.mAmwayWallRecyclerView) == 2);
        home.onRetry(); // fails: the kept feed stays, no error view
        // There is no state change to wait for, so a fixed sleep and then running the main
        // looper's queue give the failed retry time to report before the state is read.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((LoadingView) home.getView().findViewById(R.id.loadingview)).getState() != LoadingView.State.error);
    }

    @Test
    public void guessYouLikeTabChangesBatchAndOpensMore() throws Exception {
        HomeFragment home = openHome();
        until(() -> list(home).getAdapter().getItemCount() > 1);
        Fragment[] tab = new Fragment[1];
        until(() -> {
            Fragment category = home.getChildFragmentManager().findFragmentById(R.id.mRecommendCategory);
            // The category fragment may not exist yet. An empty list keeps the condition false
            // until it does, and the last item fragment with a view is kept.
            for (Fragment f : category == null ? new java.util.ArrayList<Fragment>() : category.getChildFragmentManager().getFragments()) {
                if (f instanceof InterestRecommendItemFragment && f.getView() != null) {
                    tab[0] = f;
                }
            }
            return tab[0] != null;
        });
        RecyclerView grid = tab[0].getView().findViewById(R.id.home_recommend_tab);
        // The grid's first title must be filled before it is recorded for comparison.
        until(() -> !firstTitle(grid).isEmpty());
        String first = firstTitle(grid);
        JsonObject course = server.state().list("courses").get(0).getAsJsonObject().deepCopy();
        course.addProperty("video_id", "9101"); // a batch of four changes only when more than four courses are offered
        server.state().list("courses").add(course);
        tab[0].getView().findViewById(R.id.mChangeRecommendLin).performClick();
        // The first title must differ from the one recorded, which shows the batch changed.
        until(() -> !first.equals(firstTitle(grid)));
        tab[0].getView().findViewById(R.id.mMoreLayout).performClick();
        assertEquals(ClassifyCommonListQRQMActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String firstTitle(RecyclerView grid) {
        // Same forced layout as rowTitle, sized 1000x2000 px for the grid.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        View row = grid.getLayoutManager().findViewByPosition(0);
        return row == null ? "" : ((android.widget.TextView) row.findViewById(R.id.mHomeRecommendTextView)).getText().toString();
    }

    @Test
    public void theClassGridsAllEntrySwitchesToTheClassifyTab() throws Exception {
        HomeFragment home = openHome();
        RecyclerView[] grid = new RecyclerView[1];
        until(() -> (grid[0] = home.getView().findViewById(R.id.mRvClassifyTab)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() > 0);
        grid[0].measure(0, 0);
        grid[0].layout(0, 0, 1000, 2000);
        // The last adapter position is the all entry.
        int all = grid[0].getAdapter().getItemCount() - 1; // 全部
        grid[0].findViewHolderForAdapterPosition(all).itemView.performClick();
        // Tag 1 is the second tab's fragment, which must be present and visible after the tap.
        until(() -> activity.get().getSupportFragmentManager().findFragmentByTag("1") != null
                && activity.get().getSupportFragmentManager().findFragmentByTag("1").isVisible());
        // Sets the static field back to 0 so whatever the switch stored there does not carry into
        // later tests in the same process.
        com.ralvevel.hk.fragment.InterestClassifyFragment.selectedType = 0;
    }
}
