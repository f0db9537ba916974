/*
 * Hosts two swipeable album lists under a sliding tab strip. When lazyLoad runs, it creates the
 * two child fragments and hands them to a pager adapter backed by the child fragment manager. It
 * then links the tab strip to the pager and selects the first tab.
 */
package com.ralvevel.hk.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.collect.AlbumMyListFragment;
import com.ralvevel.hk.fragment.collect.AlbumOtherListFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import callback.FragmentCallback;

/**
 * @class： 课程专辑
 */
public class MyAlbumFragment extends BaseFragment implements FragmentCallback {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private TabPageFragmentAdapter pagerAdapter;
    /**
     * Filled in lazyLoad; the index of each entry must match its title in titles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Order must match the order fragments are added in lazyLoad.
     */
    private String[] titles = {"我的专辑", "收藏专辑"};

    /**
     * Attaches an empty Bundle, so the fragment carries arguments even though none are read here.
     */
    public static MyAlbumFragment newInstance() {
        MyAlbumFragment fragment = new MyAlbumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void lazyLoad() {
        // Page 0 is "我的专辑" and page 1 is "收藏专辑", so the two add calls here must stay in this
        // order.
        fragments.add(AlbumMyListFragment.newInstance("1"));
        fragments.add(AlbumOtherListFragment.newInstance("2"));

        // Pages are managed by this fragment's child fragment manager.
        pagerAdapter = new TabPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        // Linking happens after setAdapter so the tab strip can read the page titles from the
        // adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void setupViews(View mParentView) {
        tabLayout = (SlidingTabLayout) findView(R.id.tendencyLayout);
        viewPager = (ViewPager) findView(R.id.vpFrageMember);

    }

    @Override
    public void onTabChanged(int position) {

    }

    @Override
    public Fragment getFragment() {
        // Returns itself so callers using the FragmentCallback interface can get this fragment.
        return this;
    }

}
