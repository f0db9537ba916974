/*
 * Checks that the VIP centre's two pagers stay in step. The activity is built through its full
 * lifecycle and the main looper is drained first. Then each pager is moved, and the other pager's
 * current item is asserted.
 */
package com.ralvevel.hk.controller.user.vip;

import static org.junit.Assert.assertEquals;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.cycleLayout.BaseViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My VIP centre: the VIP cards on top and the privilege pages below turn together. */
@RunWith(RobolectricTestRunner.class)
public class MyVipCenterTest {

    @Test
    public void cardsAndPrivilegePagesTurnTogether() {
        MyVipCenterActivity vip = Robolectric.buildActivity(MyVipCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BaseViewPager pages = vip.findViewById(R.id.mViewPager);
        // The card pager is searched for inside the fragment_cycle_viewpager container rather than
        // across the whole activity.
        BaseViewPager cards = (BaseViewPager) ((android.view.ViewGroup) vip.findViewById(R.id.fragment_cycle_viewpager)).findViewById(R.id.viewPager);
        pages.setCurrentItem(2);
        assertEquals(2, cards.getCurrentItem());
        cards.setCurrentItem(1);
        assertEquals(1, pages.getCurrentItem());
    }
}
