/*
 * Shows a tabbed pager of video lists, one ClassifyCommenListFragmentQRQM per interest tag fetched
 * from the server, plus a right-hand filter drawer. initContent creates the CourseApiModel and
 * calls loadInterestTags. Its success callback rebuilds the shared fragments list and pager
 * adapter, so the pager and tab views must already have been found by initPresenters. Each
 * fragment reports its filter tree through OnTagFilterListener into showFiltrateDrawer, which
 * fills the drawer list. The confirm button then hands the edited tree back to the fragment with
 * the matching tag id. An enabled CountedFlagHolder event from EventBus repeats the view lookup
 * and the whole tag load.
 */
package com.ralvevel.hk.controller.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.InterestFiltrateAdapter;
import com.ralvevel.hk.adapter.TabListPageFragmentStateAdapter;
import com.ralvevel.hk.bean.InterestClssifyAllTag;
import com.ralvevel.hk.bean.InterestTagBean;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestEditActivity;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.ClassifyCommenListFragmentQRQM;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.net.IntStateListener;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import app.event.CountedFlagHolder;

/**
 * Click handling for the header, drawer buttons and search box is routed through the single
 * onClick switch below.
 */
public class ClassifyCommonListQRQMActivity extends BaseActivity implements View.OnClickListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One entry per tab, in the same order as the tab titles. Every loop in this class casts its
     * elements to ClassifyCommenListFragmentQRQM, and the pager adapter is built over this same
     * list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabListPageFragmentStateAdapter pagerAdapter;
    private CourseApiModel interestModel;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView filtrateRecycler;
    private TextView bottomSure;
    private TextView bottomClear;
    /**
     * Stays null until showFiltrateDrawer has opened the drawer once; the confirm button and
     * clearSelections both read the tree it holds.
     */
    private InterestFiltrateAdapter filtrateAdapter;
    private ImageView backIcon;
    private ImageView rightImage;
    private ImageView openSelectedIcon;
    private RoundLinearLayout searchLayout;

    @Override
    protected boolean isLoginRequired() {
        // The screen opens without a logged-in user.
        return false;

    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_classify_common_list_qrqm);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        interestModel = new CourseApiModel(this);
        // Starts the asynchronous tag fetch; the callback later writes into viewPager and
        // tabLayout.
        loadInterestTags();

    }
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // All six clickable views share this activity's onClick, which tells them apart by view
        // id.
        searchLayout.setOnClickListener(this);
        bottomClear.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        openSelectedIcon.setOnClickListener(this);
        bottomSure.setOnClickListener(this);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Runs however the drawer closes, whether by confirm or by toggling, so every
                // fragment resyncs its check marks with the drawer state.
                for (int i = 0; i < fragments.size(); i++) {

                    ((ClassifyCommenListFragmentQRQM) fragments.get(i)).refreshCheckStates();
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * First prunes, in place, every group whose children list is null or empty from the caller's
     * tree. Example: groups A with 2 children, B with null and C with 0 leave the list as [A]. It
     * then acts as a toggle: an open drawer is closed, and a closed one gets a new adapter over
     * the tree and opens.
     */
    public void showFiltrateDrawer(InterestClssifyAllTag classifyTag) {

        // Groups are collected first and removed in a second loop, so the index loop never runs
        // over a list that shrinks under it.
        List<InterestClssifyAllTag.ListBean> removeListBean = new ArrayList<>();
        for (int i = 0; i < classifyTag.getList().size(); i++) {
            InterestClssifyAllTag.ListBean listBean = classifyTag.getList().get(i);
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
            if (children == null || children.size() <= 0) {
                removeListBean.add(listBean);
            }
        }

        for (int i = 0; i < removeListBean.size(); i++) {

            InterestClssifyAllTag.ListBean listBean = removeListBean.get(i);
            classifyTag.getList().remove(listBean);

        }


        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        } else {

            // A fresh adapter is made on each opening, and it is the object that the confirm and
            // clear buttons read afterwards.
            filtrateAdapter = new InterestFiltrateAdapter(getContext(), classifyTag);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            filtrateRecycler.setLayoutManager(manager);
            filtrateRecycler.setAdapter(filtrateAdapter);

            drawerLayout.openDrawer(rightDrawerLayout);

        }
    }


    @Override
    protected void initPresenters() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);

        drawerLayout = findTypedView(R.id.mDrawerLayout);
        // Locked closed so a swipe cannot open the drawer; only openDrawer in showFiltrateDrawer
        // opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(drawerToggle);
        rightDrawerLayout = findTypedView(R.id.main_right_drawer_layout);
        filtrateRecycler = findTypedView(R.id.mClassifyFiltrateRecycleView);
        bottomSure = findTypedView(R.id.mClassifyBottomSure);
        bottomClear = findTypedView(R.id.mClassifyBottomClear);
        backIcon = findTypedView(R.id.mBackIcon);
        rightImage = findTypedView(R.id.mRightImage);
        openSelectedIcon = findTypedView(R.id.mOpenInterestSelected);
        searchLayout = findTypedView(R.id.searchRoundlayout);


        // Any page change hides every fragment's filter panel, not just the one being left.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                refreshAllFragments();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    /**
     * Hides the filter panel of every fragment; used on page change and before leaving for search
     * or interest editing.
     */
    private void refreshAllFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            ((ClassifyCommenListFragmentQRQM) fragments.get(i)).hideFilterPanel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackIcon:

                goBack();

                break;

            case R.id.mClassifyBottomClear:
                clearSelections();
                break;
            case R.id.mClassifyBottomSure:

                UmengEventReporter.reportEvent(this, "C0607004");
                // The edited tree goes only to fragments whose getTagId equals the tree's tag id;
                // the other tabs keep their filters.
                InterestClssifyAllTag classifyTag = filtrateAdapter.getClassifyTag();
                for (int i = 0; i < fragments.size(); i++) {
                    ClassifyCommenListFragmentQRQM fragmentQRQM = (ClassifyCommenListFragmentQRQM) fragments.get(i);
                    if (classifyTag.getTag_id().equals(fragmentQRQM.getTagId())){
                        fragmentQRQM.setTagData(classifyTag);
                    }

                }
                // Closing here also fires onDrawerClosed, which refreshes check states in all
                // fragments.
                if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
                    drawerLayout.closeDrawer(rightDrawerLayout);
                }

                break;
            case R.id.mOpenInterestSelected:
                //跳转兴趣顺选
                refreshAllFragments();
                startActivity(new Intent(getContext(), ThousandsOfPeopleInterestEditActivity.class));

                break;
            case R.id.mRightImage:

                UmengEventReporter.reportEvent(this, "C0608001");
                // Flips the stored list type between 0 and 1 and picks the icon from the old
                // value. A stored 0 becomes 1 and shows ic_single_list; a stored 1 becomes 0 and
                // shows ic_double_list.
                int listType = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);

                PreferenceHelper.getInstance(getContext()).putInt("interest_list_type", listType == 0 ? 1 : 0);

                rightImage.setImageResource(listType == 0 ? R.drawable.ic_single_list : R.drawable.ic_double_list);

                // Every fragment rebuilds its adapter so it can pick up the new list type.
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        ClassifyCommenListFragmentQRQM fragmentQRQM = (ClassifyCommenListFragmentQRQM) fragments.get(i);
                        fragmentQRQM.refreshAdapter();
                    }
                }

                break;
            case R.id.searchRoundlayout:

                //跳转搜索
                refreshAllFragments();
                startActivity(new Intent(getContext(), SearchActivity.class));

                break;
        }

    }

    /**
     * Removes every group keyed "video_tag_id" from the drawer tree, then unchecks every child and
     * grandchild of the remaining groups. The i-- after a removal rechecks the slot the next
     * element shifted into. Example: [x, v, v, y] removes index 1, steps back, and then finds the
     * second v at index 1 again.
     */
    private void clearSelections() {
        InterestClssifyAllTag classifyTag = filtrateAdapter.getClassifyTag();
        List<InterestClssifyAllTag.ListBean> listBeans = classifyTag.getList();


        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getKey().equals("video_tag_id")) {
                listBeans.remove(listBeans.get(i));
                i--;
            }
        }


        for (int i = 0; i < listBeans.size(); i++) {

            InterestClssifyAllTag.ListBean listBean = listBeans.get(i);
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();

            if (children != null && children.size() > 0) {

                for (int j = 0; j < children.size(); j++) {

                    InterestClssifyAllTag.ListBean.ChildrenBean childrenBean = children.get(j);
                    childrenBean.setIscheck(false);

                    List<InterestClssifyAllTag.ListBean.ChildrenBean> grandchildren = childrenBean.getChildren();

                    if (grandchildren != null && grandchildren.size() > 0) {

                        for (int k = 0; k < grandchildren.size(); k++) {
                            InterestClssifyAllTag.ListBean.ChildrenBean grandchild = grandchildren.get(k);
                            if (grandchild != null) {
                                grandchild.setIscheck(false);
                            }
                        }
                    }

                }

            }


        }

        // Only the drawer list is redrawn; fragments receive the cleared tree on confirm.
        filtrateAdapter.notifyDataSetChanged();
    }


    /**
     * Registration here is paired with unregistering in onDestroy, so events stop reaching this
     * activity once it is destroyed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus订阅者
     */
    @Subscribe
    @SuppressLint("RestrictedApi")
    public void onEvents(CountedFlagHolder uiUpdate) {
        // A null event or one with enabled false is ignored; otherwise views are looked up again
        // and all tabs are rebuilt from a new fetch.
        if (uiUpdate != null && uiUpdate.getEnabled()) {
            initPresenters();
            loadInterestTags();
        }
    }
    /**
     * On success, the server's column value is stored as interest_list_type, replacing any value
     * set by the right-image toggle. The fragments and titles are then rebuilt in the same order,
     * so tab i shows fragment i.
     */
    private void loadInterestTags() {

        interestModel.getAllInterestTags(new DataCallback<InterestTagBean>() {
            @Override
            public void onSuccess(InterestTagBean dataBean) {
                //视频列表展示方式
                PreferenceHelper.getInstance(getContext()).putInt("interest_list_type", dataBean.getColumn());
                ArrayList<String> titles = new ArrayList<>();
                // Cleared first so a reload replaces the tabs instead of appending duplicates.
                fragments.clear();
                for (int i = 0; i < dataBean.getList().size(); i++) {
                    InterestTagBean.ListBean bean = dataBean.getList().get(i);

                    titles.add(bean.getName());
                    ClassifyCommenListFragmentQRQM fragmentQRQM = ClassifyCommenListFragmentQRQM.newInstance(bean.getId());
                    // Routes each fragment's filter request into the shared drawer.
                    fragmentQRQM.setTagFilterListener(new ClassifyCommenListFragmentQRQM.OnTagFilterListener() {
                        @Override
                        public void onTagFilter(InterestClssifyAllTag classifyTag) {
                            showFiltrateDrawer(classifyTag);
                        }
                    });
                    fragments.add(fragmentQRQM);

                }
                //初始化
                pagerAdapter = new TabListPageFragmentStateAdapter(getSupportFragmentManager(), fragments, titles);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setViewPager(viewPager);
                tabLayout.setCurrentTab(0, true);

                tabLayout.notifyDataSetChanged();
                // The selected tab index is used directly as an index into fragments, to hide that
                // fragment's filter panel.
                tabLayout.setOnTabSelectListener(new IntStateListener() {
                    @Override
                    public void onValueAdded(int value) {
                        ((ClassifyCommenListFragmentQRQM) fragments.get(value)).hideFilterPanel();

                    }

                    @Override
                    public void onValueRemoved(int value) {

                    }
                });


            }

            // A failed fetch changes nothing on screen and shows no message.
            @Override
            public void onError(int code, String msg) {

            }
        });


    }
}
