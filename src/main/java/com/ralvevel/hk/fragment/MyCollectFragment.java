/*
 * Builds the collections page: a ViewPager with three tabs — the default collection, then two
 * CollectOtherFragment pages created with "1" and "2" — whose titles come from a fixed array in
 * the same order. Selecting a tab reports an analytics event chosen by its position. After the
 * tabs are created, setTabMargin puts a side margin on each tab view. adjustTabIndicator resizes
 * each tab to its text width by reading a private field of the tab view through reflection.
 */
package com.ralvevel.hk.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.collect.CollectDefaultFragment;
import com.ralvevel.hk.fragment.collect.CollectOtherFragment;
import androidx.appcompat.widget.Toolbar;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ScreenUtils;
import callback.FragmentCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的fragment
 */

public class MyCollectFragment extends BaseFragment implements FragmentCallback {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The fragments list and titles are matched by index, so both must keep the same length and
     * order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"默认收藏", "我的专辑", "收藏专辑"};
    private TabPageFragmentAdapter pagerAdapter;
    private Toolbar toolbar;


    public static MyCollectFragment newInstance() {
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    protected void initViews(View view) {
        tabLayout = (TabLayout) findView(R.id.mTabLayout);
        viewPager = (ViewPager) findView(R.id.mViewPager);
        toolbar = (Toolbar) view.findViewById(R.id.mFragmentToolBar);
        toolbar.setTitle(getString(R.string.tab_collect));
    }

    @Override
    protected void initData() {
        // The add order decides the tab positions that trackTabSelected maps to events.
        fragments.add(CollectDefaultFragment.newInstance());
        fragments.add(CollectOtherFragment.newInstance("1"));
        fragments.add(CollectOtherFragment.newInstance("2"));
        pagerAdapter = new TabPageFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page, using the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        // The value 10 is applied as raw pixels; setTabMargin does no dp conversion.
        setTabMargin(tabLayout,10);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 2 map to the three events in trackTabSelected; any other position
                // reports nothing.
                int tabNum = tab.getPosition();
                trackTabSelected(tabNum);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void trackTabSelected(int tabNum) {
        switch (tabNum) {
            case 0:
                UmengEventReporter.onEvent(getActivity(), "C0402001");
                break;
            case 1:
                UmengEventReporter.onEvent(getActivity(), "C0403001");
                break;
            case 2:
                UmengEventReporter.onEvent(getActivity(), "C0404001");
                break;
        }
    }

    @Override
    public Fragment getFragment() {
        return MyCollectFragment.this;
    }

    @Override
    public void onTabChanged(int tabNum) {
    }


    /**
     * Posted so it runs after layout, when the tab views exist and may have a width. For each tab
     * it reads the private mTextView field, removes padding, and sets the tab width to the text
     * width with equal dp margins on both sides. A missing field or access error prints the stack
     * trace and stops the loop at that tab.
     */
    public void adjustTabIndicator(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The first child of TabLayout is taken to be the strip that holds the tab
                    // views.
                    LinearLayout ll_tab = (LinearLayout) tabLayout.getChildAt(0);
                    int left_right = ScreenUtils.dip2px(tabLayout.getContext(), 10.0f);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        Field field = child.getClass().getDeclaredField("mTextView");
                        field.setAccessible(true);
                        TextView mTextView = (TextView) field.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // A measure spec of 0 means UNSPECIFIED with size 0, so the text
                            // reports its natural width when it has not been laid out yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.width = width;
                        params.leftMargin = left_right;
                        params.rightMargin = left_right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 给每个tab设置左右外边距
    public void setTabMargin(TabLayout tabs, int px) {
        // Rebuilds the tabs from the adapter's titles, so the margins below land on the tab views
        // that are current.
        tabs.setTabsFromPagerAdapter(pagerAdapter);
        View tabStrip = tabs.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabStrip;
            for (int i = 0; i < ((ViewGroup) tabStrip).getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The margins change the existing layout params in place; requestLayout is called
                // once after the loop so they take effect.
                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).leftMargin = px;
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).rightMargin = px;
                }
            }
            tabs.requestLayout();
        }
    }
}
