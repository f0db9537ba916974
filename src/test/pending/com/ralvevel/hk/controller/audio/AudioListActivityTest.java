package com.ralvevel.hk.controller.audio;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AudioListBean;
import com.ralvevel.hk.fragment.audio.AudioListFragment;
import com.ralvevel.hk.player.audio.read.P06Screens;
import com.ralvevel.hk.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio list screen: overall / hottest / newest tabs, each a paged list from /audio/index.
 * Pending (not compiled) until core/BaseFragment compiles (AudioListFragment extends BaseListFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = P06Screens.start();
        P06Screens.login(server, "13900000041");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsListByOverallAndHottest() throws Exception {
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        AudioListFragment overall = (AudioListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        P06Screens.waitFor(() -> overall.dataList.size() == 3);
        assertEquals(403, ((AudioListBean.ListBean) overall.dataList.get(0)).getAudio_id());

        pager.setCurrentItem(1);
        AudioListFragment hottest = (AudioListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        P06Screens.waitFor(() -> hottest.dataList.size() == 3);
        assertEquals(402, ((AudioListBean.ListBean) hottest.dataList.get(0)).getAudio_id());
    }
}
