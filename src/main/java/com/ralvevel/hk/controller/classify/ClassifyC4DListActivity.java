/*
 * Shows a paged, pull-to-refresh list of videos for the category named by the launching intent,
 * with sort and filter panels, favourite toggling and a software-tutorial shortcut. Every list
 * request goes through loadVideoList, which reads the shared pageIndex, sortType and
 * filtrateSelection state. Those fields are changed by pulls, by the sort adapter callback and by
 * the filter panel's confirm button. The sort and filter panels take turns as the content of one
 * PopupWindow anchored under the app bar, with emptyBackground marking that a panel is open.
 * EventBus events keep favourite flags in sync and can trigger a full reload, so registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ClassifyFiltrateAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.event.CollectChangedEvent;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.api.AlbumApi;
import com.ralvevel.hk.net.api.CollectionPresenter;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.bean.FiltrateChildrenBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * List activity whose rows are VideoListBean.ListBean items held in the inherited dataList; it
 * listens to its own buttons, blocks touches on the coordinator, receives sort choices and handles
 * loading-view retries.
 */
public class ClassifyC4DListActivity extends BaseListActivity<VideoListBean.ListBean> implements View.OnClickListener, View.OnTouchListener, ClassifySortAdapter.CheckedLabelListener, LoadingView.RetryListener {


    private LoadingView loadingView;
    /**
     * Network entry point for both the filter options and the video pages; created in initData, so
     * no load may run before that.
     */
    private AlbumApi listPresenter;

    private PopupWindow filtratePopup;
    private CollectionPresenter collectPresenter;
    //标识
    private boolean initialized = true;
    //当前页数
    private int pageIndex = 1;
    //分块类型
    private String classifyType;
    // 操作按钮
    private FloatingActionButton floatingButton;
    //AppBar布局
    private AppBarLayout appBarLayout;
    // 主界面布局
    private LinearLayout filtrateLabel, searchSoftLayout;
    private ImageView softIcon, filtrateIcon;

    private TextView searchTextView, filtrateTextView;

    /**
     * Tracking codes for sort choices, indexed by typeIndex in getCheckedLable.
     */
    private static String[] statCodes = {"C0602002", "C0602003", "C0602004", "C0602006", "C0602005"};


    /**
     * 列表视图
     */
    private RecyclerView filtrateRecycler;

    /**
     * 筛选界面
     */
    private View filtrateView;

    // 清空、确定按钮
    private TextView clearButton, sureButton;

    /**
     * The single popup shared by the sort and filter panels; created lazily on the first showPopup
     * call, and getContentView tells which panel is currently in it.
     */
    private PopupWindow popupWindow, sortPopup;

    private View emptyBackground;
    /**
     * Set to false by hideFab so that further downward scroll events do not restart the hide
     * animation, and set back to true by showFab.
     */
    private boolean fabAutoHide = true;
    /**
     * Built only when loadFiltrate succeeds, so it stays null until the filter options have
     * arrived.
     */
    ClassifyFiltrateAdapter filtrateAdapter;

    /**
     * 筛选数据
     */
    private ClassifyFiltrateBean filtrateData;

    /**
     * 筛选过的数据
     */
    private int[] filtrateSelection = {0, 0, 0, 0};

    private LinearLayout topLayout;

    private View sortView;
    private RecyclerView sortRecycler;
    private ClassifySortAdapter sortAdapter;
    //排序类型
    private String[] sortLabels = {"默认排序", "最新", "最热", "最简单", "最难"};
    /**
     * 排序筛选
     */
    private int sortType;

    /**
     * Replaced by every successful page response and read by the software-tutorial button, which
     * does nothing while it is null.
     */
    private VideoListBean.SoftworeInfoBean softwareInfo;

    /**
     * 视频数量
     */
    private TextView videoCountView, masterCountView, practiceCountView;

    private CoordinatorLayout coordinatorLayout;

    private LinearLayout softwareButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets the two onEvents subscribers below receive collect-change and
        // refresh events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_classify_c4d_list, true);
    }

    @Override
    protected void initView() {
        super.initView();
        loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        floatingButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        filtrateLabel = (LinearLayout) findViewById(R.id.mFiltrateLable);
        appBarLayout = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        searchSoftLayout = (LinearLayout) findViewById(R.id.mSearchSoft);
        emptyBackground = findViewById(R.id.mEmptyBackground);
        searchTextView = (TextView) findViewById(R.id.mClassifySearchTextView);
        filtrateTextView = (TextView) findViewById(R.id.mClassifyFiltrateTextView);
        softIcon = (ImageView) findViewById(R.id.mClassifySoftIcon);
        filtrateIcon = (ImageView) findViewById(R.id.mClassifyFiltrateIcon);
        videoCountView = (TextView) findViewById(R.id.mVideoTotalCount);
        topLayout = (LinearLayout) findViewById(R.id.mTopLin);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        practiceCountView = (TextView) findViewById(R.id.mCFourDSaveVideoTotal);
        masterCountView = (TextView) findViewById(R.id.mCFourDMasterVideoTotal);
        softwareButton = (LinearLayout) findViewById(R.id.mSoftworeBtn);

        // Paired with onTouch, which returns true, so the coordinator layout consumes every touch
        // that reaches it directly.
        coordinatorLayout.setOnTouchListener(this);
        softwareButton.setOnClickListener(this);

        // Both panel views are inflated once here and then only swapped into the shared popup.
        createFiltrateView();
        createSortView();
    }

    @Override
    protected void initListener() {
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        filtrateLabel.setOnClickListener(this);
        searchSoftLayout.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);
        // Shows the floating button when the list scrolls with negative dy and hides it on
        // positive dy, so it appears only when the user moves back toward the top.
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy -= dy;
                if (dy < 0 && floatingButton.getVisibility() != View.VISIBLE) {
                    showFab(floatingButton);
                } else if (dy > 0 && fabAutoHide && floatingButton.getVisibility() == View.VISIBLE) {
                    hideFab(floatingButton);
                }
            }
        });

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // Without a classify_type extra, loadVideoList sends no request at all and the list stays
        // in its loading state.
        classifyType = getIntent().getStringExtra("classify_type");
        String classify_name = getIntent().getStringExtra("classify_name");
        // This title is provisional; a non-empty class_name in a page response replaces it.
        if (!TextUtils.isEmpty(classify_name)) {
            titleBar.setTitle(classify_name);
        }
        pullRecyclerView.setEnablePullToEnd(true);
        listPresenter = new AlbumApi(this);
        collectPresenter = new CollectionPresenter(this);

        // First load: refresh state 0, page 1, default sort and no filters. The filter options are
        // fetched separately, and the app bar only becomes visible when that fetch succeeds.
        loadVideoList(0, sortType, filtrateSelection[0], filtrateSelection[1], filtrateSelection[2], filtrateSelection[3]);
        loadFiltrate(classifyType);
    }

    @Override
    public void onBackPressed() {

        // A visible dim background means a sort or filter panel is open, so Back closes the panel
        // instead of leaving the screen.
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            resetFilterState();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mFloatingActionButton://回到顶部
                pullRecyclerView.scrollToTop();
                break;
            case R.id.mClassifyBottomClear://清空筛选
                // Resets the panel only: the first option of each group becomes checked and the
                // rest unchecked. filtrateSelection and the list stay unchanged until the confirm
                // button is pressed.
                for (int i = 0; i < filtrateData.getFiltrate_data().size(); i++) {
                    List<FiltrateChildrenBean> filtrateList =
                            filtrateData.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < filtrateList.size(); j++) {
                        filtrateList.get(j).setIscheck(j == 0);
                    }
                }
                filtrateAdapter.notifyDataSetChanged();
                break;
            case R.id.mClassifyBottomSure://确定筛选
                // For each group i, the id of the checked child is parsed into
                // filtrateSelection[i]; if several were checked, the last one wins. For example,
                // if group 1's checked child has id "7", requirements becomes 7.
                for (int i = 0; i < filtrateData.getFiltrate_data().size(); i++) {
                    List<FiltrateChildrenBean> filtrateList =
                            filtrateData.getFiltrate_data().get(i).getChildren();
                    for (int j = 0; j < filtrateList.size(); j++) {
                        if (filtrateList.get(j).isIscheck()) {
                            filtrateSelection[i] = Integer.parseInt(filtrateList.get(j).getId());
                        }
                    }

                }
                // Resetting the page before the request keeps the new filter from being applied to
                // a later page of the old result set.
                pageIndex = 1;
                pullRecyclerView.getRefreshLayout().autoRefresh();
                loadVideoList(0, sortType, filtrateSelection[0], filtrateSelection[1], filtrateSelection[2], filtrateSelection[3]);
                resetFilterState();
                break;
            case R.id.mFiltrateLable://筛选
                UmengEventReporter.onEvent(this, "C0603001");
                // The filter panel is the active one here and the sort panel is the other; the
                // sort case below swaps these roles.
                toggleFilterPanel(filtrateView, sortView, filtrateTextView, searchTextView, filtrateIcon, softIcon);

                break;
            case R.id.mSearchSoft: // 排序
                UmengEventReporter.onEvent(this, "C0602001");
                toggleFilterPanel(sortView, filtrateView,
                        searchTextView, filtrateTextView,
                        softIcon, filtrateIcon);
                break;
            case R.id.mEmptyBackground://退出筛选
                resetFilterState();
                break;
            case R.id.mSoftworeBtn: //软件教程点击事件
                UmengEventReporter.onEvent(this, "C0604001");
                // Opens the player with only the video id of the category's software tutorial
                // taken from the latest page response.
                if (softwareInfo != null) {
                    Intent maintIntent = new Intent(ClassifyC4DListActivity.this, DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean baseVideoBean = new BaseVideoBean();
                    baseVideoBean.setVideo_id(softwareInfo.getVideo_id());
                    bundle.putSerializable("bean", baseVideoBean);
                    maintIntent.putExtras(bundle);
                    startActivity(maintIntent);
                }
                break;
        }
    }

    /**
     * Toggles currentPanel: when it is already showing in the popup, closes it and restores the
     * grey label and down arrow. Otherwise it turns down the other panel's arrow if that panel was
     * open, greys the other label, highlights the active one, turns its arrow up and shows
     * currentPanel in the popup.
     */
    private void toggleFilterPanel(View currentPanel, View otherPanel,
                                   TextView activeTextView, TextView inactiveTextView,
                                   ImageView activeIcon, ImageView inactiveIcon) {
        // Comparing the popup's content view is how the method tells which of the two panels is
        // open, because both share one PopupWindow.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == currentPanel) {

            // 当前面板已显示，点击关闭
            popupWindow.dismiss();
            emptyBackground.setVisibility(View.GONE);
            // Closing a panel brings back the floating button that showPopup hid.
            floatingButton.setVisibility(View.VISIBLE);
            activeTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            FabAnimations.arrowDown(this, activeIcon);
        } else {

            // 关闭另一个面板
            if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == otherPanel) {
                FabAnimations.arrowDown(this, inactiveIcon);
            }
            inactiveTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            activeTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));

            FabAnimations.arrowUp(this, activeIcon);
            showPopup(currentPanel);
        }
    }

    /**
     * Closes whichever panel is open and returns both labels, their arrows, the dim background and
     * the floating button to the closed state; it is safe to call when nothing is open.
     */
    private void resetFilterState() {
        floatingButton.setVisibility(View.VISIBLE);
        // Arrow states are checked before dismissing, because the content view comparison only
        // means something while the popup is still showing.
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == filtrateView) {
            FabAnimations.arrowDown(this, filtrateIcon);
        }
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortView) {
            FabAnimations.arrowDown(this, softIcon);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        filtrateTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        searchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        emptyBackground.setVisibility(View.GONE);
    }

    /**
     * Wires the clear and confirm buttons to onClick; the recycler gets its adapter later, in
     * loadFiltrate.
     */
    private View createFiltrateView() {
        filtrateView = LayoutInflater.from(this).inflate(R.layout.popup_classify_bottom, null, false);
        filtrateRecycler = (RecyclerView) filtrateView.findViewById(R.id.mClassifyFiltrateRecycleView);
        filtrateRecycler.setLayoutManager(new LinearLayoutManager(this));
        clearButton = (TextView) filtrateView.findViewById(R.id.mClassifyBottomClear);
        sureButton = (TextView) filtrateView.findViewById(R.id.mClassifyBottomSure);
        sureButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        return filtrateView;
    }

    /**
     * Builds five sort entries with ids 0 to 4 taken from sortLabels, with only entry 0
     * pre-checked, so the panel starts on the default sort.
     */
    private ClassifySortBean buildSortBean() {
        ClassifySortBean bean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> list = new ArrayList<>();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassifySortBean.SortLableBean sortLableBean = new ClassifySortBean.SortLableBean();
            sortLableBean.setLable(sortLabels[i]);
            sortLableBean.setId(i);
            if (i == 0) {
                sortLableBean.setIscheck(true);
            }
            list.add(sortLableBean);
        }
        bean.setSort_lable(list);

        return bean;
    }

    /**
     * Built once in initView; the sort adapter reports choices through getCheckedLable.
     */
    private View createSortView() {
        sortView = LayoutInflater.from(this).inflate(R.layout.popup_classify_sort, null, false);
        sortRecycler = (RecyclerView) sortView.findViewById(R.id.mClassifySortRecycleView);
        sortRecycler.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new ClassifySortAdapter(this, buildSortBean().getSort_lable());
        sortRecycler.setAdapter(sortAdapter);
        sortAdapter.setCheckedLabelListener(this);
        return sortView;
    }

    @Override
    public void getCheckedLable(int position, int typeIndex) {
        resetFilterState();
        sortAdapter.notifyDataSetChanged();
        sortType = position;
        reloadFirstPage();
        if (typeIndex < statCodes.length) {
            UmengEventReporter.onEvent(this, statCodes[typeIndex]);
        }
    }


    //弹出显示
    private void showPopup(View view) {
        emptyBackground.setVisibility(View.VISIBLE);
        floatingButton.setVisibility(View.GONE);
        if (popupWindow == null) {
            //筛选弹出界面
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Dismissing first is needed because a PopupWindow that is already showing ignores
        // showAsDropDown, and a new content view only takes effect when the popup is shown again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        // Not focusable and not outside-touchable, so taps outside land on emptyBackground and its
        // click handler, not on the popup, decide when the panel closes.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        view.setFocusableInTouchMode(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        ColorDrawable dw = new ColorDrawable(0x232612);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.showAsDropDown(appBarLayout, 0, 0);
    }

    //隐藏操作按钮动画
    private void hideFab(FloatingActionButton floatingButton) {
        this.fabAutoHide = false;
        FabAnimations.hideButton(floatingButton);
    }

    //显示操作按钮动画
    private void showFab(FloatingActionButton floatingButton) {
        floatingButton.setVisibility(View.VISIBLE);
        fabAutoHide = true;
        FabAnimations.showButton(floatingButton);
    }

    /**
     * 加载筛选数据
     */
    private void loadFiltrate(String type) {
        listPresenter.getClassifyFiltrate(type, new HttpCallback<ClassifyFiltrateBean>() {
            @Override
            public void onSuccess(ClassifyFiltrateBean bean) {
                appBarLayout.setVisibility(View.VISIBLE);
                filtrateData = bean;
                filtrateAdapter = new ClassifyFiltrateAdapter(ClassifyC4DListActivity.this, bean.getFiltrate_data());
                filtrateRecycler.setAdapter(filtrateAdapter);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    public void onPull(int mCurState) {
        super.onPull(mCurState);
        pageIndex = mCurState == 0 ? 1 : ++pageIndex;
        loadVideoList(mCurState, sortType, filtrateSelection[0], filtrateSelection[1], filtrateSelection[2], filtrateSelection[3]);
    }

    @Override
    public void onRetry() {
        reloadFirstPage();
        loadFiltrate(classifyType);
    }

    /**
     * Shows the loading state and reloads page 1 with the current sort and filter selection.
     */
    private void reloadFirstPage() {
        loadingView.setState(LoadingView.State.ing);
        pageIndex = 1;
        loadVideoList(0, sortType, filtrateSelection[0], filtrateSelection[1], filtrateSelection[2], filtrateSelection[3]);
    }

    /**
     * Requests page pageIndex for classifyType. CUR_STATE 0 replaces the list and refreshes the
     * header counts; any other state appends the new rows.
     */
    private void loadVideoList(final int CUR_STATE, int sortType, int techniques, int requirements, int plug_lugin, int company) {
        if (!TextUtils.isEmpty(classifyType)) {
            listPresenter.getClassifyVideoList(classifyType, pageIndex + "", sortType, techniques, requirements, plug_lugin, company, new HttpCallback<VideoListBean>() {
                @Override
                public void onSuccess(VideoListBean data) {

                    // Once shown, the top layout with the counts and panel labels is never hidden
                    // again by this method.
                    if (data.getList().size() != 0 && topLayout.getVisibility() == View.GONE) {
                        topLayout.setVisibility(View.VISIBLE);
                    }

                    //设置分类标题
                    if (!TextUtils.isEmpty(data.getClass_name())) {
                        titleBar.setTitle(data.getClass_name());
                    }

                    // Only a refresh clears old rows, so load-more pages accumulate in dataList.
                    if (CUR_STATE == 0) {
                        dataList.clear();
                        loadingView.setState(LoadingView.State.done);
                        // When software info is present the header shows course and practice
                        // counts and reveals the tutorial button; otherwise it shows only the
                        // total tutorial count.
                        if (data.getSoftwore_info() != null) {
                            masterCountView.setText(data.getSoftwore_info().getMaster_video_total() + "课");
                            practiceCountView.setText(data.getSoftwore_info().getSlave_video_total() + "练习");
                            softwareButton.setVisibility(View.VISIBLE);
                            videoCountView.setText("实战案例" + data.getCount() + "个");
                        } else {
                            videoCountView.setText("共" + data.getCount() + "个教程");
                        }
                    }
                    // An empty first page switches the loading view to its empty state. An empty
                    // later page falls through to the next branch and just ends paging.
                    if (data.getList().size() == 0 && pageIndex == 1) {
                        loadingView.setState(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(CUR_STATE, IFooterState.STATE_NO_MORE_DATA);
                    } else if (data.getList().size() < 15) {
                        pullRecyclerView.onRefreshCompleted(CUR_STATE, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(CUR_STATE, IFooterState.STATE_NORMAL);
                    }

                    softwareInfo = data.getSoftwore_info();
                    dataList.addAll(data.getList());

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (CUR_STATE == 0) {
                        loadingView.setState(LoadingView.State.error);
                    } else {
                        // A failed load-more undoes the increment from onPull, so the next pull
                        // asks for the same page again. For example, 3 drops back to 2 and the
                        // retry requests 3.
                        pageIndex--;
                    }
                    pullRecyclerView.onRefreshCompleted(CUR_STATE);
                    floatingButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 收藏
     */
    private void toggleCollect(final int position, final ImageView collectionImage, String videoId, final int isCollect) {
        final int collectType = isCollect == 1 ? 2 : 1;
        // The item is captured now and looked up again with indexOf on success, because a refresh
        // during the request may have moved or removed it. If it is gone, no row is updated.
        final VideoListBean.ListBean item = dataList.get(position);
        collectPresenter.collectVideo(videoId, collectType + "", "1", new HttpCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> data) {
                // Re-enables the icon that the row's click handler disabled, in both the success
                // and failure paths, so a second tap cannot start an overlapping request.
                collectionImage.setClickable(true);
                item.setIs_collect(isCollect == 1 ? 0 : 1);
                int index = dataList.indexOf(item);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                collectionImage.setClickable(true);
            }
        });
    }

    private void updateCollectIcon(ImageView imageView, boolean isCollect) {
        if (isCollect) {
            imageView.setImageResource(R.drawable.home_selected);
        } else {
            imageView.setImageResource(R.drawable.home_un_selected);
        }
    }

    @Subscribe
    public void onEvents(CollectChangedEvent eventAttention) {

        Logger.e("event", "success");

        if (eventAttention != null) {
            for (int i = 0; i < this.dataList.size(); i++) {
                if (this.dataList.get(i).getVideo_id().equals(eventAttention.getVideoId())) {
                    this.dataList.get(i).setIs_collect(eventAttention.isCollect() ? 1 : 0);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        if (event != null && event.isRefresh()) {
            onRetry();
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return new ClassifyVideoViewHolder(LayoutInflater.from(this).inflate(R.layout.fragment_home_new_item, viewGroup, false));
    }

    /**
     * 自定义ViewHolder
     */
    class ClassifyVideoViewHolder extends BaseViewHolder {
        private ImageView coverImage, collectIcon;
        private TextView softwareView, titleView, lengthView, difficultyView;
        private VideoListBean.ListBean listBean;

        public ClassifyVideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
            titleView = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareView = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            lengthView = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficultyView = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
            collectIcon = (ImageView) itemView.findViewById(R.id.mHomeCollectionImage);

        }

        @Override
        public void bind(final int position) {
            listBean = dataList.get(position);
            titleView.setText(listBean.getVideo_titel());
            softwareView.setText(getString(R.string.video_list_soft) + listBean.getVideo_application());
            lengthView.setText(getString(R.string.video_list_duration) + listBean.getVideo_duration());
            difficultyView.setText(getString(R.string.video_list_difficulty) + listBean.getViedeo_difficulty());
            // The favourite icon reflects is_collect, where 1 means collected and any other value
            // shows the unselected image.
            updateCollectIcon(collectIcon, listBean.getIs_collect() == 1);
            ImageLoadHelper.loadImage(listBean.getImg_cover_url_big(), ClassifyC4DListActivity.this, R.drawable.list_empty, coverImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
            collectIcon.setOnClickListener(null);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.onEvent(ClassifyC4DListActivity.this, "C0601003");
                    // Logged-out users are sent to the login screen and nothing is toggled.
                    // Otherwise the request starts with the position captured at bind time, and
                    // the icon stays unclickable until toggleCollect's callback answers.
                    if (!MyApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(ClassifyC4DListActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        toggleCollect(position, collectIcon, dataList.get(position).getVideo_id(), dataList.get(position).getIs_collect());
                        ViewAnimUtils.startAnim(collectIcon);
                        collectIcon.setClickable(false);
                    }
                }
            });
        }

        /**
         * Opens the player with the row's video id and title inside the serialized bean extra.
         */
        private void openDetail() {
            Intent Intent = new Intent(ClassifyC4DListActivity.this, DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(listBean.getVideo_id());
            baseVideoBean.setVideo_titel(listBean.getVideo_titel());
            bundle.putSerializable("bean", baseVideoBean);
            Intent.putExtras(bundle);
            startActivity(Intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the EventBus subscription started in onCreate, so events stop
        // reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
