/*
 * Hosts three audio list tabs in a ViewPager driven by a SlidingTabLayout, under a toolbar titled
 * for audio. The views are looked up in initPresenters, then initContent builds the fragments,
 * wraps them in a TabPageFragmentAdapter with the tab titles and hands the pager to the tab strip.
 * Login is required to open it.
 */
package com.ralvevel.hk.controller.audio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.audio.AudioListFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends BaseActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * One title per fragment, in the same order as the fragments list.
     */
    private String[] tabTitles = {"综合排序", "最热", "最新"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPageFragmentAdapter pagerAdapter;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_audio_list, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("音频");
        fragments.add(AudioListFragment.newInstance(0));
        fragments.add(AudioListFragment.newInstance(1));
        fragments.add(AudioListFragment.newInstance(0));
        pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The pager gets its adapter first, so the tab strip has pages to bind its tabs to.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initPresenters() {
        viewPager = (ViewPager) findView(R.id.mViewPager);
        tabLayout = (SlidingTabLayout) findView(R.id.mTabLayout);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
