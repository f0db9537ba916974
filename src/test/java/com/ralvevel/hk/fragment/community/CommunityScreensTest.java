/*
 * Drives the real community activities under Robolectric against a StubServer signed in as seed
 * user 10001, finding views by their shown text rather than by ids. find() lays out an unattached
 * or root tree at 480 by 2000, then searches depth first for a shown TextView; row() and item()
 * climb from a found text to the view that holds a given id or to the list row. menu() and pick()
 * open and tap a bottom popup. Tests poll with await or until while loads render, then assert on
 * the screen and on server.state(), sometimes seeding state or replacing a route with server.api
 * first.
 */
package com.ralvevel.hk.fragment.community;

import static com.ralvevel.hk.Await.await;
import static com.ralvevel.hk.Await.settle;
import static com.ralvevel.hk.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.controller.community.CommunityActivity;
import com.ralvevel.hk.controller.community.DynamicCommentAllReplyActivity;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.controller.community.SubmitDynamicActivity;
import com.ralvevel.hk.controller.community.TopicDetailActivity;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The community screens against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The first shown text view under {@code v} reading {@code text}, after laying the tree out. */
    public static View find(View v, String text) {
        // Only the outermost call lays out. Recursive calls reach children that have parents, so
        // the tree is measured once per search.
        if (v.getParent() == null || v.getRootView() == v) {
            // A fixed 480 by 2000 size gives lists room to bind and lay out their rows, so texts
            // deeper in the feed can be found and have a height.
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 2000);
        }
        // isShown skips hidden views, and contentEquals compares the CharSequence text to the
        // string.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth first in child order, so the first match wins when a text
            // appears twice.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // Returns null when nothing matches, which is the condition the await calls poll on.
        return null;
    }

    @Test
    public void theFeedShowsTheTabsAndTheirPosts() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        // Waits until the feed has loaded and bound a known seed post.
        await(() -> find(root, "配色练习第三天") != null);
        assertNotNull(find(root, "配色练习第三天"));
        // The second tab's title is read from the server's community_tabs, so the check follows
        // the seed.
        assertNotNull(find(root, server.state().list("community_tabs").get(1).getAsJsonObject().get("name").getAsString()));
    }

    @Test
    public void aPostsTopicLabelOpensTheTopicPage() throws Exception {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        View root = feed.getWindow().getDecorView();
        await(() -> find(root, "今天的版式练习，求点评") != null);
        // row() climbs from the post's text to the nearest ancestor containing mTopicLabel, so the
        // label tapped belongs to this post.
        row(find(root, "今天的版式练习，求点评"), R.id.mTopicLabel).findViewById(R.id.mTopicLabel).performClick();
        // The tap starts an activity, and Robolectric records its intent instead of launching it.
        android.content.Intent topic = shadowOf(feed).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The intent carries the post's subject as the serializable extra subjects, whose id is
        // 31.
        assertEquals("31", ((SubjectsBean) topic.getSerializableExtra("subjects")).getId());
    }

    @Test
    public void aPostNeedsTextThenLandsInTheFeed() throws Exception {
        SubmitDynamicActivity submit = Robolectric.buildActivity(SubmitDynamicActivity.class).setup().get();
        // Idling the main looper lets work posted during setup run before send is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View send = submit.findViewById(R.id.mToolbarRightLabel);
        send.performClick();
        // Sending with no text only shows a toast.
        assertEquals("请输入您要发表的内容~", ShadowToast.getTextOfLatestToast());

        ((EditText) submit.findViewById(R.id.mDynamicEditText)).setText("第一张海报完成了");
        send.performClick();
        // A successful post finishes the submit screen.
        await(submit::isFinishing);
        assertTrue(submit.isFinishing());
        // A new feed activity loads from the server again, so the post must have been stored
        // there.
        View feed = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(feed, "第一张海报完成了") != null);
        assertNotNull(find(feed, "第一张海报完成了"));
    }

    @Test
    public void aPostDetailTakesACommentShowsItAndReportsThePost() throws Exception {
        // topic_id selects post 901, and connect_type "1" is passed as the screens pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "901").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> find(root, "今天的版式练习，求点评") != null);
        assertNotNull(find(root, "今天的版式练习，求点评"));
        detail.findViewById(R.id.mSendComment).performClick();
        // An empty comment only shows a toast.
        assertEquals("请输入内容~", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.mEditText)).setText("对齐再统一一下");
        detail.findViewById(R.id.mSendComment).performClick();
        // Waits for the comment to reach post 901's replies on the server.
        await(() -> server.state().find("dynamics", "id", "901").getAsJsonArray("replies").size() == 1);
        assertEquals(1, server.state().find("dynamics", "id", "901").getAsJsonArray("replies").size());
        // onPull(0) reloads the detail so the new comment is shown.
        detail.onPull(0);
        await(() -> find(root, "对齐再统一一下") != null);
        assertNotNull(find(root, "对齐再统一一下"));
        // The report action in the toolbar menu opens RetroactionActivity.
        menu(detail, "举报");
        assertEquals(com.ralvevel.hk.controller.RetroactionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPostDetailThatFailsShowsTheRetryViewAndItsTapLoads() throws Exception {
        // The server is stopped before the screen opens, so its first load fails.
        server.stop();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "901").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        until(() -> find(root, "加载失败，点击重试") != null);
        // A height above zero shows the retry text was laid out, not just present in the tree.
        assertTrue(find(root, "加载失败，点击重试").getHeight() > 0);
        // A fresh server is started and signed in again before the retry tap.
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
        // Tapping the loading view loads again, and the post text then appears.
        detail.findViewById(R.id.mLoadingView).performClick();
        until(() -> find(root, "今天的版式练习，求点评") != null);
    }

    @Test
    public void leavingTheFeedBeforeItsIndexAnswersDoesNotCrash() throws Exception {
        // asked completes when the index request reaches the server, left is released by the test,
        // and answered completes once the response is built.
        CompletableFuture<Void> asked = new CompletableFuture<>(), left = new CompletableFuture<>(), answered = new CompletableFuture<>();
        // The replacement route blocks on left.join(), so the index stays unanswered until the
        // activity is gone.
        server.api("/community/index", call -> {
            asked.complete(null);
            left.join();
            JsonObject index = new JsonObject();
            // The response is built from deep copies of the state's subjects and tabs, the two
            // parts the index carries.
            index.add("subjects", server.state().list("community_subjects").deepCopy());
            index.add("tabs", server.state().list("community_tabs").deepCopy());
            answered.complete(null);
            return index;
        });
        try {
            ActivityController<CommunityActivity> feed = Robolectric.buildActivity(CommunityActivity.class).setup();
            until(asked::isDone);
            // The feed is paused, stopped and destroyed while its index request is still held on
            // the server.
            feed.pause().stop().destroy();
        } finally {
            // Releasing left in finally means the blocked route returns even if setup or the wait
            // throws.
            left.complete(null);
        }
        // Waits for the late answer, then settle lets its callback run against the destroyed
        // activity. The test passes if nothing throws.
        until(answered::isDone);
        settle();
    }

    @Test
    public void anAuthorIsFollowedFromTheFeed() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        // Waits for the author name to be bound in the feed.
        await(() -> find(root, "插画阿青") != null);
        View row = find(root, "插画阿青");
        // Climbs from the name until the ancestor holds a follow button, which is that post's own
        // row.
        while (row.findViewById(R.id.mFollow) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mFollow).performClick();
        // The follow is recorded on the server as one community_follows entry for author 20002.
        await(() -> server.state().list("community_follows").size() == 1);
        assertEquals("20002", server.state().list("community_follows").get(0).getAsJsonObject().get("follow_uid").getAsString());
    }

    @Test
    public void aLikeFromTheFeedCountsOnTheServerAndInANewFeed() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(root, "今天的版式练习，求点评") != null);
        // Taps the like in post 901's row.
        row(find(root, "今天的版式练习，求点评"), R.id.mLikeIconRoot).findViewById(R.id.mLikeIconRoot).performClick();
        await(() -> server.state().find("dynamics", "id", "901").getAsJsonArray("likes").size() == 1);
        // The like is stored on post 901 as the signed-in user's id.
        assertEquals("10001", server.state().find("dynamics", "id", "901").getAsJsonArray("likes").get(0).getAsString());
        // A second feed reads the count from the server, so "1" proves the like was stored and is
        // reported back.
        View feed = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(feed, "今天的版式练习，求点评") != null);
        View count = row(find(feed, "今天的版式练习，求点评"), R.id.mLikeTextNum).findViewById(R.id.mLikeTextNum);
        assertEquals("1", ((TextView) count).getText().toString());
    }

    @Test
    public void aTopicOfTheFeedOpensItsPageWithOnlyItsPosts() throws Exception {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // Waits for the topic name in the feed's subject list.
        await(() -> find(feed.getWindow().getDecorView(), "版式设计") != null);
        View topic = find(feed.getWindow().getDecorView(), "版式设计");
        // The name's TextView may have no listener, so the loop climbs to the first clickable
        // ancestor.
        while (!topic.hasOnClickListeners()) {
            topic = (View) topic.getParent();
        }
        topic.performClick();
        android.content.Intent next = shadowOf(feed).getNextStartedActivity();
        // The topic page is built from the intent the tap recorded.
        View page = Robolectric.buildActivity(TopicDetailActivity.class, next).setup().get().getWindow().getDecorView();
        await(() -> find(page, "今天的版式练习，求点评") != null);
        // The 最热 tab is present, and the post on another subject is absent.
        assertNotNull(find(page, "最热"));
        assertNotNull(find(page, "今天的版式练习，求点评"));
        assertEquals(null, find(page, "配色练习第三天"));
        // the header counts this opening and the topic's two posts
        assertNotNull(find(page, "1阅读"));
        assertNotNull(find(page, "2讨论"));
    }

    @Test
    public void allAnswersOfAReplyOpenFromTheDetailAndTakeOneMore() throws Exception {
        // Seeds a reply by author 20002 with four sub-answers by 20001, added to post 901 before
        // the detail opens so its first load includes them.
        com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString("{id:'901-1',uid:'20002',username:'插画阿青',content:'层级再拉开',created_at:'2026-12-04',subs:[]}").getAsJsonObject();
        for (int i = 1; i <= 4; i++) {
            reply.getAsJsonArray("subs").add(com.google.gson.JsonParser.parseString("{id:'901-1-" + i + "',uid:'20001',username:'设计小王',content:'答复" + i + "'}"));
        }
        server.state().find("dynamics", "id", "901").getAsJsonArray("replies").add(reply);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "901").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        await(() -> find(detail.getWindow().getDecorView(), "层级再拉开") != null);
        // Taps the all-replies link in that reply's row, and the recorded intent opens the
        // all-replies screen.
        row(find(detail.getWindow().getDecorView(), "层级再拉开"), R.id.text_all_reply).findViewById(R.id.text_all_reply).performClick();
        DynamicCommentAllReplyActivity all = Robolectric.buildActivity(DynamicCommentAllReplyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView answers = all.findViewById(R.id.mCommentContentRec);
        // Waits for the adapter to be set, then expects exactly the four seeded answers.
        await(() -> answers.getAdapter() != null);
        assertEquals(4, answers.getAdapter().getItemCount());
        ((EditText) all.findViewById(R.id.mEditText)).setText("好的");
        all.findViewById(R.id.mSendComment).performClick();
        // The new answer is the fifth sub, addressed to the reply's author by reply_to_username.
        await(() -> reply.getAsJsonArray("subs").size() == 5);
        assertEquals("插画阿青", reply.getAsJsonArray("subs").get(4).getAsJsonObject().get("reply_to_username").getAsString());
    }

    /** Taps {@code action} in the post's toolbar menu. */
    public static void menu(DynamicDetailActivity detail, String action) {
        // The toolbar's right image opens the post's bottom menu.
        detail.findViewById(R.id.mToolbarRightImage).performClick();
        pick(action);
    }

    /** Taps the action in the bottom menu just opened (the latest popup). */
    public static void pick(String action) {
        // The latest popup window's content view is measured at 480 wide and at most 800 high,
        // then laid out, so its items have a size and count as shown.
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, menu.getMeasuredHeight());
        View item = find(menu, action);
        // The action's text must be in the menu. The loop climbs to the first ancestor with a
        // click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** The nearest view, from v up, that holds the view id (a shown text's row). */
    public static View row(View v, int id) {
        // findViewById also matches v itself, so the climb stops at the first view whose subtree
        // holds the id.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aRecommendedAuthorIsFollowedFromTheFeedsCard() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        // The recommended-author card's text holds a line break between the title and the post
        // count.
        await(() -> find(root, "推荐作者\n2条动态") != null);
        row(find(root, "推荐作者\n2条动态"), R.id.mFollow).findViewById(R.id.mFollow).performClick();
        await(() -> server.state().list("community_follows").size() == 1);
        // Following from the card stores follow_uid 20001.
        assertEquals("20001", server.state().list("community_follows").get(0).getAsJsonObject().get("follow_uid").getAsString());
    }

    @Test
    public void anOwnPostIsDeletedFromItsDetail() throws Exception {
        // Post 902 is copied as 990 owned by 10001, so the detail treats it as the user's own post
        // and offers delete.
        com.google.gson.JsonObject mine = server.state().find("dynamics", "id", "902").deepCopy();
        mine.addProperty("id", "990");
        mine.addProperty("uid", "10001");
        server.state().list("dynamics").add(mine);
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("topic_id", "990").putExtra("connect_type", "1");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        await(() -> find(detail.getWindow().getDecorView(), "配色练习第三天") != null);
        menu(detail, "删除");
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // After delete, the detail finishes and the server no longer finds post 990.
        assertEquals(null, server.state().find("dynamics", "id", "990"));
    }

    @Test
    public void aPostsPictureOpensTheViewerOnlyWhenTapped() throws Exception {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        await(() -> find(feed.getWindow().getDecorView(), "今天的版式练习，求点评") != null);
        // Until a picture is tapped, the content frame has only its one child.
        ViewGroup content = feed.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount()); // binding the post's pictures opens nothing
        ViewGroup grid = row(find(feed.getWindow().getDecorView(), "今天的版式练习，求点评"), R.id.mNineGridImageView).findViewById(R.id.mNineGridImageView);
        // Tapping the first grid picture adds an ImageWatcher as the last child of the content
        // frame.
        grid.getChildAt(0).performClick();
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof byc.imagewatcher.ImageWatcher);
    }

    @Test
    public void anAuthorFollowedOnATopicPageShowsFollowed() throws Exception {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        await(() -> find(feed.getWindow().getDecorView(), "今天的版式练习，求点评") != null);
        row(find(feed.getWindow().getDecorView(), "今天的版式练习，求点评"), R.id.mTopicLabel).findViewById(R.id.mTopicLabel).performClick();
        View page = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        await(() -> find(page, "今天的版式练习，求点评") != null);
        View post = row(find(page, "今天的版式练习，求点评"), R.id.mFollow);
        post.findViewById(R.id.mFollow).performClick();
        // Waits for the follow to reach the server before checking the page.
        await(() -> server.state().list("community_follows").size() == 1);
        // the page hears the follow (FollowStateEvent) and marks the author's posts followed
        await(() -> find(row(find(page, "今天的版式练习，求点评"), R.id.mFollow), "已关注") != null);
        assertNotNull(find(row(find(page, "今天的版式练习，求点评"), R.id.mFollow), "已关注"));
    }

    @Test
    public void theFeedShowsItsOwnLikeAndFollow() throws Exception {
        View root = Robolectric.buildActivity(CommunityActivity.class).setup().get().getWindow().getDecorView();
        await(() -> find(root, "今天的版式练习，求点评") != null);
        // item() climbs to the direct child of the RecyclerView, the post's whole row, and the
        // like and the follow are tapped there.
        item(find(root, "今天的版式练习，求点评")).findViewById(R.id.mLikeIconRoot).performClick();
        item(find(root, "今天的版式练习，求点评")).findViewById(R.id.mFollow).performClick();
        await(() -> server.state().list("community_follows").size() == 1);
        // the feed host hands the pages' like and follow back to them
        await(() -> "已关注".contentEquals(((TextView) item(find(root, "今天的版式练习，求点评")).findViewById(R.id.mFollow)).getText()));
        assertEquals("已关注", ((TextView) item(find(root, "今天的版式练习，求点评")).findViewById(R.id.mFollow)).getText().toString());
        // The like count in that row reads "1" without reloading the feed.
        assertEquals("1", ((TextView) item(find(root, "今天的版式练习，求点评")).findViewById(R.id.mLikeTextNum)).getText().toString());
    }

    /** The list row holding {@code v}. */
    private static View item(View v) {
        // The loop stops at the view whose parent is the RecyclerView, which is one list row.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
