/*
 * Signs in user 10001, opens ExchangeOfWorksActivity, and waits for a work's title to be shown.
 * From there the test climbs to the clickable row and taps it, checks that the detail screen is
 * started, and opens that screen from the same intent. On the detail it waits for a comment and
 * checks that the comment's reply link stays hidden. The local await() and find() do the waiting
 * and searching: await lays out the whole window at 480×2400 on each poll, because find only
 * matches views that are shown.
 */
package com.ralvevel.hk.controller.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Students' works: the list opens a work's detail with its comments. */
@RunWith(RobolectricTestRunner.class)
public class WorksScreensTest {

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

    /** Waits (laying the screen out) until a shown text view reads {@code text}; returns it. */
    private static View await(View root, String text) throws InterruptedException {
        // A one-element array lets the lambda pass the matched view back out.
        View[] hit = new View[1];
        BooleanSupplier found = () -> {
            // Measuring and laying out on each poll turns newly bound rows into shown views that
            // find can match.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2400);
            return (hit[0] = find(root, text)) != null;
        };
        // Polls for at most 10 seconds; on timeout it returns the last search result, which is
        // null.
        long end = System.currentTimeMillis() + 10000;
        while (!found.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling runs the responses and adapter updates posted to the main looper since the
            // last poll.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return hit[0];
    }

    private static View find(View v, String text) {
        // Only a shown TextView matches, so a row bound off screen or hidden does not count;
        // contentEquals compares the CharSequence without building a String.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first in child order, so the first match in tree order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void aWorkOpensFromTheListWithItsComments() throws Exception {
        ExchangeOfWorksActivity works = Robolectric.buildActivity(ExchangeOfWorksActivity.class).setup().get();
        View row = await(works.getWindow().getDecorView(), "第一次临摹海报");
        // The title's TextView has no click listener of its own, so the climb stops at the first
        // ancestor that has one, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(works).getNextStartedActivity();
        assertEquals(ExchangeOfWorkDetailsActivity.class.getName(), next.getComponent().getClassName());

        ExchangeOfWorkDetailsActivity detail = com.ralvevel.hk.Await.openLaidOut(ExchangeOfWorkDetailsActivity.class, next);
        View comment = await(detail.getWindow().getDecorView(), "配色很舒服");
        // Null here means the comment never showed within await's time limit.
        assertNotNull(comment);
        // a comment with no answers shows no 查看全部回复
        assertFalse(com.ralvevel.hk.fragment.community.CommunityScreensTest.row(comment, R.id.text_all_reply).findViewById(R.id.text_all_reply).isShown());
    }
}
