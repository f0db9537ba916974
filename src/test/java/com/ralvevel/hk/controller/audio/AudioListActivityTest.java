/*
 * Tests the audio list screen under Robolectric against a StubServer that TestLogin starts, with a
 * ServerCalls.login before each test and the server stopped after it. The test builds the
 * activity, checks that the pager has three pages and what the second page is titled, then takes
 * each tab's fragment in turn. For each tab it polls the rows the titles helper reads until the
 * list shows three, and then checks the first title.
 */
package com.ralvevel.hk.controller.audio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

/** The audio list screen: overall / hottest / newest tabs, each a paged list from /audio/index. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    /**
     * Set up fresh in setUp and stopped in tearDown, so no test shares a server's state with
     * another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        ServerCalls.login(server, "13900000041");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The titles the tab's list shows, top to bottom. */
    private static String titles(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.mRecyclerView);
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView create its rows in a test
        // where nothing is drawn, so getChildCount can count them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        // Only rows holding a titleName view are read, and each title is followed by '|': two rows
        // "A" and "B" give "A|B|".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleName);
            if (title != null) {
                sb.append(title.getText()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void tabsListOverallAndHottest() throws Exception {
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("最热", pager.getAdapter().getPageTitle(1).toString());

        Fragment overall = activity.getSupportFragmentManager().getFragments().get(0);
        // split drops the trailing empty piece, so length 3 means three titled rows; an empty
        // string splits to one element, so an empty list never passes.
        Await.until(() -> titles(overall).split("\\|").length == 3);
        assertEquals("配色的心理学", titles(overall).split("\\|")[0]);

        // The hottest tab is selected before its fragment is taken from the manager's list at
        // position 1.
        pager.setCurrentItem(1);
        Fragment hottest = activity.getSupportFragmentManager().getFragments().get(1);
        Await.until(() -> titles(hottest).split("\\|").length == 3);
        assertEquals("建模中的比例感", titles(hottest).split("\\|")[0]);
    }
}
