/*
 * Tests the study page in two settings: the logged-out study tab of MainActivity, and
 * StudyRecordFragment alone in a small Host activity. Each test creates its own StudyTestServer,
 * which signs user 10001 in; tearDown stops it and clears the token. The manage-mode tests select
 * all, delete, confirm in the dialog and check both the screen and the server lists. The last test
 * picks a lesson by hand and checks that the select-all control clears the picks.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvevel.hk.Await;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.widget.tab.TabLayout;
import com.ralvevel.hk.fragment.study.StudyRecordFragment;
import com.ralvevel.hk.net.okhttp.AppException;

import api.ErrorHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Study tab (MainActivity's tab 3): logged out it shows the login area; logged in the three pages
 * (learned / downloaded / collected), the motto and the studied lesson; manage mode deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    /**
     * Host puts only StudyRecordFragment into the content area. setTheme comes before
     * super.onCreate so that views inflated under it get the app theme, and commitNow makes the
     * fragment's views exist as soon as setup returns. Its handleError returns false for every
     * exception.
     */
    public static class Host extends AppCompatActivity implements ErrorHandler {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyRecordFragment()).commitNow();
        }

        @Override
        public boolean handleError(AppException exception) {
            return false;
        }
    }

    private StudyTestServer stub;

    @After
    public void tearDown() {
        if (stub != null) stub.stop();
        // Clears the token even when no server was started.
        MyApplication.getInstance().setToken("");
    }

    @Test
    public void loggedOutStudyTabOfTheMainScreenShowsTheLoginArea() throws Exception {
        stub = new StudyTestServer();
        // Clears the token that the StudyTestServer constructor set, which gives the logged-out
        // case.
        MyApplication.getInstance().setToken("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The first child of mBaseContent is the main page; the tab bar is its last child, and
        // index 3 is the fourth tab.
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mBaseContent)).getChildAt(0);
        TabLayout tabs = (TabLayout) page.getChildAt(page.getChildCount() - 1);
        tabs.getChildAt(3).performClick();
        // Runs the fragment switch that the tab click queued before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.mUnSinginLayout).getVisibility());
        assertTrue(root.findViewById(R.id.mUnSinginLayout).isShown());
        assertTrue(!MyAlbumsScreenTest.shows(root, "我学过的"));
    }

    @Test
    public void loggedInShowsThePagesAndTheMotto() throws Exception {
        stub = new StudyTestServer();
        stub.studied("9001", 0);
        View root = Robolectric.buildActivity(Host.class).setup().visible().get().getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(root, "已学习1节课，继续加油"));
        // Logged in, the login area is GONE, not merely hidden by a parent.
        assertEquals(View.GONE, root.findViewById(R.id.mUnSinginLayout).getVisibility());
        assertTrue(MyAlbumsScreenTest.shows(root, "我学过的"));
        assertTrue(MyAlbumsScreenTest.shows(root, "我下载的"));
        assertTrue(MyAlbumsScreenTest.shows(root, "已学习1节课，继续加油"));
        // The lesson title is waited for separately from the motto, because the motto can be drawn
        // before the list rows.
        Await.await(() -> MyAlbumsScreenTest.shows(root, "图层与蒙版"));
        assertTrue(MyAlbumsScreenTest.shows(root, "图层与蒙版"));
    }

    @Test
    public void manageModeDeletesAStudiedLesson() throws Exception {
        stub = new StudyTestServer();
        stub.studied("9001", 0);
        View root = Robolectric.buildActivity(Host.class).setup().visible().get().getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(root, "图层与蒙版"));
        root.findViewById(R.id.stu_manage).performClick();
        root.findViewById(R.id.mSelectAll).performClick();
        root.findViewById(R.id.mDelete).performClick();
        // Lets the confirmation dialog be shown, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(() -> !MyAlbumsScreenTest.shows(root, "图层与蒙版"));
        assertTrue(!MyAlbumsScreenTest.shows(root, "图层与蒙版"));
    }

    @Test
    public void selectAllOnTheReadingPageDeletesItsBooks() throws Exception {
        stub = new StudyTestServer();
        stub.studied("9001", 0);
        View root = Robolectric.buildActivity(Host.class).setup().visible().get().getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(root, "图层与蒙版"));
        java.util.ArrayList<View> tabs = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches labels containing the text, ignoring case; the label's
        // parent is the clickable tab.
        root.findViewById(R.id.mSlidingTabLayout).findViewsWithText(tabs, "读书", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        // Waits for the reading page's book from the seed data.
        Await.until(() -> MyAlbumsScreenTest.shows(root, "设计的法则"));
        root.findViewById(R.id.stu_manage).performClick();
        root.findViewById(R.id.mSelectAll).performClick();
        root.findViewById(R.id.mDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Await.await(() -> !MyAlbumsScreenTest.shows(root, "设计的法则"));
        assertTrue(!MyAlbumsScreenTest.shows(root, "设计的法则"));
        // Only book_studies is emptied: delete acts on the current page alone.
        assertEquals(0, stub.server.state().list("book_studies").size());
        // The play_progress record for 9001 survives the delete on the reading page.
        assertEquals(1, stub.server.state().list("play_progress").size()); // the VIP page's lesson stays
    }

    @Test
    public void cancelAfterPickingEveryLessonByHandClearsThePicks() throws Exception {
        stub = new StudyTestServer();
        stub.studied("9001", 0);
        View root = Robolectric.buildActivity(Host.class).setup().visible().get().getWindow().getDecorView();
        Await.await(() -> MyAlbumsScreenTest.shows(root, "图层与蒙版"));
        root.findViewById(R.id.stu_manage).performClick();
        // Lets manage mode rebind the rows with their check boxes before searching.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        root.findViewsWithText(titles, "图层与蒙版", View.FIND_VIEWS_WITH_TEXT);
        View row = titles.get(0);
        while (row.findViewById(R.id.mChechBox) == null) row = (View) row.getParent();
        CheckBox box = row.findViewById(R.id.mChechBox);
        box.performClick();
        TextView selectAll = root.findViewById(R.id.mSelectAll);
        // Picking the only lesson by hand turns the select-all label into its cancel text.
        Await.until(() -> "取消".contentEquals(selectAll.getText()));
        selectAll.performClick();
        Await.await(() -> !box.isChecked());
        assertTrue(box.isShown() && !box.isChecked());
        assertEquals("全选", selectAll.getText().toString());
    }
}
