/*
 * Runs screens against the stub server and compares what their lists show with the records the
 * server holds. setUp starts the server with no user signed in and an empty "home_json4"
 * preference, and tearDown logs out and stops it. titles reads the shown rows after laying the
 * list out tall enough to hold every row. addCourses puts numbered courses on the server and
 * returns their sorted titles, so a test can compare a set of expected titles with what the screen
 * lists.
 */
package com.ralvevel.hk.controller;

import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.settle;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.search.SearchDetailsActivity;
import com.ralvevel.hk.controller.user.setting.HeaderEditActivity;
import com.ralvevel.hk.fragment.HomeFragment;
import com.ralvevel.hk.fragment.search.SearchCourseFragment;
import com.ralvevel.hk.playerbase.VideoPlayerJobsTest;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the stand-in answers as the app reads it: result pages, the home list's later pages, the support page (an uploaded avatar: MineScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class StandInAnswersTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // The user stays logged out unless a test calls TestLogin.signIn, as the last test does.
        MyApplication.getInstance().clearUser();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("home_json4", "");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The titles of the list's rows under its header, each as shown. */
    private static List<String> titles(RecyclerView list) {
        // An exact 60000px height makes the list bind and place every loaded row at once, not just
        // one screen's worth, so the count covers them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mTitleLable);
            // Position 0 is the header and is skipped, and rows whose title view is missing,
            // hidden or zero-sized are not counted either.
            if (list.getChildAdapterPosition(list.getChildAt(i)) > 0 && title != null && title.isShown() && title.getWidth() > 0 && title.getHeight() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static RecyclerView list(View page) {
        return ((MyPullRecyclerView) page.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
    }

    /** The titles of courses 1..n added under {@code prefix}, ids from {@code firstId}. */
    private TreeSet<String> addCourses(String prefix, int firstId, int n) {
        TreeSet<String> titles = new TreeSet<>();
        // With prefix "分页课", firstId 9600 and n 25, the ids run from 9601 to 9625 and the titles
        // from 分页课01 to 分页课25. The TreeSet keeps them sorted, so the order on screen does not
        // matter.
        for (int i = 1; i <= n; i++) {
            titles.add(String.format("%s%02d", prefix, i));
            VideoPlayerJobsTest.addCourse(server, String.valueOf(firstId + i), String.format("%s%02d", prefix, i), "1", "");
        }
        return titles;
    }

    @Test
    public void searchPagesOneToThreeListEveryMatchOnce() throws Exception {
        TreeSet<String> all = addCourses("分页课", 9600, 25);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search_keyword", "分页课");
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = details.findViewById(R.id.view_pager);
        SearchCourseFragment courses = (SearchCourseFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The first page shows 10 matches, and the two load-more pulls bring pages 2 and 3: 10 +
        // 10 + 5 = 25.
        until(() -> courses.getView() != null && titles(list(courses.getView())).size() == 10);
        courses.onPull(1); // the list's load-more at its end: pages 2 and 3
        settle();
        courses.onPull(1);
        settle();
        List<String> shown = titles(list(courses.getView()));
        // A size of 25 together with equality to the 25-title set means that no match is missing
        // and none is shown twice.
        assertEquals(25, shown.size());
        assertEquals(all, new TreeSet<>(shown));
    }

    @Test
    public void theHomeNewestListWithTheInterestRowListsEveryLessonOnce() throws Exception {
        TreeSet<String> all = addCourses("首页新课", 9700, 13);
        // Every course on the server belongs in the expected set, including the 13 just added; the
        // TreeSet drops the repeats.
        for (com.google.gson.JsonElement e : server.state().list("courses")) {
            all.add(e.getAsJsonObject().get("video_titel").getAsString());
        }
        // The one-element array and the double assignment to shown let the lambdas read values
        // that are set inside the loop.
        HomeFragment[] home = new HomeFragment[1];
        RecyclerView list = null;
        boolean placed = false;
        // the interest row is put under the first two lessons when the interest tags answer before the list (when they
        // answer after it, the row covers the third lesson): the app is opened again until the row is put there
        for (int open = 0; open < 10 && !placed; open++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            until(() -> (home[0] = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0")) != null && home[0].getView() != null);
            RecyclerView shown = list = list(home[0].getView());
            // The test waits for at least 9 titles, settles, and then requires exactly 10 titles
            // plus the interest row before it counts the row as placed.
            until(() -> titles(shown).size() >= 9);
            settle();
            placed = titles(shown).size() == 10 && interestRowShown(shown); // laid out, then read
        }
        assertTrue(placed);
        home[0].onPull(1); // page 2, sent with those two lessons as exclude_video_ids
        RecyclerView rows = list;
        // Waits until the list shows as many titles as the expected set holds.
        await(() -> titles(rows).size() == all.size());
        List<String> shown = titles(list);
        shown.sort(null);
        // The shown titles are sorted rather than turned into a set, so a lesson listed twice
        // would make the list longer and fail the check.
        assertEquals(new ArrayList<>(all), shown); // each lesson once
    }

    private static boolean interestRowShown(RecyclerView list) {
        // A null list gives false instead of a crash.
        View close = list == null ? null : list.findViewById(R.id.mCloseRecommendLabel);
        return close != null && close.isShown() && close.getWidth() > 0;
    }

    @Test
    public void closingTheAccountsOnlineServiceOpensItsPage() throws Exception {
        TestLogin.signIn(server, "10001");
        HeaderEditActivity editor = Robolectric.buildActivity(HeaderEditActivity.class).setup().get();
        settle(); // the account data
        editor.findViewById(R.id.mAccountNumberLogout).performClick();
        // The logout dialog's negative button must be labelled "在线客服" and be visible.
        TextView service = ShadowDialog.getLatestDialog().findViewById(R.id.negtive);
        assertTrue("在线客服".contentEquals(service.getText()) && service.isShown());
        service.performClick();
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(HtmlActivity.class.getName(), opened.getComponent().getClassName());
        // The page is built from the intent the editor started, so its WebView loads that intent's
        // web_url extra.
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, opened).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.mHtmlWebView)).getLastLoadedUrl();
        assertEquals(opened.getStringExtra("web_url"), url);
        // The URL is then fetched over HTTP from the server, to check that the page it returns has
        // that title.
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>在线客服</title>"));
        }
    }
}
