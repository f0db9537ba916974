/*
 * Shows the user's orders as four swipeable tabs, each backed by its own order fragment.
 * initPresenters finds the pager and the tab strip. initContent then builds the fragments, passes
 * them with the titles to a pager adapter and links the tab strip to the pager.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.pay.MyLivePlayOrderFragment;
import com.ralvevel.hk.fragment.pay.MyOrderFragment;
import com.ralvevel.hk.fragment.pay.MyTrainingOrderFragment;
import com.ralvevel.hk.fragment.pay.ValuableCourseFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    /**
     * The labels must stay in the same order as the fragments added in initContent; when a tab is
     * added or moved, change both.
     */
    private String[] titles=new String[]{"训练营","直播","名师机构","超职套课"};
    private TabPageFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> fragments=new ArrayList<>();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void initBeforeCreate() {
        setContentLayout(R.layout.activity_my_order, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("我的订单");

        //训练营、直播、名师机构、超职套课

        fragments.add(MyTrainingOrderFragment.newInstance());
        fragments.add(MyLivePlayOrderFragment.newInstance());
        fragments.add(MyOrderFragment.newInstance());
        fragments.add(ValuableCourseFragment.newInstance());

        // The fragment list and the titles are handed over together in matching order, four of
        // each.
        pagerAdapter=new TabPageFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is linked only after the pager has its adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onLayoutReady() {

    }

    @Override
    protected void initPresenters() {
        tabLayout = findViewById(R.id.mSlidingTabLayout);
        viewPager=findViewById(R.id.mViewPager);

    }
}
