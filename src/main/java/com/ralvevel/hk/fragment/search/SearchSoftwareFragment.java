/*
 * Shows software search results in a paged list that loads more on pull, with a sort selector and
 * a class filter. search stores the keyword, creates the model and loads page 1. onPull, onRetry,
 * onPageSelected and updateFiltrate all go through loadData, sharing the page, sortIndex and
 * classId fields. loadData's callback clears the inherited dataList for a refresh (tag 0) and
 * appends otherwise, then sets the loading view and the list footer. Each row opens the detail
 * player for its video id.
 */
package com.ralvevel.hk.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.SearchSoftwareBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.model.impl.SearchModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import app.colorutil.NightResourceMapper;

public class SearchSoftwareFragment extends SearchBaseItemFragment<SearchSoftwareBean.SofrWareBean> implements LoadingView.RetryListener, View.OnTouchListener, View.OnClickListener {

    //无数据时的占位
    private LoadingView mLoadingView;
    private SearchModelImpl searchModel;
    /**
     * One-based page of the most recent request. onPull raises it before the request and the error
     * path lowers it again for load-more requests.
     */
    private int page = 1;
    private String mKeyword = "";
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private View mEmptyBackground;
    /**
     * Four sort labels handed to the selector; the selected position becomes sortIndex.
     */
    private String[] tags = {"默认", "收藏人数", "教程数量", "创建时间"};
    /**
     * classId is 0 when no selected filter child is checked; sortIndex is the last page position
     * passed to onPageSelected.
     */
    private int classId, sortIndex;
    private boolean hasLoadFiltrate = false;

    /**
     * The keyword travels in the arguments under "keyword" and is read back in `lazyLoad`.
     */
    public static SearchSoftwareFragment newInstance(String keyword) {
        SearchSoftwareFragment fragment = new SearchSoftwareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void updateFiltrate(List<FiltrateChildrenBean> dataList) {
        super.updateFiltrate(dataList);
        this.filtrateChildren = dataList;
        // A new filter restarts at page 1 and scrolls to the top, so the filtered results replace
        // the current list rather than extend it.
        page = 1;
        pullRecyclerView.scrollToTop();
        classId = 0;
        // Each group reads the child at its beforeSelect index, and only a checked child sets
        // classId. A later group overrides an earlier one. For example, beforeSelect 1 with three
        // children, child 1 checked and class_id "42", gives classId 42. beforeSelect 3 with three
        // children is skipped by the size check. A non-numeric class_id makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < dataList.size(); i++) {
            int selectPsition = dataList.get(i).getBeforeSelect();
            if (dataList.get(i).getChildren() == null || dataList.get(i).getChildren().size() <= selectPsition) continue;
            if (dataList.get(i).getChildren().size() > 0 && selectPsition != -1 && dataList.get(i).getChildren().get(selectPsition) != null && dataList.get(i).getChildren().get(selectPsition).isIscheck()) {
                classId = Integer.parseInt(dataList.get(i).getChildren().get(selectPsition).getClass_id());
            }
        }
        loadData(0, sortIndex, classId);
    }

    @Override
    public void onPull(int tag) {
        super.onPull(tag);
        // Tag 0 is a refresh and resets page to 1. Any other tag loads more and pre-increments
        // page, so after page 2 the request asks for page 3.
        page = tag == 0 ? 1 : ++page;
        loadData(tag, sortIndex, classId);
    }


    public void search(String keyword) {
        this.mKeyword = keyword;
        page = 1;
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        // searchModel is assigned only here and loadData dereferences it, so search must run
        // before any other path reaches loadData.
        searchModel = new SearchModelImpl(((ErrorHandler) getContext()));
        loadData(0, sortIndex, classId);
    }

    @Override
    public void onRetry() {
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadData(0, sortIndex, classId);
    }

    @Override
    protected void lazyLoad() {
        // The app bar is hidden and the sort labels are set before the search starts, and the
        // search runs only when arguments exist.
        appBarLayout.setVisibility(View.GONE);
        selectorView.initTagSortData(tags);
        if (getArguments() != null) {
            String keyword = getArguments().getString("keyword", "");
            search(keyword);
        }
    }

    @Override
    protected void afterViewCreated() {
        mLoadingView.setOnRetryListener(this);
        mEmptyBackground.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        mLoadingView = (LoadingView) findView(R.id.mLoadingView);
        appBarLayout = (AppBarLayout) findView(R.id.mAppBarLayout);
        mEmptyBackground = findView(R.id.mEmptyBackground);
        coordinatorLayout = (CoordinatorLayout) findView(R.id.mCoordinatorLayout);
        // The listener returns true, so every touch delivered to the coordinator layout is
        // consumed there.
        coordinatorLayout.setOnTouchListener(this);
        // Pull to end is enabled because results are paged; onPull receives a non-zero tag for
        // those requests.
        pullRecyclerView.setEnablePullToEnd(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mEmptyBackground) {
            selectorView.colseIconAnim();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The background view is shown exactly while loading is true; a click on it closes the
        // selector's icon animation.
        mEmptyBackground.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes invisible while the background is showing, the selector
        // animation is closed. The base class always receives false, whatever the argument.
        if (mEmptyBackground != null && mEmptyBackground.getVisibility() == View.VISIBLE && !isVisibleToUser)
            selectorView.colseIconAnim();
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The selected position becomes the sort index, and onRetry reloads from page 1. Position
        // 3, for example, is sent as sort "3".
        UmengEventReporter.reportEvent(getActivity(), "C0602001");
        selectorView.colseIconAnim();
        sortIndex = position;
        onRetry();
    }

    @Override
    public void onReset() {
        super.onReset();
        // After the base reset, the listener receives the current sort type and filter list.
        if (filterClickListener != null) filterClickListener.onFiltrateLoaded(sortType, filtrateChildren);
    }

    private void loadData(final int tag, int sortIndex, int classId) {
        // classId and sortIndex are sent as decimal strings, and page is read when the call is
        // made, so it must already be updated.
        searchModel.searchSoftware(mKeyword, "" + classId, "" + sortIndex, page, new DataCallback<SearchSoftwareBean>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Undoes the increment made in onPull, so the next pull asks for the same page
                // again.
                if (tag != 0) page--;
                mLoadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(tag);
            }

            @Override
            public void onSuccess(SearchSoftwareBean softwareBeanDataList) {
                // A refresh clears the list before the new results are appended below, so it
                // replaces rather than extends.
                if (tag == 0) {
                    dataList.clear();
                    mLoadingView.setmEmptyHintText("呀！没有找到课程呢~\n换个关键词试试");
                    mLoadingView.notifyDataChanged(LoadingView.State.done);

                    if (!hasLoadFiltrate) {
                        hasLoadFiltrate = true;
                    }
                }

                // An empty result on page 1 shows the empty state. Otherwise `page >= page_total`
                // marks the end; with `page_total` 3, page 3 gets STATE_NO_MORE_DATA and pages 1–2
                // get STATE_NORMAL.
                if (softwareBeanDataList.getList().size() == 0 && page == 1) {
                    mLoadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(tag, IFooterState.STATE_NO_MORE_DATA);
                } else if (page >= softwareBeanDataList.getPage_info().getPage_total()) {
                    // last page reached
                    pullRecyclerView.onRefreshCompleted(tag, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(tag, IFooterState.STATE_NORMAL);
                }
                // Runs after any clear, so a load-more response adds to the end of the pages
                // already shown.
                dataList.addAll(softwareBeanDataList.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_software;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new SoftwareViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.activity_introduing_software_new_item, parent, false));
    }

    /**
     * Binds one software result row. The bean field holds the item last bound, so the click
     * listener reads it when clicked.
     */
    class SoftwareViewHolder extends BaseViewHolder {

        TextView tvName, tvStudyTime, tvCurrimlum, tvExercise, intructorLab;
        ImageView mCompnyImg;
        SearchSoftwareBean.SofrWareBean bean;
        RoundTextView mProgressRatingBar;

        public SoftwareViewHolder(View itemView) {
            super(itemView);
            mCompnyImg = (ImageView) itemView.findViewById(R.id.small_img_url);
            tvName = (TextView) itemView.findViewById(R.id.name);

            tvCurrimlum = (TextView) itemView.findViewById(R.id.master_video_total);
            tvExercise = (TextView) itemView.findViewById(R.id.slave_video_total);
            tvStudyTime = (TextView) itemView.findViewById(R.id.people_study_num);
            mProgressRatingBar = (RoundTextView) itemView.findViewById(R.id.mProgressClass);
            intructorLab = (TextView) itemView.findViewById(R.id.mIntroduceLable);
        }

        @Override
        public void bind(int pos) {
            // Stored in the field so the row's click listener, created below, uses the item bound
            // to this holder.
            this.bean = dataList.get(pos);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.list_empty);
            Glide.with(getActivity()).load(bean.getApp_small_img_url()).apply(options).into(mCompnyImg);
            tvName.setText(bean.getTitle());
            intructorLab.setVisibility(View.GONE);


            RoundViewDelegate delegate = mProgressRatingBar.getDelegate();
            tvCurrimlum.setText(bean.getMaster_curriculum() + "课");
            tvExercise.setText(bean.getSlave_curriculum() + "练习");
            tvStudyTime.setText(bean.getStudy_num() + "人已学");
            // is_end equal to "1" shows the finished label with night-mapped colors; any other
            // value, including null, shows the updating label with fixed colors.
            mProgressRatingBar.setText("1".equals(bean.getIs_end()) ? "已完结" : "更新中");
            if (!"1".equals(bean.getIs_end())) {
                delegate.setBackgroundColor(getResources().getColor(R.color.CFFD710));
                mProgressRatingBar.setTextColor(getResources().getColor(R.color.white));
            } else {
                // These colors go through NightResourceMapper, unlike the fixed colors in the
                // other branch.
                delegate.setBackgroundColor(getResources().getColor(NightResourceMapper.mapTitleColorToNight(R.color.Cf3f3f6)));
                mProgressRatingBar.setTextColor(getResources().getColor(NightResourceMapper.mapTitleColorToNight(R.color.textHintColor)));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C1408002");
                    Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the video id is set on the BaseVideoBean passed under "bean".
                    BaseVideoBean videoList = new BaseVideoBean();
                    videoList.setVideo_id(bean.getVideo_id());
                    bundle.putSerializable("bean", videoList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

}
