/*
 * Shows the user's live courses as a paged, pull-to-refresh list, filtered by a row of type tabs
 * and by a right-side drawer of classes. A tab tap sets liveType and reloads page 1. The drawer
 * edits a copy of classList; only Sure copies it back, reads classValue from the checked entry and
 * sets filterType from the classify toggle before reloading. loadData sends liveType, page,
 * filterType and classValue. Its callback fills dataList, the loading view and the footer state,
 * and builds classList and the drawer from the server's classes on the first success.
 */
package com.ralvevel.hk.controller.user.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ErrorHandler;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.MyLiveListBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class MyLiveCouseActivity extends BaseListActivity<MyLiveListBean.ListBean> implements View.OnClickListener {
    private TextView titleView;
    private LoadingView loadingView;
    private LiveApiImpl presenter;
    /**
     * Current page, counted from 1. onPull advances it before a load-more, and onFailure steps it
     * back when that load fails.
     */
    private int page = 1;

    /**
     * List type sent with each request, as set in onClick: 0 for allTab, 1 livingTab, 2
     * aboutToStartTab, 3 replayTab, 4 noFreeTab, 5 freeTab. Only one of these is active at a time.
     */
    private int liveType = 0;
    /**
     * Class value sent with each request. checkClass overwrites it every time it runs on a
     * non-empty list, so code that only previews a selection must restore it.
     */
    private int classValue = 0;
    /**
     * Set to 1 when the classify toggle was selected at the last Sure, else 0. It also restores
     * the toggle's look whenever the drawer opens.
     */
    private int filterType = 0;
    private RoundTextView allTab;
    private RoundTextView livingTab;
    private RoundTextView aboutToStartTab;
    private RoundTextView replayTab;
    private DrawerLayout drawerLayout;
    private RoundTextView classifyTypeTab;
    private RoundTextView freeTab;
    private RoundTextView noFreeTab;
    private Toolbar appbarToolbar;
    private RelativeLayout rightDrawerLayout;
    private RecyclerView classifyRecyclerView;
    private TextView sureButton;
    private TextView clearButton;
    private TextView filtrateLabel;
    /**
     * Adapter of the drawer grid, rebuilt by each showClassFilter call. Its data is the
     * uncommitted drawer selection. It is package-visible so ClassItemClickListener can reset its
     * data.
     */
    SuperRecyclerController filtrateAdapter;
    private MyLiveListBean liveListBean;
    /**
     * Committed class selection. Only Sure and the first successful load assign it, and the drawer
     * always works on a copy of it.
     */
    private List<MyLiveListBean.ClassListBean> classList;
    /**
     * The six type tabs that resetTabs clears. The classify toggle is left out, so a type tab tap
     * does not change it.
     */
    private List<RoundTextView> tabViews = new ArrayList<>();

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_my_live_course, false);
    }

    private void resetTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            unselectTab(tabViews.get(i));
        }
    }

    /**
     * 右侧分类筛选
     */
    private void showClassFilter(List<MyLiveListBean.ClassListBean> list) {
        // A null list returns at once and leaves the previous adapter and its items in place.
        if (list == null) {
            return;
        }
        // A new adapter and binder replace the old ones on the same RecyclerView, so taps act on
        // this list from now on. The three-column grid does not scroll vertically on its own.
        filtrateAdapter = new SuperWrapperBuilder(getActivity())
                .setRecyclerView(classifyRecyclerView)
                .setLayoutManager(new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                })
                .setItemLayoutId(R.layout.classify_filtrate_adapter_item_in)
                .setConvertCommand("convert_commend", new ClassFilterBinder(this, list)).build();

        filtrateAdapter.setData(list, true);
    }

    /**
     * 复制分类列表，避免修改原数据
     */
    private List<MyLiveListBean.ClassListBean> copyClassList(List<MyLiveListBean.ClassListBean> list) {
        // Copies the check flag, class value and name into new beans, so drawer edits never reach
        // classList before Sure. A null list gives null; an empty list gives an empty copy.
        if (list == null) {
            return null;
        }
        List<MyLiveListBean.ClassListBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MyLiveListBean.ClassListBean classListBean = new MyLiveListBean.ClassListBean();
            classListBean.setCheck(list.get(i).isCheck());
            classListBean.setClassVal(list.get(i).getClassVal());
            classListBean.setName(list.get(i).getName());
            newList.add(classListBean);
        }
        return newList;
    }

    /**
     * 只选中指定位置的分类，并记录其分类值
     */
    final List<MyLiveListBean.ClassListBean> checkClass(List<MyLiveListBean.ClassListBean> list, int position) {
        // position must lie within the list. An empty or null list gives null and leaves
        // classValue alone. Example: values [3, 7] with position 1 uncheck the first entry, check
        // the second and set classValue to 7. The list is changed in place and returned.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            classValue = list.get(position).getClassVal();
            return list;
        }
        return null;
    }


    private void updateClassValue() {
        if (classList == null) {
            return;
        }
        // If several entries are checked, the last one wins. If none is checked, classValue keeps
        // its old value.
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).isCheck()) {
                classValue = classList.get(i).getClassVal();
            }
        }
    }

    private boolean isTabSelected(RoundTextView tab) {
        // Selection is read back from the tab's background color, so selectTab and unselectTab
        // must keep using different colors.
        return tab.getDelegate().getBackgroundColor() == ContextCompat.getColor(getActivity(), R.color.CFFEAE8);
    }

    private void unselectTab(RoundTextView tab) {
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lineColor));
        tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.textContentColor));
    }

    private void selectTab(RoundTextView tab) {
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.CFFEAE8));
        tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.priceColor));
    }

    private void onTabSelected(RoundTextView tab) {
        // Clears only the six type tabs, marks the chosen one, then reloads page 1 with the new
        // liveType and the committed class filters.
        resetTabs();
        selectTab(tab);
        loadData(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAll:
                liveType = 0;
                onTabSelected(allTab);
                break;
            case R.id.mLiving:
                liveType = 1;
                onTabSelected(livingTab);
                break;
            case R.id.mAboutToStart:
                liveType = 2;
                onTabSelected(aboutToStartTab);
                break;
            case R.id.mRePlay:
                liveType = 3;
                onTabSelected(replayTab);
                break;
            case R.id.mClassifyTypeTextView:
                // Here the classify tab only toggles its look; filterType follows it only when
                // Sure is pressed.
                if (isTabSelected(classifyTypeTab)) {
                    unselectTab(classifyTypeTab);
                } else {
                    selectTab(classifyTypeTab);
                }
                break;
            case R.id.mFiltrateLable:
                toggleFilterDrawer();
                break;
            case R.id.mFree:
                liveType = 5;
                onTabSelected(freeTab);
                break;
            case R.id.mNoFree:
                liveType = 4;
                onTabSelected(noFreeTab);
                break;
            case R.id.mClassifyBottomSure:
                // Commits the drawer by copying its data, so later drawer edits stay separate from
                // classList. With no adapter yet, the old classList is kept.
                classList = filtrateAdapter == null ? classList : copyClassList(filtrateAdapter.getData());
                updateClassValue();
                filterType = isTabSelected(classifyTypeTab) ? 1 : 0;
                // The toggle closes the drawer when it is open. The reload then sends the new
                // filterType and classValue from page 1.
                toggleFilterDrawer();
                loadData(0);
                break;
            case R.id.mClassifyBottomClear:
                // checkClass moves the check to the first class of a copy of the drawer's list (of
                // classList while the drawer has none); the committed classValue is kept until
                // Sure is pressed.
                List<MyLiveListBean.ClassListBean>  newClassList  =   filtrateAdapter == null ? copyClassList(classList) : copyClassList(filtrateAdapter.getData());
                // Clearing turns the classify toggle off in the view only; filterType itself
                // changes only on Sure.
                unselectTab(classifyTypeTab);
                int committedClassValue = classValue;
                showClassFilter(checkClass(newClassList,0));
                classValue = committedClassValue;
                break;
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        // The cast requires the activity from getActivity to implement ErrorHandler; otherwise a
        // ClassCastException is thrown here.
        presenter = new LiveApiImpl((ErrorHandler) getActivity());

        // The first load runs with the initial liveType, filterType and classValue, all 0.
        loadData(0);

        titleView.setText("我的直播");
    }

    /**
     * 加载直播课程列表
     *
     * @param actionType 0为刷新第一页，非0为加载更多
     */
    private void loadData(final int actionType) {
        // A refresh always restarts at page 1. A load-more uses the page that onPull already
        // advanced.
        if (actionType == 0) {
            page = 1;
        }
        presenter.getMyLiveList(liveType, page, filterType, classValue, new BusinessResultCallback<MyLiveListBean>() {
            @Override
            public void onSuccess(MyLiveListBean bean) {
                liveListBean = bean;
                // classList is built once from the server's first class list, with the first entry
                // checked, which also sets classValue to that entry's value. An empty or missing
                // list leaves classList null, so a later success tries again.
                if (classList == null) {
                    classList = checkClass(bean.getClassList(), 0);
                }
                if (actionType == 0) {
                    // The drawer is rebuilt only while it has no items, so a refresh keeps the
                    // user's uncommitted drawer choice.
                    if (filtrateAdapter == null || filtrateAdapter.getData() == null || filtrateAdapter.getData().size() <= 0) {
                        showClassFilter(checkClass(copyClassList(bean.getClassList()),0));
                    }
                    //将数据清空
                    dataList.clear();

                    // Every refresh marks the loading view done; the empty check below may switch
                    // it to the empty state.
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }

                // The empty state appears only when page 1 has no rows. Any other result sets the
                // footer from pageTotal. Example: with pageTotal 3, page 3 gives
                // STATE_NO_MORE_DATA and page 2 gives STATE_NORMAL.
                if (bean.getList().size() == 0 && page == 1) {
                    loadingView.setmEmptyHintText("没有课程安排~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    //更新列表状态
                    if (page >= bean.getPageTotal()) {
                        //最后一页
                        pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        //还有下一页，改变footer的状态
                        pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NORMAL);
                    }

                }


                //数据添加进list
                dataList.addAll(bean.getList());

                //最后通知
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(AppException error) {
                // Undoes the advance made in onPull, so the next load-more asks for the same page
                // again. A failed refresh keeps page 1.
                if (actionType != 0 && page > 1) {
                    page--;
                }
                // The footer goes back to normal, so the user can pull again after the failure.
                pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NORMAL);
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                // With nothing listed, the error view replaces the spinner; its tap reloads page 1.
                if (dataList.isEmpty()) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_my_live_course, parent, false);
        return new LiveCourseViewHolder(itemView);
    }

    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        // Direction 0 is a refresh. Any other value advances to the next page, which loadData then
        // requests as a load-more.
        if (direction == 0) {
            page = 1;
        } else {
            ++page;
        }
        loadData(direction);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an analytics event each time the activity is created.
        UmengEventReporter.reportEvent(getActivity(), "C4801001");
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // All these taps route to onClick, keyed by view id. This relies on the fields found in
        // initPresenters already being set.
        filtrateLabel.setOnClickListener(this);
        allTab.setOnClickListener(this);
        livingTab.setOnClickListener(this);
        aboutToStartTab.setOnClickListener(this);
        replayTab.setOnClickListener(this);
        freeTab.setOnClickListener(this);
        noFreeTab.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        classifyTypeTab.setOnClickListener(this);
        // The drawer panel has no matching case in onClick, so taps on its background do nothing
        // and do not reach the views beneath it.
        rightDrawerLayout.setOnClickListener(this);
        appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        setTitle("我的直播");
        loadingView = findView(R.id.headView);
        loadingView.setOnRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry shows the spinner again and reloads page 1 with the current tab and the
                // committed filters.
                loadingView.notifyDataChanged(LoadingView.State.ing);
                loadData(0);
            }
        });
        allTab = findView(R.id.mAll);
        livingTab = findView(R.id.mLiving);
        aboutToStartTab = findView(R.id.mAboutToStart);
        replayTab = findView(R.id.mRePlay);

        drawerLayout = findView(R.id.mDrawerLayout);
        rightDrawerLayout =findView( R.id.main_right_drawer_layout);
        classifyRecyclerView=findView( R.id.mClassifyFiltrateRecycleView);
        sureButton =findView(  R.id.mClassifyBottomSure);
        clearButton=findView(R.id.mClassifyBottomClear);
        filtrateLabel = findView( R.id.mFiltrateLable);
        titleView =findView( R.id.title_Name);
        classifyTypeTab=findView(R.id.mClassifyTypeTextView);
        appbarToolbar =findView(R.id.appbar_layout_toolbar);
        freeTab=findView(R.id.mFree);
        noFreeTab=findView(R.id.mNoFree);

        // Locked closed, the drawer cannot be swiped open; only toggleFilterDrawer opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // This order is only the order in which resetTabs clears the tabs.
            tabViews.add(allTab);
            tabViews.add(freeTab);
            tabViews.add(noFreeTab);
            tabViews.add(livingTab);
            tabViews.add(aboutToStartTab);
            tabViews.add(replayTab);

        // The initial look matches the initial liveType 0 and filterType 0.
        unselectTab(classifyTypeTab);
        selectTab(allTab);
    }

    public void toggleFilterDrawer() {
        // Opening drops any uncommitted drawer state: the toggle's look comes from filterType and
        // the grid from a fresh copy of classList. Closing leaves the grid as it is.
        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        } else {
            if (filterType==1){
                selectTab(classifyTypeTab);
            }else{
                unselectTab(classifyTypeTab);
            }
            // While classList is still null, showClassFilter returns early and the grid keeps
            // whatever it had.
            showClassFilter(copyClassList(classList));
            drawerLayout.openDrawer(rightDrawerLayout);
        }
    }

    class LiveCourseViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView timeView;
        private TextView teacherNameView;
        private ImageView teacherOneAvatar;
        private ImageView teacherTwoAvatar;
        /**
         * Holds the item from the last bind. The click listener reads it at tap time, so it always
         * refers to the row currently shown.
         */
        private MyLiveListBean.ListBean listBean;
        private RoundLinearLayout liveStateLayout;

        public LiveCourseViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mShapeImageView);
            titleView = itemView.findViewById(R.id.mTitle);
            timeView = itemView.findViewById(R.id.mTime);
            teacherNameView = itemView.findViewById(R.id.mTeacherName);
            teacherOneAvatar = itemView.findViewById(R.id.mTeacherOne);
            teacherTwoAvatar = itemView.findViewById(R.id.mTeacherTwo);
            liveStateLayout = itemView.findViewById(R.id.mLiveState);
        }

        @Override
        public void bind(int position) {
            listBean = dataList.get(position);
            ImageLoadHelper.loadRoundedPlain(listBean.getCover(), getActivity(), coverView);
            titleView.setText(listBean.getName());
            List<MyLiveListBean.ListBean.TeacherBean> teacher = listBean.getTeacher();
            // Layouts exist for one, two or no teachers; one teacher shows the name, two show only
            // both avatars. Other counts match no branch and leave the visibilities the view had
            // before.
            if (teacher.size() == 1) {
                teacherOneAvatar.setVisibility(View.VISIBLE);
                teacherTwoAvatar.setVisibility(View.GONE);
                teacherNameView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadCircle(teacher.get(0).getAvator(), getActivity(), teacherOneAvatar);
                teacherNameView.setText(teacher.get(0).getName());
            } else if (teacher.size() == 2) {
                teacherOneAvatar.setVisibility(View.VISIBLE);
                teacherTwoAvatar.setVisibility(View.VISIBLE);
                teacherNameView.setVisibility(View.INVISIBLE);
                ImageLoadHelper.loadCircle(teacher.get(0).getAvator(), getActivity(), teacherOneAvatar);
                ImageLoadHelper.loadCircle(teacher.get(1).getAvator(), getActivity(), teacherTwoAvatar);
            } else if (teacher.size() == 0) {
                teacherOneAvatar.setVisibility(View.GONE);
                teacherTwoAvatar.setVisibility(View.GONE);
                teacherNameView.setVisibility(View.INVISIBLE);
            }
            timeView.setText("上课时间：" + listBean.getStart_live_at());
            // The live-state badge shows only when live_status is the string "1". Putting the
            // constant first also handles a null status.
            liveStateLayout.setVisibility("1".equals(listBean.getLive_status()) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C4802001");
                    // Each tap opens ReplayActivity with the row's smallid under the extra
                    // live_id.
                    Intent intent = new Intent(getActivity(), ReplayActivity.class);
                    intent.putExtra("live_id", listBean.getSmallid());
                    startActivity(intent);

                }
            });
        }
    }

}
