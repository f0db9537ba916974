/*
 * Shows a paged, pull-to-refresh list of courses fetched through VideoApiImpl.getValueCourse, each
 * drawn as a card with cover, title, lesson counts and a rate, and opens DetailPlayActivity when a
 * card is tapped. lazyLoad creates the presenter and makes the first fetch. After that, onPull,
 * onRetry and EventBus UploadStuBean refresh events all go through loadData, which reads the
 * shared pageIndex. Mode 0 means a refresh from page 1; any other mode loads the next page, and a
 * failure undoes the page step. setupViews binds loadingView and registers with EventBus, and
 * onDestroy unregisters.
 */
package com.ralvevel.hk.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.UploadStuBean;
import com.ralvevel.hk.bean.ValueCourseBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 已学习的课程列表
 */

public class ValueCourseFragment extends BaseListFragment<ValueCourseBean.ListBean> implements LoadingView.RetryListener {

    /**
     * 1-based page that loadData requests. It is reset to 1 on refresh and raised on load-more,
     * and onSuccess reads it again to decide whether to clear the list and whether paging has
     * ended.
     */
    private int pageIndex = 1;
    private VideoApiImpl presenter;
    /**
     * Default value until lazyLoad replaces it with the "data" argument string.
     */
    private String dataKey = "1";
    private LoadingView loadingView;
    /**
     * Found and hidden in setupViews, so this list never shows it.
     */
    private RelativeLayout topGoPayLayout;

    /**
     * Sets the hint text before switching to the empty state, so the hint is in place when that
     * state appears. It is reached only from a mode-0 load that returns no items.
     */
    private void showEmptyView() {
        loadingView.setmEmptyHintText("\u60a8\u8fd8\u6ca1\u6709\u5df2\u5b66\u4e60\u7684\u6559\u7a0b\uff0c\n\u524d\u5f80\u9996\u9875\u6311\u9009\u8bfe\u7a0b\u5427~");
        loadingView.notifyDataChanged(LoadingView.State.empty);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the RecyclerView can attach the item view itself.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_already_study_vip_item, parent, false);
        return new CourseItemHolder(root);
    }


    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        // Direction 0 restarts at page 1; any other direction pre-increments. For example, at page
        // 2 with direction 1, pageIndex becomes 3 and loadData(1) asks for page 3, and if that
        // fails onError drops it back to 2.
        pageIndex = direction == 0 ? 1 : ++pageIndex;
        loadData(direction);
    }

    @Override
    public void onRetry() {
        // Shows the loading state first, then reloads page 1 as a refresh, so a failed first load
        // can be replaced by fresh data.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadData(0);
    }

    class CourseItemHolder extends BaseViewHolder {


        private HKImageView coverImage;
        private TextView titleView;
        private TextView lengthView;
        private RoundTextView alreadyClientView;
        /**
         * Item bound most recently. openDetail reads it, so a click on a recycled holder opens
         * whichever item the holder currently shows.
         */
        private ValueCourseBean.ListBean currentBean;
        private CheckBox checkBox;
        private TextView progressView;

        public CourseItemHolder(View root) {
            super(root);

            coverImage = root.findViewById(R.id.mVideoImage);
            titleView = root.findViewById(R.id.mTitleLable);
            lengthView = root.findViewById(R.id.mVideoLengthLable);
            alreadyClientView = root.findViewById(R.id.mAlreadyClient);
            checkBox = root.findViewById(R.id.mChechBox);
            progressView = root.findViewById(R.id.mVideoProgress);
        }

        /**
         * Wraps the item id in a BaseVideoBean with video type "0" and passes it to
         * DetailPlayActivity as the serializable extra "bean".
         */
        private void openDetail() {


            Intent intent = new Intent(getActivity(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(currentBean.getId());
            baseVideoBean.setVideo_type("0");
            bundle.putSerializable("bean", baseVideoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void bind(int position) {
            currentBean = dataList.get(position);
            // The item layout is shared with other lists, so the checkbox, badge and length label
            // are hidden here and the progress label is shown.
            checkBox.setVisibility(View.GONE);
            alreadyClientView.setVisibility(View.GONE);
            titleView.setText(currentBean.getTitle());
            lengthView.setVisibility(View.GONE);
            coverImage.loadImage(currentBean.getCover());
            // The bottom-left label joins getDoc_count and getCourse_num with fixed text.
            coverImage.setmBottomLeftText("\u5df2\u5b66" + currentBean.getDoc_count() + "\u8282/\u5171" + currentBean.getCourse_num() + "\u8282");
            coverImage.setBottomLeftTextSize(12);
            coverImage.setBottomLeftLablePadding(30, 10, 10, 10);
            progressView.setVisibility(View.VISIBLE);
            progressView.setText(currentBean.getRate());
            // The listener is replaced on every bind. The lambda calls openDetail, which reads
            // currentBean when the click happens.
            itemView.setOnClickListener(view -> openDetail());
        }
    }


    /**
     * Stores the string under "data", the key lazyLoad reads back into dataKey.
     */
    public static ValueCourseFragment newInstance(String data) {
        ValueCourseFragment fragment = new ValueCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    protected void afterViewCreated() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    protected void lazyLoad() {
        // Without arguments nothing is fetched and the presenter is not created, and every
        // loadData call depends on that presenter.
        if (getArguments() != null) {
            dataKey = getArguments().getString("data");
            loadingView.notifyDataChanged(LoadingView.State.ing);
            // The hosting activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            presenter = new VideoApiImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Registered here and unregistered in onDestroy, so UploadStuBean events reach onEvents
        // only in that span.
        EventBus.getDefault().register(this);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
        topGoPayLayout = view.findViewById(R.id.mTopGoPay);
        topGoPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads page 1 as a refresh when a posted UploadStuBean asks for one; null events and
     * non-refresh events are ignored.
     */
    @Subscribe
    public void onEvents(UploadStuBean uploadBean) {

        if (uploadBean == null) {
            return;
        }
        if (uploadBean.isRefresh()) {
            pageIndex = 1;
            loadData(0);
        }
    }

    /**
     * 加载课程列表数据
     *
     * @param mode 刷新还是加载
     */
    public void loadData(int mode) {
        // mode is passed through to onRefreshCompleted. A mode of 0 also drives the loadingView
        // states and the empty view.
        presenter.getValueCourse(pageIndex, new DataCallback<ValueCourseBean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only a load-more rolls pageIndex back, so the next pull asks for the same page
                // again; a refresh stays at 1.
                if (mode != 0) {
                    pageIndex--;
                }
                pullRecyclerView.onRefreshCompleted(mode);
                // The error state is shown after both refresh and load-more failures.
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

            @Override
            public void onSuccess(ValueCourseBean valueCourseBean) {
                if (mode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    // After a mode-0 load, an empty page switches from the done state to the empty
                    // view.
                    if (valueCourseBean.getList().size() > 0) {
                    } else {
                        showEmptyView();
                    }
                }
                // pageIndex at or above page_total marks the last page: page 3 of 3 passes
                // STATE_NO_MORE_DATA, while page 2 of 3 passes STATE_NORMAL.
                if (pageIndex >= valueCourseBean.getPage_info().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                // Page 1 replaces the list and later pages are appended, so a refresh never leaves
                // stale items above the new ones.
                if (pageIndex == 1) {
                    dataList.clear();
                }

                dataList.addAll(valueCourseBean.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
