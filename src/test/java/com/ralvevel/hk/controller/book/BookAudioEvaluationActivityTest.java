/*
 * Tests the book rating screen with a logged-in user and the StubServer that TestLogin starts. One
 * test walks the commit button through each refusal in turn: text but no stars, then stars but
 * text that is too short, then a valid review. It checks the toast each refusal shows and reads
 * the server's book_comments list to see whether anything was stored. The tapStar helper sends a
 * synthetic tap onto the star bar at the middle of one star.
 */
package com.ralvevel.hk.controller.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.player.audio.read.ServerCalls;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rating a book: stars from a tap, the text at least five characters, the review on the server. */
@RunWith(RobolectricTestRunner.class)
public class BookAudioEvaluationActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server with its own state; the login comes after the start because
        // it goes to that server.
        server = TestLogin.start();
        ServerCalls.login(server, "13900000051");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ratingNeedsStarsAndFiveCharactersThenReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookAudioEvaluationActivity.class)
                .putExtra("book_id", "302").putExtra("book_course_id", "3021");
        BookAudioEvaluationActivity activity = Robolectric.buildActivity(BookAudioEvaluationActivity.class, intent).setup().get();
        EditText text = activity.findViewById(R.id.mEvaluateEditText);
        View commit = activity.findViewById(R.id.mEvaluateCommitlable);

        // Text that is long enough, but no stars yet, so the refusal here can only be for the
        // missing rating.
        text.setText("很有启发的一本书");
        commit.performClick();
        assertEquals("还没有完成评价哦~", ShadowToast.getTextOfLatestToast());

        // A tap on the fourth star sets the rating and changes the label to the "good" string.
        tapStar(activity.findViewById(R.id.mEvaluateStar), 4);
        assertEquals(activity.getString(R.string.evaluation_good),
                ((TextView) activity.findViewById(R.id.mEvaluteDifficultyLable)).getText().toString());
        text.setText("不错");
        commit.performClick();
        assertEquals("您的看法不足5个字，请多写点哦~", ShadowToast.getTextOfLatestToast());
        // The short text is refused before any request, so book_comments still holds only its one
        // starting entry and the accepted review later lands at index 1.
        assertEquals(1, server.state().list("book_comments").size());

        text.setText("很有启发的一本书");
        commit.performClick();
        // The commit's answer arrives asynchronously; the test waits until the activity finishes
        // before it reads the server's state.
        Await.until(activity::isFinishing);
        JsonObject review = server.state().list("book_comments").get(1).getAsJsonObject();
        assertEquals("302", review.get("book_id").getAsString());
        assertEquals(4, review.get("score").getAsInt());
        assertEquals("很有启发的一本书", review.get("content").getAsString());
        assertTrue(activity.isFinishing());
    }

    /** A tap on the n-th of the bar's five stars. */
    private static void tapStar(View bar, int n) {
        // x is the centre of star n when the width is split into five equal parts: with n = 4 and
        // a width of 500, x = 500 * 3.5 / 5 = 350.
        float x = bar.getWidth() * (n - 0.5f) / 5;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, and both go through
        // dispatchTouchEvent as a finger's events would.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
