/*
 * Drives the short-video screens under Robolectric against a StubServer that TestLogin starts and
 * signs user 10001 into. Each test checks both what the screens show and what the server's state
 * records. A test builds an activity, waits for seeded text to appear in shown views, taps views
 * found by id, and then asserts on started intents, on ShareAction.SHARED, or on lists in
 * server.state(). The helpers find, shows and pageOf walk the view tree, and find and shows count
 * only views that are shown, so off-screen pager pages are skipped. setUp and tearDown bracket
 * every test, and the login that setUp makes is cleared afterwards.
 */
package com.ralvevel.hk.shortvideo;

import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.controller.audio.ShortVideoHomePageActivity;
import com.ralvevel.hk.controller.login.MoblieLoginActivity;
import com.ralvevel.hk.controller.user.ReplyCommentsActivity;
import com.ralvevel.hk.controller.user.ShortVideoLikeActivity;
import com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity;
import com.ralvevel.hk.playerbase.shortvideo.ShortVideoView;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Short video, from ShortVideoHomePageActivity: the feed plays, likes, lists and posts comments,
 * shares and opens the related lesson; a tag's grid opens the player at the tapped video; a
 * message opens its one video; my likes list what I liked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {

    /**
     * Started fresh in each setUp and stopped in tearDown. Its state() lists are what the like and
     * comment assertions read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        JsonObject user = TestLogin.signIn(server, "10001");
        // The user's setting to play on mobile data (the test device is on mobile data).
        PreferenceHelper.get(RuntimeEnvironment.getApplication()).putBoolean("video_play_allow_net_flow", true);
    }

    @After
    public void tearDown() {
        // Token and user id are reset to empty strings, the same value
        // aLikeWhileLoggedOutGoesToLogin sets to appear logged out.
        MyApplication.getInstance().setToken("");
        MyApplication.getInstance().setUserId("");
        server.stop();
    }

    /**
     * The steps share one activity and one feed page, so their order matters. The like, the
     * comment and the share all act on the first feed video, sv1.
     */
    @Test
    public void feedPlaysLikesCommentsSharesAndOpensTheRelatedLesson() throws Exception {
        Activity activity = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The teacher's name appearing shows the feed request has returned and bound a row, which
        // pageOf needs before it can find that row.
        await(() -> shows(root, "林老师"));
        View page = pageOf(root);
        // The player view is attached after the row binds, so the test waits for the container to
        // gain a child before checking its type.
        await(() -> ((ViewGroup) page.findViewById(R.id.mContainerLayout)).getChildCount() > 0);
        assertTrue(((ViewGroup) page.findViewById(R.id.mContainerLayout)).getChildAt(0) instanceof ShortVideoView);

        page.findViewById(R.id.mLikeLayout).performClick();
        // Waits until the server has recorded the like, not merely until the button changes.
        await(() -> liked("sv1"));
        assertTrue(liked("sv1"));

        page.findViewById(R.id.mShortViewCommendLayout).performClick();
        // The comment list opens as a popup window rather than a dialog, so it is read through the
        // application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> shows(popup, "讲得清楚"));
        // the seed's comment, posted 2023-11-14, reads its date
        String posted = ((TextView) popup.findViewById(R.id.mShortVideoCommentCreateTime)).getText().toString();
        // Only a prefix of the rendered date is checked, so a time-zone shift of one day still
        // passes.
        assertTrue(posted, posted.startsWith("2023-11-1"));
        popup.findViewById(R.id.mCommentTipRoundText).performClick();
        ((EditText) popup.findViewById(R.id.mEditText)).setText("很好");
        popup.findViewById(R.id.mSendComment).performClick();
        TextView count = page.findViewById(R.id.mCommentVideoText);
        // The test waits on the count on the feed page, which changes only after the post is
        // handled. findViewById then returns the first content view in the popup, which must be
        // the new comment.
        await(() -> "2".equals(count.getText().toString()));
        assertEquals("2", count.getText().toString());
        assertEquals("很好", ((TextView) popup.findViewById(R.id.mShortVideoCommentContent)).getText().toString());

        // Granted before the share tap so that no permission request comes between the tap and the
        // channel dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // SHARED is a static list that earlier tests may have filled, so this baseline makes the
        // assertion count only the share made here.
        int shared = ShareAction.SHARED.size();
        page.findViewById(R.id.mShortViewShareLayout).performClick();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // A RecyclerView creates its child rows only during layout, so the dialog's list is
        // measured and laid out by hand before its first channel is tapped.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 300);
        channels.getChildAt(0).performClick();
        idle();
        assertEquals(shared + 1, ShareAction.SHARED.size());
        // The new entry sits at index shared, the old size, and its web media carries the feed
        // video's title.
        assertEquals("三分钟看懂配色", ((UMWeb) ShareAction.SHARED.get(shared).media).title);

        page.findViewById(R.id.mRelatedVideos).performClick();
        // The related lesson is passed to the next screen as a serialized bean holding video 9001.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("9001", ((BaseVideoBean) next.getSerializableExtra("bean")).getVideo_id());
    }

    /**
     * Tapping the label moves the home pager to index 1, the categories tab that
     * pullingUpATagGridAddsNoVideoTwice also selects.
     */
    @Test
    public void aVideosTagOpensItsCategory() throws Exception {
        Activity activity = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "林老师"));
        pageOf(root).findViewById(R.id.mAssociatedLabel).performClick();
        idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    /**
     * Three seconds of looper time let playback run first. autoRefresh must report that a refresh
     * began, and the feed must then show the seeded teacher again.
     */
    @Test
    public void pullingTheFeedDownAfterWatchingAVideoLoadsItAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "林老师"));
        View page = pageOf(root);
        until(() -> ((ViewGroup) page.findViewById(R.id.mContainerLayout)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the video plays a while
        assertTrue(((PullRecyclerView) find(root, R.id.mPullRecyclerView)).getRefreshLayout().autoRefresh());
        until(() -> shows(root, "林老师"));
    }

    @Test
    public void aLikeWhileLoggedOutGoesToLogin() throws Exception {
        // Clearing the token before the activity is built makes this test's user logged out;
        // tearDown clears it again.
        MyApplication.getInstance().setToken("");
        Activity activity = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        await(() -> shows(root, "林老师"));
        pageOf(root).findViewById(R.id.mLikeLayout).performClick();
        idle();
        // The start is read from the application shadow, which sees every startActivity regardless
        // of the context that made it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MoblieLoginActivity.class.getName(), next.getComponent().getClassName());
        // No like row exists for sv1, so the tap never reached the server.
        assertFalse(liked("sv1"));
    }

    /**
     * The categories tab's grid shows sv2's teacher. The avatar's grandparent is the grid cell
     * that takes the tap.
     */
    @Test
    public void aTagGridOpensThePlayerAtTheTappedVideo() throws Exception {
        Activity home = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        await(() -> shows(root, "设计技巧"));
        ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.mViewPager)).setCurrentItem(1);
        await(() -> shows(root, "周老师") && find(root, R.id.mShortVideoUserImage) != null);
        ((View) find(root, R.id.mShortVideoUserImage).getParent().getParent()).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassifyShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The data is nested: a Bundle under one extra key holds a serialized PassShortVideoData
        // whose tag id is st1.
        Bundle bundle = next.getBundleExtra("short_video_data_from_classify");
        PassShortVideoData data = (PassShortVideoData) bundle.getSerializable("short_video_data");
        assertEquals("st1", data.getTag_id());

        // The player is built from the same intent the home screen sent and must show the feed
        // video's title.
        Activity player = Robolectric.buildActivity(ClassifyShortVideoActivity.class, next).setup().visible().get();
        await(() -> shows(player.getWindow().getDecorView(), "三分钟看懂配色"));
        assertTrue(shows(player.getWindow().getDecorView(), "三分钟看懂配色"));
    }

    /**
     * The grid is reached through the fragments behind two nested pagers rather than through find,
     * because find returns the first shown view with an id and the home feed also has an
     * mPullRecyclerView.
     */
    @Test
    public void pullingUpATagGridAddsNoVideoTwice() throws Exception {
        Activity home = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = home.getWindow().getDecorView();
        await(() -> shows(root, "设计技巧"));
        androidx.viewpager.widget.ViewPager outer = root.findViewById(R.id.mViewPager);
        outer.setCurrentItem(1, false); // the categories tab; no slide, as Robolectric runs no scroll animation
        // The test expects getItem(1) to return the fragment already on screen, because a freshly
        // made fragment would have no view.
        View classify = ((androidx.fragment.app.FragmentPagerAdapter) outer.getAdapter()).getItem(1).getView();
        androidx.viewpager.widget.ViewPager inner = classify.findViewById(R.id.mViewPager);
        // Waits for both the inner adapter and the current tag fragment's view, and neither exists
        // until the tag list has loaded.
        await(() -> inner.getAdapter() != null && ((androidx.fragment.app.FragmentPagerAdapter) inner.getAdapter()).getItem(inner.getCurrentItem()).getView() != null);
        com.ralvevel.hk.widget.refreshlayout.PullRecyclerView pull = ((androidx.fragment.app.FragmentPagerAdapter) inner.getAdapter()).getItem(inner.getCurrentItem()).getView().findViewById(R.id.mPullRecyclerView);
        RecyclerView grid = pull.getRecyclerView(); // the grid of the tag shown, st1
        await(() -> shows(grid, "周老师")); // sv2's teacher: of the two tags only st1 has his video
        // The grid is shown and laid out before load-more is triggered, so a wrong count below
        // can't come from a grid that never rendered.
        assertTrue(grid.isShown() && grid.getWidth() > 0 && grid.getGlobalVisibleRect(new android.graphics.Rect()));
        pull.getRefreshLayout().autoLoadMore();
        // Two seconds of looper time let the load-more request and its rows go through before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        com.ralvevel.hk.Await.settle();
        // the tag st1 has two videos, sv1 and sv2: the next page adds none
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(shows(grid, "周老师"));
    }

    /**
     * The intent carries only a video-id extra and no tag bundle, and the player must show that
     * one video, sv3.
     */
    @Test
    public void aMessageOpensItsOneVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyShortVideoActivity.class);
        intent.putExtra("from_teacher_home_with_video_id", "sv3");
        View root = Robolectric.buildActivity(ClassifyShortVideoActivity.class, intent).setup().visible().get().getWindow().getDecorView();
        await(() -> shows(root, "一个快捷键"));
        assertTrue(shows(root, "一个快捷键"));
    }

    @Test
    public void aReplyToMyCommentIsAMessageThatOpensItsVideo() throws Exception {
        // Seeds a top-level comment by the signed-in user 10001 and a reply to it by 10002
        // straight into server state, before the screen loads its messages.
        server.state().list("short_video_comments").add(comment("svc7", "10001", "学员10001", "", "0", "", "我的评论"));
        server.state().list("short_video_comments").add(comment("svc8", "10002", "学员10002", "svc7", "svc7", "10001", "同意你"));
        Activity activity = Robolectric.buildActivity(ReplyCommentsActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        ((androidx.viewpager.widget.ViewPager) find(root, R.id.view_pager)).setCurrentItem(1);
        await(() -> shows(root, "同意你"));
        assertTrue(shows(root, "回复你"));
        find(root, R.id.mShortVideoCover).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassifyShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // Both seeded comments belong to sv1, so the cover opens sv1 through the same extra that
        // aMessageOpensItsOneVideo uses.
        assertEquals("sv1", next.getStringExtra("from_teacher_home_with_video_id"));
    }

    /**
     * Builds one short_video_comments row on sv1. svc7 is built with an empty root and parent "0";
     * svc8 names svc7 as both root and parent, and 10001 as that parent's author.
     */
    private static JsonObject comment(String id, String uid, String name, String rootId, String parentId, String parentUid, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("video_id", "sv1");
        c.addProperty("uid", uid);
        c.addProperty("username", name);
        c.addProperty("root_id", rootId);
        c.addProperty("parent_id", parentId);
        c.addProperty("parent_uid", parentUid);
        c.addProperty("content", content);
        // A fixed created_at keeps the rendered times the same on every run.
        c.addProperty("created_at", "1700000000");
        return c;
    }

    @Test
    public void myLikesListTheVideosILiked() throws Exception {
        JsonObject like = new JsonObject();
        like.addProperty("uid", "10001");
        like.addProperty("video_id", "sv3");
        // One like row for sv3 by the signed-in user. The 300 expected below therefore can't be a
        // count of like rows, since only one is added.
        server.state().list("short_video_likes").add(like);
        View root = Robolectric.buildActivity(ShortVideoLikeActivity.class).setup().visible().get().getWindow().getDecorView();
        // find returns only shown views, so this waits until the like list's row is on screen.
        await(() -> find(root, R.id.mNumberCount) != null);
        assertEquals("300", ((TextView) find(root, R.id.mNumberCount)).getText().toString());
    }

    @Test
    public void aVideoWithThirteenThousandLikesShowsOnePointThreeWan() throws Exception {
        // Edits the seeded sv1 in place before the activity loads. 13000 / 10000 = 1.3, so the
        // count is expected in units of 万, ten thousand, with one decimal.
        server.state().find("short_videos", "id", "sv1").addProperty("like_count", 13000);
        Activity activity = Robolectric.buildActivity(ShortVideoHomePageActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // Waits on the unit character alone, which appears only once the reformatted count is
        // bound.
        await(() -> shows(root, "万"));
        TextView likes = pageOf(root).findViewById(R.id.mLikeCount);
        // The label must be shown and have a size, so the text checked is the one on screen and
        // not a copy in an unshown row.
        assertTrue(likes.isShown() && likes.getWidth() > 0 && likes.getHeight() > 0);
        assertEquals("1.3万", likes.getText().toString());
    }

    /**
     * Scans the server's like list rather than the UI, so it reports only likes that reached the
     * server. It returns at the first row for the id.
     */
    private boolean liked(String videoId) {
        for (JsonElement e : server.state().list("short_video_likes")) {
            if (videoId.equals(e.getAsJsonObject().get("video_id").getAsString())) return true;
        }
        return false;
    }

    /** The feed page on screen: the first row of the feed's pager list. */
    private static View pageOf(View root) {
        // Starts from the first shown like button and climbs parents until the next parent is a
        // RecyclerView. The result is the root view of the row holding that button.
        View like = find(root, R.id.mLikeLayout);
        View v = like;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first and in child order. It returns the first view with the id that is also shown,
     * and null if there is none; an unshown match is passed over and the search goes on.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a shown TextView whose text contains the fragment. It uses contains
     * rather than equals, so "万" matches "1.3万".
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the main-looper tasks that are due now without advancing the clock, unlike the idleFor
     * calls above.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
