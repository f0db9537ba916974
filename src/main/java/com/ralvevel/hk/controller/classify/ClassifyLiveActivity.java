/*
 * Shows two ClassifyLiveFragment tabs in a ViewPager under the toolbar title set in initContent.
 * onCreate initializes live support on the application after the base setup. loadFragments is
 * called from initContent and uses tabLayout and viewPager, so initPresenters must have found
 * those views first. A second call to loadFragments refills the list and notifies the existing
 * adapter instead of building a new one.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.video.live.ClassifyLiveFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLiveActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles are matched to fragments by index: the first title goes with the first fragment added
     * in loadFragments.
     */
    private String[] tabTitles = new String[]{"精彩回放", "即将开始"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPageFragmentAdapter pagerAdapter;


    @Override
    protected boolean isLoginRequired() {
        return false;

    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_live_layout, true);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().initLive();
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {

        loadFragments();


        //设置标题
        toolbar.setTitle("直播");
    }

    @Override
    protected void initPresenters() {

        tabLayout = findViewById(R.id.tabLayout);

        viewPager = findViewById(R.id.view_pager);

    }


    private void loadFragments() {

        fragments.clear();
        // The argument given to each fragment differs (2 for the first tab, 1 for the second); the
        // order of the add calls below fixes which title each fragment gets.
        ClassifyLiveFragment f1 = ClassifyLiveFragment.newInstance(2);
        ClassifyLiveFragment f2 = ClassifyLiveFragment.newInstance(1);

        fragments.add(f1);
        fragments.add(f2);


        //初始化
        if (pagerAdapter != null) {

            pagerAdapter.notifyDataSetChanged();
        } else {

            pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // The pager opens on the second tab, not the first.
            tabLayout.setCurrentTab(1);
        }


    }
}
