/*
 * Top-level short-video screen with two fixed tabs: a recommended feed (ShortVideoFragment) and
 * the category screen (ClassifyShortVideoFragment). lazyLoad builds both pages and connects the
 * pager to the tab strip. Tab changes arrive through onPageSelected and onTabChanged, which store
 * the index and pause or resume the feed. A VideoTagEvent makes this fragment switch to the
 * category tab, while the category fragment, which also subscribes, picks the matching tag.
 * onHiddenChanged pauses the feed when hidden and resumes it on show only if the feed tab is
 * current.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.NoScrollViewPager;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.FragmentCallback;

import event.VideoTagEvent;

public class ShortVideoMainFragment extends BaseFragment implements SlidingTabLayout.SelectPageCallback, FragmentCallback {
    private NoScrollViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabListPageFragmentAdapter pagerAdapter;
    /**
     * Starts at 0, which matches the tab selected in lazyLoad.
     */
    private int currentPage;//CurrentPage当前页索引，作为页面切换处理判断
    /**
     * Kept so that tab and visibility changes can pause or resume the feed. It is null until
     * lazyLoad runs.
     */
    private ShortVideoFragment shortVideoFragment;
    private ImageView backImage;

    public static ShortVideoMainFragment newInstance() {
        ShortVideoMainFragment fragment = new ShortVideoMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_main;
    }

    @Override
    protected void setupViews(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.mViewPager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tablayout);
        backImage = (ImageView) view.findViewById(R.id.mBackImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换到分类页面
     */
    @Subscribe
    public void onEvents(VideoTagEvent flagHolderV) {
        if (flagHolderV == null) {
            return;
        }
        if (flagHolderV.getEnabled()) {
            // Index 1 is the category page, which lazyLoad adds second.
            tabLayout.setCurrentTab(1);//跳转分类页面
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        List<Fragment> fragments = new ArrayList<>();
        // The order of fragments matches taList, so index 0 is the feed and index 1 is the
        // categories.
        shortVideoFragment =  ShortVideoFragment.newInstance(0,"");
        fragments.add(shortVideoFragment);//首页推荐
        fragments.add(ClassifyShortVideoFragment.newInstance());//首页分类

        List<String> taList = new ArrayList<>();//先占位，其他数据在首页分类中
        taList.add("推荐");
        taList.add("分类");
        pagerAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), fragments, taList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        tabLayout.setSelectPageCallback(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the host activity.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    @Override
    public void onTabChanged(int position) {
        this.currentPage = position;
        // Tab callbacks can arrive before lazyLoad has created the feed. In that case they only
        // record the index.
        if (shortVideoFragment == null) {
            return;
        }
        // Any index other than 0 pauses the feed and reports "C2804001".
        if (position == 0) {//跳转推荐页面
            shortVideoFragment.resumeFromTab();
        } else {
            shortVideoFragment.pauseFromTab();
            UmengEventReporter.reportEvent(getActivity(), "C2804001");

        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding always pauses the feed. Showing resumes it only when the feed tab is current, so
        // returning while the category tab is shown keeps the feed paused.
        if (hidden) {
            shortVideoFragment.setVisibleFlag(false);
            shortVideoFragment.pauseFromTab();
        } else {
            if (currentPage == 0) {
                shortVideoFragment.setVisibleFlag(true);
                shortVideoFragment.resumeFromTab();
            }
        }
    }
}
