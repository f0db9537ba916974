package com.ralvevel.hk.fragment;

import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.await;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.count;
import static com.ralvevel.hk.controller.classify.ClassifyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.classify.ClassifyCommonListConcatenationActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.fragment.classify.DesignCourseFragment;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.tab.TabLayout;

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

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        ApiUrls.setBaseUrl(server.getHost());
        InterestClassifyFragment.selectedType = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void serverTabsAndTheirSectionsOpenTheNamedScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar is the last child of the main layout (the home page uses the same id)
        android.view.ViewGroup page = (android.view.ViewGroup) main.findViewById(R.id.mContainer).getParent().getParent();
        ((TabLayout) page.getChildAt(page.getChildCount() - 1)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the tab's fragment is added on the next turn
        RecyclerView tabs = main.findViewById(R.id.rvClassifyLeft);
        await(() -> count(tabs) == 6);
        // the software tab (type 0) is shown first: one section
        RecyclerView software = main.findViewById(R.id.nFrameLayout).findViewById(R.id.recyclerView);
        await(() -> count(software) == 1);

        row(tabs, 0).performClick();   // 设计课
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the pages are added to the activity's fragment manager, tagged with their class name
        View designPage = main.getSupportFragmentManager().findFragmentByTag(DesignCourseFragment.class.getName()).getView();
        RecyclerView sections = designPage.findViewById(R.id.recycler_view);
        await(() -> count(sections) == 2);
        RecyclerView entries = row(sections, 0).findViewById(R.id.childRecyclerView);
        row(entries, 1).performClick();   // 软件入门, class type 2
        assertEquals(ClassifyIntroducingSoftwareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(entries, 0).performClick();   // 平面设计, class type 0
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyCommonListConcatenationActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("classify_type"));
    }
}
