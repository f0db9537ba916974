/*
 * Attaches ReadBookStudyFragment and ReadBookCollectionFragment to a bare FragmentActivity and
 * checks the rows their list adapter holds, against a StubServer logged in by phone number. show()
 * commits the fragment and returns the adapter's dataList field itself, so Await.until can poll it
 * while loads arrive. The study test waits for its one book, lets earlier loads finish, then
 * selects that row in edit mode, deletes it, confirms the dialog, and checks that both the list
 * and the server's book_studies are empty.
 */
package com.ralvevel.hk.fragment.book;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.bean.BookBaseBean;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.player.audio.read.ServerCalls;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.BaseListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import api.ErrorHandler;

/**
 * Studied books (with batch delete) and collected books, each list as its tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookListsTest {

    /** The tab host the lists sit in (study and collection tabs); it handles errors as screens do. */
    public static class Host extends FragmentActivity implements ErrorHandler {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The FrameLayout gets the id mFrameLayout so show() can add fragments into it.
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.mFrameLayout);
            setContentView(content);
        }

        @Override
        public boolean handleError(AppException e) {
            // Returns false for each error, so every AppException reaches the fragment's own
            // handling path unchanged.
            return false;
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // Logs in through ServerCalls with the seed phone number before any fragment is built.
        ServerCalls.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    /** The rows the list's adapter shows (the fragment's own list is protected). */
    @SuppressWarnings("unchecked")
    private static List<BookBaseBean> show(Fragment fragment) {
        // setup() takes the host through create, start and resume, so the fragment added next is
        // resumed too.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() on the next line is
        // non-null.
        host.getSupportFragmentManager().beginTransaction().add(R.id.mFrameLayout, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.mRecyclerView);
        // Returns the adapter's own list reference rather than a snapshot, so later polling sees
        // rows the adapter puts into that same list.
        return ((BaseListAdapter<BookBaseBean>) list.getAdapter()).dataList;
    }

    @Test
    public void studiedBooksBatchDelete() throws Exception {
        ReadBookStudyFragment fragment = ReadBookStudyFragment.newInstance("1");
        List<BookBaseBean> rows = show(fragment);
        Await.until(() -> rows.size() == 1);
        assertEquals("301", rows.get(0).getBook_id());
        Await.settle(); // no earlier load may answer after the delete

        // Edit mode is switched on first, then the row's select flag is set directly on the bean,
        // the state the delete action reads.
        fragment.setEditMode(true);
        rows.get(0).setIs_select(true);
        fragment.onDeleteClicked();
        // The delete asks for confirmation in a dialog, and its positive button sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.until(() -> rows.isEmpty());
        // Checks the server side as well as the list: no study records remain.
        assertEquals(0, server.state().list("book_studies").size());
    }

    @Test
    public void collectedBooks() throws Exception {
        ReadBookCollectionFragment fragment = ReadBookCollectionFragment.newInstance("1");
        List<BookBaseBean> rows = show(fragment);
        // The collection tab's only seeded book is 302.
        Await.until(() -> rows.size() == 1);
        assertEquals("302", rows.get(0).getBook_id());
    }
}
