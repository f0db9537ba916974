/*
 * Builds a tabbed pager of interest categories: each course in the "data" argument becomes one tab
 * title and one InterestRecommendItemFragment page, with titles and pages kept at the same index.
 * lazyLoad reads the arguments, builds the pages and binds the adapter, the tab strip and the
 * listener. It uses views found in setupViews, so those must exist first. It may also show one of
 * three tips, but only while the "thousands_is_show_tip" preference is 0, and it sets that flag to
 * 1 right away. A shown tip hides after 30 seconds through hideTipHandler, or at once when any tip
 * is tapped.
 */
package com.ralvevel.hk.fragment.interest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestEditActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.WrapContentHeightViewPager;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestRecommendCategoryFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList. Any other type throws ClassCastException here. The flag is stored as the
     * string "1" or "0" and compared with "1" in lazyLoad.
     */
    public static InterestRecommendCategoryFragment newInstance(List<HomeBean.InterestCourse> data, boolean isDefaultInterest, int recommendCount) {
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) data);
        args.putString("is_default_interest", isDefaultInterest ? "1" : "0");
        args.putInt("recommend_count", recommendCount);
        InterestRecommendCategoryFragment fragment = new InterestRecommendCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onPagerBound runs once per lazyLoad, after the adapter is set. onPageSelected runs on
     * every page change. Set the listener before lazyLoad, or the pager is never handed over.
     */
    public interface CategoryListener {
        void onPagerBound(WrapContentHeightViewPager pager);
        void onPageSelected();
    }

    private SlidingTabLayout tabLayout;

    private WrapContentHeightViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    private TabListPageFragmentAdapter pagerAdapter;

    private ImageView openInterestButton;

    private TextView tipView1;
    private TextView tipView2;
    private TextView tipView3;

    /**
     * The message code shared by sendEmptyMessageDelayed, removeMessages and handleMessage. All
     * three must use the same value, or a pending hide can no longer be cancelled.
     */
    private final int hideTipMessage = 100;

    @SuppressLint("HandlerLeak")
    private Handler hideTipHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == hideTipMessage) {
                tipView1.setVisibility(View.GONE);
                tipView2.setVisibility(View.GONE);
                tipView3.setVisibility(View.GONE);
            }
        }
    };

    private CategoryListener categoryListener;

    /**
     * Logs the analytics event and then opens the interest edit screen. The open button calls
     * this, and it is public so other code can trigger the same navigation.
     */
    public void openEditPage() {
        UmengEventReporter.reportEvent(getActivity(), "C0206005");
        startActivity(new Intent(getContext(), ThousandsOfPeopleInterestEditActivity.class));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // recommendList must be non-null, because the loop below calls size() on it. An empty list
        // gives a pager with no pages and a tip count of 0.
        List<HomeBean.InterestCourse> recommendList = (List<HomeBean.InterestCourse>) getArguments().getSerializable("data");
        String isDefaultInterest = getArguments().getString("is_default_interest");
        int recommendCount = getArguments().getInt("recommend_count");
        PreferenceHelper mSP = PreferenceHelper.getInstance(getContext());
        // Only one tip is chosen, in priority order. For example, isDefaultInterest "0" with
        // recommendCount 4 shows tipView3 with 4 in its text. The flag "1" shows tipView2 whatever
        // the count. A count of 0 falls through to tipView1.
        if (mSP.getInt("thousands_is_show_tip", 0) == 0) {
            if ("1".equals(isDefaultInterest)) {
                tipView2.setVisibility(View.VISIBLE);
            } else if (recommendCount > 0) {
                tipView3.setVisibility(View.VISIBLE);
                tipView3.setText("为您推荐" + recommendCount + "个标签，点击立即调整");
            } else {
                tipView1.setVisibility(View.VISIBLE);
            }
            // 30000 ms, so the chosen tip hides after 30 seconds unless a tap cancels the message
            // first.
            hideTipHandler.sendEmptyMessageDelayed(hideTipMessage, 30000);
            // Setting the flag here, in the same pass that shows the tip, stops every later
            // lazyLoad from showing any tip again, even after a restart, because it is stored as a
            // preference.
            PreferenceHelper.getInstance(getContext()).putInt("thousands_is_show_tip", 1);
        }
        ArrayList<String> titles = new ArrayList<>();
        // Cleared so that a second lazyLoad does not append duplicate pages. titles and fragments
        // share the same index per course.
        fragments.clear();
        for (int i = 0; i < recommendList.size(); i++) {
            titles.add(recommendList.get(i).getName());
            InterestRecommendItemFragment f = InterestRecommendItemFragment.newInstance(recommendList.get(i));
            fragments.add(f);
        }
        //设置推荐tip
        tipView2.setText("已为您自动推荐" +recommendList.size() + "个内容标签，点击可自行调整～");
        // The pages are nested inside this fragment, so the adapter gets the child fragment
        // manager rather than the activity's.
        pagerAdapter = new TabListPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // This must follow setAdapter, because the tab strip builds its tabs from the pager's
        // adapter and its titles.
        tabLayout.setViewPager(viewPager);
        // The pager is handed to the listener only here. A listener set after lazyLoad never
        // receives it.
        if (categoryListener != null) {
            categoryListener.onPagerBound(viewPager);
        }
        // Fires on every tab change: it logs the analytics event and then notifies the listener,
        // if one is set.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                UmengEventReporter.reportEvent(getActivity(), "C0206004");
                if(categoryListener != null) {
                    categoryListener.onPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        openInterestButton.setOnClickListener(this);
        tipView1.setOnClickListener(this);
        tipView2.setOnClickListener(this);
        tipView3.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest_recommend_category;
    }

    @Override
    protected void setupViews(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.viewPage);
        openInterestButton = (ImageView) view.findViewById(R.id.mOpenInterestSelected);
        tipView1 = (TextView) view.findViewById(R.id.mInterestLableSettingTip);
        tipView2 = (TextView) view.findViewById(R.id.mInterestLableSettingTip2);
        tipView3 = (TextView) view.findViewById(R.id.mInterestLableSettingTip3);
    }

    /**
     * The open button goes to the edit screen. Tapping any tip cancels the pending hide message
     * and hides all three tips at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOpenInterestSelected:
                openEditPage();
                break;
            case R.id.mInterestLableSettingTip:
            case R.id.mInterestLableSettingTip2:
            case R.id.mInterestLableSettingTip3:
                hideTipHandler.removeMessages(hideTipMessage);
                tipView1.setVisibility(View.GONE);
                tipView2.setVisibility(View.GONE);
                tipView3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideTipHandler != null) {
            hideTipHandler.removeMessages(hideTipMessage);
        }
    }

    public void setCategoryListener(CategoryListener listener) {
        this.categoryListener = listener;
    }
}
