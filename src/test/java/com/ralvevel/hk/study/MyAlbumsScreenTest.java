/*
 * Runs the own-albums screen (user AlbumActivity) against a StudyTestServer seeded with one album
 * owned by the signed-in user 10001. Each test starts the activity, polls with Await until an
 * expected text is drawn, then checks the view tree through the recursive shows helper. The second
 * test loads a second page, takes the activity through stop and restart, and compares adapter
 * counts to check that the list was reloaded and not appended to.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.user.AlbumActivity;
import com.ralvevel.hk.fragment.collect.AlbumMyListFragment;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * My albums (user/AlbumActivity): the own album is listed on the first tab, under the create row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsScreenTest {

    /**
     * Built fresh in setUp and stopped in tearDown, so each test gets its own server and a token
     * set only for its lifetime.
     */
    private StudyTestServer stub;

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        // Owner 10001 is the user the StudyTestServer constructor signs in, which makes this album
        // one of the user's own; it holds the single lesson 9001.
        stub.album("7301", "10001", "我的配色", "9001");
    }

    @After
    public void tearDown() {
        // stop also clears the application token, so the next test does not start signed in.
        stub.stop();
    }

    /**
     * Depth-first search that stops at the first match. A view matches only if it is a TextView
     * whose characters equal the text exactly (contentEquals also compares spanned text by its
     * characters) and isShown is true for it and all its ancestors. Any other view that is not a
     * ViewGroup gives false.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ownAlbumIsListed() throws Exception {
        // setup runs create, start and resume; visible attaches the window so isShown can become
        // true.
        Activity activity = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        Await.await(() -> shows(root, "我的配色"));
        assertTrue(shows(root, "我的配色"));
        assertTrue(shows(root, "1个教程"));
    }

    /**
     * One seeded album plus 11 added here makes 12. At 10 albums a page, page 1 brings 10 and page
     * 2 brings 2. Counts are compared with each other, never as absolute numbers, because the
     * adapter may hold rows besides albums, such as the create row.
     */
    @Test
    public void returningAfterLoadMoreListsEachAlbumOnce() throws Exception {
        // 12 own albums: the stand-in sends 10 a page
        for (int i = 1; i <= 11; i++) {
            // Ids 7311 to 7321, all owned by the signed-in user and holding lesson 9001.
            stub.album(String.valueOf(7310 + i), "10001", "配色" + i, "9001");
        }
        ActivityController<AlbumActivity> screen = Robolectric.buildActivity(AlbumActivity.class).setup().visible();
        View root = screen.get().getWindow().getDecorView();
        // Waits until the first page has drawn the album named with suffix 11.
        Await.await(() -> shows(root, "配色11"));
        AlbumMyListFragment mine = null;
        // The activity's first fragment keeps its tab pages in its child manager; the loop keeps
        // the last AlbumMyListFragment found. If there is none, mine stays null and the next line
        // throws.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof AlbumMyListFragment) {
                mine = (AlbumMyListFragment) f;
            }
        }
        // MyPullRecyclerView wraps the RecyclerView whose adapter count is measured.
        RecyclerView list = ((MyPullRecyclerView) mine.getView().findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        Await.settle();
        int firstPage = list.getAdapter().getItemCount();
        mine.onPull(1); // the list's load-more at its end
        Await.settle();
        // 12 albums at 10 a page leave 2 for page 2, hence firstPage + 2.
        assertEquals(firstPage + 2, list.getAdapter().getItemCount());
        // the user leaves the screen and comes back: the list is loaded again from page 1
        screen.pause().stop();
        screen.restart().start().resume();
        Await.settle();
        // The list view from before the restart is read again. If page 1 had been appended, the
        // count would be firstPage + 12 rather than firstPage.
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }
}
