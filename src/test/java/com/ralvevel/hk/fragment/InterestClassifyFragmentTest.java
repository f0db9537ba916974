/*
 * Tests the classify tab of MainActivity against a stub server that is started for each test, with
 * the user signed out. They check that the left list holds the server's six tabs and that each tab
 * shows its page's fragment, found by class-name tag. They also check which activity a section
 * entry starts and with which extras, and that a failed first load shows the error state until a
 * retry succeeds. The static selectedType is reset first so every test starts on the same tab.
 */
package com.ralvevel.hk.fragment;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.openClassifyTab;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.NewInterestClassifyActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.fragment.classify.CareerOfficeFragment;
import com.ralvevel.hk.fragment.classify.CareerPahtFragment;
import com.ralvevel.hk.fragment.classify.DesignCourseFragment;
import com.ralvevel.hk.fragment.classify.NewClassifyCommonTabFragment;
import com.ralvevel.hk.fragment.classify.StudentAreaFragment;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Tab 1: the server's classify tabs on the left; a tab shows its page's sections; a section entry
 * opens the screen its class type names. Pending until MainActivity and the classify pages compile
 * (core.BaseFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class InterestClassifyFragmentTest {

    /**
     * One test stops this server and starts another, assigning the field again so that tearDown
     * stops the one that is current.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        com.ralvevel.hk.MyApplication.getInstance().clearUser(); // a guest, whatever an earlier test left
        // The selected tab is static, so it is reset to 0 to start each test on the software tab.
        InterestClassifyFragment.selectedType = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverTabsAndTheirSectionsOpenTheNamedScreens() throws Exception {
        MainActivity main = openClassifyTab();
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        // until polls the condition while the tabs load from the stub server.
        until(() -> count(tabs) == 6);
        // the software tab (type 0) is shown first: one section
        RecyclerView software = main.findViewById(R.id.nFrameLayout).findViewById(R.id.recyclerView);
        until(() -> count(software) == 1);

        row(tabs, 0).performClick();   // 设计课
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the pages are added to the activity's fragment manager, tagged with their class name
        View designPage = main.getSupportFragmentManager().findFragmentByTag(DesignCourseFragment.class.getName()).getView();
        RecyclerView sections = designPage.findViewById(R.id.recycler_view);
        until(() -> count(sections) == 2);
        RecyclerView entries = row(sections, 0).findViewById(R.id.childRecyclerView);
        row(entries, 1).performClick();   // 软件入门, class type 2
        // Asserts the class of the started activity from the intent the click recorded.
        assertEquals(ClassifyIntroducingSoftwareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(entries, 0).performClick();   // 平面设计, class type 0
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyCommonListConcatenationActivity.class.getName(), list.getComponent().getClassName());
        // The list screen must receive classify_type "1".
        assertEquals("1", list.getStringExtra("classify_type"));
    }

    @Test
    public void everyOtherTabShowsItsPagesSections() throws Exception {
        MainActivity main = openClassifyTab();
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        until(() -> count(tabs) == 6);
        // 职业路径, 学员专区, 职场办公, 综合
        Class<?>[] pages = {CareerPahtFragment.class, StudentAreaFragment.class, CareerOfficeFragment.class, NewClassifyCommonTabFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Tabs 2 to 5 are clicked in turn, and each must show the page class listed at the
            // same index.
            row(tabs, i + 2).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View shown = main.getSupportFragmentManager().findFragmentByTag(pages[i].getName()).getView();
            // Passes as soon as any list inside the page shows a row.
            until(() -> rows(shown) > 0);
        }
        // a 综合 entry opens the interest classify page: a tab per sub-tag of the entry's tag, each with its courses
        View general = main.getSupportFragmentManager().findFragmentByTag(NewClassifyCommonTabFragment.class.getName()).getView();
        // Takes the first section of the 综合 page and its nested entry list.
        RecyclerView entries = row(general.findViewById(R.id.contentView), 0).findViewById(R.id.childRecyclerView);
        row(entries, 1).performClick();   // 建模
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewInterestClassifyActivity.class.getName(), next.getComponent().getClassName());
        NewInterestClassifyActivity detail = Robolectric.buildActivity(NewInterestClassifyActivity.class, next).setup().get();
        SlidingTabLayout subTags = detail.findViewById(R.id.tab_layout_main);
        until(() -> subTags.getTabCount() == 1);
        // A one-element array lets the lambda keep the view it found, since a lambda cannot assign
        // a local variable.
        MyPullRecyclerView[] courses = new MyPullRecyclerView[1];
        until(() -> (courses[0] = detail.findViewById(R.id.vp).findViewById(R.id.mPullRecyclerView)) != null
                && count(courses[0].getRecyclerView()) == 1);
    }

    @Test
    public void aStudentAreaEntryListsTheStudentClassesCourses() throws Exception {
        MainActivity main = openClassifyTab();
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        until(() -> count(tabs) == 6);
        row(tabs, 3).performClick();   // 学员专区
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView sections = main.getSupportFragmentManager().findFragmentByTag(StudentAreaFragment.class.getName()).getView().findViewById(R.id.recyclerView);
        until(() -> count(sections) == 1);
        row(row(sections, 0).findViewById(R.id.childRecyclerView), 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("25", next.getStringExtra("classify_type"));
        ClassifyCommonListConcatenationActivity list = Robolectric.buildActivity(ClassifyCommonListConcatenationActivity.class, next).setup().get();
        RecyclerView courses = ((MyPullRecyclerView) list.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        until(() -> count(courses) == 1);
        assertEquals("学员作品点评", ((android.widget.TextView) row(courses, 0).findViewById(R.id.mTitle)).getText().toString());
    }

    @Test
    public void failedTabLoadShowsTheRetryViewAndRetryLoads() throws Exception {
        // The server is stopped before the tab opens, so the first load fails. The classify
        // fragment is tagged "1".
        server.stop();
        MainActivity main = openClassifyTab();
        InterestClassifyFragment classify = (InterestClassifyFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        com.ralvevel.hk.widget.LoadingView loading = classify.getView().findViewById(R.id.loadingView);
        until(() -> loading.getState() == com.ralvevel.hk.widget.LoadingView.State.error);
        server = TestLogin.start();
        // The retry is called directly after a working server is back.
        classify.onRetry();
        until(() -> count(classify.getView().findViewById(R.id.rvClassifyLeft)) == 6);
        // After a successful retry the loading view must be gone.
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** The rows of every list in the page. */
    private static int rows(View view) {
        // Counts the rows of this view when it is a RecyclerView, then adds the rows of every
        // descendant, so nested lists count too. A leaf view that is not a list counts 0.
        int n = view instanceof RecyclerView ? count((RecyclerView) view) : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += rows(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

}
