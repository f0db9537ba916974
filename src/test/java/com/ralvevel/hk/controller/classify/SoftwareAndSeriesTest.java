/*
 * Runs the classify screens against the server from TestLogin, adding rows to its "play_progress"
 * list before a screen opens so that the screen's first load sees them. The first test starts as a
 * guest on the main screen's classify tab. It follows the software tab's bar and grid into
 * ClassifyIntroducingSoftwareActivity, then checks the tags, the ticker, the hot routes and the
 * video a route opens. The second signs in and checks the recent-study list and the pay bar. The
 * third opens the series list and hands back a class-picker result by hand, then checks that the
 * list narrows. Answers arrive asynchronously, so each check polls with until() for a count or a
 * text instead of reading once.
 */
package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.text;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.LessonclassBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.fragment.classify.SoftwareFragment;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import java.io.Serializable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The software-beginners page (the 软件课 tab's bar and grid open it; tags pick the hot study routes, the plan lists played routes, a route opens its video) and the series list's class filter. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareAndSeriesTest {

    /**
     * A fresh server for each test, stopped in tearDown; tests read and seed its state lists
     * directly.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Two tests sign in and the first must not, so the user is cleared whatever ran before.
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        // signIn puts a token on the application singleton, so it is blanked before the server
        // goes away.
        MyApplication.getInstance().setToken("");
        server.stop();
    }

    @Test
    public void softwareTabsBarAndGridOpenThePageWhoseTagsPickTheHotRoutes() throws Exception {
        // The ticker line checked below is built from this row: uid 10001 and video 9003, the
        // route named 3ds Max零基础, with is_end 1 marking it finished.
        JsonObject finished = new JsonObject(); // a user who finished 3ds Max零基础, as /video/set-play-video-time records it
        finished.addProperty("uid", "10001");
        finished.addProperty("video_id", "9003");
        finished.addProperty("is_end", 1);
        server.state().list("play_progress").add(finished);
        MainActivity main = ClassifyTestSupport.openClassifyTab();
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        // The left list must hold all six class pages before row 1 can be laid out and tapped.
        until(() -> count(tabs) == 6);
        row(tabs, 1).performClick(); // 软件课 (the page an earlier jump left selected may show first)
        // The tap swaps fragments in a transaction that runs on the looper, so it is idled before
        // the lookup by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(SoftwareFragment.class.getName()).getView();
        RecyclerView sections = tab.findViewById(R.id.recyclerView);
        // The software tab shows a single section row, whose nested grid is tapped below.
        until(() -> count(sections) == 1);
        tab.findViewById(R.id.mRoundRelativeLayout).performClick(); // the 软件入门 bar
        // getNextStartedActivity removes the intent it returns, so the grid tap below is checked
        // against its own intent and not this one.
        assertEquals(ClassifyIntroducingSoftwareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(row(sections, 0).findViewById(R.id.childRecyclerView), 0).performClick(); // the grid's 软件入门, class type 2
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyIntroducingSoftwareActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the grid's intent so that whatever extras the grid sent reach
        // it.
        ClassifyIntroducingSoftwareActivity screen = Robolectric.buildActivity(ClassifyIntroducingSoftwareActivity.class, next).setup().get();
        RecyclerView tags = screen.findViewById(R.id.mTagRecyclerView);
        until(() -> count(tags) == 2);
        // The test starts as a guest, so the pay bar stays visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTopGoPay).getVisibility()); // guests are not VIP
        TextView ticker = screen.findViewById(R.id.mScrollTextView); // who finished which route
        until(() -> "学员10001学完了3ds Max零基础".equals(ticker.getText().toString()));
        // The hot-route list is the inner RecyclerView of the MyPullRecyclerView inside
        // mFrameLayout.
        RecyclerView hot = ((MyPullRecyclerView) screen.findViewById(R.id.mFrameLayout).findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // Before any tag is tapped, one hot route is expected: Photoshop零基础.
        until(() -> count(hot) == 1 && "Photoshop零基础".equals(text(hot, 0, R.id.name)));
        View route = find(screen.getWindow().getDecorView(), "Photoshop零基础"); // shown on the page
        // A non-zero size shows the route was laid out on the page, not only bound in the adapter.
        assertTrue(route != null && route.getWidth() > 0 && route.getHeight() > 0);
        // Tag 1 switches the hot list to its own route, which then reads 3ds Max零基础.
        row(tags, 1).findViewById(R.id.mItemTextView).performClick(); // 3ds Max
        until(() -> "3ds Max零基础".equals(text(hot, 0, R.id.name)));
        row(hot, 0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        // The route's video intent carries a BaseVideoBean under "bean" whose id is the seeded
        // 9003.
        assertEquals("9003", ((BaseVideoBean) video.getSerializableExtra("bean")).getVideo_id());
    }

    @Test
    public void aVipsPlanListsTheRoutesTheyPlayedAndHidesThePayBar() throws Exception {
        // Signs in seed user 10001; the assert below expects this user's pay bar to be hidden.
        ClassifyTestSupport.signIn(server);
        JsonObject played = new JsonObject(); // as /video/set-play-video-time records it
        played.addProperty("uid", "10001");
        played.addProperty("video_id", "9003");
        // is_end 0 means played but not finished, and the route still shows in the recent list.
        played.addProperty("is_end", 0);
        server.state().list("play_progress").add(played);
        // Built without extras, so the screen loads with its default state.
        ClassifyIntroducingSoftwareActivity screen = Robolectric.buildActivity(ClassifyIntroducingSoftwareActivity.class).setup().get();
        RecyclerView recent = screen.findViewById(R.id.mRecentStudyRec);
        until(() -> count(recent) == 1);
        assertEquals("3ds Max零基础", text(recent, 0, R.id.mHomeRecommendTextView));
        assertEquals(View.GONE, screen.findViewById(R.id.mTopGoPay).getVisibility());
        row(recent, 0).performClick();
        assertEquals("9003", ((BaseVideoBean) shadowOf(screen).getNextStartedActivity().getSerializableExtra("bean")).getVideo_id());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void seriesListKeepsThePickedClass() throws Exception {
        ClassifyTestSupport.signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyCourseSerialActivity.class).putExtra("classify_name", "系列课");
        ClassifyCourseSerialActivity screen = Robolectric.buildActivity(ClassifyCourseSerialActivity.class, intent).setup().get();
        RecyclerView list = ((MyPullRecyclerView) screen.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // The header row plus the two seeded series, so the series rows are positions 1 and 2.
        until(() -> count(list) == 3); // header + both series
        assertEquals("2课", text(list, 1, R.id.lesson_total)); // 平面设计全系列's series_lessons
        // Row 0 is the header, which holds the button that opens the class picker.
        row(list, 0).findViewById(R.id.mCourseSerialMore).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        List<LessonclassBean> classes = (List<LessonclassBean>) picker.getSerializableExtra("lesson_class");
        // The picker is not run: position 1 of the list the screen sent is checked by hand,
        // standing for the picker's reply, and position 0 keeps the flag it was sent with.
        classes.get(1).setIscheck(true); // 建模 (class 21), as the picker sends it back
        // receiveResult pairs the reply with the picker intent as the request, so the screen's
        // result handling runs as if the picker had finished.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("lesson_class", (Serializable) classes));
        // After the filter, the header plus one series remain.
        until(() -> count(list) == 2);
        assertEquals("建模入门系列", text(list, 1, R.id.ti_name));
    }
}
