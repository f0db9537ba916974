/*
 * Shows the study tab's collected-lessons fragment in a bare host activity against
 * StudyTestServer, seeded with one collect record for lesson 9001 by uid 10001. One test
 * uncollects through a long click and the confirm dialog, then checks that the record is gone. The
 * other sends a real press held past the long-press timeout and checks that only the dialog opens.
 * Rows are found by their shown title text and then climbed to the list item that holds the length
 * label.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.fragment.study.MyCollectionFragment;
import com.ralvevel.hk.net.okhttp.AppException;

import api.ErrorHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Study tab's "collected" page: the collected lesson is listed; a long press and confirm uncollects it. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTabTest {

    /**
     * Hosts the fragment alone; its handleError returns false for every error.
     */
    public static class Host extends AppCompatActivity implements ErrorHandler {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme goes before super.onCreate so the activity's window and views are built
            // with the app's AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so it exists by the time setup() returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MyCollectionFragment.Companion.newInstance()).commitNow();
        }

        @Override
        public boolean handleError(AppException exception) {
            return false;
        }
    }

    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        JsonObject r = new JsonObject();
        r.addProperty("uid", "10001");
        r.addProperty("video_id", "9001");
        stub.server.state().list("video_collects").add(r);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * A depth-first search for the first shown TextView whose text equals the given string;
     * contentEquals compares any CharSequence, so styled text still matches. A match that is not
     * shown is passed over, and null means no shown match.
     */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void collectedLessonIsListedAndUncollected() throws Exception {
        View root = Robolectric.buildActivity(Host.class).setup().visible().get().getWindow().getDecorView();
        // The list fills from the server asynchronously, so the test waits for the title before
        // settling.
        Await.await(() -> row(root, "图层与蒙版") != null);
        // The page loads on create and again on resume: the later answer must not land after the uncollect.
        com.ralvevel.hk.Await.settle();
        View item = row(root, "图层与蒙版");
        assertTrue(item != null);
        while (item.findViewById(R.id.mVideoLengthLable) == null) item = (View) item.getParent();
        item.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the dialog show; its positive button sends the uncollect.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(() -> row(root, "图层与蒙版") == null);
        assertTrue(row(root, "图层与蒙版") == null);
        // The row leaves the list, and the server's collect record is gone.
        assertEquals(0, stub.server.state().list("video_collects").size());
    }

    @Test
    public void longPressOnACollectedLessonOpensOnlyTheUncollectDialog() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(Host.class).setup().visible().get();
        View root = host.getWindow().getDecorView();
        Await.await(() -> row(root, "图层与蒙版") != null);
        Await.settle();
        View item = row(root, "图层与蒙版");
        while (item.findViewById(R.id.mVideoLengthLable) == null) item = (View) item.getParent();
        // A non-zero size shows the row is laid out, so its center point, used for both touch
        // events, lies inside it.
        assertTrue(item.getWidth() > 0 && item.getHeight() > 0);
        float x = item.getWidth() / 2f, y = item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held past the long-press timeout
        // The up event keeps the down time of the press, so both events form one gesture held for
        // a second.
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(host).getNextStartedActivity()); // the lesson does not start playing as well
    }
}
