/*
 * Checks, on a Robolectric activity, that a SlidingTabLayout bound to a three-page ViewPager turns
 * the pager when a tab is tapped and calls back in a fixed order. The tabs and pager share one
 * layout before setViewPager binds them, and the select listener and page callback are registered
 * after that. Tapping the third tab twice must give a page callback and a select on the first tap,
 * and only a reselect on the second.
 */
package com.ralvevel.hk.widget.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.listener.OnTabSelectListener;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlidingTabLayoutTest {

    @Test
    public void tappingATabTurnsThePageAndCallsTheTabCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
            @Override public CharSequence getPageTitle(int position) { return "T" + position; }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        tabs.setViewPager(pager);

        final List<String> calls = new ArrayList<>();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) { calls.add("select " + position); }
            @Override public void onTabReselect(int position) { calls.add("reselect " + position); }
        });
        tabs.setSelectPageCallback(position -> calls.add("page " + position));

        // The layout's first child is taken to be the strip with one view per page, so child 2 is
        // the tab for the third page.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        strip.getChildAt(2).performClick();
        strip.getChildAt(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        // On the first tap the page callback comes before onTabSelect. The second tap lands on the
        // tab that is already current, so it gives only onTabReselect and no second page callback.
        assertEquals("[page 2, select 2, reselect 2]", calls.toString());
    }
}
