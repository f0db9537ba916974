/*
 * Robolectric tests that sign in to a stub server, then open the interest list, the live page and
 * the rating page on a 360x640dp screen and check that filter labels, icons and popups appear.
 * Each test starts the server and signs in through TestLogin before it runs, and stops the server
 * after it. Views are found by their text with ReadableViewsTest.shown and checked with seen.
 * popup reads the most recent popup window the application shadow recorded, so each popup check
 * depends on the click or back press just before it.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.ReadableViewsTest.seen;
import static com.ralvevel.hk.ReadableViewsTest.shown;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralvevel.hk.controller.classify.ClassifyCommonListQRQMActivity;
import com.ralvevel.hk.controller.user.live.LiveEvaluationActivity;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * On a 360x640dp phone: the interest list's filter buttons show their words and tell checked from unchecked by
 * colour; the live page's back and share icons, its enrolment QR popup and the rating's leave popup show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableViewsBrowseTest {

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

    private static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null while no popup has opened; shown returns null for a null view, so
        // shown(popup(), …) can sit inside until without throwing.
        return window == null ? null : window.getContentView();
    }

    @Test
    public void interestListFilterButtonsShowTheirWordsAndTheirState() throws Exception {
        View more = Robolectric.buildActivity(ClassifyCommonListQRQMActivity.class).setup().visible().get().getWindow().getDecorView();
        until(() -> seen(shown(more, "高级")) && seen(shown(more, "系列")) && seen(shown(more, "图文")));
        RoundTextView advanced = (RoundTextView) shown(more, "高级");
        // The colour is read through the view's delegate before the click, so the check below
        // compares the checked state against the unchecked one; performClick returns true only
        // when a click listener ran.
        int unchecked = advanced.getDelegate().getBackgroundColor();
        assertTrue(advanced.performClick());
        assertNotEquals(unchecked, advanced.getDelegate().getBackgroundColor());
        Await.settle();
    }

    @Test
    public void liveIconsEnrolmentQrAndTheRatingsLeavePopupShow() throws Exception {
        // Builds a start time 30 * 60 * 1000 ms = 30 minutes from now as yyyy-MM-dd HH:mm text;
        // Locale.US keeps the digits ASCII whatever the default locale is.
        String soon = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 30 * 60 * 1000L));
        server.state().find("lives", "live_course_id", "701").addProperty("start_time", soon); // the room opens within the hour
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("live_id", "701");
        ReplayActivity live = Robolectric.buildActivity(ReplayActivity.class, intent).setup().visible().get();
        for (int id : new int[]{R.id.mHandleBackIcon, R.id.mHandleShareIcon}) {
            // Each handle id names a ViewGroup whose first child must be the icon image, or this
            // cast fails.
            ImageView icon = (ImageView) ((android.view.ViewGroup) live.findViewById(id)).getChildAt(0);
            assertTrue(seen(icon) && icon.getDrawable() != null);
        }
        until(() -> live.findViewById(R.id.signUpBt).isShown());
        live.findViewById(R.id.signUpBt).performClick();
        until(() -> shown(popup(), "保存二维码") != null);
        assertNotNull(((ImageView) popup().findViewById(R.id.closeImage)).getDrawable());

        Intent rate = new Intent(RuntimeEnvironment.getApplication(), LiveEvaluationActivity.class).putExtra("live_id", "701");
        LiveEvaluationActivity rating = Robolectric.buildActivity(LiveEvaluationActivity.class, rate).setup().visible().get();
        // The back handler is called directly rather than through a key event, and the popup it
        // opens is then the latest one that popup() returns.
        rating.onBackPressedSupport();
        assertNotNull(shown(popup(), "放弃评价"));
        assertNotNull(shown(popup(), "继续评价"));
        Await.settle();
    }
}
