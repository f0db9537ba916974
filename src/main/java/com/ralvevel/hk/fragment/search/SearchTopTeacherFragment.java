/*
 * Shows a paged list of courses found for a search keyword, with a sort and filter selector above
 * it and a button that scrolls back to the top. initData reads the keyword and calls search, which
 * creates the loader and asks for page 1. Refresh, sort, filter and load-more all go through
 * requestCourses, each setting pagenum first and passing a flag that says whether the list is
 * replaced or appended to. Results go into the inherited dataList and are drawn by
 * CourseViewHolder, whose row click opens the detail player. The first successful replacing
 * response also hands the filter options to the selector, once per fragment instance.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.DataCallback;
import com.ralvevel.hk.net.api.StudyDataLoader;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.SearchTopTeacherBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.TransitionLauncher;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.search.SelectorView;
import com.ralvevel.hk.widget.search.SelectorViewCallback;
import com.qw.framework.widget.pull.BaseViewHolder;

import java.util.List;

/***
 * 搜索综合 名师 课程
 */
public class SearchTopTeacherFragment extends BaseListFragment<SearchTopTeacherBean.CourseListBean>
        implements View.OnClickListener, View.OnTouchListener, LoadingView.RetryListener {

    private LoadingView loadingView;
    private FloatingActionButton floatingButton;
    private AppBarLayout appBarLayout;
    private View emptyView;
    private CoordinatorLayout coordinatorLayout;
    private SelectorView selectorView;
    private LinearLayout topLayout;

    /**
     * Whether the button is meant to be showing; the scroll listener checks it so a show or hide
     * animation starts only when the scroll direction changes.
     */
    private boolean fabVisible = true;

    /**
     * Created in search, so search must run before any refresh, filter or load-more request
     * reaches requestCourses.
     */
    private StudyDataLoader searchApi;
    /**
     * 1-based page number sent to the server; it is set to 1 for a fresh list and stepped back by
     * one when a load-more request fails.
     */
    private int pagenum = 1;
    private String name = "";
    /**
     * Requests read only element 0, as the list id; the whole array is handed to the selector as
     * its tag data.
     */
    private int[] filterValue = {0, 0, 0, 0};// 分类 0， 排序 0
    /**
     * Index into sort, sent to the server as a string; onSortSelected sets it, so picking the
     * second label sends "1".
     */
    private int sortIdnex;

    private String[] sort = {"默认", "销量最高", "价格最高", "价格最低"};

    /**
     * The keyword is stored under "keyword", which initData reads back to start the first search.
     */
    public static SearchTopTeacherFragment newInstance(String name) {
        SearchTopTeacherFragment searchTopTeacherFragment = new SearchTopTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", name);
        searchTopTeacherFragment.setArguments(bundle);
        return searchTopTeacherFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // emptyView is null until initViews has run, so this skips closing the selector on calls
        // made before the views exist.
        if (emptyView != null) {
            if (emptyView.getVisibility() == View.VISIBLE && !isVisibleToUser) {
                selectorView.closeSelector();
            }
        }
        super.setUserVisibleHint(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_teacher;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        loadingView = (LoadingView) findView(R.id.mLoadingView);
        floatingButton = (FloatingActionButton) findView(R.id.mFloatingActionButton);
        appBarLayout = (AppBarLayout) findView(R.id.mAppBarLayout);
        emptyView = findView(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) findView(R.id.mCoordinatorLayout);
        selectorView = (SelectorView) findView(R.id.mSelectorView);
        topLayout = (LinearLayout) findView(R.id.mTopLin);
        // onTouch returns true, so the coordinator layout consumes every touch that reaches it.
        coordinatorLayout.setOnTouchListener(this);
        recyclerView.setEnablePullToEnd(true);
    }

    @Override
    protected void initData() {

        // The selector gets its tag and sort choices before the first request is made.
        selectorView.setTagData(filterValue);
        selectorView.setSortData(sort);

        // With no arguments no request is made here, and nothing loads until search is called.
        if (getArguments() != null) {
            name = getArguments().getString("keyword", "");
            search(name);
        }


    }

    @Override
    protected void bindListeners() {
        loadingView.setOnRetryListener(this);
        floatingButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        recyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Negative dy means the list moved toward its top, which shows the button;
                // positive dy hides it, but only while it is actually visible.
                if (dy < 0 && !fabVisible) {
                    showFab(floatingButton);
                } else if (dy > 0 && fabVisible && floatingButton.getVisibility() == View.VISIBLE) {
                    hideFab(floatingButton);
                }
            }
        });

        /***
         * 筛选回调
         */
        selectorView.setSelectorViewCallback(new SelectorViewCallback() {
            @Override
            public void onFirstTabClick() {

            }

            @Override
            public void onSecondTabClick() {

            }

            @Override
            public void onThirdTabClick() {

            }

            @Override
            public void onSortSelected(int index) {
                // Reports the event, closes the menu, stores the index, then reloads from page 1
                // through onRefresh with the stored filterValue[0].
                UmengEventReporter.onEvent(getContext(),"C0602001");
                selectorView.closeSelector();
                sortIdnex = index;
                onRefresh();
            }

            @Override
            public void onFilterSelected(int[] value) {
                UmengEventReporter.onEvent(getContext(),"C0603001");
                // Starts again at page 1 and uses flag 0, so the response replaces the list; the
                // chosen value[0] goes to the server as the list id.
                pagenum = 1;
                recyclerView.prepareRefresh();
                requestCourses(0, sortIdnex, value[0]);
            }

            @Override
            public void onFourthTabClick() {

            }

            @Override
            public void onBackgroundVisibilityChanged(boolean visible) {
                // Follows the selector's dimmed background; clicking this same view closes the
                // selector in onClick.
                emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * Set after the first flag-0 success passes class_list to the selector, so the filter options
     * are filled in only once.
     */
    private boolean requestFlag = false;

    /**
     * 课程简短搜索
     *
     * @param name
     */
    public void search(String name) {
        this.name = name;
        this.pagenum = 1;
        loadingView.setState(LoadingView.State.ing);
        // The context is cast to BaseActivity, so the fragment must be hosted by one; each search
        // replaces any earlier loader.
        searchApi = new StudyDataLoader((BaseActivity) getContext());
        requestCourses(0, sortIdnex, filterValue[0]);

    }

    /**
     * flag 0 means a fresh first page that clears the list and shows the done state; any other
     * value is a load-more page that is appended. The sortIdnex parameter shadows the field of the
     * same name.
     */
    private void requestCourses(final int flag, int sortIdnex, int listId) {

        searchApi.getSearchTeacherCourses("" + pagenum, name, listId, "" + sortIdnex, new DataCallback<SearchTopTeacherBean>() {
            @Override
            public void onSuccess(SearchTopTeacherBean result) {

                // Clearing happens only for flag 0 and before the append below, so a refresh
                // replaces the rows while load-more adds to them.
                if (flag == 0) {
                    dataList.clear();
                    loadingView.setState(LoadingView.State.done);
                    if (!requestFlag) {
                        showFiltrate(result.getClass_list());
                        requestFlag = true;
                    }
                }
                // An empty result on page 1 shows the empty state. An empty later page falls to
                // the else branch and, since 0 is under 15, ends paging without the empty view:
                // size 0 at pagenum 3 gives STATE_NO_MORE_DATA.
                if (result.getCourse_list().size() == 0 && pagenum == 1) {
                    loadingView.setState(LoadingView.State.empty);
                    recyclerView.onRefreshCompleted(flag, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Pages hold 15 items: a shorter page passes STATE_NO_MORE_DATA to the list, a
                    // full page passes STATE_NORMAL.
                    if (result.getCourse_list().size() < 15) {
                        recyclerView.onRefreshCompleted(flag, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        recyclerView.onRefreshCompleted(flag, IFooterState.STATE_NORMAL);
                    }
                }
                dataList.addAll(result.getCourse_list());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                // A failed load-more steps pagenum back so the next attempt asks for the same
                // page: pagenum 3 fails, becomes 2, and the next onLoadMore makes it 3 again. The
                // error state and hidden button apply to both kinds of request.
                if (flag != 0) {
                    pagenum--;
                }
                loadingView.setState(LoadingView.State.error);
                recyclerView.onRefreshFailed(flag);
                floatingButton.setVisibility(View.GONE);
                fabVisible = false;
            }
        });
    }

    @Override
    public void onLoadMore(int page) {
        super.onLoadMore(page);
        // Page 0 restarts at 1; any other value advances the stored counter by one rather than
        // using page, so pagenum 2 with onLoadMore(5) requests 3. page is then passed as the flag,
        // so page 0 clears the list.
        pagenum = page == 0 ? 1 : pagenum + 1;
        requestCourses(page, sortIdnex, filterValue[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFloatingActionButton:
                recyclerView.scrollToTop();
                break;
            case R.id.mEmptyBackground:
                selectorView.closeSelector();
                break;
        }
    }

    private void hideFab(FloatingActionButton fab) {
        // Visibility is left to FabAnimations.hide; fabVisible changes at once so the scroll
        // listener does not hide twice.
        fabVisible = false;
        FabAnimations.hide(fab);
    }

    private void showFab(FloatingActionButton fab) {
        // Visibility is set first because the button may be GONE after a failed request, and the
        // show animation would not be seen otherwise.
        fab.setVisibility(View.VISIBLE);
        fabVisible = true;
        FabAnimations.show(fab);
    }

    @Override
    public void onRefresh() {
        // Shows the loading state and reloads page 1 with the current sort index and
        // filterValue[0], replacing the list.
        loadingView.setState(LoadingView.State.ing);
        pagenum = 1;
        requestCourses(0, sortIdnex, filterValue[0]);
    }

    //设置筛选数据
    private void showFiltrate(List<ClassifyFiltrateBean.FiltrateDataBean> result) {
        selectorView.setFiltrateData(result);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.item_search_top_teacher_layout, parent, false));
    }

    /**
     * Binds one course per row from dataList and opens the detail player when the row is clicked.
     */
    class CourseViewHolder extends BaseViewHolder {
        TextView oldPrice, titleName, mUserName, salePrice, SpecialOfferText;
        OverlapImageView mImage;
        CircleImageView mUserIconImage;

        private SearchTopTeacherBean.CourseListBean data;

        public CourseViewHolder(View itemView) {
            super(itemView);
            oldPrice = itemView.findViewById(R.id.oldPrice);
            titleName = itemView.findViewById(R.id.titleName);
            mUserName = itemView.findViewById(R.id.mUserName);
            salePrice = itemView.findViewById(R.id.salePrice);
            mImage = itemView.findViewById(R.id.mImage);
            mUserIconImage = itemView.findViewById(R.id.mUserIconImage);
            SpecialOfferText = itemView.findViewById(R.id.SpecialOfferText);
        }

        @Override
        public void bindData(int index) {
            data = dataList.get(index);

            // The strike-through flag is OR-ed into the existing paint flags, so other flags are
            // kept and a repeated bind changes nothing.
            oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mImage.setImageUrl(data.getCover_url());
            titleName.setText(data.getTitle());
            mUserName.setText(data.getName());
            salePrice.setText(data.getNow_price());
            oldPrice.setText(data.getPrice());
            // Equal price strings mean no discount, so the offer label and struck-through old
            // price are hidden; the comparison is on strings, so "10" and "10.00" count as
            // different.
            if (data.getNow_price().equals(data.getPrice())) {
                SpecialOfferText.setVisibility(View.GONE);
                oldPrice.setVisibility(View.GONE);
            } else {
                SpecialOfferText.setVisibility(View.VISIBLE);
                oldPrice.setVisibility(View.VISIBLE);
            }

            RequestOptions rOptions = new RequestOptions();
            rOptions.placeholder(R.drawable.list_small_empty);

            // The avatar is loaded straight into the view, which shows the placeholder while the
            // load runs.
            Glide.with(SearchTopTeacherFragment.this.getContext())
                    .load(data.getAvator())
                    .apply(rOptions)
                    .into(mUserIconImage);

            // A new listener is set on every bind and openDetail reads the data field when
            // clicked, so a recycled row opens the course it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
        }

        private void openDetail() {
            Intent intent = new Intent(SearchTopTeacherFragment.this.getContext(), DetailPlayActivity.class);
            Bundle bun = new Bundle();
            // The detail screen reads a BaseVideoBean under "bean". Here the course cover URL is
            // passed as the large cover.
            BaseVideoBean c = new BaseVideoBean();
            c.setVideo_id(data.getVideo_id());
            c.setVideo_titel(data.getTitle());
            c.setVideo_type("4");
            c.setImg_cover_url_big(data.getCover_url());
            bun.putSerializable("bean", c);
            intent.putExtras(bun);
            // TransitionLauncher starts the activity from the cover image view with the bean built
            // above.
            TransitionLauncher.start(mImage, intent, SearchTopTeacherFragment.this.getContext());
        }
    }
}
