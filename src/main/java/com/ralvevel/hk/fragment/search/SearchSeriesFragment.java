/*
 * Shows the series-course results of a search as a paged list built on SearchBaseItemFragment,
 * plus a floating button that scrolls back to the top. setupViews and afterViewCreated bind the
 * views and the scroll listener. lazyLoad then reads the keyword and calls searchByKeyword, which
 * creates the VideoApiImpl that loadSeries uses, so loads cannot start earlier. Filter updates,
 * sort tab changes, retries and pulls share one page counter and all go through loadSeries with
 * the current sortId and categoryId. The callback replaces or extends dataList and sets the
 * loading and footer states. It also takes filter groups and sort labels from the first successful
 * first-page response only.
 */
package com.ralvevel.hk.fragment.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.bean.SearchSeriesBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 描述:搜索-系列课
 *
 */
public class SearchSeriesFragment extends SearchBaseItemFragment<SearchSeriesBean.SeriesListBean>
        implements
        LoadingView.RetryListener,
        View.OnTouchListener,
        View.OnClickListener {

    private LoadingView loadingView;
    private FloatingActionButton fab;
    private CoordinatorLayout coordinatorLayout;
    private View emptyView;
    /**
     * Records whether the button was last shown or hidden by the scroll logic. The scroll listener
     * reads it so that each direction triggers only one animation.
     */
    private boolean fabVisible = true;

    private VideoApiImpl seriesModel;
    /**
     * Page sent with the next request. It is reset to 1 for first-page loads, incremented for
     * pulls for more, and decremented again when such a pull fails.
     */
    private int page = 1;
    /**
     * Holds the selected sort tab position from onPageSelected and is sent as the sort parameter.
     */
    private int sortId;//排序类型
    /**
     * 0 unless updateFiltrate finds a checked filter child.
     */
    private int categoryId;//分类ID
    private String keyword = "";
    /**
     * Placeholder tags shown by lazyLoad until initSortTags installs the server's order_list.
     */
    private String[] sortLabels = {"最新","最热"};

    /**
     * Guards the one-time copy of filter_list and order_list from the first successful first-page
     * response.
     */
    private boolean filtersLoaded = false;

    /**
     * Makes the button VISIBLE before FabAnimations.showFab runs, then records it as shown.
     */
    @SuppressLint("RestrictedApi")
    private void showFab(FloatingActionButton fab) {
        fab.setVisibility(View.VISIBLE);
        fabVisible = true;
        FabAnimations.showFab(fab);
    }

    /**
     * The flag is cleared before the animation starts. The visibility change itself is left to
     * FabAnimations.hideFab.
     */
    private void hideFab(FloatingActionButton fab) {
        fabVisible = false;
        FabAnimations.hideFab(fab);
    }

    public static SearchSeriesFragment newInstance(String keyword) {
        SearchSeriesFragment fragment = new SearchSeriesFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds the tag titles from each order entry's value, keeping the server order. A null list
     * throws NullPointerException.
     */
    private void initSortTags(List<SearchRecommendBean.OrderListBean> order_list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < order_list.size(); i++) {
            titles.add(order_list.get(i).getValue());
        }
        selectorView.initTagSortData(titles);
    }

    /**
     * The last checked child across all groups sets categoryId. For instance, groups with
     * beforeSelect 0 (checked, id "7") and then beforeSelect 2 (checked, id "12") end with
     * categoryId 12, and page 1 is reloaded.
     */
    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> filtrateChildren) {
        super.updateFiltrate(filtrateChildren);
        this.filtrateChildren = filtrateChildren;
        page = 1;
        pullRecyclerView.scrollToTop();
        categoryId = 0;
        // Each group can overwrite the value from earlier groups, so the last group with a checked
        // selection decides.
        for (int i = 0; i < filtrateChildren.size(); i++) {
            //索引
            int beforeSelect = filtrateChildren.get(i).getBeforeSelect();
            // The size test keeps the index in range, and a beforeSelect of -1 is turned away by
            // the following check.
            if (filtrateChildren.get(i).getChildren() != null && filtrateChildren.get(i).getChildren().size() > beforeSelect) {
                if (filtrateChildren.get(i).getChildren().size() > 0) {
                    if (beforeSelect != -1 && filtrateChildren.get(i).getChildren().get(beforeSelect) != null) {
                        if (filtrateChildren.get(i).getChildren().get(beforeSelect).isIscheck()) {
                            // parseInt throws NumberFormatException for an id that is not a
                            // decimal integer.
                            categoryId = Integer.parseInt(filtrateChildren.get(i).getChildren().get(beforeSelect).getId());
                        }
                    }
                }
            }
        }

        loadSeries(0, sortId, categoryId);
    }

    /**
     * A what of 0 restarts at page 1, and any other value asks for the following page. For
     * example, page 3 becomes 4, and onError brings it back to 3 if the load fails.
     */
    @Override
    public void onPull(int what) {
        super.onPull(what);
        page = what != 0 ? page + 1 : 1;
        loadSeries(what, sortId, categoryId);
    }


    /**
     * Puts the loading view into its loading state, then reloads the first page.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadSeries(0, sortId, categoryId);
    }

    /**
     * If there are no arguments, no search starts and seriesModel remains null.
     */
    @Override
    protected void lazyLoad() {
        selectorView.initTagSortData(sortLabels);
        if (getArguments() != null) {
            // A missing key or a stored null both yield "", so the keyword is never null.
            keyword = getArguments().getString("keyword", "");
            searchByKeyword(keyword);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without attaching to the parent, because the RecyclerView
        // attaches it.
        return new SeriesViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series_search, parent, false));
    }

    class SeriesViewHolder extends BaseViewHolder {
        private HKImageView coverView;
        private TextView titleView;
        /**
         * Overwritten on every bind, so openDetail always uses the series this holder currently
         * shows.
         */
        private SearchSeriesBean.SeriesListBean series;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.ti_name);
        }

        /**
         * Copies only the video id, title and large cover URL into a new BaseVideoBean for the
         * detail screen. The launch goes through TransitionLauncher together with the cover view.
         */
        private void openDetail() {
            UmengEventReporter.reportEvent(getActivity(), "C1405002");

            Intent intent = new Intent(getContext(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean courseBean = new BaseVideoBean();
            courseBean.setVideo_id(series.getVideo_id());
            courseBean.setVideo_titel(series.getTitle());
            courseBean.setImg_cover_url_big(series.getCover_image_url());
            bundle.putSerializable("bean", courseBean);
            intent.putExtras(bundle);
            TransitionLauncher.startActivity(coverView, intent, getContext());
        }

        @Override
        public void bind(int position) {
            series = dataList.get(position);
            // R.drawable.empty_img is passed to loadImage together with the cover URL.
            coverView.loadImage(series.getCover_image_url(), R.drawable.empty_img);
            titleView.setText(series.getTitle());
            // The lesson count is drawn as the cover's bottom-left text.
            coverView.setmBottomLeftText(series.getVideo_total() + "节课");

            // Rebinding replaces the listener, so a reused row opens its current series.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
        }
    }

    /**
     * Needs setupViews to have assigned loadingView, fab, emptyView and pullRecyclerView.
     */
    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
        fab.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy below 0 shows the button only after it was hidden, and a dy above 0
                // hides it only once per show. A dy of 0 changes nothing.
                if (dy < 0 && !fabVisible) {
                    showFab(fab);
                } else if (dy > 0 && fabVisible && fab.getVisibility() == View.VISIBLE) {
                    hideFab(fab);
                }
            }
        });
    }

    @Override
    protected void setupViews(View rootView) {
        // super runs first so that the inherited pullRecyclerView and selectorView exist.
        super.setupViews(rootView);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        fab = (FloatingActionButton) findView(R.id.mFloatingActionButton);
        emptyView = findView(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) findView(R.id.mCoordinatorLayout);
        coordinatorLayout.setOnTouchListener(this);
        pullRecyclerView.setEnablePullToEnd(true);
    }


    /**
     * The sort and category from earlier selections carry over to the new keyword.
     */
    public void searchByKeyword(String keyword) {
        this.keyword = keyword;
        page = 1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // The host context must implement ErrorHandler, otherwise the cast throws
        // ClassCastException.
        seriesModel = new VideoApiImpl((ErrorHandler) getContext());

        loadSeries(0, sortId, categoryId);
    }

    @Override
    public void onClick(View view) {
        // Tapping the background closes the selector, and tapping the button scrolls smoothly back
        // to the top.
        switch (view.getId()) {
            case R.id.mEmptyBackground:
                selectorView.colseIconAnim();
                break;
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollSmoothToTop();
                break;
        }
    }

    /**
     * emptyView is shown exactly while the base class reports loading.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        emptyView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skipped when setupViews has not yet assigned emptyView.
        if (emptyView != null) {
            if (emptyView.getVisibility() == View.VISIBLE && !isVisibleToUser) {
                selectorView.colseIconAnim();
            }
        }
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        UmengEventReporter.reportEvent(getActivity(), "C0602001");

        selectorView.colseIconAnim();
        // The tab position is used as the sort value as is, and onRetry restarts from page 1.
        sortId = position;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        if (filterClickListener != null) {
            // Sends the inherited sortType and the current filter groups back to the listener.
            filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
        }
    }


    /**
     * The local sortType shadows the inherited field. Page and sort go out as strings, while
     * categoryId is passed as an int.
     */
    private void loadSeries(final int what, int sortType, int categoryId) {
        seriesModel.searchSeries(page + "", keyword, categoryId, sortType + "", new DataCallback<SearchSeriesBean>() {

            @Override
            public void onError(int status, String error) {
                // Only a failed pull for more undoes its page increment; a first-page failure
                // keeps page at 1.
                if (what != 0 && page > 1) {
                    page--;
                }
                loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(what);
            }

            @Override
            public void onSuccess(SearchSeriesBean data) {
                // First-page results clear the list before the append below, which replaces the
                // previous results.
                if (what == 0) {
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (!filtersLoaded) {
                        filtrateChildren = data.getFilter_list();
                        for (int j = 0; j < filtrateChildren.size(); j++) {
                            // Every server filter group is marked level "1" before it is stored.
                            filtrateChildren.get(j).setLevel("1");
                        }
                        filtersLoaded = true;
                        //排序类型
                        initSortTags(data.getOrder_list());
                    }
                }

                // The empty hint is set only here, just before the empty state is shown. An empty
                // later page instead falls through to the page_total check.
                if ((data.getList().size() == 0 && page == 1) ) {
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // With page_total 2, page 1 reports STATE_NORMAL and page 2 reports
                    // STATE_NO_MORE_DATA. Any page past the total also reports STATE_NO_MORE_DATA.
                    if (page >= data.getPage_info().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NORMAL);
                    }
                }
                // Appends even when the page is empty, so the adapter refresh always runs after a
                // success.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_series_course;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returning true consumes every touch event that reaches the coordinator layout.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //防止点击穿透
        return true;
    }
}
