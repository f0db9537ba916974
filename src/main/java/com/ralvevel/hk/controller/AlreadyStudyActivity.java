/*
 * Shows the user's learning history in four swipeable tabs and adds a toolbar "manage" mode for
 * bulk selection and deletion. The tab titles and fragment list are built in parallel, so a tab
 * index also picks its fragment. The right toolbar text toggles editMode, which pushes edit mode
 * into the tab-0 and tab-2 fragments, shows the edit bar and locks tab switching. Page changes
 * update currentTab, which decides which fragment receives the delete click. The tab-0 fragment
 * reports its selection state back through onSelectChanged, and that keeps the select-all label
 * and allSelected in sync.
 */
package com.ralvevel.hk.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.book.ReadBookStudyFragment;
import com.ralvevel.hk.fragment.study.AlreadyStudyFragment;
import com.ralvevel.hk.fragment.study.LiveStudyFragment;
import com.ralvevel.hk.fragment.study.ValueCourseFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.NoSlidingViewPager;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AlreadyStudyActivity extends BaseActivity implements SlidingTabLayout.SelectPageCallback, View.OnClickListener, AlreadyStudyFragment.OnSelectChangeListener {

    private SlidingTabLayout tabLayout;
    private NoSlidingViewPager viewPager;
    private TabPageFragmentAdapter pagerAdapter;
    private LinearLayout editBar;
    private TextView selectAllButton;
    private TextView deleteButton;

    private AlreadyStudyFragment allStudyFragment;
    private LiveStudyFragment liveStudyFragment;
    private ReadBookStudyFragment readBookStudyFragment;
    private ValueCourseFragment valueCourseFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Order must match the fragments list built in initContent, since indices 1 and 3 (直播, 超职套课)
     * are treated as non-editable and 0 and 2 as editable.
     */
    private String[] tabTitles = {"VIP教程", "直播", "读书", "超职套课"};

    /**
     * Set only by the ViewPager page listener and read when delete is tapped to pick the target
     * fragment.
     */
    private int currentTab;
    private boolean editMode = false;
    /**
     * Mirrors the tab-0 fragment's selection, so toggleSelectAll flips from the right starting
     * value after the user selects items one by one.
     */
    private boolean allSelected = false;

    private static final String manageText = "管理";
    private static final String doneText = "完成";

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_already_study, true);
    }

    @Override
    protected void initContent(Bundle bundle) {
        toolbar.setTitle("我的已学");
        toolbar.setRightText(manageText);

        // A missing or empty extra opens tab 0; a value such as "2" opens the 读书 tab, and a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String tabIndex = getIntent().getStringExtra("tab_index");
        int currentIndex = 0;
        if (!TextUtils.isEmpty(tabIndex)) {
            currentIndex = Integer.parseInt(tabIndex);
        }

        allStudyFragment = AlreadyStudyFragment.newInstance("1");
        liveStudyFragment = LiveStudyFragment.newInstance("1");
        readBookStudyFragment = ReadBookStudyFragment.newInstance("1");
        valueCourseFragment = ValueCourseFragment.newInstance("1");

        fragments.add(allStudyFragment);
        fragments.add(liveStudyFragment);
        fragments.add(readBookStudyFragment);
        fragments.add(valueCourseFragment);

        // The adapter pairs fragments.get(i) with tabTitles[i], so both lists need the same length
        // and order.
        pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(currentIndex);
        // Lets the fragment's item selection drive the 全选/取消 label through onSelectChanged.
        allStudyFragment.setOnSelectChangeListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards the ViewPager change so currentTab follows swipes and tab-view
                // analytics are reported.
                onTabPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onLayoutReady() {
        // Each tap flips editMode and undoes or applies every edit-mode side effect together, so
        // toolbar text, fragments, edit bar and paging never disagree.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reported on every tap, whether entering or leaving manage mode.
                UmengEventReporter.reportEvent(getContext(), "C1703003");
                if (editMode) {
                    toolbar.setRightText(manageText);
                    editMode = false;
                    setEditMode(false);
                    editBar.setVisibility(View.GONE);
                    allStudyFragment.setGoPayShown(true);
                    // Paging and tab scrolling are locked only while editing, which keeps
                    // currentTab pointing at the tab the delete button acts on.
                    viewPager.setPagingEnabled(true);
                    tabLayout.setAllowScroll(true);
                } else {
                    toolbar.setRightText(doneText);
                    editMode = true;
                    setEditMode(true);
                    editBar.setVisibility(View.VISIBLE);
                    // 管理模式隐藏'GoPay'
                    allStudyFragment.setGoPayShown(false);
                    // 管理模式不能滑动Tab
                    viewPager.setPagingEnabled(false);
                    tabLayout.setAllowScroll(false);
                }
            }
        });
        // The tab layout calls back into onPageSelected(int) below, which is separate from the
        // ViewPager listener that sets currentTab.
        tabLayout.setSelectPageCallback(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        tabLayout = (SlidingTabLayout) findTypedView(R.id.tab_layout_main);
        viewPager = (NoSlidingViewPager) findTypedView(R.id.vp);
        editBar = (LinearLayout) findTypedView(R.id.ll_edit_layout);
        selectAllButton = (TextView) findTypedView(R.id.tv_select_all);
        deleteButton = (TextView) findTypedView(R.id.button_delete);
    }

    @Override
    public void onPageSelected(final int position) {
        // Tabs 1 and 3 get no manage text or edit bar because setEditMode only reaches the
        // fragments at tabs 0 and 2; editMode itself is kept, so returning to tab 0 or 2 restores
        // the edit UI.
        if (position == 1 || position == 3) {
            // tab为[直播][超职套课]的时候不显示编辑按钮、编辑栏
            toolbar.setRightText("");
            editBar.setVisibility(View.GONE);
        } else {
            toolbar.setRightText(editMode ? doneText : manageText);
            editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.button_delete:
                // Delete is routed by currentTab: tab 0 and tab 2 each call their own fragment's
                // handler, and tabs 1 and 3 do nothing.
                if (currentTab == 0) {
                    allStudyFragment.onDeleteClick();
                } else if (currentTab == 2) {
                    readBookStudyFragment.onDeleteClicked();
                }
                break;
        }
    }

    /**
     * 全选/取消
     */
    private void toggleSelectAll() {
        // Uses the value before flipping: with allSelected false the fragment is told
        // selectAll(true), and the flag then becomes true; only the tab-0 fragment receives this.
        allStudyFragment.selectAll(!allSelected);
        allSelected = !allSelected;
    }

    /**
     * 设置所有分页的编辑模式
     */
    private void setEditMode(boolean enter) {
        // Null checks let this run even when the fragments have not been created by initContent
        // yet.
        if (allStudyFragment != null) {
            allStudyFragment.setEditMode(enter);
        }
        if (readBookStudyFragment != null) {
            readBookStudyFragment.setEditMode(enter);
        }
    }


    /**
     * tab页面切换回调
     */
    private void onTabPageSelected(int pageIndex) {
        currentTab = pageIndex;
        // Analytics events are sent only for tabs 1 and 2; tabs 0 and 3 just update currentTab.
        if (pageIndex == 1) {
            UmengEventReporter.reportEvent(getContext(), "C1703005");
        } else if (pageIndex == 2) {
            UmengEventReporter.reportEvent(getContext(), "C1703006");
        }
    }

    @Override
    public void onSelectChanged(boolean selected) {
        // Called by the tab-0 fragment; the button reads 取消 while everything is selected and 全选
        // otherwise.
        allSelected = selected;
        selectAllButton.setText(selected ? "取消" : "全选");
    }

}
