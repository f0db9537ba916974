package com.ralvevel.hk.controller.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.UserShortVideoFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single "短视频" tab listing short videos for the current user.
 */
public class ShortVideoLikeActivity extends BaseActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabListPageFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_short_video_like, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("我的点赞");
        List<String> titles = new ArrayList<>();
        titles.add("短视频");
        // The user id is read once, at creation, so this fragment keeps that user for the
        // activity's lifetime.
        UserShortVideoFragment fragment = UserShortVideoFragment.newInstance(MyApplication.getInstance().getUserId());
        fragments.add(fragment);
        // Titles and fragments must stay the same length and in the same order, one title per
        // page.
        pagerAdapter = new TabListPageFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initPresenters() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }
}
