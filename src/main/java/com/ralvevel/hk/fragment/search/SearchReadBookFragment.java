/*
 * Shows the book results of a search as a paged list on top of SearchBaseItemFragment, which
 * supplies dataList, adapter, pullRecyclerView, selectorView and the filter state. setupViews and
 * afterViewCreated wire up the views. lazyLoad then reads the keyword from the arguments and calls
 * searchByKeyword, which creates the SearchModelImpl that loadBooks needs, so no load can run
 * before it. Filter changes, sort tab changes, retries and pulls all reset or advance the shared
 * page counter and call loadBooks with the current sortIndex and categoryId. The callback replaces
 * or extends dataList, sets the loading view state and tells the list whether more pages exist. It
 * also takes the filter groups and sort labels from the first successful first-page response.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchBookBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.model.impl.SearchModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 描述:搜索-读书
 *
 */
public class SearchReadBookFragment extends SearchBaseItemFragment<BookBean>
        implements
        LoadingView.RetryListener,
        View.OnTouchListener,
        View.OnClickListener {

    private LoadingView loadingView;
    private CoordinatorLayout coordinatorLayout;
    private View emptyView;

    private SearchModelImpl searchModel;
    /**
     * Page sent with the next request. First-page loads set it to 1, a pull for more adds 1, and a
     * failed pull for more takes that 1 back.
     */
    private int page = 1;
    /**
     * Set to the selected sort tab position in onPageSelected and sent as the sort parameter of
     * every request.
     */
    private int sortIndex;//排序类型
    /**
     * Stays 0 unless updateFiltrate finds a checked filter child.
     */
    private int categoryId;//分类ID
    private String keyword = "";
    /**
     * Tags shown by lazyLoad before any response arrives. initSortTags later replaces them with
     * the server's order_list.
     */
    private String[] sortLabels = {"默认", "收藏人数", "教程数量", "创建时间"};
    /**
     * Once true, the filter_list and order_list of later responses are ignored, so the server
     * lists are read only once.
     */
    private boolean filtersLoaded = false;

    /**
     * The keyword travels in the arguments so that lazyLoad can read it when the page is first
     * loaded.
     */
    public static SearchReadBookFragment newInstance(String keyword) {
        SearchReadBookFragment fragment = new SearchReadBookFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Copies each entry's value into a title list, keeping the server order. An empty list yields
     * no tags, and a null list would throw NullPointerException.
     */
    private void initSortTags(List<SearchRecommendBean.OrderListBean> order_list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < order_list.size(); i++) {
            titles.add(order_list.get(i).getValue());
        }
        selectorView.initTagSortData(titles);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.read_book_class_fragment_item, parent, false);
        return new BookViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per holder, and bind refills them for each position the holder
     * is reused for.
     */
    class BookViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView, durationView, studiedView;
        private ImageView recommendBadge;
        private RoundTextView freeBadge, introView;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mHkImageView);
            titleView = itemView.findViewById(R.id.mTitle);
            durationView = itemView.findViewById(R.id.mDuration);
            studiedView = itemView.findViewById(R.id.mAlreadyStudyed);
            recommendBadge = itemView.findViewById(R.id.mRecommentLable);
            freeBadge = itemView.findViewById(R.id.mRoundView);
            introView = itemView.findViewById(R.id.mIntroduction);
        }


        @Override
        public void bind(int position) {
            // The book is final so that the click listener below captures this row's book rather
            // than a later one.
            final BookBean book = dataList.get(position);
            ImageLoadHelper.loadRoundedDefault(book.getCover(), getContext(), coverView);
            titleView.setText(book.getTitle());
            // TextUtils.isEmpty treats null like "", so a missing introduction also hides the
            // view.
            introView.setVisibility(TextUtils.isEmpty(book.getShort_introduce()) ? View.GONE : View.VISIBLE);
            introView.setText(book.getShort_introduce());
            durationView.setText("时长 " + book.getTime());
            studiedView.setText(book.getListen_number() + "人已学");
            // Both badges appear only when their flag equals 1; any other value hides them.
            recommendBadge.setVisibility(book.getIs_recommend() == 1 ? View.VISIBLE : View.GONE);
            freeBadge.setVisibility(book.getIs_free() == 1 ? View.VISIBLE : View.GONE);

            // The listener is replaced on every bind, so a recycled holder opens the book it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //umeng
                    UmengEventReporter.reportEvent(getActivity(), "C1410002");
                    // 友盟日志
                    SlsLogHelper.logBookStatistics(getContext(), null, null, "2");


                    Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                    intent.putExtra("book_id", book.getBook_id());
                    intent.putExtra("course_id", book.getCourse_id());
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Takes the last checked child across all groups. For example, if group 0 has beforeSelect 1
     * with a checked child of id "15" and group 1 has nothing checked, categoryId becomes 15 and
     * page 1 is reloaded.
     */
    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> filtrateChildren) {
        super.updateFiltrate(filtrateChildren);
        this.filtrateChildren = filtrateChildren;
        page = 1;
        pullRecyclerView.scrollToTop();
        categoryId = 0;
        // Later groups overwrite earlier ones, so if two groups each have a checked selection, the
        // last one wins.
        for (int i = 0; i < filtrateChildren.size(); i++) {
            //索引
            int beforeSelect = filtrateChildren.get(i).getBeforeSelect();
            // The size test keeps get(beforeSelect) inside the list. A beforeSelect of -1 passes
            // this test but is rejected by the check below.
            if (filtrateChildren.get(i).getChildren() != null && filtrateChildren.get(i).getChildren().size() > beforeSelect) {
                if (filtrateChildren.get(i).getChildren().size() > 0) {
                    if (beforeSelect != -1 && filtrateChildren.get(i).getChildren().get(beforeSelect) != null) {
                        if (filtrateChildren.get(i).getChildren().get(beforeSelect).isIscheck()) {
                            // An id that is not a decimal integer makes parseInt throw
                            // NumberFormatException.
                            categoryId = Integer.parseInt(filtrateChildren.get(i).getChildren().get(beforeSelect).getId());
                        }
                    }
                }
            }
        }

        loadBooks(0, sortIndex, categoryId);
    }

    /**
     * A what of 0 means a refresh back to page 1; any other value fetches the next page. For
     * example, page 2 becomes 3 on a pull for more, and onError returns it to 2 if that load
     * fails.
     */
    @Override
    public void onPull(int what) {
        super.onPull(what);
        page = what != 0 ? page + 1 : 1;
        loadBooks(what, sortIndex, categoryId);
    }


    /**
     * Shows the loading state first, then reloads page 1 with the current sort and category.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadBooks(0, sortIndex, categoryId);
    }

    /**
     * Without arguments no search starts and searchModel stays null.
     */
    @Override
    protected void lazyLoad() {
        selectorView.initTagSortData(sortLabels);
        if (getArguments() != null) {
            // Bundle.getString returns the default both for a missing key and for a stored null,
            // so keyword is never null here.
            keyword = getArguments().getString("keyword", "");
            searchByKeyword(keyword);
        }
    }

    /**
     * Depends on setupViews having assigned loadingView and emptyView.
     */
    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View rootView) {
        // super runs first so that the base class's pullRecyclerView and selectorView exist before
        // they are used.
        super.setupViews(rootView);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        emptyView = findView(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) findView(R.id.mCoordinatorLayout);
        coordinatorLayout.setOnTouchListener(this);
        pullRecyclerView.setEnablePullToEnd(true);
    }


    /**
     * Keeps the current sortIndex and categoryId, so a new keyword is searched under the same sort
     * and filter.
     */
    public void searchByKeyword(String keyword) {
        this.keyword = keyword;
        page = 1;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // Casting fails with ClassCastException unless the host context implements ErrorHandler.
        searchModel = new SearchModelImpl((ErrorHandler) getContext());

        loadBooks(0, sortIndex, categoryId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mEmptyBackground) {
            selectorView.colseIconAnim();
        }
    }

    /**
     * Keeps emptyView visible exactly while the base class is in the loading state.
     */
    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        emptyView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The null check covers calls made before setupViews has run.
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
        // The tab position is used directly as the sort value, and onRetry restarts from page 1.
        sortIndex = position;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        if (filterClickListener != null) {
            // Hands the inherited sortType and the current filter groups back to the listener.
            filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
        }
    }


    /**
     * The sortType parameter here shadows the inherited field, so the request uses the value
     * passed in. Both numbers are sent as strings.
     */
    private void loadBooks(final int what, int sortType, final int categoryId) {
        searchModel.searchBooks(keyword, categoryId + "", sortType + "", page, new DataCallback<SearchBookBean>() {

            @Override
            public void onError(int status, String error) {
                // Only a failed pull for more rolls the page back; a failed first-page load leaves
                // it at 1.
                if (what != 0 && page > 1) {
                    page--;
                }
                loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(what);
            }

            @Override
            public void onSuccess(SearchBookBean data) {
                // A first-page result clears the list before the append below, so it replaces the
                // old results instead of adding to them.
                if (what == 0) {
                    dataList.clear();
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (!filtersLoaded) {
                        filtrateChildren = data.getFilter_list();
                        for (int j = 0; j < filtrateChildren.size(); j++) {
                            // Marks every server filter group as level "1" before the groups are
                            // stored.
                            filtrateChildren.get(j).setLevel("1");
                        }
                        filtersLoaded = true;
                        //排序类型
                        initSortTags(data.getOrder_list());
                    }
                }

                // Only an empty page 1 counts as "no results". An empty later page goes to the
                // else branch and ends paging through the page_total check.
                if ((data.getList().size() == 0 && page == 1)) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // With page_total 3, pages 1 and 2 report STATE_NORMAL and page 3 reports
                    // STATE_NO_MORE_DATA. Any page past the total also reports STATE_NO_MORE_DATA.
                    if (page >= data.getPage_info().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(what, IFooterState.STATE_NORMAL);
                    }
                }

                // Appends even an empty page, so the adapter refresh also runs when nothing was
                // added.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_read_book;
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
