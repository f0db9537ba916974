/*
 * Tests the career path screens for a guest and for a signed-in user, against the StubServer that
 * TestLogin starts. The tests reach the path list from the classify tab, open a path's detail, and
 * check its chapters and buttons. They page through a tag's paths and then switch tag, and they
 * read the recent-study header, resume a path, and share it. Server data is shaped in place
 * through server.state() before a screen opens, and lists are polled with until. A manual onPull
 * reloads the header once it has been laid out.
 */
package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathActivity;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.fragment.classify.CareerPahtFragment;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Career paths: the list (職业路径 page), a path opens its detail with the path's chapters, and
 * with nothing studied only the start button shows. Pending until fragment/CareerPathFragment and
 * CareerPathDetailActivity compile (core.BaseFragment, controller/video/DetailPlayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CareerPathTest {

    /**
     * A new server per test, so the extra careers and play_progress rows that tests add do not
     * leak into other tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Clearing the user makes each test start as a guest; the third test signs in on its own.
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        // The token is reset after each test so a sign-in does not carry over.
        com.ralvevel.hk.MyApplication.getInstance().setToken("");
        server.stop();
    }

    @Test
    public void moreOpensThePathListAndAPathItsChaptersAllTitled() throws Exception {
        com.ralvevel.hk.controller.MainActivity main = ClassifyTestSupport.openClassifyTab();
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        // Six left-side classify tabs have to load before the third one can be tapped.
        until(() -> count(tabs) == 6);
        row(tabs, 2).performClick(); // 职业路径
        // Idling the main looper lets the fragment transaction from the tap finish, so the
        // fragment can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag(CareerPahtFragment.class.getName()).getView();
        RecyclerView classes = ((MyPullRecyclerView) page.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(classes) > 1);
        row(classes, 0).findViewById(R.id.mCareerMore).performClick(); // 更多
        // The "more" tap only records an intent, so the path list activity is built from that
        // recorded intent.
        CareerPathActivity paths = Robolectric.buildActivity(CareerPathActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = ((MyPullRecyclerView) paths.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // a path's row, shown on the page
        View[] path = new View[1];
        // The one-element array lets the lambda store the view it finds, so the assertion after
        // the poll can use it.
        until(() -> (path[0] = find(paths.getWindow().getDecorView(), "平面设计师")) != null);
        assertShown(path[0]);
        // Row 0 is the header, so row 1 is the first path.
        row(list, 1).performClick();
        Intent next = shadowOf(paths).getNextStartedActivity();
        assertEquals(CareerPathDetailActivity.class.getName(), next.getComponent().getClassName());

        CareerPathDetailActivity detail = Robolectric.buildActivity(CareerPathDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.mCareerPahtName);
        until(() -> "平面设计师".equals(name.getText().toString()));
        RecyclerView chapters = ((MyPullRecyclerView) detail.findViewById(R.id.mFrameLayout).findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // count 2 means both chapters of this path are shown.
        until(() -> count(chapters) == 2);
        // With nothing studied as a guest, the start button is visible and the studied-before info
        // is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mStartStudyBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mStudiedBeforeInfoLayout).getVisibility());
        assertShown(find(detail.getWindow().getDecorView(), "商业设计")); // the last chapter's title
    }

    @Test
    public void anotherTagAfterLoadingMoreShowsItsPathsFromTheirFirstPage() throws Exception {
        com.google.gson.JsonArray careers = server.state().list("careers");
        // Ten copies of the first career, with career_id 950 to 959, give its tag more than one
        // page: the first page fills to 10 rows.
        for (int i = 0; i < 10; i++) { // 平面设计 holds two pages of paths
            com.google.gson.JsonObject copy = careers.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("career_id", "95" + i);
            careers.add(copy);
        }
        CareerPathActivity paths = Robolectric.buildActivity(CareerPathActivity.class).setup().get();
        RecyclerView list = ((MyPullRecyclerView) paths.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(list) > 1);
        com.ralvevel.hk.fragment.CareerPathFragment page = (com.ralvevel.hk.fragment.CareerPathFragment) paths.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
        // The tags come with this reload because the header now exists.
        page.onPull(0); // the header is laid out now: its tags come with this pull
        // settle lets the first page arrive before page 1 is requested, so the two pages do not
        // race.
        com.ralvevel.hk.Await.settle(); // the pull's first page is in before the next is asked for
        RecyclerView tags = row(list, 0).findViewById(R.id.mTagRecyclerView);
        // 1 + 10 is the header plus a full first page.
        until(() -> count(tags) == 2 && count(list) == 1 + 10);
        page.onPull(1); // the second page
        // The second page adds the one remaining path, making the header plus eleven.
        until(() -> count(list) == 1 + 11);
        row(tags, 1).findViewById(R.id.mItemTextView).performClick(); // 三维设计
        View[] path = new View[1];
        // After switching tag, only the header and that tag's one path remain, which shows the
        // list starts again from its first page rather than adding to the loaded pages.
        until(() -> count(list) == 2 && (path[0] = find(paths.getWindow().getDecorView(), "三维建模师")) != null);
        assertShown(path[0]);
    }

    private static void assertShown(View view) {
        // A view that was found but has zero width or height is in the tree yet not laid out, so
        // it does not count as shown.
        assertTrue(view != null && view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void studiedPathShowsUnderRecentStudyWithProgressResumesAndShares() throws Exception {
        ClassifyTestSupport.signIn(server);
        // Rows in play_progress mark videos 9001 and 9002 as played by user 10001.
        for (String id : new String[] {"9001", "9002"}) { // as /video/set-play-video-time records them
            com.google.gson.JsonObject played = new com.google.gson.JsonObject();
            played.addProperty("uid", "10001");
            played.addProperty("video_id", id);
            server.state().list("play_progress").add(played);
        }
        CareerPathActivity paths = Robolectric.buildActivity(CareerPathActivity.class).setup().get();
        RecyclerView list = ((MyPullRecyclerView) paths.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // More than one row means the header and at least one path have loaded.
        until(() -> count(list) > 1); // the header and the paths (of the first tag once the header is laid out)
        RecyclerView recent = row(list, 0).findViewById(R.id.mRecentStudyRec);
        // the header is laid out now (a phone's first frame comes before the answer); a pull reloads it
        ((com.ralvevel.hk.fragment.CareerPathFragment) paths.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout)).onPull(0);
        // One recent entry is expected: the path whose videos were played.
        until(() -> count(recent) == 1);
        // Two played videos out of the path's three give "已学2节/共3节".
        assertEquals("已学2节/共3节", ((TextView) row(recent, 0).findViewById(R.id.mBottomLeftText)).getText().toString());
        row(recent, 0).performClick();
        Intent intent = shadowOf(paths).getNextStartedActivity();
        // The recent entry opens the detail of path 901, the path those videos belong to.
        assertEquals("901", intent.getStringExtra("career_id"));
        CareerPathDetailActivity detail = Robolectric.buildActivity(CareerPathDetailActivity.class, intent).setup().get();
        TextView progress = detail.findViewById(R.id.mTopCurserNum);
        until(() -> "已学2节/共3节".equals(progress.getText().toString()));
        // The last played chapter, 2, is what the detail shows as where study stopped.
        assertEquals("上次学到 2 海报排版", ((TextView) detail.findViewById(R.id.mBeforeCurseLable)).getText().toString());
        // With progress, the start button is hidden and the resume layout takes its place.
        assertEquals(View.GONE, detail.findViewById(R.id.mStartStudyBtn).getVisibility());
        detail.findViewById(R.id.mStudiedBeforeInfoLayout).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        // Resuming opens the player with the last played video, 9002.
        assertEquals("9002", ((com.ralvevel.hk.bean.BaseVideoBean) video.getSerializableExtra("bean")).getVideo_id());
        // PageSharesTest.shared runs the tap and returns the UMWeb that the share built.
        com.umeng.socialize.media.UMWeb shared = com.ralvevel.hk.PageSharesTest.shared(() -> detail.findViewById(R.id.mShareBtn).performClick());
        assertEquals("平面设计师", shared.title);
        // The shared link is the server's host plus /career/ and the path's id.
        assertEquals(server.getHost() + "/career/901", shared.url);
    }
}
