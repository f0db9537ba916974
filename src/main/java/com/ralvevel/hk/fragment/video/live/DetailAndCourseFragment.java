/*
 * Hosts a three-tab pager for one live course, made of a detail page, a lesson list and comments,
 * all built from the LiveDetailBean given through newInstance. lazyLoad reads the bean, the
 * starting tab and the comment count, sets the last tab title, and then setupViewPager builds the
 * child pages and the adapter. The titles are kept in an array handed to the adapter.
 * refreshComments and the comment-deleted callback rewrite its last entry and then notify both the
 * adapter and the tab strip. Page changes report analytics events and pass positions to an
 * optional TabSelectListener.
 */
package com.ralvevel.hk.fragment.video.live;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailAndCourseFragment extends BaseFragment {
    private TabSelectListener tabListener;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPageFragmentAdapter pagerAdapter;
    /**
     * The last entry is replaced by updateCommentTitle before the pager is built.
     */
    private String[] titles = new String[]{"详情", "目录", "评价"};
    private List<Fragment> fragments = new ArrayList<>();
    private LiveDetailBean detailBean;
    private int currentTab;
    private LiveCommentFragment commentFragment;
    /**
     * Running count that the delete callback decrements and clamps at 0.
     */
    private int commentCount;

    /**
     * Caps the shown number: 1000 becomes 999+ and 42 shows as 42 inside the label. A count of 0
     * drops the number from the label entirely.
     */
    private void updateCommentTitle(int size) {
        commentCount = size;
        String sizeStr = size > 999 ? "999+" : "" + size;
        if ("0".equals(sizeStr)) {
            titles[titles.length - 1] = "评论";
        } else {
            titles[titles.length - 1] = "评论（" + sizeStr + "）";
        }
    }

    /**
     * Rebuilds all three pages on each call. The first call creates the adapter and binds the tab
     * strip at currentTab, and later calls reuse the adapter and only notify it.
     */
    private void setupViewPager() {
        fragments.clear();
        Fragment detailStateFragment = ReplayDetailFragment.newInstance(detailBean, "2");
        Fragment liveCurseListFragment = LiveCurseListFragment.newInstance(detailBean);
        commentFragment = LiveCommentFragment.newInstance(detailBean.getCourse().getId());
        fragments.add(detailStateFragment);
        fragments.add(liveCurseListFragment);
        fragments.add(commentFragment);

        //更新
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        } else {
            pagerAdapter = new TabPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
            // Every tab's page is set up with the pager, so refreshComments finds the comment page
            // ready even when its tab was never shown.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.notifyDataSetChanged();
            tabLayout.setCurrentTab(currentTab);
        }

        tabLayout.setSelectPageCallback(new SlidingTabLayout.SelectPageCallback() {
            @Override
            public void onPageSelected(int position) {
                if (tabListener == null) {
                    return;
                }
                tabListener.onTabSelected(position);
            }
        });

        commentFragment.setOnDeleteListener(new LiveCommentFragment.OnCommentDeletedListener() {
            @Override
            public void onDeleted() {
                commentCount--;
                if (commentCount <= 0) {
                    commentCount = 0;
                    updateCommentTitle(0);
                } else {
                    updateCommentTitle(commentCount);
                }
                pagerAdapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
            }
        });

        // Enrolled users land on the lesson list tab, overriding the tab from the arguments.
        if (detailBean.getIsEnroll() == 1) {
            tabLayout.setCurrentTab(1);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * pagerAdapter is used without a null check, so setupViewPager must have run first.
     */
    public void refreshComments(int size) {
        updateCommentTitle(size);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();

        if (commentFragment != null) {
            commentFragment.refresh();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() != null) {
            detailBean = (LiveDetailBean) getArguments().getSerializable("data");
            currentTab = getArguments().getInt("isOriginal");
            commentCount = getArguments().getInt("comments");
        }

        // Without a bean, no pager or adapter is ever created.
        if (detailBean == null) return;

        updateCommentTitle(commentCount);

        setupViewPager();
    }


    public static DetailAndCourseFragment newInstance(LiveDetailBean bean, int tab, int size) {
        Bundle args = new Bundle();
        DetailAndCourseFragment fragment = new DetailAndCourseFragment();
        args.putSerializable("data", bean);
        args.putInt("isOriginal", tab);
        args.putInt("comments", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View view) {
        tabLayout = view.findViewById(R.id.pagerSlidingTabStrip);
        viewPager = view.findViewById(R.id.viewPager);
        // Positions 1 and 2 are the lesson and comment tabs. Each reports an event code chosen by
        // whether is_charge is 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 2) {
                    UmengEventReporter.reportEvent(getContext(), detailBean.getCourse().getIs_charge() == 0 ? "C4304001" : "C4404001");
                }
                if (position == 1) {
                    UmengEventReporter.reportEvent(getContext(), detailBean.getCourse().getIs_charge() == 0 ? "C4305001" : "C4405001");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The tab-strip callback reads this field when a tab is selected, so setting it after setup
     * still takes effect.
     */
    public void setTabListener(TabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_and_course;
    }

    public interface TabSelectListener {
        void onTabSelected(int p);
    }
}
