/*
 * Shows search results for one keyword across eight tabbed result fragments in a ViewPager, with a
 * right-hand drawer that holds a filter view. initPresenters looks up the views and hooks page
 * changes to analytics. initContent then builds the fragments from the "search_keyword" extra and
 * picks the first tab from "search_source", and onLayoutReady wires the clicks and the filter
 * confirm. Filtering is a round trip: a fragment calls onFiltrateLoaded with its position, the
 * activity fills and opens the drawer and stores that position, and on confirm it closes the
 * drawer and hands the chosen tags back to the fragment at that position. Between onCreate and
 * onDestroy the page is registered on the default EventBus, so a SearchTabSwitchEvent can change
 * the selected tab.
 */
package com.ralvevel.hk.controller.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.search.FiltrateBeanUtils;
import com.ralvevel.hk.fragment.search.FiltrateCallback;
import com.ralvevel.hk.fragment.search.SearchAlbumFragment;
import com.ralvevel.hk.fragment.search.SearchArticleFragment;
import com.ralvevel.hk.fragment.search.SearchBaseItemFragment;
import com.ralvevel.hk.fragment.search.SearchCourseFragment;
import com.ralvevel.hk.fragment.search.SearchLiveFragment;
import com.ralvevel.hk.fragment.search.SearchReadBookFragment;
import com.ralvevel.hk.fragment.search.SearchSeriesFragment;
import com.ralvevel.hk.fragment.search.SearchSoftwareFragment;
import com.ralvevel.hk.fragment.search.SearchTeacherFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.search.FiltrateView;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.SearchTabSwitchEvent;

/**
 * 搜索详情页
 */

public class SearchDetailsActivity extends BaseActivity implements View.OnClickListener, FiltrateCallback {
    private TextView searchButton;
    private RoundLinearLayout editLayout;
    private LinearLayout deleteIconLayout;
    private RelativeLayout backLayout;
    /**
     * Titles are paired with fragments by index, so this order must stay in step with the order
     * fragments are added in initContent.
     */
    private String[] tabTitles = {"推荐", "系列课", "直播课", "软件", "专辑", "读书", "文章", "讲师"};
    /**
     * Filled once in initContent; an index into it is the ViewPager page, the tab index and the
     * position the filter drawer reports back to.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }//不需要登陆

    private ViewPager viewPager;
    private TextView searchTextView;
    private SlidingTabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;
    private TabPageFragmentAdapter pagerAdapter;
    private SearchCourseFragment courseFragment;
    private SearchSeriesFragment seriesFragment;
    private SearchAlbumFragment albumFragment;
    private SearchTeacherFragment teacherFragment;
    private SearchArticleFragment articleFragment;
    private SearchSoftwareFragment softwareFragment;
    private SearchReadBookFragment readBookFragment;
    private SearchLiveFragment liveFragment;
    /**
     * Index into fragments of the tab whose filter list is in the drawer; it only has meaning
     * after onFiltrateLoaded has run.
     */
    private int pendingFilterPosition;
    private FiltrateView filtrateView;
    private String searchKeyword;

    /**
     * Maps the selected page type to a fixed analytics event id; 推荐 falls through to default, so
     * selecting the first tab reports nothing.
     */
    private void reportPageEvent(PageType pageType) {
        switch (pageType) {
            case 讲师:
                UmengEventReporter.reportEvent(this, "C1404001");
                break;
            case 系列课:
                UmengEventReporter.reportEvent(this, "C1405001");
                break;
            case 专辑:
                UmengEventReporter.reportEvent(this, "C1407001");
                break;
            case 软件:
                UmengEventReporter.reportEvent(this, "C1408001");
                break;
            case 文章:
                UmengEventReporter.reportEvent(this, "C1409001");
                break;
            case 读书:
                UmengEventReporter.reportEvent(this, "C1410001");
                break;
            case 直播课:
                UmengEventReporter.reportEvent(this, "C1411001");
                break;
            default:
                break;
        }
    }

    /**
     * 筛选列表回调
     */
    @Override
    public void onFiltrateLoaded(int position, List<FiltrateChildrenBean> filtrateList) {
        // A null list is ignored, so the drawer opens only when a fragment has filter data to
        // show.
        if (filtrateList == null) {
            return;
        }
        filtrateView.initTagFiltrateData(FiltrateBeanUtils.copyFiltrateList(filtrateList));
        // The drawer is toggled, not opened, so a second callback that arrives while it is open
        // closes it instead.
        toggleFiltrateDrawer();
        pendingFilterPosition = position;
    }

    /**
     * Called both when filter data arrives and on confirm; because the drawer is locked against
     * swipes, these calls are how it opens and closes.
     */
    public void toggleFiltrateDrawer() {
        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        } else {
            drawerLayout.openDrawer(rightDrawerLayout);
        }
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_search_details, false);
    }

    @Override
    protected void initContent(Bundle paramBundle) {
        ActivityStack.push(this);
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, while openDrawer
        // and closeDrawer calls still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        searchKeyword = getIntent().getStringExtra("search_keyword");
        // When the intent carries a matched keyword target, another screen is started at once, but
        // this page still builds its tabs beneath it.
        H5HandleBean data = (H5HandleBean) getIntent().getSerializableExtra("match_key_word");
        //跳转到其他页面
        if (data != null) {
            H5JumpHelper.startActivityFromH5(this, data);
        }
        String searchSource = getIntent().getStringExtra("search_source");
        // Starting-tab choice: "album_page" gives 4 (专辑), "read_main_page" gives 5 (读书),
        // "article_design_page" gives 6 (文章), "live_home_page" gives 2 (直播课), and any other or
        // empty source gives 0 (推荐), so every branch replaces this initial value.
        int currentItem = 2;
        if (!TextUtils.isEmpty(searchSource)) {
            switch (searchSource) {
                case "album_page":
                    currentItem = 4;
                    break;
                case "live_home_page":
                    currentItem = 2;
                    break;
                case "read_main_page":
                    currentItem = 5;
                    break;
                case "article_design_page":
                    currentItem = 6;
                    break;
                default:
                    currentItem = 0;
            }
        } else {
            currentItem = 0;
        }
        searchTextView.setText(searchKeyword);
        courseFragment = SearchCourseFragment.newInstance(searchKeyword);
        // Each fragment gets the PageType of the tab it sits under, and onPageSelected reads it
        // back for analytics.
        courseFragment.setPageType(PageType.推荐);
        seriesFragment = SearchSeriesFragment.newInstance(searchKeyword);
        seriesFragment.setPageType(PageType.系列课);
        liveFragment = SearchLiveFragment.newInstance(searchKeyword);
        liveFragment.setPageType(PageType.直播课);
        albumFragment = SearchAlbumFragment.newInstance(searchKeyword);
        albumFragment.setPageType(PageType.专辑);
        readBookFragment = SearchReadBookFragment.newInstance(searchKeyword);
        readBookFragment.setPageType(PageType.读书);
        teacherFragment = SearchTeacherFragment.newInstance(searchKeyword);
        teacherFragment.setPageType(PageType.讲师);
        articleFragment = SearchArticleFragment.newInstance(searchKeyword);
        articleFragment.setPageType(PageType.文章);
        softwareFragment = SearchSoftwareFragment.newInstance(searchKeyword);
        softwareFragment.setPageType(PageType.软件);
        // The add order sets the page index: 0 推荐, 1 系列课, 2 直播课, 3 软件, 4 专辑, 5 读书, 6 文章, 7 讲师,
        // which matches tabTitles.
        fragments.add(courseFragment);
        fragments.add(seriesFragment);
        fragments.add(liveFragment);
        fragments.add(softwareFragment);
        fragments.add(albumFragment);
        fragments.add(readBookFragment);
        fragments.add(articleFragment);
        fragments.add(teacherFragment);
        // Every fragment reports its filter requests to this activity, and its sort type is set to
        // its own list index, so moving a fragment in the list also changes the sort type it gets.
        for (int i = 0; i < fragments.size(); i++) {
            SearchBaseItemFragment fragment = (SearchBaseItemFragment) fragments.get(i);
            fragment.setOnSearchFilterOnClickListener(this);
            fragment.setSortType(i);
        }
        pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(currentItem);
    }

    @Override
    protected void onLayoutReady() {
        searchButton.setOnClickListener(this);
        deleteIconLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        filtrateView.setFiltrateConfimDataCallback(new FiltrateView.FiltrateConfimDataCallback() {
            @Override
            public void onFiltrateConfirm(String tagsId, List<FiltrateChildrenBean> gridTags) {
                toggleFiltrateDrawer();
                // The confirmed tags go to the fragment remembered from the last onFiltrateLoaded
                // call, so the position passed there must be that fragment's index in fragments.
                SearchBaseItemFragment fragment = (SearchBaseItemFragment) fragments.get(pendingFilterPosition);
                fragment.updateFiltrate(gridTags);
            }
        });
        // The anonymous toggle only forwards open and close to ActionBarDrawerToggle's default
        // handling.
        drawerLayout.addDrawerListener(new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });

    }

    @Override
    protected void initPresenters() {
        // These lookups must run before initContent, which uses viewPager, tabLayout, drawerLayout
        // and searchTextView.
        searchButton = (TextView) findViewById(R.id.mSureSearchBtn);
        editLayout = (RoundLinearLayout) findViewById(R.id.mEditRoundLinear);
        deleteIconLayout = (LinearLayout) findViewById(R.id.mDeleteIcon);
        viewPager = (ViewPager) findTypedView(R.id.view_pager);
        searchTextView = (TextView) findTypedView(R.id.search_text);
        backLayout = (RelativeLayout) findTypedView(R.id.back_bt);
        tabLayout = (SlidingTabLayout) findViewById(R.id
                .tabLayout);
        drawerLayout = (DrawerLayout) findTypedView(R.id.mDrawerLayout);
        rightDrawerLayout = (RelativeLayout) findTypedView(R.id.main_right_drawer_layout);
        filtrateView = (FiltrateView) findTypedView(R.id.filtrateView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Guards against an index past the list or a null entry before reading the page
                // type, so analytics fire only for a built fragment.
                if (i >= fragments.size()) {
                    return;
                }
                SearchBaseItemFragment fragment = (SearchBaseItemFragment) fragments.get(i);
                if (fragment == null) {
                    return;
                }
                reportPageEvent(fragment.getPageType());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Back press does the default back handling and then ActivityStack.finishAll, the same
        // call the back button makes.
        ActivityStack.finishAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSureSearchBtn:
            case R.id.mEditRoundLinear://编辑框
                // The edit box and the search button send RESULT_OK and close only this page, so
                // the caller can reopen its search input.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.mDeleteIcon:
                // As on SearchActivity, the delete icon empties the keyword box.
                searchTextView.setText("");
                break;
            // Unlike the edit box and the search button, the back button sets no result and does
            // not call finish itself; it relies on ActivityStack.finishAll.
            case R.id.back_bt:
                ActivityStack.finishAll();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the window in which onEvents can
        // receive tab switches.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(SearchTabSwitchEvent holder) {
        // When enabled is true, the event's count is used directly as the tab index; a disabled
        // event leaves the tab as it is.
        if (holder == null) {
            return;
        }
        if (holder.getEnabled()) {
            tabLayout.setCurrentTab(holder.getCount());
        }
    }

    /**
     * Constant order matches tabTitles and the fragment list, but pages are matched by the value
     * each fragment was given, not by ordinal.
     */
    public enum PageType {
        推荐, 系列课, 直播课, 软件, 专辑, 读书, 文章, 讲师
    }
}
