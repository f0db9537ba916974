/*
 * Shows a paged list of already-studied PGC items for one category. Tapping a row opens
 * DetailPlayActivity for that video. lazyLoad reads the category from the arguments, creates the
 * API model and loads page 1. onPull and onRetry adjust page and call loadData again. loadData's
 * callback updates the loading view and the footer state, then replaces or extends dataList for
 * PgcViewHolder to bind.
 */
package com.ralvevel.hk.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;
import api.ErrorHandler;

import callback.FragmentCallback;

public class PGCAlreadyStudyFragment extends BaseListFragment<AlreadyStudyBean.PgcBean> implements FragmentCallback, LoadingView.RetryListener {

    private LoadingView loadingView;

    private VideoApiImpl model;
    private int page = 1;

    /**
     * Overwritten in lazyLoad by the "data" argument.
     */
    private String category = "1";

    /**
     * The category is stored under "data" and read back in lazyLoad.
     */
    public static PGCAlreadyStudyFragment newInstance(String category) {
        PGCAlreadyStudyFragment homeFragment = new PGCAlreadyStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", category);
        homeFragment.setArguments(bundle);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * 刷新
     */
    @Override
    public void onPull(final int position) {
        super.onPull(position);
        // Position 0 is a refresh that restarts at page 1. Any other position loads the next page,
        // and onError moves page back if that request fails.
        if (position != 0)
            page++;
        else
            page = 1;
        loadData(position);
    }

    @Override
    public void onRetry() {
        // Retry restarts from page 1 with position 0, so the empty state is checked again.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        page = 1;
        loadData(0);
    }

    @Override
    protected void lazyLoad() {
        if (getArguments() != null) {
            // getString reads the value back because the Serializable stored under "data" is a
            // String.
            category = getArguments().getString("data");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The host activity must implement ErrorHandler, or the cast throws
            // ClassCastException.
            model = new VideoApiImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);

    }

    //第一次加载数据，或下拉刷新数据
    public void loadData(int position) {
        // Unlike the live list, page is passed here as an int.
        model.getAlreadyStudy(category, "", page, new DataCallback<AlreadyStudyBean>() {
            @Override
            public void onSuccess(AlreadyStudyBean alreadyStudyBean) {
                if (position == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    // The empty state has no early return. The footer and list steps below still
                    // run, so on page 1 dataList is cleared and nothing is added.
                    if (alreadyStudyBean.getPgc().size() <= 0) {
                        loadingView.setmEmptyHintText("您还没有已学习的教程，前往首页挑选课程吧~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }

                // STATE_NO_MORE_DATA: last page reached, STATE_NORMAL: more pages can be loaded
                if (page >= alreadyStudyBean.getTotalPage()) {
                    pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(position, IFooterState.STATE_NORMAL);
                }

                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(alreadyStudyBean.getPgc());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int statusCode, String message) {
                // Rolling back a failed load-more makes the next pull request the same page again.
                pullRecyclerView.onRefreshCompleted(position);
                if (position != 0)
                    page--;
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected PgcViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new PgcViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_already_study_item, parent, false));
    }

    @Override
    public void onTabChanged(int position) {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }


    /**
     * Binds one PGC row. pgcBean is reassigned on every bind, and jumpToDetail reads it when the
     * row is tapped.
     */
    class PgcViewHolder extends BaseViewHolder {

        private OverlapImageView videoImage;
        private TextView titleView;
        private TextView lengthView;
        private AlreadyStudyBean.PgcBean pgcBean;
        private TextView classHourView;
        private TextView learnInfoView;
        private RoundTextView alreadyClientView;
        private LinearLayout textLayout;

        public PgcViewHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.mVideoImage);
            titleView = itemView.findViewById(R.id.mTitleLable);
            lengthView = itemView.findViewById(R.id.mVideoLengthLable);
            classHourView = itemView.findViewById(R.id.classHourTx);
            learnInfoView = itemView.findViewById(R.id.havaLearnTx);
            alreadyClientView = itemView.findViewById(R.id.mAlreadyClient);
            textLayout = itemView.findViewById(R.id.pgcTextLayout);
        }

        @Override
        public void bind(int position) {
            pgcBean = dataList.get(position);
            // Visibility is set on every bind, so a recycled row always hides the client tag and
            // the video length and shows the study info and text block.
            alreadyClientView.setVisibility(View.GONE);
            learnInfoView.setVisibility(View.VISIBLE);
            titleView.setText(pgcBean.getTitle());
            learnInfoView.setText(pgcBean.getStudy_info());
            classHourView.setText(pgcBean.getCurriculum_total() + "节课");
            // The list_empty drawable shows until the cover image loads.
            ImageLoadHelper.loadWithPlaceholder(pgcBean.getImg_cover_url(), getActivity(), R.drawable.list_empty, videoImage.getOverlapImageView());
            textLayout.setVisibility(View.VISIBLE);
            lengthView.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail();
                }
            });
        }

        /**
         * Sends a minimal BaseVideoBean holding only the video id and video type "4", passed under
         * the "bean" extra.
         */
        private void jumpToDetail() {
            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(pgcBean.getVideo_id());
            baseVideoBean.setVideo_type("4");
            bundle.putSerializable("bean", baseVideoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

}
