/*
 * Robolectric tests that drive the search screen and its results screen against a stub server,
 * which is started and signed in as user 10001 before each test and stopped after it. Tests type
 * or tap a word, wait for suggestions or result rows to appear, then tap them and check the
 * started intents and the server's recorded state. Shared helpers walk the view tree for visible
 * text, force a measure and layout pass so lists bind their rows, climb to the nearest clickable
 * ancestor to tap, and open the results activity on a chosen tab. Each wait condition lays the
 * tree out again before it searches, so it sees rows bound since the previous check.
 */
package com.ralvevel.hk.controller.search;

import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.fragment.search.SearchSeriesFragment;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching from SearchActivity, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Reassigned inside one test after a restart, so tearDown always stops the server the field
     * holds at the end.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Start must come before signIn, which is given the running server to sign in against.
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The first text view under {@code v} showing {@code text}, or null. */
    static View find(View v, String text) {
        // The node itself is checked before its children, so the first match in pre-order is
        // returned. Visibility is tested only on the matching view, not on its ancestors, which is
        // why some tests also call isShown. contentEquals compares characters, so a styled
        // CharSequence still matches a plain String.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Children are searched in index order and the first non-null hit ends the walk, so a
            // duplicate text deeper or later in the tree is never returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void layout(View root) {
        // RecyclerView creates and binds rows only during layout, so every wait condition calls
        // this before searching. The exact 480 by 2000 frame is fixed and tall enough to hold many
        // rows at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
    }

    /** SearchActivity with its box focused, as on a phone (Robolectric keeps the focus apart). */
    private static SearchActivity open() {
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first requests have been issued before the focus is set.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.mSearchEditText));
        return search;
    }

    @Test
    public void aTypedWordOpensTheResultsWithItsMatches() throws Exception {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("图层");
        // the words suggested while typing come from the search host, which the host setting points here
        RecyclerView words = search.findViewById(R.id.mAssociatedSearchTermsRec);
        // The suggestion list fills asynchronously from the stub server, and the condition re-lays
        // out the whole window so newly bound rows become findable.
        await(() -> {
            layout(search.getWindow().getDecorView());
            return find(words, "图层与蒙版") != null;
        });
        assertEquals(true, find(words, "图层与蒙版") != null);
        // The search button sends the typed word, not the suggestion, so the extra is the bare
        // "图层".
        search.findViewById(R.id.mSureSearchBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the tap sees
        // only the intent the suggestion row started.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("图层", next.getStringExtra("search_keyword"));
        // The suggestion's text view has no click listener itself, so tap climbs to the row that
        // has one.
        tap(find(words, "图层与蒙版"));
        assertEquals("图层与蒙版", shadowOf(search).getNextStartedActivity().getStringExtra("search_keyword"));

        // The results screen is built from the intent captured at the search button, so it
        // searches "图层", and its rows are waited for the same way.
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, next).setup().get();
        View root = details.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, "图层与蒙版") != null;
        });
        tap(find(root, "图层与蒙版"));
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(com.ralvevel.hk.controller.video.DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aTypedWordWithAHashSuggestsOnlyTheTitlesHoldingIt() throws Exception {
        // Both seeded titles begin with C, but only one contains "C#", so the assertion at the end
        // shows the # takes part in the match rather than being dropped.
        com.ralvevel.hk.playerbase.VideoPlayerJobsTest.addCourse(server, "9301", "C#入门", "0", "");
        com.ralvevel.hk.playerbase.VideoPlayerJobsTest.addCourse(server, "9302", "C语言入门", "0", "");
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("C#");
        RecyclerView words = search.findViewById(R.id.mAssociatedSearchTermsRec);
        await(() -> {
            layout(search.getWindow().getDecorView());
            return find(words, "C#入门") != null;
        });
        // isShown also checks the ancestors, which find alone does not.
        assertEquals(true, find(words, "C#入门").isShown());
        assertNull(find(words, "C语言入门"));
    }

    /** The result tab {@code tab} of {@code word}, shown. */
    private static Fragment results(String word, int tab) {
        // The keyword travels in the "search_keyword" extra, the same key the search screen puts
        // on the intent it starts.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search_keyword", word);
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.view_pager);
        // The jump is made without smooth scrolling so the tab is current at once. Callers then
        // use the returned fragment's getView() and requireActivity(), so they rely on getItem
        // handing back the instance the pager shows.
        pager.setCurrentItem(tab, false);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** The top of the list row holding {@code v}. */
    private static int rowTop(View v) {
        // Climbs until v is a direct child of a RecyclerView, so the top is the row's offset
        // inside the list and two rows can be ordered by it. If no ancestor is a RecyclerView, the
        // climb ends in a failed cast.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.getTop();
    }

    private static void tap(View text) {
        // The view itself is checked first, so a clickable view is clicked directly. Otherwise the
        // nearest ancestor with a listener takes the click, which is how a row's title taps the
        // row.
        while (!text.hasOnClickListeners()) {
            text = (View) text.getParent();
        }
        text.performClick();
    }

    @Test
    public void theSeriesTabFiltersByTheCategoryChosenInTheDrawer() throws Exception {
        // Tab 1 is the series tab. The search for "系列" returns series from more than one category.
        Fragment series = results("系列", 1);
        View root = series.requireActivity().getWindow().getDecorView();
        View tab = series.getView();
        await(() -> {
            layout(root);
            return find(tab, "平面设计全系列") != null;
        });
        // The filter label opens the drawer, whose category entries load and are waited for before
        // one is tapped.
        tap(tab.findViewById(R.id.mFiltrateLable));
        View drawer = root.findViewById(R.id.filtrateView);
        await(() -> {
            layout(root);
            return find(drawer, "三维设计") != null;
        });
        tap(find(drawer, "三维设计"));
        // Choosing an entry only marks it, and the confirm button applies the filter and reloads
        // the tab.
        drawer.findViewById(R.id.mClassifyBottomSure).performClick();
        await(() -> {
            layout(root);
            // Waiting for the series outside the chosen category to vanish, then asserting the
            // other series is still listed, shows the list was filtered rather than emptied.
            return find(tab, "平面设计全系列") == null;
        });
        assertEquals(true, find(tab, "建模入门系列") != null);
    }

    /** On tab {@code tab} of {@code word}'s results, {@code choice} picked in the filter drawer takes {@code title}'s row away. */
    private static void filterDrops(String word, int tab, String title, String choice) throws Exception {
        Fragment results = results(word, tab);
        View root = results.requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(results.getView(), title) != null;
        });
        tap(results.getView().findViewById(R.id.mFiltrateLable));
        View drawer = root.findViewById(R.id.filtrateView);
        until(() -> {
            layout(root);
            return find(drawer, choice) != null;
        });
        tap(find(drawer, choice));
        drawer.findViewById(R.id.mClassifyBottomSure).performClick();
        until(() -> {
            layout(root);
            return find(results.getView(), title) == null;
        });
    }

    @Test
    public void theRecommendedAlbumBookAndArticleTabsFilterByTheirCategoriesOrTags() throws Exception {
        // Tab indices follow the test's naming: 0 recommended, 4 album, 5 book, 6 article. The
        // book and article tabs filter by tags, hence the different choice for the book tab.
        filterDrops("图层", 0, "图层与蒙版", "三维设计");
        filterDrops("专辑", 4, "配色专辑", "三维设计");
        filterDrops("色彩", 5, "色彩的语言", "职场成长"); // book tags
        filterDrops("版式", 6, "版式设计的五个要点", "三维设计"); // article tags
    }

    @Test
    public void theSeriesTabSortsItsMatchesAsChosen() throws Exception {
        Fragment series = results("系列", 1);
        View root = series.requireActivity().getWindow().getDecorView();
        View tab = series.getView();
        // Re-lays out on each call and is true only when both series are bound and the first sits
        // above the second by row top.
        BooleanSupplier hottestFirst = () -> {
            layout(root);
            View a = find(tab, "平面设计全系列"), b = find(tab, "建模入门系列");
            return a != null && b != null && rowTop(a) < rowTop(b);
        };
        // The first wait needs both the second series loaded and the hottest-first order absent,
        // so the default order is observed only after the list has settled.
        await(() -> find(tab, "建模入门系列") != null && !hottestFirst.getAsBoolean()); // 最新: the newest series first
        assertEquals(false, hottestFirst.getAsBoolean());
        ((com.ralvevel.hk.widget.search.SelectorView) tab.findViewById(R.id.mSelectorView)).getCheckedLable(1, 1); // 最热
        await(hottestFirst);
        assertEquals(true, hottestFirst.getAsBoolean());
    }

    /** Opens the results of {@code word} on tab {@code tab}, waits for {@code title} and taps its row: the screen it starts. */
    private static Intent tapResult(String word, int tab, String title) throws Exception {
        // Each call builds a fresh results activity, so several calls in one test do not share
        // state.
        Fragment results = results(word, tab);
        View root = results.requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(results.getView(), title) != null;
        });
        tap(find(results.getView(), title));
        // The intent is taken from the activity hosting the tab, which is the one that starts the
        // tapped result.
        return shadowOf(results.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void theLiveTabShowsMatchingLivesAndOpensTheReplay() throws Exception {
        // Tab 2 is the live tab, and tapping a live result starts the replay screen with the live
        // course id as a string extra.
        Intent opened = tapResult("直播", 2, "建模训练营直播");
        assertEquals(com.ralvevel.hk.controller.video.live.ReplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("702", opened.getStringExtra("live_course_id"));
    }

    @Test
    public void theSoftwareTabShowsMatchingRoutesAndOpensTheLesson() throws Exception {
        // On the software tab the lesson travels as a Serializable bean under "bean", and its
        // video id identifies the route.
        Intent opened = tapResult("Photoshop", 3, "Photoshop零基础");
        assertEquals(com.ralvevel.hk.controller.video.DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9001", ((com.ralvevel.hk.bean.BaseVideoBean) opened.getSerializableExtra("bean")).getVideo_id());
    }

    @Test
    public void theSeriesTabListsASeriesWithItsLessonCountAndOpensIt() throws Exception {
        Fragment results = results("平面", 1);
        View root = results.requireActivity().getWindow().getDecorView();
        until(() -> {
            layout(root);
            // Both texts must be bound before tapping, so the lesson count shown with the series
            // is checked along with its title.
            return find(results.getView(), "平面设计全系列") != null && find(results.getView(), "2节课") != null; // its two lessons
        });
        tap(find(results.getView(), "平面设计全系列"));
        Intent opened = shadowOf(results.requireActivity()).getNextStartedActivity();
        assertEquals(com.ralvevel.hk.controller.video.DetailPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9101", ((com.ralvevel.hk.bean.BaseVideoBean) opened.getSerializableExtra("bean")).getVideo_id());
    }

    @Test
    public void albumBookAndTeacherResultsOpenTheirScreens() throws Exception {
        // Album, book and teacher tabs are 4, 5 and 7, and each starts its screen with its own id
        // extra.
        assertEquals("401", tapResult("配色", 4, "配色专辑").getStringExtra("album_id"));
        assertEquals("302", tapResult("色彩", 5, "色彩的语言").getStringExtra("book_id"));
        assertEquals("502", tapResult("周老师", 7, "周老师").getStringExtra("teacher_id"));
    }

    @Test
    public void aBookResultShowsItsLength() throws Exception {
        Fragment results = results("色彩", 5);
        View root = results.requireActivity().getWindow().getDecorView();
        until(() -> {
            layout(root);
            // The width check ensures the text was actually laid out and not merely present in the
            // tree.
            View time = find(results.getView(), "时长 02:30"); // its one chapter of 150 s
            return time != null && time.isShown() && time.getWidth() > 0;
        });
    }

    /** A finger drawn down the list, far enough to open the refresh header, then let go. */
    private static void pullDown(View refresh) {
        // One pixel more than the touch slop makes the first move count as a drag. The second move
        // adds that slop, 200 dp in pixels and 10 more. For example, with a slop of 8 and a
        // density of 1, slop is 9, far is 9 + 200 + 10 = 219, and the touches fall at y 10, 19 and
        // 238.
        float slop = android.view.ViewConfiguration.get(refresh.getContext()).getScaledTouchSlop() + 1;
        float far = slop + 2 * 100 * refresh.getResources().getDisplayMetrics().density + 10;
        float[] ys = {10, 10 + slop, 10 + slop + far};
        // Down, two moves and up share a down time of 0 with increasing event times, forming a
        // single gesture that is released at the furthest point.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    @Test
    public void pullingDownABookSearchThatFindsNothingClosesTheHeaderAgain() throws Exception {
        Fragment results = results("无此书", 5);
        View root = results.requireActivity().getWindow().getDecorView();
        // The empty hint appearing means the search for "无此书" has finished and returned nothing.
        until(() -> {
            layout(root);
            View empty = results.getView().findViewById(R.id.mEmptyHintText);
            return empty.isShown() && empty.getWidth() > 0;
        });
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = results.getView().findViewById(R.id.refreshLayout);
        pullDown(refresh);
        // Releasing after the long pull starts a refresh. The test then needs the empty reload to
        // end it, bringing the state back to None and the list's offset back to 0.
        assertEquals(com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing, refresh.getState());
        until(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(0f, results.getView().findViewById(R.id.mRecyclerView).getTranslationY(), 0f);
    }

    @Test
    public void theResultsDeleteIconEmptiesTheBoxAndTheSearchButtonGoesBackToTheInput() throws Exception {
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("图层");
        search.findViewById(R.id.mSureSearchBtn).performClick();
        // visible() attaches the window, so isShown and the width reflect a real layout.
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup().visible().get();
        TextView box = details.findViewById(R.id.search_text);
        assertEquals(true, box.isShown() && box.getWidth() > 0);
        assertEquals("图层", box.getText().toString());
        details.findViewById(R.id.mDeleteIcon).performClick();
        // The delete icon clears the box. The search button on the results screen then finishes it
        // with RESULT_OK instead of searching.
        assertEquals("", box.getText().toString());
        details.findViewById(R.id.mSureSearchBtn).performClick();
        assertEquals(true, details.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        SearchActivity search = open();
        // With nothing typed, the button shows the toast and starts no activity.
        search.findViewById(R.id.mSureSearchBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aHotWordSearchesAndItsHistoryIsShownThenCleared() throws Exception {
        SearchActivity search = open();
        RecyclerView hot = search.findViewById(R.id.mHotRecyclerView);
        await(() -> {
            layout(hot);
            return hot.getChildCount() > 0;
        });
        // The first hot row's label is read before the tap, so the started intent can be checked
        // against it.
        String word = ((TextView) hot.getChildAt(0).findViewById(R.id.mLable)).getText().toString();
        hot.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(word, next.getStringExtra("search_keyword"));
        // the results save the word in the user's history, which the search screen shows when opened again
        Robolectric.buildActivity(SearchDetailsActivity.class, next).setup();
        await(() -> server.state().list("search_history").size() > 0);
        SearchActivity again = open();
        View tags = again.findViewById(R.id.mTagFlowLayout);
        await(() -> {
            layout(again.getWindow().getDecorView());
            return find(tags, word) != null;
        });
        assertEquals(true, find(tags, word) != null);

        // Clearing hides the history header and empties the server's list, and both are checked
        // after the header is gone.
        again.findViewById(R.id.mClearSearcHistory).performClick();
        View header = again.findViewById(R.id.mSearchHeader);
        await(() -> header.getVisibility() == View.GONE);
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(0, server.state().list("search_history").size());
    }

    @Test
    public void aTeacherIsFollowedFromTheResults() throws Exception {
        // Tab 7 lists teachers. Clicking the follow text turns it into "已关注" once the server
        // records the follow.
        View root = results("林老师", 7).requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, "林老师") != null && find(root, "关注") != null;
        });
        find(root, "关注").performClick();
        await(() -> {
            layout(root);
            return find(root, "已关注") != null;
        });
        assertEquals("501", server.state().list("teacher_follows").get(0).getAsJsonObject().get("teacher_id").getAsString());
        // the 推荐 tab's teacher header shows the follow and the teacher's lesson count
        View header = results("林老师", 0).requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(header);
            return find(header, "教程：3") != null;
        });
        assertEquals(true, find(header, "已关注") != null);
    }

    @Test
    public void aFollowFromTheRecommendedTabsTeacherCountsInItsFans() throws Exception {
        Fragment results = results("林老师", 0);
        View root = results.requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(root);
            // The fan count starts at 128. After following from this tab, a newly built results
            // screen shows 129, so the follow is counted on the server and not only in the view.
            return find(results.getView(), "粉丝：128") != null && find(results.getView(), "关注") != null;
        });
        find(results.getView(), "关注").performClick();
        await(() -> {
            layout(root);
            return find(results.getView(), "已关注") != null;
        });
        View again = results("林老师", 0).requireActivity().getWindow().getDecorView();
        until(() -> {
            layout(again);
            return find(again, "粉丝：129") != null;
        });
    }

    @Test
    public void theRecommendedTabShowsAMatchingArticleAndOpensIt() throws Exception {
        Intent opened = tapResult("版式", 0, "版式设计的五个要点");
        assertEquals(com.ralvevel.hk.controller.classify.article.ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("801", opened.getStringExtra("art_id"));
    }

    @Test
    public void theRecommendedTabShowsAMatchingSoftwareRouteAndTheArticlesRow() throws Exception {
        Fragment results = results("Photoshop", 0);
        View root = results.requireActivity().getWindow().getDecorView();
        until(() -> {
            layout(root);
            return find(results.getView(), "Photoshop零基础") != null && find(results.getView(), "20课") != null;
        });
        tap(find(results.getView(), "Photoshop零基础"));
        assertEquals("9001", ((com.ralvevel.hk.bean.BaseVideoBean) shadowOf(results.requireActivity()).getNextStartedActivity().getSerializableExtra("bean")).getVideo_id());
        // A second, separate results screen is opened to check the exclusive label on an article
        // row.
        View exclusive = results("配色", 0).requireActivity().getWindow().getDecorView(); // seed 802, 海报配色入门, is exclusive
        until(() -> {
            layout(exclusive);
            return find(exclusive, "海报配色入门") != null && find(exclusive, "独家") != null && find(exclusive, "独家").isShown();
        });
    }

    @Test
    public void theSeriesTabLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of seed series 9101, with ids 9500 to 9509, give the search enough
            // matches to need a second page. After the load-more the list grows by exactly two
            // items.
            com.google.gson.JsonObject s = server.state().find("lesson_series", "video_id", "9101").deepCopy();
            s.addProperty("video_id", String.valueOf(9500 + i));
            server.state().list("lesson_series").add(s);
        }
        SearchSeriesFragment series = (SearchSeriesFragment) results("系列", 1);
        RecyclerView list = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) series.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() >= 10);
        int first = list.getAdapter().getItemCount();
        // Called directly on the fragment rather than by scrolling the list.
        series.onPull(1); // the list's load-more at its end
        await(() -> list.getAdapter().getItemCount() > first);
        assertEquals(first + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void theSeriesTabLoadsThePageThatFailedWhenPulledAgain() throws Exception {
        SearchSeriesFragment series = (SearchSeriesFragment) results("系列", 1);
        RecyclerView list = ((com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView) series.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() > 0);
        int first = list.getAdapter().getItemCount();
        // With the server stopped, the load-more request fails, and settle lets that failure run
        // its course before the server comes back.
        server.stop(); // the connection drops during the load-more
        series.onPull(1);
        com.ralvevel.hk.Await.settle();
        // A fresh server starts from seed state, so the extra series are added again, and
        // assigning the field lets tearDown stop this instance.
        server = TestLogin.start();
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject s = server.state().find("lesson_series", "video_id", "9101").deepCopy();
            s.addProperty("video_id", String.valueOf(9500 + i));
            server.state().list("lesson_series").add(s);
        }
        // The failed page was not counted as loaded, so pulling again fetches it and the list
        // grows by the same two items as in the test before.
        series.onPull(1);
        await(() -> list.getAdapter().getItemCount() > first);
        assertEquals(first + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void theRecommendedTabsMoreArticlesSwitchesToTheArticlesTab() throws Exception {
        Fragment results = results("版式", 0);
        View root = results.requireActivity().getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(results.getView(), "版式设计的五个要点") != null;
        });
        // The "more articles" button does not start a screen. It moves the results pager to the
        // article tab, index 6.
        results.getView().findViewById(R.id.mMoreArticle).performClick();
        androidx.viewpager.widget.ViewPager pager = results.requireActivity().findViewById(R.id.view_pager);
        assertEquals(6, pager.getCurrentItem()); // 文章
    }
}
