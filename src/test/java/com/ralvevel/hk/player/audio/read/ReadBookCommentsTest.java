/*
 * Opens ReadBookAudioCommentActivity for book 301 against a StubServer and exercises replying to,
 * reporting and deleting a comment. The tests check either the server's book_comments records or
 * the activity that gets started. openComments waits until the list has laid out a child, because
 * each test then acts on the first row, the review with comment_id 5001. The one action in that
 * row's more-operations popup depends on who is logged in, so each test logs in before opening the
 * screen.
 */
package com.ralvevel.hk.player.audio.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Book comments (list, reply, report, delete) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookCommentsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /**
     * Builds the comment screen for book 301 and returns only when the list has rows to act on.
     */
    private ReadBookAudioCommentActivity openComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadBookAudioCommentActivity.class)
                .putExtra("book_id", "301");
        ReadBookAudioCommentActivity activity = Robolectric.buildActivity(ReadBookAudioCommentActivity.class, intent).setup().get();
        // The child count counts laid-out rows, not adapter items, so getChildAt(0) will return a
        // view when this wait ends.
        Await.until(() -> list(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView list(ReadBookAudioCommentActivity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }

    @Test
    public void replyToAReviewShowsInItsThread() throws Exception {
        ServerCalls.login(server, "13900000031");
        ReadBookAudioCommentActivity activity = openComments();
        // Clicking the review's text makes it the reply target, so the send posts a child comment
        // under 5001.
        list(activity).getChildAt(0).findViewById(R.id.mCommentContent).performClick();
        ((EditText) activity.findViewById(R.id.mEditText)).setText("同感，讲得清楚");
        activity.findViewById(R.id.mSendComment).performClick();

        JsonObject review = server.state().find("book_comments", "comment_id", "5001");
        // The reply must first appear in the server record's children array, then the row's nested
        // reply list must become visible.
        Await.until(() -> review.getAsJsonArray("children").size() == 1);
        Await.until(() -> list(activity).getChildAt(0).findViewById(R.id.recyclayout).isShown());
    }

    @Test
    public void reportOpensFeedbackForAnotherUsersReview() throws Exception {
        ServerCalls.login(server, "13900000032");
        ReadBookAudioCommentActivity activity = openComments();
        list(activity).getChildAt(0).findViewById(R.id.mMoreOperation).performClick();
        // DeleteReportPopup: its one action reports another user's review
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sureBt).performClick();
        // Reporting opens the feedback screen and passes the review's id as the comment_id extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RetroactionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("comment_id"));
    }

    @Test
    public void authorDeletesOwnReview() throws Exception {
        ServerCalls.login(server, "13800000001");
        ReadBookAudioCommentActivity activity = openComments();
        // For the review's own author the same popup button deletes it, and the server record for
        // 5001 must disappear.
        list(activity).getChildAt(0).findViewById(R.id.mMoreOperation).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sureBt).performClick();
        Await.until(() -> server.state().find("book_comments", "comment_id", "5001") == null);
    }
}
