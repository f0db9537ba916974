/*
 * Shows a paged album list loaded through AlbumApi, with two popups over it: a sort menu built
 * locally from sortLabels, and a label filter built from the labels in the first successful page-1
 * response. Sort choices, filter confirmation, retries and pulls all lead to loadAlbums, which
 * reads the page field, the current sortType and the first filter id, then replaces or appends to
 * dataList. One PopupWindow is reused for both popups, and the visibility of emptyBackground
 * tracks whether one is open. A tapped album row is remembered, so a later CollectChangedEvent
 * adjusts that row's collect count.
 */
package com.ralvevel.hk.controller.album;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ClassifyFiltrateAdapter;
import com.ralvevel.hk.adapter.ClassifySortAdapter;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.AlbumListBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.ClassifySortBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.event.CollectChangedEvent;
import com.ralvevel.hk.net.api.AlbumApi;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Paged album list with a sort popup and a label filter popup. It also adjusts the collect count
 * of the last opened album when a CollectChangedEvent arrives.
 */
public class AlbumActivity extends BaseListActivity<AlbumBean> implements View.OnClickListener, View.OnTouchListener, ClassifySortAdapter.CheckedLabelListener, LoadingView.RetryListener {
    /**
     * Analytics ids, indexed by the sort label position that getCheckedLable receives.
     */
    private static String[] EVENT_IDS = new String[]{
            "C0602002",
            "C0602003",
            "C0602004",
            "C0602006",
            "C0602005"
    };
    private LoadingView loadingView;
    private FloatingActionButton filterFab;
    private PopupWindow popupWindow;
    /**
     * Set to false as soon as a hide starts. While the button is still VISIBLE during the
     * animation, this stops the scroll listener from starting another hide.
     */
    private boolean fabVisible = true;
    private LinearLayout filtrateLabel;
    private LinearLayout searchLayout;
    private AppBarLayout appBar;
    private View emptyBackground;
    private TextView searchTextView;
    private TextView filtrateTextView;
    private View filtrateView;
    private ImageView softIcon;
    private ImageView filtrateIcon;
    private View sortView;
    private RecyclerView sortRecycler;
    ClassifyFiltrateAdapter filtrateAdapter;
    private ClassifySortAdapter sortAdapter;
    private TextView clearBtn;
    private TextView sureBtn;
    private TextView videoTotalCount;
    private CoordinatorLayout coordinatorLayout;
    private boolean enabled = true;
    /**
     * One-based page number, read by loadAlbums when it sends the request. onPull, onRetry and
     * filter confirmation reset or advance it before they call.
     */
    private int page = 1;
    private RecyclerView filtrateRecycler;
    /**
     * Checked child id of each filter group, stored at the group's index. Loads pass only the
     * first entry as the label id.
     */
    private int[] filtrateIds = {0, 0, 0, 0};
    private String[] sortLabels = {"默认排序", "收藏人数", "教程数量", "创建时间"};
    private ClassifyFiltrateBean filtrateBean;
    /**
     * Id of the chosen sort label. Its default of 0 matches the first label, which buildSortBean
     * marks as checked.
     */
    private int sortType;
    /**
     * Ensures the filter popup is built from the first page-1 response only.
     */
    private boolean labelsLoaded = false;
    private AlbumApi albumApi;
    private String searchText;
    private LinearLayout softwareBtn;
    private TextView saveVideoTotal;
    private TextView masterVideoTotal;
    private VideoListBean.SoftworeInfoBean softwareInfo;
    private LinearLayout topLayout;
    /**
     * -1 means no album has been opened yet, and onEvents ignores events until a row is tapped.
     */
    private int collectPosition = -1;//收藏的索引

    /**
     * Row for one album. The cover target is the inner ImageView of an OverlapImageView, found in
     * the constructor.
     */
    class AlbumItemHolder extends BaseViewHolder {
        private AlbumBean album;
        private ImageView coverImage;
        private ImageView avatarImage;
        private TextView titleText;
        private TextView userNameText;
        private TextView personNumText;
        private TextView classNumText;

        @Override
        public void bind(final int position) {
            // album is reassigned on every bind. The click listener reads this field at tap time,
            // so it opens the album the holder shows at that moment.
            album = dataList.get(position);

            titleText.setText(album.getName());
            userNameText.setText(album.getUsername());
            // Collect and video counts are strings from the bean and are shown as received.
            // onEvents relies on collect_num staying numeric.
            personNumText.setText(album.getCollect_num());
            classNumText.setText(album.getVideo_num());
            // The cover falls back to the list_empty drawable. The avatar is loaded without a
            // placeholder.
            ImageLoadHelper.loadImage(album.getCover(), AlbumActivity.this, R.drawable.list_empty, coverImage);
            ImageLoadHelper.loadImage(album.getAvator(), AlbumActivity.this, avatarImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembered so a later CollectChangedEvent updates the count of this row.
                    collectPosition = position;
                    Intent intent = new Intent(AlbumActivity.this, AlbumHomePageActivity.class);
                    intent.putExtra("album_id", album.getAlbum_id());
                    startActivity(intent);
                }
            });
        }

        public AlbumItemHolder(View itemView) {
            super(itemView);
            coverImage = ((OverlapImageView) itemView.findViewById(R.id.mCollecionImage)).getImageView();
            avatarImage = (ImageView) itemView.findViewById(R.id.mUserIconImage);
            titleText = (TextView) itemView.findViewById(R.id.mCollecionTitleLable);
            userNameText = (TextView) itemView.findViewById(R.id.mUserNameLable);
            personNumText = (TextView) itemView.findViewById(R.id.mPersonNumLable);
            classNumText = (TextView) itemView.findViewById(R.id.mClassNumLable);

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so onEvents gets
        // CollectChangedEvent posts for the activity's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_classify_c4d_list, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = (LoadingView) findViewById(R.id.mLoadingView);
        filterFab = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        filtrateLabel = (LinearLayout) findViewById(R.id.mFiltrateLable);
        appBar = (AppBarLayout) findViewById(R.id.mAppBarLayout);
        searchLayout = (LinearLayout) findViewById(R.id.mSearchSoft);
        emptyBackground = findViewById(R.id.mEmptyBackground);
        searchTextView = (TextView) findViewById(R.id.mClassifySearchTextView);
        filtrateTextView = (TextView) findViewById(R.id.mClassifyFiltrateTextView);
        softIcon = (ImageView) findViewById(R.id.mClassifySoftIcon);
        filtrateIcon = (ImageView) findViewById(R.id.mClassifyFiltrateIcon);
        videoTotalCount = (TextView) findViewById(R.id.mVideoTotalCount);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        saveVideoTotal = (TextView) findViewById(R.id.mCFourDSaveVideoTotal);
        masterVideoTotal = (TextView) findViewById(R.id.mCFourDMasterVideoTotal);
        softwareBtn = (LinearLayout) findViewById(R.id.mSoftworeBtn);
        // topLayout, like the app bar, is made visible in initFiltrateData once labels arrive.
        topLayout = findView(R.id.mTopLin);

        coordinatorLayout.setOnTouchListener(this);
        softwareBtn.setOnClickListener(this);

        // Both popup views are built up front. togglePopup and hidePopup tell which one is open by
        // comparing the PopupWindow's content view against these fields.
        initFiltrateView();
        initSortView();
    }

    @Override
    protected void initListeners() {
        // The filter popup's Clear and Sure buttons get their listeners in initFiltrateView. Sort
        // rows report through getCheckedLable.
        loadingView.setOnRetryListener(this);
        filterFab.setOnClickListener(this);
        filtrateLabel.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);

        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy -= dy;
                if (dy < 0 && filterFab.getVisibility() != View.VISIBLE) {
                    //向上滑动
                    showFab(filterFab);
                } else if (dy > 0 && fabVisible && filterFab.getVisibility() == View.VISIBLE) {
                    //向下滑动
                    hideFab(filterFab);
                }
            }
        });
    }

    /**
     * Returning true consumes every touch sent to this listener, which initViews registers on the
     * coordinator layout.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("专辑");
        // Pull-to-end enables load-more, which reaches onPull with a nonzero id.
        pullRecyclerView.setEnablePullToEnd(true);
        albumApi = new AlbumApi(this);
        // The first request uses pullCode 0, so its response clears the list, sets the total and
        // builds the filter labels.
        loadAlbums(0, sortType, filtrateIds[0]);
    }


    @Override
    public void onBackPressed() {
        // emptyBackground is made visible with each popup and hidden when it closes. So while a
        // popup is up, Back closes it instead of leaving the activity.
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear only checks the first child of every group and redraws. filtrateIds and the
            // album list stay unchanged until Sure is pressed.
            case R.id.mClassifyBottomClear:
                //重置筛选结果
                for (int i = 0, len = filtrateBean.getFiltrate_data().size(); i < len; i++) {
                    List<FiltrateChildrenBean> children = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0, leng = children.size(); j < leng; j++) {
                        children.get(j).setIscheck(j == 0);
                    }
                }
                filtrateAdapter.notifyDataSetChanged();
                break;
            // Each group's checked child id is written to filtrateIds at that group's index. If
            // several children are checked, the last one wins. Ids must be numeric strings, or
            // Integer.parseInt throws. The list then restarts from page 1 at the top.
            case R.id.mClassifyBottomSure:
                //确认筛选结果
                for (int i = 0, len = filtrateBean.getFiltrate_data().size(); i < len; i++) {
                    List<FiltrateChildrenBean> children = filtrateBean.getFiltrate_data().get(i).getChildren();
                    for (int j = 0, leng = children.size(); j < leng; j++) {
                        if (children.get(j).isIscheck()) {
                            filtrateIds[i] = Integer.parseInt(children.get(j).getId());
                        }
                    }

                }
                page = 1;
                pullRecyclerView.scrollToTop();
                loadAlbums(0, sortType, filtrateIds[0]);
                hidePopup();
                break;
            case R.id.mEmptyBackground:
                hidePopup();
                break;
            case R.id.mFiltrateLable:
                UmengEventReporter.track(this, "C0603001");
                // The filter tab passes the filter views first and the sort views second, and the
                // sort tab passes them in reverse, so one toggle method serves both tabs.
                togglePopup(filtrateView, sortView, filtrateTextView, searchTextView, filtrateIcon, softIcon);
                break;
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollToTop();
                break;
            case R.id.mSearchSoft:
                UmengEventReporter.track(this, "C0602001");
                togglePopup(sortView, filtrateView, searchTextView, filtrateTextView, softIcon, filtrateIcon);
                break;
            case R.id.mSoftworeBtn:
                UmengEventReporter.track(this, "C0604001");
                // With softwareInfo set, this opens the player with a BaseVideoBean that carries
                // only the video id, under the key bean.
                if (softwareInfo != null) {
                    Intent intent = new Intent(this, DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    BaseVideoBean videoBean = new BaseVideoBean();
                    videoBean.setVideo_id(softwareInfo.getVideo_id());
                    bundle.putSerializable("bean", videoBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The arguments ending in 1 belong to the tapped tab and those ending in 2 to the other tab.
     * Tapping the tab whose popup is open closes it. Otherwise the other tab's arrow closes if its
     * popup was open, the tapped tab turns orange while the other turns grey, and showPopup swaps
     * in the new content.
     */
    private void togglePopup(View view1, View view2, TextView textView1, TextView textView2,
                             ImageView imageView1, ImageView imageView2) {

        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == view1) {
            popupWindow.dismiss();
            emptyBackground.setVisibility(View.GONE);
            filterFab.setVisibility(View.VISIBLE);
            textView1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            FabAnimations.closeArrow(this, imageView1);
        } else {
            if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == view2) {
                FabAnimations.closeArrow(this, imageView2);
            }
            textView2.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
            textView1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff7c00, null));
            FabAnimations.openArrow(this, imageView1);

            showPopup(view1);
        }
    }

    /**
     * The arrow checks run before dismiss because isShowing turns false afterwards, and the open
     * popup could no longer be identified. Called with nothing open, this still resets both tab
     * colours, the background and the button.
     */
    private void hidePopup() {
        filterFab.setVisibility(View.VISIBLE);
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == filtrateView) {
            FabAnimations.closeArrow(this, filtrateIcon);
        }
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getContentView() == sortView) {
            FabAnimations.closeArrow(this, softIcon);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        filtrateTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        searchTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C666666, null));
        emptyBackground.setVisibility(View.GONE);
    }

    /**
     * 初始化筛选界面
     */
    private View initFiltrateView() {
        // Inflated without a parent, so the root's own layout params are not applied. The
        // PopupWindow sets the size instead.
        filtrateView = LayoutInflater.from(this).inflate(R.layout.popup_classify_bottom, null, false);
        filtrateRecycler = (RecyclerView) filtrateView.findViewById(R.id.mClassifyFiltrateRecycleView);
        filtrateRecycler.setLayoutManager(new LinearLayoutManager(this));
        clearBtn = (TextView) filtrateView.findViewById(R.id.mClassifyBottomClear);
        sureBtn = (TextView) filtrateView.findViewById(R.id.mClassifyBottomSure);
        sureBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        return filtrateView;
    }

    /**
     * 构建排序数据
     */
    private ClassifySortBean buildSortBean() {
        // Label ids equal their index in sortLabels, so 收藏人数 gets id 1. Only index 0 starts
        // checked.
        ClassifySortBean sortBean = new ClassifySortBean();
        List<ClassifySortBean.SortLableBean> sort_lableBeans = new ArrayList<>();
        for (int i = 0; i < sortLabels.length; i++) {
            ClassifySortBean.SortLableBean sortLableBean = new ClassifySortBean.SortLableBean();
            sortLableBean.setLable(sortLabels[i]);
            sortLableBean.setId(i);
            if (i == 0) {
                sortLableBean.setIscheck(true);
            }
            sort_lableBeans.add(sortLableBean);
        }

        sortBean.setSort_lable(sort_lableBeans);

        return sortBean;
    }

    /**
     * 初始化排序界面
     */
    private View initSortView() {
        sortView = LayoutInflater.from(this).inflate(R.layout.popup_classify_sort, null, false);
        sortRecycler = (RecyclerView) sortView.findViewById(R.id.mClassifySortRecycleView);
        sortRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The sort list is fixed at creation. Only its checked state changes after this.
        sortAdapter = new ClassifySortAdapter(this, buildSortBean().getSort_lable());
        sortRecycler.setAdapter(sortAdapter);
        sortAdapter.setCheckedLabelListener(this);
        return sortView;
    }

    @Override
    public void getCheckedLable(int id, int position) {
        // sortType is set before onRetry because the reload reads it. EVENT_IDS has five entries
        // for four labels, so every position here gets an event.
        hidePopup();
        sortAdapter.notifyDataSetChanged();
        sortType = id;
        onRetry();

        if (position < EVENT_IDS.length) {
            UmengEventReporter.track(AlbumActivity.this, EVENT_IDS[position]);
        }
    }

    private void showPopup(View view) {
        // Showing the background and hiding the button here is undone by hidePopup and by the
        // close branch of togglePopup.
        emptyBackground.setVisibility(View.VISIBLE);
        filterFab.setVisibility(View.GONE);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A single PopupWindow is created on first use and reused for both popups.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(view, width, height, true);
        }

        // It is dismissed before setContentView because a PopupWindow ignores a content change
        // while it is showing. It is then shown again below the app bar.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        //设置不允许在外点击消失
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        view.setFocusableInTouchMode(true);

        // Returning false lets every touch reach the popup content instead of being handled by the
        // window.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x232612));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        popupWindow.showAsDropDown(appBar, 0, 0);
    }


    /**
     * 动画隐藏FloatingActionButton
     */
    private void hideFab(FloatingActionButton fab) {
        fabVisible = false;
        FabAnimations.hideFab(fab);
    }

    /**
     * 动画显示FloatingActionButton
     */
    private void showFab(FloatingActionButton fab) {
        fab.setVisibility(View.VISIBLE);
        fabVisible = true;
        FabAnimations.showFab(fab);
    }

    @Override
    public void onPull(int id) {
        super.onPull(id);
        // Id 0 is a refresh and restarts at page 1. Any other id loads the next page, so page 3
        // becomes 4, and a failed load steps it back to 3.
        page = id == 0 ? 1 : page + 1;
        loadAlbums(id, sortType, filtrateIds[0]);
    }

    @Override
    public void onRetry() {
        // Shows the loading state and reloads page 1 as a refresh with the current sort and
        // filter. getCheckedLable uses this path to apply a new sort.
        loadingView.setState(LoadingView.State.ing);
        page = 1;
        loadAlbums(0, sortType, filtrateIds[0]);

    }

    /**
     * order and label_id come in as parameters, but page is read from the field, so callers must
     * set page first. All three are sent as decimal strings: label 0, order 2 and page 1 become
     * "0", "2" and "1".
     */
    private void loadAlbums(final int pullCode, int order, int label_id) {
        albumApi.getAlbumList("" + label_id, "" + order, "" + page, new HttpCallback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean bean) {
                loadingView.setState(LoadingView.State.done);
                // Only a refresh empties the list and updates the total text. A load-more keeps
                // the existing rows and appends below them.
                if (pullCode == 0) {
                    dataList.clear();
                    loadingView.setState(LoadingView.State.done);
                    videoTotalCount.setText("共" + bean.getAlbum_count() + "个专辑");

                    // Later refreshes skip this, so the filter adapter and the user's checked
                    // state survive reloads.
                    if (!labelsLoaded) {
                        initFiltrateData(bean.getLabel_list());
                        labelsLoaded = true;
                    }
                }

                // 15 is the full-page threshold. A page of 15 reports STATE_NORMAL to
                // onRefreshCompleted, a page of 9 reports STATE_NO_MORE_DATA, and an empty first
                // page shows the empty state and also reports STATE_NO_MORE_DATA.
                if (bean.getAlbum_list().size() == 0 && page == 1) {
                    loadingView.setState(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(pullCode, IFooterState.STATE_NO_MORE_DATA);
                } else if (bean.getAlbum_list().size() < 15) {
                    pullRecyclerView.onRefreshCompleted(pullCode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(pullCode, IFooterState.STATE_NORMAL);
                }

                // On a refresh this fills the list cleared above. On a load-more it adds the new
                // rows after the existing ones.
                dataList.addAll(bean.getAlbum_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed page-1 load (pullCode 0) shows the error state; a failed load-more
                // steps the page back so the next pull asks for it again. The scroll-to-top
                // button is hidden.
                if (pullCode == 0) {
                    loadingView.setState(LoadingView.State.error);
                } else {
                    page--;
                }
                pullRecyclerView.onRefreshCompleted(pullCode);
                filterFab.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化筛选数据
     */
    private void initFiltrateData(List<FiltrateChildrenBean> filtrate_data) {
        // Makes the app bar and top layout visible and keeps the labels in filtrateBean, which the
        // Clear and Sure handlers walk group by group.
        appBar.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        ClassifyFiltrateBean filtrateBean = new ClassifyFiltrateBean();
        filtrateBean.setFiltrate_data(filtrate_data);
        this.filtrateBean = filtrateBean;

        filtrateAdapter = new ClassifyFiltrateAdapter(this, filtrate_data);
        filtrateRecycler.setAdapter(filtrateAdapter);
    }

    @Subscribe
    public void onEvents(CollectChangedEvent event) {
        Logger.e("event", "success");
        if (event != null && collectPosition >= 0) {
            // collect_num is parsed, moved by one and written back. For example, "12" becomes "13"
            // on collect or "11" on uncollect. Only that row is then redrawn.
            int collectNum = Integer.parseInt(dataList.get(collectPosition).getCollect_num());
            if (event.isCollected()) {
                //收藏
                collectNum++;
            } else {
                collectNum--;
            }
            dataList.get(collectPosition).setCollect_num(collectNum + "");
            adapter.notifyItemChanged(collectPosition);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches holders itself.
        AlbumItemHolder collectionItemHolder = new AlbumItemHolder(LayoutInflater.from(this).inflate(R.layout.activity_collection_item, parent, false));
        return collectionItemHolder;
    }

}
