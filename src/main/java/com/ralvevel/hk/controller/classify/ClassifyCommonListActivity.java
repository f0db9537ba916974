/*
 * Shows a paged list of videos for one classification. Sort tabs sit in a SelectorView, and filter
 * tags sit in a right-hand drawer (FiltrateView). initData reads the intent extras and builds
 * filterParams. It then fetches the filter options and, unless a class_id was passed, the first
 * page at once; with a class_id the first page waits until the filter request finishes. pageNo,
 * sortType, filterParams and filtrateData are shared by loadPage, onPull, onRetry and the sort and
 * filter callbacks. Every new query resets pageNo to 1 and calls loadPage with type 0, which
 * replaces the list. Collect toggles and EventBus events keep each row's collect flag in step.
 */
package com.ralvevel.hk.controller.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.fragment.search.FiltrateBeanUtils;
import com.ralvevel.hk.fragment.search.SearchListener;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ViewAnimUtils;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.AppBarStateChangeListener;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.search.FiltrateView;
import com.ralvevel.hk.widget.search.SelectorView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralvevel.hk.event.CollectChangedEvent;
import com.ralvevel.hk.event.RefreshEvent;
import api.DataCallback;

/**
 * Rows come from the inherited dataList and adapter. The activity also consumes stray touches on
 * the coordinator layout (onTouch always returns true).
 */
public class ClassifyCommonListActivity extends BaseListActivity<VideoListBean.ListBean> implements LoadingView.RetryListener,View.OnClickListener, View.OnTouchListener {

    /**
     * The 1-based page sent to the server. onPull advances it before a load-more request, and a
     * failed load-more steps it back.
     */
    private int pageNo = 1;
    private VideoApiImpl classifyModel;

    /**
     * Indexed by the sort tab position 0..3 in the same order as sortTitles; trackSortClick
     * ignores positions past the end.
     */
    private static String[] statCodes = { "C0602003", "C0602004", "C0602006", "C0602005" };
    private LoadingView loadingView;
    private FloatingActionButton floatingButton;
    private View emptyBackground;
    private CoordinatorLayout coordinatorLayout;
    private SelectorView selectorView;
    private DrawerLayout drawerLayout;
    private RelativeLayout drawerContent;
    private Toolbar appbarToolbar;
    private TextView titleView;
    private FiltrateView filtrateView;
    private RecyclerView courseRecyclerView;
    private AppBarLayout appBarLayout;
    private LinearLayout courseRoot;
    /**
     * The intended state of the button rather than its View visibility; it is cleared before the
     * hide animation starts.
     */
    private boolean fabVisible = true;
    private String classifyType;
    /**
     * Stays 0 for requests made before any tab is chosen; onPageSelected stores position + 1.
     */
    private int sortType;
    /**
     * A JSON array of class ids built in initData, "0" when there is none, or the string confirmed
     * in the filter drawer.
     */
    private String filterParams;
    private String[] sortTitles = {"最新", "最热", "最简单", "最难"};
    /**
     * When non-empty, the first list request is deferred until the filter options have been
     * applied.
     */
    private String classId;
    /**
     * Overwritten by every successful page, including load-more pages. The software button does
     * nothing while it is null.
     */
    private VideoListBean.SoftworeInfoBean softwareInfo;

    /**
     * Setting VISIBLE first lets the show animation run even after onError or setLoading has set
     * the button to GONE.
     */
    @SuppressLint("RestrictedApi")
    private void showFloatingButton(final FloatingActionButton mFloatingButton) {
        mFloatingButton.setVisibility(View.VISIBLE);
        fabVisible = true;
        FabAnimations.showFab(mFloatingButton);
    }

    /**
     * Leaves the View's visibility to the animation helper; only the flag changes here.
     */
    private void hideFloatingButton(final FloatingActionButton mFloatingButton) {
        fabVisible = false;
        FabAnimations.hideFab(mFloatingButton);
    }

    private ActionBarDrawerToggle drawerToggle;
    /**
     * The last loaded or confirmed filter tree. The drawer is always given copies of it, so
     * unconfirmed edits in the drawer do not reach it.
     */
    private List<FiltrateChildrenBean> filtrateData;
    private DataModelImpl collectModel;

    /**
     * Rebuilt on every first-page load, because bindCourseList creates a new builder each time.
     */
    private SuperRecyclerController courseAdapter = null;

    /**
     * Shows the horizontal strip only when the response has career entries, and hides it
     * otherwise. Each item is bound through the "convert_commend" converter. An entry with a
     * non-empty career_type is a single video: it shows lesson and practice counts (12 and 3 give
     * "12课  3练习") and opens the player. Any other entry shows its course number and opens the
     * career path screen by career_id.
     */
    private void bindCourseList(VideoListBean bean) {
        if (bean.getCareer() != null && bean.getCareer().size() > 0) {
            courseRoot.setVisibility(View.VISIBLE);
            SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
            builder.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)).setItemLayoutId(R.layout.classify_system_course_item).setRecyclerView(courseRecyclerView).addCommandTarget("convert_commend", new ItemConverter() {
                @Override
                public void convert(ViewHolder holder, Object o, int position) {
                    final VideoListBean.Career career = (VideoListBean.Career) o;
                    HKImageView courseImage = (HKImageView) holder.getView(R.id.mVideoImage);
                    TextView courseName = (TextView) holder.getView(R.id.mTitle);
                    courseImage.loadImage(career.getCover(), R.drawable.list_empty);
                    courseImage.setBottomLeftTextSize(12);
                    courseImage.setBottomLeftLablePadding(30, 10, 10, 10);
                    if (!TextUtils.isEmpty(career.getCareer_type())) {//单个视频
                        courseName.setText(career.getVideo_title());
                        courseImage.setmBottomLeftText(career.getMaster_video_total() + "课  " + career.getSlave_video_total() + "练习");
                    } else {
                        courseName.setText(career.getTitle());
                        courseImage.setmBottomLeftText("共" + career.getCourse_number() + "节");
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(career.getCareer_type())) {//单个视频
                                Intent intent = new Intent(ClassifyCommonListActivity.this, DetailPlayActivity.class);
                                Bundle bundle = new Bundle();
                                BaseVideoBean videoBean = new BaseVideoBean();
                                videoBean.setVideo_id(career.getVideo_id());
                                bundle.putSerializable("bean", videoBean);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {//职业路径
                                Intent courseIntent = new Intent(getContext(), CareerPathDetailActivity.class);
                                courseIntent.putExtra("career_id", career.getCareer_id());
                                startActivity(courseIntent);
                            }

                        }
                    });
                }
            });
            // The RecyclerView outlives each rebuilt builder, so the 10px divider is added only on
            // the first bind. Without this check every refresh would stack another gap.
            if (courseRecyclerView.getItemDecorationCount() < 1) {
                builder.setItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, R.color.C00White, 10));
            }
            courseAdapter = builder.build();
            courseAdapter.setData(bean.getCareer(), true);
        } else {
            courseRoot.setVisibility(View.GONE);
        }

    }

    /**
     * A null list does nothing. Without a class id the drawer is only filled. With one, the view
     * preselects the matching tag and its returned tree is stored. The first page is then
     * requested with the view's confirm string; filterParams keeps the value from initData for
     * later pulls.
     */
    private void applyFiltrateData(List<FiltrateChildrenBean> filtrateData, String class_id) {
        if (filtrateData == null) {
            return;
        }
        if (TextUtils.isEmpty(class_id)) {
            filtrateView.initTagFiltrateData(filtrateData);
        } else {
            this.filtrateData = filtrateView.initTagFiltrateData(filtrateData, class_id);
            loadPage(0, sortType, filtrateView.getFiltrateConfimString());
        }
    }

    /**
     * Supplies the layout whose ids initPresenters looks up.
     */
    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_classify_common_list);
    }

    //刷新页面 同意排序 和筛选
    private void loadPage(final int type, int resultLevel, String filter) {
        if (TextUtils.isEmpty(classifyType)) {
            return;
        }
        classifyModel.searchVideoList(classifyType, pageNo + "", resultLevel, filter, new DataCallback<VideoListBean>() {
            @Override
            public void onSuccess(VideoListBean bean) {
                if (!TextUtils.isEmpty(bean.getClass_name())) {
                    titleView.setText(bean.getClass_name());
                }
                // The list is cleared only when the response arrives, so old rows stay on screen
                // during the request.
                if(type == 0){
                    dataList.clear();
                    bindCourseList(bean);
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page shows the empty hint only when there is no software entry.
                // If a software entry exists, it remains the page's content.
                if (bean.getList().size() == 0 && pageNo == 1) {
                    if (bean.getSoftwore_info() == null) {
                        loadingView.setmEmptyHintText("呀！没有找到课程呢~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // pageNo is compared with total_page: with total_page 3, page 3 shows the
                    // no-more footer and page 2 keeps load-more enabled.
                    if (pageNo >= bean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                    }
                }
                softwareInfo = bean.getSoftwore_info();
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onError(int code, String msg) {
                // The error screen appears only when nothing is shown; otherwise the existing rows
                // stay.
                if (dataList.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // Undoes the increment from onPull: if page 2 fails, pageNo returns to 1, so the
                // next pull asks for page 2 again.
                if (type != 0) {
                    pageNo--;
                }
                pullRecyclerView.onRefreshCompleted(type);
                // fabVisible is cleared with it, so the next upward scroll brings the button back.
                floatingButton.setVisibility(View.GONE);
                fabVisible = false;
            }
        });
    }

    /**
     * Stores the confirmed tree and lights the filter icon only if some item is checked. It then
     * toggles the drawer, restarts at page 1 from the top and reloads with the new filter.
     */
    private void onFiltrateConfirm(String filterStr, List<FiltrateChildrenBean> filtrateData) {
        this.filtrateData = filtrateData;
        selectorView.setmClassifyFiltrateIcon(FiltrateBeanUtils.hasCheckedItem( filtrateData));
        this.filterParams = filterStr;
        toggleDrawer();
        pageNo = 1;
        pullRecyclerView.scrollToTop();
        loadPage(0, sortType, filterParams);
    }
    /**
     * Reports an analytics event for the chosen sort tab.
     */
    private void trackSortClick(int position) {
        if (position < statCodes.length) {
            UmengEventReporter.reportEvent(getContext(), statCodes[position]);
        }
    }
    //下拉刷新 / 上拉加载更多
    @Override
    public void onPull(int type) {
        // The base handling runs first. Pull-down (type 0) restarts at page 1, and any other type
        // requests the next page.
        super.onPull(type);
        if (type == 0) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        loadPage(type, sortType, filterParams);
    }

    /**
     * The drawer is locked closed, so this is how it opens. The selector's icon animation is
     * closed before the drawer opens.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            selectorView.colseIconAnim();
            drawerLayout.openDrawer(drawerContent);
        }
    }

    /**
     * A centered toast that uses a custom layout for its text.
     */
    public void showToast(String text) {
        Toast toast = new Toast(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View customView = View.inflate(getContext(), R.layout.toast_layout, null);
        TextView mCollectionToastLable = (TextView) customView.findViewById(R.id.mCollectionToastLable);
        mCollectionToastLable.setText(text);
        toast.setView(customView);
        toast.show();
    }

    protected boolean supportsPullToEnd() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty treats null and ""
        // alike throughout.
        classifyType = getIntent().getStringExtra("classify_type");
        String classify_name = getIntent().getStringExtra("classify_name");//大标签父标签名
        classId = getIntent().getStringExtra("class_id");//点击标签进来的高级筛选标签的class_id
        if (!TextUtils.isEmpty(classify_name)) {
            titleView.setText(classify_name);
        }
        // Wraps the class id in a one-element JSON array, so an id "15" becomes ["15"]. Any "null"
        // text in the JSON is then replaced by "0".
        if (!TextUtils.isEmpty(classId)) {
            List<String> strings = new ArrayList<>();
            strings.add(classId);
            String json = new Gson().toJson(strings);
            filterParams = json.replaceAll("null", "0");
        }
        pullRecyclerView.setEnablePullToEnd(true);

        // Both models must exist before loadFiltrate and loadPage below, which use classifyModel.
        classifyModel = new VideoApiImpl(this);
        collectModel = new DataModelImpl(this);
        selectorView.initTagSortData(sortTitles);
        // Without a class id the request sends "0" as its filter.
        if (TextUtils.isEmpty(filterParams)) {
            filterParams = "0";
        }
        //查询筛选列表
        loadFiltrate(classifyType);
        //带 class_id 进来时由筛选列表加载完成后再请求列表
        if (TextUtils.isEmpty(classId)) {
            loadPage(0, sortType, filterParams);
        }
    }

    @Override
    protected void bindListeners() {
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        // Paired with onTouch returning true, so touches that reach the coordinator layout are
        // consumed there.
        coordinatorLayout.setOnTouchListener(this);
        emptyBackground.setOnClickListener(this);
        findViewById(R.id.mSoftworeBtn).setOnClickListener(this);
        appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up (dy < 0) brings the button back and scrolling down hides it.
                // fabVisible is cleared as soon as hiding starts, so the hide is not restarted
                // and a scroll up shows it again while it is still visible during its animation.
                if (dy < 0 && !fabVisible) {
                    //手指向下移动
                    showFloatingButton(floatingButton);
                } else if (dy > 0 && fabVisible && floatingButton.getVisibility() == View.VISIBLE) {
                    //手指向上移动
                    hideFloatingButton(floatingButton);
                }
            }
        });
        // Any state other than COLLAPSED, including the intermediate one, is recorded as EXPANDED.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    appBarState = AppBarStateChangeListener.State.EXPANDED;

                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    appBarState = AppBarStateChangeListener.State.COLLAPSED;
                } else {
                    appBarState = AppBarStateChangeListener.State.EXPANDED;
                }
            }
        });
        // If the app bar is not collapsed, it is collapsed without animation before the sort popup
        // is triggered. The trigger is posted to the view's queue, so it runs after the collapsed
        // layout is applied.
        selectorView.setSortConfimBeforeCallback(new SelectorView.SortConfimBeforeCallback() {
            @Override
            public void onBeforeConfirm() {
                if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    selectorView.setSearchSoftClick();
                } else {
                    appBarLayout.setExpanded(false, false);
                    selectorView.post(new Runnable() {
                        @Override
                        public void run() {
                            selectorView.setSearchSoftClick();
                        }
                    });

                }
            }
        });
        selectorView.setSelectorViewCallback(new SearchListener() {

            @SuppressLint("RestrictedApi")
            @Override
            public void setLoading(boolean isLoading) {
                // While true, the dimmed background is shown and the button is hidden. fabVisible
                // is left unchanged here.
                emptyBackground.setVisibility(isLoading?View.VISIBLE:View.GONE);
                floatingButton.setVisibility(isLoading?View.GONE:View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs map to position + 1, so the "最热" tab at position 1 sends sortType 2 and
                // reports statCodes[1].
                sortType = position + 1;
                pageNo = 1;
                trackSortClick(position);
                selectorView.colseIconAnim();
                loadPage(0, sortType, filterParams);

            }

            @Override
            public void onReset() {
                // Discards unconfirmed drawer edits by rebuilding the drawer from a copy of the
                // stored tree, then toggles the drawer.
                filtrateView.initTagFiltrateData(FiltrateBeanUtils.copyFiltrateList(filtrateData));
                toggleDrawer();
            }
        });
        // Locked closed, so a swipe cannot open the drawer. openDrawer in toggleDrawer still opens
        // it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(drawerToggle);
        filtrateView.setFiltrateConfimDataCallback(new FiltrateView.FiltrateConfimDataCallback() {
            @Override
            public void onFiltrateConfirm(String filterStr, List<FiltrateChildrenBean> filtrateData) {
                ClassifyCommonListActivity.this.onFiltrateConfirm(filterStr, filtrateData);
            }
        });
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageNo = 1;
        if (TextUtils.isEmpty(classId) || filtrateData != null) {
            loadPage(0, sortType, filterParams);
        }
        if (TextUtils.isEmpty(classId) || filtrateData == null) {
            loadFiltrate(classifyType);
        }
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * The base setup runs first. On tablets the list uses two columns with a 20px white grid
     * divider; on phones it uses a 4px vertical divider.
     */
    @Override
    protected void initPresenters() {
        super.initPresenters();
        loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        floatingButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        emptyBackground = findViewById(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        drawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        drawerContent = (RelativeLayout) findView(R.id.main_right_drawer_layout);
        appbarToolbar = (Toolbar) findView(R.id.appbar_layout_toolbar);
        filtrateView = (FiltrateView) findView(R.id.filtrateView);
        titleView = (TextView) findView(R.id.title_Name);
        selectorView = (SelectorView) findView(R.id.mSelectorView);
        courseRecyclerView = (RecyclerView) findView(R.id.mSystemCourseRV);
        appBarLayout = (AppBarLayout) findView(R.id.mAppBarLayout);
        courseRoot = (LinearLayout) findView(R.id.mSystemCourseRoot);
        selectorView.setTopfilterCommentVis(true);
        if (MyApplication.getInstance().isTablet) {
            // 如果是平板类型
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            pullRecyclerView.setLayoutManager(gridLayoutManager);
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(this, R.color.white, 20));
        } else {
            // 间隔线
            pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(),
                    LinearLayoutManager.VERTICAL, R.color.translate, 4));
        }
    }

    @Override
    public void onBackClick() {
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            selectorView.colseIconAnim();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSoftworeBtn:
                // The event is reported even when there is no software entry to open.
                UmengEventReporter.reportEvent(getContext(), "C0604001");
                if (softwareInfo == null) return;
                Intent intent = new Intent(this, DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean videoBean = new BaseVideoBean();
                videoBean.setVideo_id(softwareInfo.getVideo_id());
                bundle.putSerializable("bean", videoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mFloatingActionButton:
                // Scrolls the main list smoothly back to its top.
                pullRecyclerView.scrollSmoothToTop();
                break;
            case R.id.mEmptyBackground:
                selectorView.colseIconAnim();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //单个条目点击收藏，取消收藏消息同步
    @Subscribe
    public void onEvents(CollectChangedEvent collectStateEvent) {
        // The event's text is matched against each row's video id. Only the first match is
        // updated, with enabled mapped to 1 and disabled to 0, and the adapter refreshes even when
        // nothing matched.
        if (collectStateEvent == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getVideo_id().equals(collectStateEvent.getText())) {
                dataList.get(i).setIs_collect(collectStateEvent.getEnabled() ? 1 : 0);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    //收到刷新事件时重新加载
    @Subscribe
    public void onEvents(RefreshEvent refreshEvent) {
        // Only an enabled event triggers a reload. onRetry puts the loading view back into its
        // loading state first.
        if (refreshEvent == null) {
            return;
        }
        if (refreshEvent.getEnabled()) {
            onRetry();
        }
    }

    //获取筛选列表数据
    private void loadFiltrate(String classifyType) {
        // The raw list is stored, and the drawer gets a copy. With a class id the filter icon is
        // shown active. On error with a class id, the deferred first page is still requested using
        // filterParams from initData.
        classifyModel.getClassifyFiltrate(classifyType, new DataCallback<ClassifyFiltrateBean>() {
            @Override
            public void onSuccess(ClassifyFiltrateBean classifyFiltrateBean) {
                filtrateData = classifyFiltrateBean.getFiltrate_data();
                applyFiltrateData(FiltrateBeanUtils.copyFiltrateList(filtrateData), TextUtils.isEmpty(classId) ? null : classId);
                if (!TextUtils.isEmpty(classId)) {
                    selectorView.setmClassifyFiltrateIcon(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!TextUtils.isEmpty(classId)) {
                    loadPage(0, sortType, filterParams);
                }
            }
        });
    }

    /**
     * Treated as collapsed until the first offset callback reports a state.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.COLLAPSED;

    /**
     * Binds one video row from dataList. The bound row is kept in currentItem, which the row's
     * click uses to open the player.
     */
    class VideoItemViewHolder extends BaseViewHolder {

        private HKImageView coverView;
        private TextView titleView;
        private TextView softwareView;
        private TextView difficultyView;
        private ImageView collectView;
        private VideoListBean.ListBean currentItem;

        public VideoItemViewHolder(View view) {
            super(view);
            coverView = (HKImageView) view.findViewById(R.id.mVideoImage);
            titleView = (TextView) view.findViewById(R.id.mTitleLable);
            softwareView = (TextView) view.findViewById(R.id.mSoftwareLable);
            difficultyView = (TextView) view.findViewById(R.id.mViedeoDifficulty);
            collectView = (ImageView) view.findViewById(R.id.mHomeCollectionImage);
        }

        @Override
        public void bind(final int position) {
            currentItem = dataList.get(position);
            titleView.setText(currentItem.getVideo_titel());
            softwareView.setText(getString(R.string.video_list_soft) + currentItem.getVideo_application());
            difficultyView.setText(getString(R.string.video_list_duration) + currentItem.getVideo_duration());
            collectView.setImageResource(currentItem.getIs_collect() == 1 ? R.drawable.home_selected : R.drawable.home_un_selected);
            coverView.loadImage(currentItem.getImg_cover_url(), R.drawable.list_empty);
            // Courses above one show a count (5 gives "共5节"); otherwise the bottom label area is
            // hidden.
            if (currentItem.getTotal_course() > 1) {
                coverView.setmBottomLeftText("共" + currentItem.getTotal_course() + "节");
            } else {
                coverView.setBottomLayoutVis(false);
            }
            // The graphic label shows only when has_pictext is 1.
            if (currentItem.getHas_pictext() == 1) {
                coverView.setGraphicLabelVisibility(View.VISIBLE);
            } else {
                coverView.setGraphicLabelVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVideo();
                }
            });
            collectView.setOnClickListener(null);
            collectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(ClassifyCommonListActivity.this, "C0601003");
                    // A guest is sent to login. Otherwise the collect request starts and the icon
                    // is animated. The icon stays unclickable until toggleCollect's callback
                    // re-enables it, which blocks double requests.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        gotoLogin();
                    } else {
                        // The row is read from dataList at click time, using the position captured
                        // when the row was bound.
                        toggleCollect(position, collectView, dataList.get(position).getVideo_id(), dataList.get(position).getIs_collect());
                        ViewAnimUtils.animate(collectView);
                        collectView.setClickable(false);
                    }
                }
            });
        }

        private void playVideo() {
            // Opens the player with the row's video id and title.
            Intent intent = new Intent(ClassifyCommonListActivity.this, DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean videoBean = new BaseVideoBean();
            videoBean.setVideo_id(currentItem.getVideo_id());
            videoBean.setVideo_titel(currentItem.getVideo_titel());
            bundle.putSerializable("bean", videoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sends 2 when the item is already collected and 1 when it is not. On success the flag flips
     * locally, a cancel or success toast shows, and only that row is refreshed. On error only the
     * button is re-enabled, so the flag and icon stay as they were.
     */
    private void toggleCollect(final int position, final ImageView collectImageView, String video_id, final int isCollect) {
        int type = isCollect == 1 ? 2 : 1;
        collectModel.getCollectionByKeys(video_id, type + "", "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> collectionBean) {
                collectImageView.setClickable(true);
                dataList.get(position).setIs_collect(isCollect == 1 ? 0 : 1);
                showToast(getString(isCollect == 1 ? R.string.video_detail_collection_cancle
                        : R.string.video_detail_collection_succeed));
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(int code, String msg) {
                collectImageView.setClickable(true);
            }
        });
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout.
        return new VideoItemViewHolder(LayoutInflater.from(this).inflate(R.layout.fragment_home_new_item, parent, false));
    }
}
