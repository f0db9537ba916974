/*
 * Opens SelectTopicActivity against the server that TestLogin starts, then polls until the topic
 * list shows at least two rows. It taps the first topic in the nested list of row 1 and checks
 * that the activity finishes with RESULT_OK and returns that subject under "subjectsBean".
 */
package com.ralvevel.hk.controller.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a topic for a new post returns the chosen subject to the composer. */
@RunWith(RobolectricTestRunner.class)
public class SelectTopicTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in: the topic list is loaded without a token.
        server = TestLogin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickingATopicReturnsIt() throws Exception {
        SelectTopicActivity activity = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.mTopicRecyclerView);
        // Polls for at most 10 seconds, idling the looper and laying the list out each round,
        // because child views appear only after layout.
        long end = System.currentTimeMillis() + 10000;
        while ((groups.getAdapter() == null || groups.getChildCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 2000);
        }
        // Row 1 holds the group whose own RecyclerView lists the topics; its first child is the
        // topic tapped.
        RecyclerView topics = groups.getChildAt(1).findViewById(R.id.mItemRecyclerView);
        View first = topics.getChildAt(0);
        // The row shows the name wrapped in # marks, while the returned bean's name below has
        // none.
        assertEquals("#版式设计#", ((TextView) first.findViewById(R.id.mTopic)).getText().toString());
        first.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the whole SubjectsBean, serialized under "subjectsBean".
        assertEquals("版式设计", ((SubjectsBean) shadow.getResultIntent().getSerializableExtra("subjectsBean")).getName());
    }
}
