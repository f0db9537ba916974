/*
 * Tests that a classify's album list, opened as a guest, changes order when a different sort is
 * picked. The activity is built from an intent that names the classify type. After the first three
 * albums load, each remaining sort entry is picked in turn, and the title of the list's first row
 * is polled until it is the one expected for that sort.
 */
package com.ralvevel.hk.controller.classify;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.text;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.search.SelectorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Albums of a classify in the sort the popup picks (most collected, most videos, newest).
 * Pending until ClassifyAlbumActivity compiles (controller/video/DetailPlayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyAlbumActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Clearing the user lets the test run as a guest, whatever an earlier test left signed in.
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void albumsFollowThePickedSort() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyAlbumActivity.class)
                .putExtra("classify_type", "1").putExtra("classify_name", "专辑");
        ClassifyAlbumActivity screen = Robolectric.buildActivity(ClassifyAlbumActivity.class, intent).setup().get();
        RecyclerView list = ((MyPullRecyclerView) screen.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // Three rows show that the first page has loaded before any sort is picked.
        until(() -> count(list) == 3);
        SelectorView sort = screen.findViewById(R.id.mSelectorView);
        // Entry i is the title expected first under sort i; the loop starts at 1 because the list
        // already opens in the first sort.
        String[] firstBySort = {"配色专辑", "排版专辑", "字体专辑", "排版专辑"};
        for (int i = 1; i < firstBySort.length; i++) {
            // getCheckedLable(i, i) is called directly, in place of a tap on the popup's entry i,
            // and the list then reloads in that sort.
            sort.getCheckedLable(i, i);
            // The copy to a local lets the lambda capture a value that is effectively final.
            String expected = firstBySort[i];
            until(() -> expected.equals(text(list, 0, R.id.mCollecionTitleLable)));
        }
    }
}
