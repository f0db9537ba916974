/*
 * Shows a paged, pull-to-refresh list of albums that the user can re-sort in one of four orders
 * and narrow with a drawer of label groups. Every request goes through loadAlbums, which is called
 * by initContent, onPull, onRetry, a sort pick and a filter confirmation. Before each call the
 * caller sets the shared page, sortIndex and classId fields, which loadAlbums reads. Its callback
 * rebuilds dataList, the footer state and the loading view. A floating button follows the scroll
 * direction and jumps back to the top, and EventBus collection events update the count of the
 * album last opened from the list.
 */
package com.ralvevel.hk.controller.classify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.AlbumListBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.fragment.search.FiltrateBeanUtils;
import com.ralvevel.hk.fragment.search.SearchListener;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.search.FiltrateView;
import com.ralvevel.hk.widget.search.SelectorView;

import app.colorutil.NightResourceMapper;

import api.DataCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;

/**
 *
 * 专辑列表
 */
public class ClassifyAlbumActivity extends BaseListActivity<AlbumBean> implements LoadingView.RetryListener, View.OnClickListener, View.OnTouchListener {
    /** 默认排序、收藏人数、教程数量、创建时间 */
    private static String [] statCodes = new String[] { "C0602003", "C0602004", "C0602006", "C0602005" };
    /**
     * One-based page number. It is reset to 1 before every full reload and raised by one for
     * load-more, then lowered again if that load-more fails.
     */
    private int page = 1;
    /**
     * Position chosen in sortNames, default 0. It is sent to the server as the order state and
     * also used as an index into statCodes.
     */
    private int sortIndex;
    /**
     * Zero means no label filter. applyFiltrate overwrites it from the confirmed drawer selection.
     */
    private int classId;
    private TextView albumCountText;
    private VideoApiImpl albumModel;
    private LoadingView loadingView;
    private View emptyView;
    private LinearLayout topLayout;
    private SelectorView selectorView;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;
    private FiltrateView filtrateView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Records whether showFab or hideFab ran last, so onScrolled does not start a second hide
     * while one is already in effect.
     */
    private boolean fabVisible = true;
    /**
     * Label groups as last confirmed. onReset rebuilds the drawer from
     * FiltrateBeanUtils.copyFiltrateList of this list.
     */
    private List<FiltrateChildrenBean> filtrateChildren;
    private FloatingActionButton floatingButton;
    /**
     * Order matches statCodes, so one index picks both the label and the event code.
     */
    private String[] sortNames = {"默认排序", "收藏人数", "教程数量", "创建时间"};
    @SuppressLint("RestrictedApi")
    private void showFab(FloatingActionButton fab) {
        fab.setVisibility(View.VISIBLE);
        fabVisible = true;
        FabAnimations.show(fab);
    }
    private void hideFab(FloatingActionButton fab) {
        fabVisible = false;
        FabAnimations.hide(fab);
    }
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Lets the drawer labels be built only from the first page-1 response, so later reloads do not
     * replace what the user has selected.
     */
    private boolean labelsLoaded = false;
    /**
     * A null list changes nothing. Otherwise each group is marked level "1" before it is handed to
     * the filter view.
     */
    private void initFiltrateLabels(List<FiltrateChildrenBean> labels) {
        if (labels == null) return;
        filtrateChildren = labels;
        for (int i = 0; i < labels.size(); i++) labels.get(i).setLevel("1");
        filtrateView.initTagFiltrateData(labels);
    }
    /**
     * Runs when the user confirms the drawer. It closes the drawer, goes back to page 1 at the
     * top, shows loading, derives classId and reloads. For each group it checks the child at
     * getBeforeSelect and uses it only if the index is in range and that child is checked. A later
     * group overwrites an earlier one, and no match leaves 0. Example: group A points at child 2,
     * which is checked with class_id "15", and group B points at an unchecked child, so classId
     * becomes 15.
     */
    private void applyFiltrate(List<FiltrateChildrenBean> datas) {
        filtrateChildren = datas;
        // The filter icon shows whether any item in the groups is checked.
        selectorView.setmClassifyFiltrateIcon(FiltrateBeanUtils.hasCheckedItem(datas));
        toggleFiltrateDrawer();
        page = 1;
        pullRecyclerView.scrollToTop();
        loadingView.notifyDataChanged(LoadingView.State.ing);
        classId = 0;
        for (int i = 0; i < datas.size(); i++) {
            int beforeClickIndex = datas.get(i).getBeforeSelect();
            if (beforeClickIndex < datas.get(i).getChildren().size() && datas.get(i).getChildren().get(beforeClickIndex).isIscheck()) {
                classId = Integer.parseInt(datas.get(i).getChildren().get(beforeClickIndex).getClass_id());
            }
        }
        loadAlbums(0, sortIndex, classId);
    }
    /**
     * Indices past statCodes are skipped so no event is reported and the array index cannot go out
     * of range.
     */
    private void reportSortClick(int index) {
        if (index >= statCodes.length) return;
        UmengEventReporter.reportEvent(this, statCodes[index]);
    }

    /**
     * A refreshState of 0 is a pull-down that restarts at page 1. Any other value is load-more,
     * which moves to the next page before the request.
     */
    @Override public void onPull(int refreshState) {
        super.onPull(refreshState);
        if (refreshState == 0) {
            page = 1;
        } else {
            page++;
        }
        loadAlbums(refreshState, sortIndex, classId);
    }
    /**
     * Opens or closes the right drawer, whichever it is not. When opening, it first calls
     * colseIconAnim on the selector.
     */
    public void toggleFiltrateDrawer() {
        if (drawerLayout.isDrawerOpen(rightDrawerLayout)) {
            drawerLayout.closeDrawer(rightDrawerLayout);
        } else {
            selectorView.colseIconAnim();
            drawerLayout.openDrawer(rightDrawerLayout);
        }
    }
    protected boolean isPullToRefreshEnabled() { return true; }

    @Override protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_classify_album_list, true);
    }

    @Override protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(this).inflate(R.layout.activity_collection_item, parent, false));
    }

    /**
     * albumModel must exist before the first loadAlbums, which uses sort 0 and no class filter.
     * The right title icon reports an event and opens SearchActivity with a search_source extra.
     */
    @Override protected void initContent(Bundle savedInstanceState) {
        setTitle("专辑");
        pullRecyclerView.setEnablePullToEnd(true);
        albumModel = new VideoApiImpl(this);
        selectorView.initTagSortData(sortNames);
        loadAlbums(0, sortIndex, classId);
        titleBar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.ic_search_notes_2_30));
        titleBar.setOnRightImageListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UmengEventReporter.reportEvent(getActivityContext(), "C1302002");
                Intent intent = new Intent(getActivityContext(), SearchActivity.class);
                intent.putExtra("search_source", "album_page");
                startActivity(intent);
            }
        });
    }

    @Override protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // When scrolling stops with item 0 first on screen, the list is at the top and the button
        // is hidden. Scrolling up (dy < 0) shows the button if it is not visible, and scrolling
        // down hides it if it is showing.
        pullRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemIndex = getLayoutManager().findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemIndex == 0) {
                    floatingButton.setVisibility(View.GONE);
                    hideFab(floatingButton);
                }
            }
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0 && floatingButton.getVisibility() != View.VISIBLE) {
                    showFab(floatingButton);
                } else if (dy > 0 && fabVisible && floatingButton.getVisibility() == View.VISIBLE) {
                    hideFab(floatingButton);
                }
            }

        });
        selectorView.setSelectorViewCallback(new SearchListener() {
            @SuppressLint("RestrictedApi")
            @Override public void setLoading(boolean isShow) {
                emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                floatingButton.setVisibility(isShow ? View.GONE : View.VISIBLE);
            }
            // A new sort keeps the current classId and reloads from page 1.
            @Override public void onPageSelected(int position) {
                reportSortClick(position);
                selectorView.colseIconAnim();
                sortIndex = position;
                page = 1;
                loadingView.notifyDataChanged(LoadingView.State.ing);
                loadAlbums(0, sortIndex, classId);
            }
            // Puts the drawer back to the last confirmed labels, then toggles the drawer.
            @Override public void onReset() {
                filtrateView.initTagFiltrateData(FiltrateBeanUtils.copyFiltrateList(filtrateChildren));
                toggleFiltrateDrawer();
            }
        });
        // With the drawer locked closed it cannot be swiped open, so it is opened and closed only
        // through toggleFiltrateDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(drawerToggle);
        filtrateView.setFiltrateConfimDataCallback(new FiltrateView.FiltrateConfimDataCallback() {
            // lastClassId is not used. applyFiltrate derives the class id from datas itself.
            @Override public void onFiltrateConfirm(String lastClassId, List<FiltrateChildrenBean> datas) {
                applyFiltrate(datas);
            }
        });
    }

    @Override protected void initPresenters() {
        super.initPresenters();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        floatingButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButton);
        emptyView = findViewById(R.id.mEmptyBackground);
        albumCountText = (TextView) findViewById(R.id.mVideoTotalCount);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.mCoordinatorLayout);
        topLayout = (LinearLayout) findView(R.id.mTopLin);
        selectorView = (SelectorView) findView(R.id.mSelectorView);
        // onTouch returns true, so the coordinator layout consumes every touch it receives.
        coordinatorLayout.setOnTouchListener(this);


        drawerLayout = (DrawerLayout) findView(R.id.mDrawerLayout);
        rightDrawerLayout = (RelativeLayout) findView(R.id.main_right_drawer_layout);
        filtrateView = (FiltrateView) findView(R.id.filtrateView);
    }

    @Override public boolean onTouch(View v, MotionEvent event) { return true; }
    /**
     * While the dim background is visible, Back calls colseIconAnim on the selector instead of
     * leaving the screen.
     */
    @Override public void onBackPressedSupport() { if (emptyView.getVisibility() == View.VISIBLE) selectorView.colseIconAnim(); else super.onBackPressedSupport(); }
    /**
     * The floating button scrolls smoothly to the top. A tap on the dim background calls
     * colseIconAnim on the selector.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollSmoothToTop();
                break;
            case R.id.mEmptyBackground:
                selectorView.colseIconAnim();
                break;
        }
    }

    /**
     * 处理收藏数量变化
     */
    private int clickedPosition = -1;
    /**
     * Registers with EventBus so onEvents is called; onDestroy unregisters the activity.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Moves the stored collect_num string of the last opened row by one, adding one when the event
     * is enabled and subtracting one otherwise. Example: "12" with enabled becomes "13". Only that
     * row is rebound.
     */
    @Subscribe public void onEvents(FullStateHolder event) {
        if (event == null) return;
        // Stays -1 until an album item is clicked, and goes back to -1 when a page-1 reload
        // answers, so events before an album of the current list was opened change nothing.
        if (clickedPosition < 0) return;
        int collectCount = Integer.parseInt(dataList.get(clickedPosition).getCollect_num());
        collectCount = event.getEnabled() ? collectCount + 1 : collectCount - 1;
        dataList.get(clickedPosition).setCollect_num("" + collectCount);
        adapter.notifyItemChanged(clickedPosition);
    }

    /**
     * Runs from the loading view's error state and repeats the first-page load with the current
     * sort and class.
     */
    @Override public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadAlbums(0, sortIndex, classId);
    }
    /**
     * Sends class id, order and page as strings. A refreshState of 0 replaces the list and any
     * other value appends to it.
     */
    private void loadAlbums(final int refreshState, int order_state, int class_id) {
        albumModel.getAlbumList(class_id+"", order_state+"", page+"", new DataCallback<AlbumListBean>() {
            @SuppressLint("RestrictedApi")
            @Override public void onError(int errCode, String msg) {
                // A failed first-page load shows the error state. A failed load-more steps page
                // back so the next pull asks for the same page again.
                if (refreshState == 0) loadingView.notifyDataChanged(LoadingView.State.error);
                else page--;
                pullRecyclerView.onRefreshCompleted(refreshState);
                floatingButton.setVisibility(View.GONE);
            }
            @Override public void onSuccess(AlbumListBean datas) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                // The top bar stays hidden until a response carries labels.
                if (datas.getLabel_list().size() != 0 && topLayout.getVisibility() == View.GONE) topLayout.setVisibility(View.VISIBLE);
                // A refresh empties the list and clears clickedPosition, because positions of the
                // old list no longer match. It also updates the album count text.
                if (refreshState == 0) {
                    dataList.clear();
                    clickedPosition = -1;
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    albumCountText.setText("共" + datas.getAlbum_count() + "个专辑");
                    if (!labelsLoaded) { initFiltrateLabels(datas.getLabel_list()); labelsLoaded = true; }
                }
                // An empty first page shows the empty hint with a no-more footer. Otherwise the
                // footer depends on total_page: page 3 of 3 gives no-more, and page 2 of 3 keeps
                // load-more enabled.
                if (datas.getAlbum_list().size() == 0 && page == 1) {
                    pullRecyclerView.onRefreshCompleted(refreshState, IFooterState.STATE_NO_MORE_DATA);
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    if (page >= datas.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(refreshState, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshState, IFooterState.STATE_NORMAL);
                    }
                }
                // After a refresh the list was cleared above, so this replaces its contents;
                // otherwise it appends the next page.
                dataList.addAll(datas.getAlbum_list());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills one row of the collection item layout from dataList.
     */
    class AlbumItemHolder extends BaseViewHolder {
        private TextView userNameView;
        private TextView titleView;
        private TextView personNumView;
        private TextView classNumView;
        private OverlapImageView coverView;
        private AlbumBean album;
        private ImageView userIcon;
        public AlbumItemHolder(View itemView) {
            super(itemView);
            userIcon = (ImageView) itemView.findViewById(R.id.mUserIconImage);
            titleView = (TextView) itemView.findViewById(R.id.mCollecionTitleLable);
            userNameView = (TextView) itemView.findViewById(R.id.mUserNameLable);
            personNumView = (TextView) itemView.findViewById(R.id.mPersonNumLable);
            classNumView = (TextView) itemView.findViewById(R.id.mClassNumLable);
            coverView = (OverlapImageView) itemView.findViewById(R.id.mCollecionImage);
        }
        /**
         * The click handler keeps this bound position as clickedPosition, so a later collection
         * event updates this row. It then opens AlbumHomePageActivity with the album id.
         */
        @Override public void bind(final int position) {
            album = dataList.get(position);
            titleView.setText(album.getName());
            userNameView.setText(album.getUsername());
            personNumView.setText(album.getCollect_num() + "人收藏");
            classNumView.setText(album.getVideo_num() + "节课");
            coverView.setImageUrl(album.getCover());
            ImageLoadHelper.loadAvatar(album.getAvator(), ClassifyAlbumActivity.this, userIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    clickedPosition = position;
                    Intent intent = new Intent(ClassifyAlbumActivity.this, AlbumHomePageActivity.class);
                    intent.putExtra("album_id", album.getAlbum_id());
                    ClassifyAlbumActivity.this.startActivity(intent);
                }
            });
        }
    }
}
