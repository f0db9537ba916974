package com.ralvevel.hk.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.classify.ReadMianActivity;
import com.ralvevel.hk.player.audio.read.P06Screens;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The books home (ReadMianActivity hosting ReadBookMineFragment): daily book, tag tabs, switching tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookMineFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = P06Screens.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void booksHomeLoadsAndSwitchesTags() throws Exception {
        ReadMianActivity activity = Robolectric.buildActivity(ReadMianActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        P06Screens.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("设计思维", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("色彩的语言", ((TextView) activity.findViewById(R.id.mDailyBookTitle)).getText().toString());

        pager.setCurrentItem(1);
        P06Screens.waitFor(() -> titles(pager).contains("高效工作法"));
    }

    /** The book titles the visible tag page shows. */
    private static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.mRecyclerView);
            if (list == null) {
                continue;
            }
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView title = list.getChildAt(j).findViewById(R.id.mTitle);
                if (title != null) {
                    sb.append(title.getText()).append('|');
                }
            }
        }
        return sb.toString();
    }
}
