/*
 * Drives the community post detail screen, the community feed, the all-replies screen and a work's
 * detail screen under Robolectric against a StubServer. It then checks both the server's in-memory
 * state (the post's replies and likes arrays, the work's comments) and what the views show. Each
 * test gets a fresh server with user 10001 signed in by setUp, and tearDown stops that server. The
 * helpers detail, post901 and row find screens and rows. detail builds a detail activity and
 * returns once the post's text is on screen, and row climbs from a matched text to the first
 * ancestor that holds a given view id.
 */
package com.ralvevel.hk.fragment.community;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.fragment.community.CommunityScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.classify.ExchangeOfWorkDetailsActivity;
import com.ralvevel.hk.controller.community.CommunityActivity;
import com.ralvevel.hk.controller.community.DynamicDetailActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies and likes kept by the stand-in as the screens send them: deleting, liking, replying to a work's comment. */
@RunWith(RobolectricTestRunner.class)
public class RepliesAndLikesTest {

    /**
     * Replaced in every setUp. Tests seed and read its state() directly, and the screens opened
     * afterwards load what was seeded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in as 10001 makes the reply posted in ownReplyIsDeletedFromItsMoreMenu belong to
        // the current user.
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * Builds and sets up the activity, then waits until post 901's text is found in its decor
     * view. Callers therefore get a screen whose post has loaded, and every caller must pass an
     * intent for that post.
     */
    private static DynamicDetailActivity detail(Intent intent) throws InterruptedException {
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        until(() -> find(detail.getWindow().getDecorView(), "今天的版式练习，求点评") != null);
        return detail;
    }

    /**
     * The extras topic_id 901 and connect_type 1 point the screen at the post the tests seed and
     * inspect as dynamics id 901.
     */
    private static Intent post901() {
        return new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("topic_id", "901").putExtra("connect_type", "1");
    }

    /** The nearest view holding both the shown text and the view id (a reply's or comment's row, a post's header). */
    private static View row(android.app.Activity detail, String text, int id) throws InterruptedException {
        // A one-slot array lets the lambda hand its last match out, since a lambda can only
        // capture effectively final locals.
        View[] v = new View[1];
        until(() -> {
            v[0] = find(detail.getWindow().getDecorView(), text);
            // findViewById also matches the view itself, so a text view that carries the id is
            // returned unchanged; tappingAReplysNameOnAWorkOpensThatRepliersPage relies on this to
            // get its TextView.
            while (v[0] != null && v[0].findViewById(id) == null) {
                // A parent that is not a View, above the decor view, yields null and ends the
                // climb. The condition then fails, and until tries again with a fresh find.
                v[0] = v[0].getParent() instanceof View ? (View) v[0].getParent() : null;
            }
            return v[0] != null;
        });
        return v[0];
    }

    @Test
    public void ownReplyIsDeletedFromItsMoreMenu() throws Exception {
        DynamicDetailActivity detail = detail(post901());
        ((EditText) detail.findViewById(R.id.mEditText)).setText("对齐再统一一下");
        // Sends the text typed into the edit box as a reply to the post.
        detail.findViewById(R.id.mSendComment).performClick();
        // Gson hands back the array stored in the server's state, so the size checks below see
        // later requests without looking it up again.
        JsonArray replies = server.state().find("dynamics", "id", "901").getAsJsonArray("replies");
        until(() -> replies.size() == 1);
        // Calls the screen's pull handler before looking for the new reply's row.
        detail.onPull(0);
        row(detail, "对齐再统一一下", R.id.mMoreOperation).findViewById(R.id.mMoreOperation).performClick();
        // pick is handed the entry text from the menu that the previous click opened.
        CommunityScreensTest.pick("删除");
        // This passes only when the server's list is empty and the text has left the screen, so
        // both the request and the view update are checked.
        until(() -> replies.size() == 0 && find(detail.getWindow().getDecorView(), "对齐再统一一下") == null);
    }

    @Test
    public void postLikedInTheFeedShowsLikedOnItsPage() throws Exception {
        CommunityActivity feed = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        View[] text = new View[1];
        until(() -> (text[0] = find(feed.getWindow().getDecorView(), "今天的版式练习，求点评")) != null);
        View item = text[0];
        // Climbs from the text to the RecyclerView's direct child, the item row, so its like
        // button and its own click are reached.
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.mLikeIconRoot).performClick();
        // One entry in post 901's likes shows the feed's like reached the server before the detail
        // screen opens.
        until(() -> server.state().find("dynamics", "id", "901").getAsJsonArray("likes").size() == 1);
        item.performClick();
        // Built from the intent the item click started, so the detail screen shows the same post
        // the feed did.
        DynamicDetailActivity detail = detail(shadowOf(feed).getNextStartedActivity());
        ImageView like = row(detail, "今天的版式练习，求点评", R.id.mLikeIcon).findViewById(R.id.mLikeIcon);
        // isShown plus a nonzero width proves the icon is laid out and visible, not merely present
        // in the tree.
        assertTrue(like.isShown() && like.getWidth() > 0);
        // The drawable must come from the liked-state resource, so the page reflects the like made
        // in the feed.
        assertEquals(R.drawable.ic_good_trend_pre_2_31, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void replyLikeIsStillCountedAfterReopening() throws Exception {
        // Gson's JsonParser.parseString is lenient, so the unquoted keys and single-quoted strings
        // parse.
        com.google.gson.JsonObject seeded = JsonParser.parseString("{id:'901-1',uid:'20002',username:'插画阿青',avatar:'/img/avatar-20002.png',content:'层级再拉开',created_at:'2026-12-04',subs:[]}").getAsJsonObject();
        for (int i = 1; i <= 4; i++) { // more than three answers: 查看全部回复 shows under the reply
            seeded.getAsJsonArray("subs").add(JsonParser.parseString("{id:'901-1-" + i + "',uid:'20001',username:'设计小王',content:'答复" + i + "'}"));
        }
        // Added before the first screen opens, so reply 901-1 arrives with the post.
        server.state().find("dynamics", "id", "901").getAsJsonArray("replies").add(seeded);
        DynamicDetailActivity first = detail(post901());
        row(first, "层级再拉开", R.id.mCommentLickBtn).findViewById(R.id.mCommentLickBtn).performClick();
        // Called before finish so the like's request is not cut off by closing the screen.
        com.ralvevel.hk.Await.settle();
        first.finish();

        // A second screen reloads the post from the server, so the count below can read 1 only if
        // the like was stored.
        DynamicDetailActivity again = detail(post901());
        View reply = row(again, "层级再拉开", R.id.mLikeNum);
        TextView count = reply.findViewById(R.id.mLikeNum);
        assertTrue(count.isShown() && count.getWidth() > 0);
        assertEquals("1", count.getText().toString());
        assertEquals(R.drawable.ic_good_trend_pre_2_31, shadowOf(((ImageView) reply.findViewById(R.id.mCommnetLickIcon)).getDrawable()).getCreatedFromResId());
        // its 查看全部回复 opens the all-replies page, which shows the count as well
        row(again, "层级再拉开", R.id.text_all_reply).findViewById(R.id.text_all_reply).performClick();
        // Builds the all-replies screen from the intent the link click started.
        android.app.Activity all = Robolectric.buildActivity(com.ralvevel.hk.controller.community.DynamicCommentAllReplyActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TextView allCount = all.findViewById(R.id.mLikeNum);
        // The all-replies screen must show the same count of 1, laid out with nonzero width and
        // height.
        until(() -> "1".contentEquals(allCount.getText()) && allCount.isShown() && allCount.getWidth() > 0 && allCount.getHeight() > 0);
    }

    @Test
    public void replyToAWorksCommentLandsUnderThatComment() throws Exception {
        ExchangeOfWorkDetailsActivity work = com.ralvevel.hk.Await.openLaidOut(ExchangeOfWorkDetailsActivity.class, new Intent().putExtra("work_id", "601"));
        // Tapping the comment's reply button aims the next send at that comment rather than at the
        // work.
        row(work, "配色很舒服", R.id.mCommentBtn).findViewById(R.id.mCommentBtn).performClick();
        ((EditText) work.findViewById(R.id.mEditText)).setText("谢谢");
        work.findViewById(R.id.mSendComment).performClick();
        com.ralvevel.hk.Await.settle();
        JsonArray comments = server.state().find("works", "task_id", "601").getAsJsonArray("comments");
        // Exactly one top-level comment proves the send became a reply, not a new comment.
        assertEquals(1, comments.size());
        assertEquals("谢谢", comments.get(0).getAsJsonObject().getAsJsonArray("reply_list").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void tappingAReplysNameOnAWorkOpensThatRepliersPage() throws Exception {
        JsonArray replies = new JsonArray(); // two answers from two users under the work's comment
        replies.add(JsonParser.parseString("{uid:'20001',username:'设计小王',content:'同感'}"));
        replies.add(JsonParser.parseString("{uid:'20002',username:'插画阿青',content:'学到了'}"));
        // Replaces the reply_list of work 601's first comment with the two replies above.
        server.state().find("works", "task_id", "601").getAsJsonArray("comments").get(0).getAsJsonObject().add("reply_list", replies);
        ExchangeOfWorkDetailsActivity work = com.ralvevel.hk.Await.openLaidOut(ExchangeOfWorkDetailsActivity.class, new Intent().putExtra("work_id", "601"));
        // The row is built from the reply's text, so row returns the TextView itself because it
        // carries R.id.content.
        TextView first = (TextView) row(work, "设计小王 回复 ：同感", R.id.content);
        assertTrue(first.isShown() && first.getWidth() > 0 && first.getHeight() > 0);
        ((android.text.Spanned) first.getText()).getSpans(0, 4, android.text.style.ClickableSpan.class)[0].onClick(first);
        // The started screen must receive the first replier's uid, 20001, as user_id.
        assertEquals("20001", shadowOf(work).getNextStartedActivity().getStringExtra("user_id"));
    }
}
