/*
 * Shows live-course search results in a paged pull-to-refresh list, with a sort selector, category
 * filters and a back-to-top button. lazyLoad puts up the default sort tags and runs search with
 * the keyword argument, and search creates the API object that loadData needs. Pulls, retries,
 * sort choices and filter updates all set the shared pageNo, orderIndex and categoryId, then call
 * loadData. loadData's callback either replaces or extends dataList and sets the footer state. The
 * first successful page-1 response also supplies the filter groups and sort tags. The button shows
 * while the list scrolls up and hides while it scrolls down.
 */
package com.ralvevel.hk.fragment.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.DataCallback;
import api.ErrorHandler;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchLiveCourseBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.utils.view.FabAnimations;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveFragment extends SearchBaseItemFragment<SearchLiveCourseBean.ListBean>
        implements LoadingView.RetryListener, View.OnTouchListener, View.OnClickListener {
    private FloatingActionButton fab;
    private View emptyView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Mirrors whether the button was last shown or hidden, so the scroll listener starts each
     * animation only once per direction.
     */
    private boolean fabShown = true;
    /**
     * 1-based page sent to the server. search, onRetry and updateFiltrate reset it to 1, onPull
     * with a non-zero type increments it, and loadData's onError undoes that increment.
     */
    private int pageNo = 1;
    private String keyword = "";
    private VideoApiImpl liveModel;
    /**
     * Default sort tags shown by lazyLoad until fillSortTags replaces them with the server's order
     * list.
     */
    private String[] sortOptions = {
            "最新",
            "最热",
    };
    /**
     * Index of the selected sort tag, sent to the server as a string, so position 1 is sent as
     * "1".
     */
    private int orderIndex;
    /**
     * Set after the first successful page-1 response, so later responses never overwrite the
     * filter groups or the sort tags.
     */
    private boolean filterLoaded = false;
    /**
     * Category sent with each request. updateFiltrate resets it to 0 and keeps 0 when no checked
     * child is found.
     */
    private int categoryId;
    private LoadingView loadingView;

    /**
     * Visibility is set before the animation starts because the scroll listener checks it before
     * hiding.
     */
    @SuppressLint("RestrictedApi")
    private void showFab(FloatingActionButton fab) {
        fab.setVisibility(View.VISIBLE);
        fabShown = true;
        FabAnimations.showFab(fab);
    }

    private void hideFab(FloatingActionButton fab) {
        fabShown = false;
        FabAnimations.hideFab(fab);
    }

    /**
     * The keyword is only stored in the arguments here and is read by lazyLoad.
     */
    public static SearchLiveFragment newInstance(String search_content) {
        SearchLiveFragment fragment = new SearchLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", search_content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns each order item into its display value in the same order, so tag positions line up
     * with the order indexes later passed to loadData.
     */
    private void fillSortTags(List<SearchRecommendBean.OrderListBean> order_list) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < order_list.size(); i++) {
            strings.add(order_list.get(i).getValue());
        }
        selectorView.initTagSortData(strings);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_search_live, parent, false);
        return new LiveViewHolder(inflate);
    }

    /**
     * Stores the groups for onReset and then derives categoryId. Every group whose beforeSelect
     * index points at an existing, checked child sets categoryId to that child's id, so the last
     * such group wins. For example, group A with beforeSelect 2 and a checked child id "7",
     * followed by group B with beforeSelect -1, gives categoryId 7. A non-numeric id makes
     * parseInt throw.
     */
    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> list) {
        super.updateFiltrate(list);
        filtrateChildren = list;
        pageNo = 1;
        // The list starts again from page 1, so it is scrolled back to the top before the reload.
        pullRecyclerView.scrollToTop();
        categoryId = 0;
        for (int i = 0; i < list.size(); i++) {
            int beforeSelect = list.get(i).getBeforeSelect();
            // Skips groups with no children, with beforeSelect -1 or out of range, or with a null
            // child at that index.
            if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > beforeSelect && list.get(i).getChildren().size() > 0 && beforeSelect != -1 && list.get(i).getChildren().get(beforeSelect) != null) {
                if (list.get(i).getChildren().get(beforeSelect).isIscheck()) {
                    categoryId = Integer.parseInt(list.get(i).getChildren().get(beforeSelect).getId());
                }
            }
        }
        // Refresh type 0 makes loadData clear the list before adding the new results.
        loadData(0, orderIndex, categoryId);
    }


    @Override
    public void onPull(int refreshType) {
        super.onPull(refreshType);
        // 0 reloads from the first page, anything else loads the next page
        pageNo = (refreshType == 0 ? 1 : pageNo + 1);
        loadData(refreshType, orderIndex, categoryId);
    }

    public void search(String search_keyword) {
        keyword = search_keyword;
        pageNo = 1;
        // The loading state is shown before the request, and the success or error callback
        // replaces it.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        // A new API object is made per search. The host activity must implement ErrorHandler or
        // this cast throws. loadData needs liveModel, so search must run before any pull or
        // retry.
        liveModel = new VideoApiImpl((ErrorHandler) getContext());
        loadData(0, orderIndex, categoryId);
    }

    /**
     * Called by the loading view's retry action and by onPageSelected. It always restarts at page
     * 1 and replaces the list.
     */
    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageNo = 1;
        loadData(0, orderIndex, categoryId);
    }


    @Override
    protected void lazyLoad() {
        // 排序
        selectorView.initTagSortData(sortOptions);
        // Without arguments no search runs and liveModel stays null.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
            search(keyword);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_search;
    }

    /**
     * Runs after setupViews, so the views assigned there are available to the listeners registered
     * here.
     */
    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(SearchLiveFragment.this);
        fab.setOnClickListener(SearchLiveFragment.this);
        emptyView.setOnClickListener(this);
        pullRecyclerView.setScrollListener(new MyPullRecyclerView.OnScrolledListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                // A negative dy means the list moved toward its top, so the button appears. A zero
                // dy changes nothing.
                if (dy < 0) {
                    if (!fabShown) {
                        showFab(fab);
                    }
                } else if (dy > 0) {
                    if (fabShown) {
                        // The button is hidden only if it is actually visible, so a button that
                        // was never shown is not animated out.
                        if (fab.getVisibility() == View.VISIBLE) {
                            hideFab(fab);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = findView(R.id.mAddStudyRecyclerView2);
        fab = findView(R.id.mFloatingActionButton);
        emptyView = findView(R.id.mEmptyBackground);
        coordinatorLayout = findView(R.id.mCoordinatorLayout);
        // onTouch returns true, so every touch that reaches the coordinator layout is consumed
        // there.
        coordinatorLayout.setOnTouchListener(this);
        pullRecyclerView.setEnablePullToEnd(true);
        // The divider colour follows the current theme.
        pullRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, MyApplication.isLightTheme() ? R.color.line_bg_dark : R.color.line_bg_white, 1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mFloatingActionButton:
                pullRecyclerView.scrollSmoothToTop();
                break;
            // Tapping the background that setLoading(true) shows closes the selector's open panel
            // animation.
            case R.id.mEmptyBackground:
                selectorView.colseIconAnim();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The empty background is tied to the loading flag: it is visible while the flag is true
        // and gone otherwise.
        emptyView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page stops being visible while the background is showing, the selector is
        // closed so it is not left open.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE && !isVisibleToUser) {
            selectorView.colseIconAnim();
        }
        super.setUserVisibleHint(false);
    }

    /**
     * Called for a sort-tag selection. The tapped position becomes the order index, and onRetry
     * reloads from page 1 with the loading state shown.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        UmengEventReporter.reportEvent(getActivity(), "C0602001");
        selectorView.colseIconAnim();
        orderIndex = position;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Gives the current sort type and the stored filter groups back to the listener. Nothing
        // happens if no listener is set.
        if (filterClickListener != null) {
            filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // refreshType 0 replaces the list, other values append the next page
    private void loadData(int refreshType, int order, int categoryId) {
        liveModel.searchLiveCourse("" + pageNo, keyword, categoryId, "" + order, new DataCallback<SearchLiveCourseBean>() {
            @Override
            public void onError(int err_code, String err_msg) {
                // Undoes the increment made in onPull. For example, pageNo goes from 3 back to 2
                // after a failed append, so the next pull asks for page 3 again.
                if (refreshType != 0) {
                    pageNo--;
                }
                // The error state is shown even for a failed append, and the footer is released
                // either way.
                loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(refreshType);
            }

            @Override
            public void onSuccess(SearchLiveCourseBean data) {
                if (refreshType == 0) {
                    // Only a replacing load clears the old results. Appends keep them.
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    if (!filterLoaded) {
                        // Each group is set to level "1" when it is first stored. A null filter
                        // list would throw at size().
                        filtrateChildren = data.getFilter_list();
                        for (int i = 0; i < filtrateChildren.size(); i++) {
                            filtrateChildren.get(i).setLevel("1");
                        }
                        filterLoaded = true;
                        fillSortTags(data.getOrder_list());
                    }
                }
                // An empty result counts as "nothing found" only on page 1. An empty later page
                // falls through to the page_total check and gets STATE_NO_MORE_DATA when pageNo has
                // reached the total.
                if (data.getList().size() == 0 && pageNo == 1) {
                    loadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else if (pageNo >= data.getPage_info().getPage_total()) {
                    // no more pages
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // more pages available
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                }
                // Results are added after the footer is set. An empty page 1 adds nothing, so the
                // list stays empty behind the empty-state view.
                dataList.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds one live course. The bound item is kept in a field so the click listener opens the
     * course currently shown by this row.
     */
    class LiveViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView typeNameView;
        private TextView typeOrApplyNumView;
        private ImageView teacherAvatar2;
        private ImageView teacherAvatar;
        private ImageView timeIcon;
        private TextView teacherNameView;
        private TextView courseNumOrTimeView;
        private LinearLayout liveStateView;
        private SearchLiveCourseBean.ListBean bean;

        public LiveViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mLiveCoverImage);
            titleView = itemView.findViewById(R.id.mLiveTitle);
            typeNameView = itemView.findViewById(R.id.mLiveTypeName);
            typeOrApplyNumView = itemView.findViewById(R.id.mLiveTypeOrApplyNum);
            teacherAvatar = itemView.findViewById(R.id.mTeacherAvatar);
            timeIcon = itemView.findViewById(R.id.mTimeIcon);
            teacherNameView = itemView.findViewById(R.id.mTeacherName);
            courseNumOrTimeView = itemView.findViewById(R.id.mCourseNumOrTime);
            liveStateView = itemView.findViewById(R.id.mLiveState);
            teacherAvatar2 = itemView.findViewById(R.id.mTeacherAvatar2);

        }

        @Override
        public void bind(int position) {
            bean = dataList.get(position);
            ImageLoadHelper.loadRounded(bean.getCover(), getContext(), coverImage);
            // Every visibility is set on each bind because rows are recycled. One teacher shows
            // one avatar and the name. Two or more show the first two avatars without a name. None
            // hides all three views.
            if (bean.getTeacher() != null && bean.getTeacher().size() > 0) {
                if (bean.getTeacher().size() == 1) {
                    teacherAvatar.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadCircle(bean.getTeacher().get(0).getAvator(), getContext(), teacherAvatar);
                    teacherAvatar2.setVisibility(View.GONE);
                    teacherNameView.setVisibility(View.VISIBLE);
                    teacherNameView.setText(bean.getTeacher().get(0).getName());
                } else {
                    teacherAvatar.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadCircle(bean.getTeacher().get(0).getAvator(), getContext(), teacherAvatar);
                    teacherAvatar2.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadCircle(bean.getTeacher().get(1).getAvator(), getContext(), teacherAvatar2);
                    teacherNameView.setVisibility(View.GONE);
                }
            } else {
                teacherAvatar.setVisibility(View.GONE);
                teacherAvatar2.setVisibility(View.GONE);
                teacherNameView.setVisibility(View.GONE);
            }
            // For free courses, a tag view is inflated and captured as a 50×30 bitmap on every
            // bind. The bitmap is then set on the builder after the "ss" text and before the
            // course name.
            if ("0".equals(bean.getIs_charge())) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.search_tag_view, null, false);
                RoundTextView videoTypeLable = inflate.findViewById(R.id.mDetailVideoTypeLable);
                videoTypeLable.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
                videoTypeLable.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
                videoTypeLable.setText("免费");
                Bitmap bitmap = BitmapUtils.captureViewWithDp(inflate, getContext(), 50, 30);
                SpanTextBuilder.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER).append("ss").setBitmap(bitmap).append(bean.getName()).setFlag(1).into(titleView);
            } else {
                titleView.setText(bean.getName());
            }
            typeNameView.setText(bean.getLabel());
            // Status "1" shows the live indicator. Otherwise the text view shows the live time for
            // free courses and the lesson-and-like text for the others.
            if ("1".equals(bean.getLive_status())) {
                liveStateView.setVisibility(View.VISIBLE);
                courseNumOrTimeView.setVisibility(View.GONE);
            } else {
                courseNumOrTimeView.setVisibility(View.VISIBLE);
                liveStateView.setVisibility(View.GONE);
                courseNumOrTimeView.setText("0".equals(bean.getIs_charge()) ? bean.getLiveTime() : bean.getLessionAndLike());
            }

            // The listener is set again on each bind. It reports the event and then opens the
            // replay screen with the catalog id, the course id and the title.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getContext(), "C1411002");
                    Intent intent = new Intent(getContext(), ReplayActivity.class);
                    intent.putExtra("live_id", bean.getLive_small_catalog_id());
                    intent.putExtra("live_course_id", bean.getLive_course_id());
                    intent.putExtra("live_titel", bean.getName());
                    startActivity(intent);
                }
            });
        }
    }
}
