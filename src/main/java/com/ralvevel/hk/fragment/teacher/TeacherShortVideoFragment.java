/*
 * Shows a teacher's short videos as a three-column grid, paged from
 * DataModelImpl.getTeacherShortVideos. A tap opens ClassifyShortVideoActivity with the loaded list
 * and the paging position. lazyLoad reads the teacher id and loads page 1. onPull refreshes for
 * direction 0 and otherwise advances pageIndex, and onRetry reloads page 1. The callback in
 * loadData updates loadingView, the footer state and the base class's dataList, and the tap
 * handler reads that list and pageIndex.
 */
package com.ralvevel.hk.fragment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.bean.ShortVideoBean;
import com.ralvevel.hk.bean.TeacherHomeShortVideoList;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity;
import com.ralvevel.hk.utils.CountFormatter;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class TeacherShortVideoFragment extends BaseListFragment<ShortVideoBean.ListsBean> implements LoadingView.RetryListener {

    /**
     * Read from "teacher_id" in lazyLoad. It is sent with page requests and handed on when a video
     * is opened.
     */
    private String teacherId;
    /**
     * 1-based page of the latest request, also passed to the player on a tap.
     */
    private int pageIndex = 1;
    private DataModelImpl presenter;
    private LoadingView loadingView;

    /**
     * Packs the id under "teacher_id", the key lazyLoad reads.
     */
    public static TeacherShortVideoFragment newInstance(String data) {
        TeacherShortVideoFragment fragment = new TeacherShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher_id", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_short_video_teacher_item, parent, false);

        return new ShortVideoItemHolder(view);
    }


    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        // Direction 0 resets to page 1. Otherwise it pre-increments, for example from 3 to 4, and
        // onError returns it to 3 if the call fails.
        pageIndex = direction == 0 ? 1 : ++pageIndex;
        loadData(direction);
    }

    @Override
    public void onRetry() {
        // Reloads page 1 as a refresh without first showing the loading state.
        pageIndex = 1;
        loadData(0);
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (getArguments() != null) {
            teacherId = getArguments().getString("teacher_id");
            pullRecyclerView.setEnablePullToEnd(true);
            // The hosting activity must implement ErrorHandler for this cast to succeed.
            presenter = new DataModelImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        pullRecyclerView.setEnablePullToEnd(true);
        // Swaps the list's layout manager for a three-column grid, with an 8-spaced divider in
        // R.color.translate.
        RecyclerView recyclerView = pullRecyclerView.getRecyclerView();
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 8));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public void loadData(int mode) {

        // Unlike the live list, this API takes the page as an int.
        presenter.getTeacherShortVideos(teacherId, pageIndex, new DataCallback<TeacherHomeShortVideoList>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed load-more steps back so the same page is requested again on the next
                // pull.
                if (mode != 0) {
                    pageIndex--;
                }
                // A failed refresh shows the error state; a failed load-more returns to done so
                // the grid stays visible.
                loadingView.notifyDataChanged(mode == 0 ? LoadingView.State.error : LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(mode);
            }

            @Override
            public void onSuccess(TeacherHomeShortVideoList teacherLiveListBean) {
                // Page 1 replaces the current items and later pages append to them.
                if (pageIndex == 1) {
                    dataList.clear();
                }

                loadingView.notifyDataChanged(LoadingView.State.done);
                // An empty page ends paging with STATE_NO_MORE_DATA. Unlike the live list, no empty
                // state is shown even on page 1.
                if (teacherLiveListBean.getLists().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {

                    // Paging stops once pageIndex reaches getPageCount, for example page 4 of 4.
                    // Otherwise STATE_NORMAL keeps load-more enabled.
                    if (pageIndex >= teacherLiveListBean.getPageCount()) {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                }

                // All items are added even on the last page, and then the adapter redraws the
                // whole grid.
                dataList.addAll(teacherLiveListBean.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }

    class ShortVideoItemHolder extends BaseViewHolder {

        private HKImageView coverImage;
        private TextView countView;
        /**
         * Item from the latest bind, which the click lambda reads.
         */
        private ShortVideoBean.ListsBean currentBean;

        public ShortVideoItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            countView = itemView.findViewById(R.id.mNumberCount);
        }



        @Override
        public void bind(int position) {

            currentBean = dataList.get(position);
            // R.drawable.bg_v2_12 is passed as the fallback image for the cover.
            coverImage.loadImage(currentBean.getCover_url(), R.drawable.bg_v2_12);
            // CountFormatter turns the raw play count into the displayed text.
            countView.setText(CountFormatter.formatCount(currentBean.getPlayCount()));
            itemView.setOnClickListener(view -> {

                // Items without an id are ignored when tapped.
                if (TextUtils.isEmpty(currentBean.getId())) {
                    return;
                }

                Intent intent = new Intent(getContext(), ClassifyShortVideoActivity.class);
                // The tapped id travels as its own extra. The PassShortVideoData bundle goes under
                // "short_video_data_from_classify".
                intent.putExtra("from_teacher_home_with_video_id", currentBean.getId());
                Bundle bundle = new Bundle();
                PassShortVideoData passShortVideoData = new PassShortVideoData();
                // Hands over the whole loaded dataList along with the tapped position, pass type 2
                // and the teacher id.
                passShortVideoData.setFrom_classify_data(dataList);
                // This is the last page loaded, not the page that holds the item. For example,
                // after pages 1 and 2 are loaded, tapping position 3 still sends page 2.
                passShortVideoData.setPage(pageIndex);
                passShortVideoData.setPositon(position);
                passShortVideoData.setPass_type(2);
                passShortVideoData.setTeacher_id(teacherId);

                bundle.putSerializable("short_video_data", passShortVideoData);
                intent.putExtra("short_video_data_from_classify", bundle);
                startActivity(intent);
            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_short_video;
    }
}
