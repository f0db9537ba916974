/*
 * Tests the course list of one classify and its tab-style variant,
 * ClassifyCommonListConcatenationActivity, against the StubServer that TestLogin starts. open
 * builds the list screen for classify type 1 and waits for a given number of rows, and the tests
 * then go through sorting, the tag drawer, collecting, career paths and paging. The variant is
 * built from its own intents to check its sort, its filter drawer, and a tag passed in by the
 * caller. Each test starts as a guest and resets the token afterwards; one test signs in midway.
 */
package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.search.SelectorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course list of one classify (from a design-page entry): its courses, a sort from the sort
 * popup, the tag filter from the drawer, and collecting a course (guests go to sign-in).
 * Pending until ClassifyCommonListActivity compiles (it opens controller/video/DetailPlayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyCommonListActivityTest {

    /**
     * The screen and list fields are set by open, so every test that uses them has to call open
     * first.
     */
    private StubServer server;
    private ClassifyCommonListActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        // The token is reset because the collect test signs in.
        MyApplication.getInstance().setToken("");
        server.stop();
    }

    private void open() throws InterruptedException {
        open(2);
    }

    /**
     * Builds the screen and waits until the list shows the given number of rows: 2 for the
     * starting data, 10 for a full first page.
     */
    private void open(int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "平面设计");
        screen = Robolectric.buildActivity(ClassifyCommonListActivity.class, intent).setup().get();
        list = ((MyPullRecyclerView) screen.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(list) == rows);
    }

    @Test
    public void listsTheClassifysCoursesAndSortsHardestFirst() throws Exception {
        open();
        assertEquals("图层与蒙版", text(list, 0, R.id.mTitleLable));
        assertEquals("软件：Photoshop", text(list, 0, R.id.mSoftwareLable));
        // the sort popup's fourth entry, "最难"
        ((SelectorView) screen.findViewById(R.id.mSelectorView)).getCheckedLable(3, 3);
        until(() -> "海报排版".equals(text(list, 0, R.id.mTitleLable)));
    }

    @Test
    public void drawerFilterKeepsOnlyCoursesWithThePickedTag() throws Exception {
        open();
        RecyclerView groups = screen.findViewById(R.id.filtrateView).findViewById(R.id.mClassifyFiltrateRecycleView);
        // Two filter groups show that the drawer's tags have loaded.
        until(() -> count(groups) == 2);
        // second group "用途", its first tag "海报"
        RecyclerView tags = row(groups, 1).findViewById(R.id.mClassifyFiltraterItemRV);
        row(tags, 0).performClick();
        // The pick only takes effect when the drawer's confirm button is pressed.
        screen.findViewById(R.id.filtrateView).findViewById(R.id.mClassifyBottomSure).performClick();
        until(() -> count(list) == 1);
        assertEquals("海报排版", text(list, 0, R.id.mTitleLable));
    }

    @Test
    public void guestIsSentToSignInAndASignedInUserCollects() throws Exception {
        open();
        row(list, 0).findViewById(R.id.mHomeCollectionImage).performClick();
        // A guest's tap starts another activity, the sign-in, instead of collecting.
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);

        ClassifyTestSupport.signIn(server);
        row(list, 0).findViewById(R.id.mHomeCollectionImage).performClick();
        JsonArray[] ids = new JsonArray[1];
        // Polls until the user's collect_video_ids array exists and holds one id, since it may be
        // missing until the first collect.
        until(() -> (ids[0] = server.state().find("users", "id", "10001").getAsJsonArray("collect_video_ids")) != null && ids[0].size() == 1);
        assertEquals("9001", ids[0].get(0).getAsString());
    }

    @Test
    public void theClassifysCareerPathsShowAboveItsCoursesAndOpenTheirDetail() throws Exception {
        open();
        RecyclerView paths = screen.findViewById(R.id.mSystemCourseRV);
        // The classify's one career path shows in its own list above the courses.
        until(() -> count(paths) == 1);
        assertEquals("平面设计师", text(paths, 0, R.id.mTitle));
        row(paths, 0).performClick();
        // Tapping the path passes its career_id, 901, to the activity it starts.
        assertEquals("901", shadowOf(screen).getNextStartedActivity().getStringExtra("career_id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "平面设计");
        ClassifyCommonListConcatenationActivity tabList = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        RecyclerView tabPaths = tabList.findViewById(R.id.mSystemCourseRV);
        until(() -> count(tabPaths) == 1);
        // The tab variant shows the path's number of videos, "共3节" for three.
        assertEquals("共3节", text(tabPaths, 0, R.id.master_video_total));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Ten copies of the first course, with video_id 950 to 959, push the classify past one
        // page.
        for (int i = 0; i < 10; i++) { // a second page of the classify
            com.google.gson.JsonObject c = server.state().list("courses").get(0).getAsJsonObject().deepCopy();
            c.addProperty("video_id", "95" + i);
            server.state().list("courses").add(c);
        }
        // Ten rows is a full first page.
        open(10);
        // Page 1 is requested directly, as a pull-up to load more would request it.
        screen.onPull(1);
        // A full page of 10 plus the remaining 2 courses makes 12 rows.
        until(() -> count(list) == 12);
    }

    @Test
    public void theClassifyTabsCourseListSortsHardestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "平面设计");
        ClassifyCommonListConcatenationActivity tabList = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        // Idling the main looper lets the screen's pending setup run before its list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView courses = ((MyPullRecyclerView) tabList.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(courses) == 2);
        ((SelectorView) tabList.findViewById(R.id.mSelectorView)).getCheckedLable(3, 3); // "最难"
        until(() -> "海报排版".equals(text(courses, 0, R.id.mTitle)));
    }

    @Test
    public void theClassifyTabsFilterLabelOpensTheDrawerWhosePickFiltersTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "平面设计");
        ClassifyCommonListConcatenationActivity tabList = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        RecyclerView courses = ((MyPullRecyclerView) tabList.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(courses) == 2);
        RecyclerView groups = tabList.findViewById(R.id.mClassifyFiltrateRecycleView);
        // the label hands on the class's tags, which come in their own answer: a tap before that does nothing
        until(() -> {
            tabList.findViewById(R.id.mFiltrateLable).performClick();
            return count(groups) == 4; // 软件, 用途, and the 系列 and 图文 groups its buttons check
        });
        // second group "用途", its first tag "海报"
        row(row(groups, 1).findViewById(R.id.mClassifyFiltraterItemRV), 0).performClick();
        tabList.findViewById(R.id.mClassifyBottomSure).performClick();
        until(() -> count(courses) == 1);
        assertEquals("海报排版", text(courses, 0, R.id.mTitle));
    }

    @Test
    public void theTagACallerPicksFiltersTheClassifyTabsList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCommonListConcatenationActivity.class)
                .putExtra("classify_type", "1").putExtra("class_tag_id", "1021").putExtra("class_from_type", 1); // "海报"
        ClassifyCommonListConcatenationActivity tabList = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, intent).setup().get();
        RecyclerView courses = ((MyPullRecyclerView) tabList.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // Only the course with that tag is listed.
        until(() -> count(courses) == 1);
        assertEquals("海报排版", text(courses, 0, R.id.mTitle));
    }
}
