/*
 * Lists a teacher's live courses page by page from DataModelImpl.getTeacherLiveList and opens
 * ReplayActivity for a tapped item. lazyLoad reads the teacher id, creates the presenter and loads
 * page 1. onPull and onRetry then call loadData with the shared pageIndex, where mode 0 is a
 * refresh and any other mode loads the next page. Each response updates loadingView and the footer
 * state of the pull list, and its items are added to the base class's dataList.
 */
package com.ralvevel.hk.fragment.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.TeacherLiveListBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class TeacheLiveFragment extends BaseListFragment<TeacherLiveListBean.Bean> implements LoadingView.RetryListener {

    /**
     * Read from the "teacher_id" argument in lazyLoad and sent with every page request.
     */
    private String teacherId;
    /**
     * 1-based page for the next request; onError rolls it back after a failed load-more.
     */
    private int pageIndex = 1;
    private DataModelImpl presenter;
    private LoadingView loadingView;

    /**
     * Packs the id under "teacher_id", the key lazyLoad reads.
     */
    public static TeacheLiveFragment newInstance(String data) {
        TeacheLiveFragment fragment = new TeacheLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher_id", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, parent, false);

        return new LiveItemHolder(view);
    }


    @Override
    public void onPull(int direction) {
        super.onPull(direction);
        // Direction 0 resets to page 1. Otherwise the index is pre-incremented, so at page 1 a
        // load-more asks for page 2, and onError returns it to 1 if the call fails.
        pageIndex = direction == 0 ? 1 : ++pageIndex;
        loadData(direction);
    }

    @Override
    public void onRetry() {
        // Restarts from page 1 as a refresh without first switching loadingView to its loading
        // state.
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
    }

    public void loadData(int mode) {

        // The page number goes to the API as a string, for example "2".
        presenter.getTeacherLiveList(teacherId, "" + pageIndex, new DataCallback<TeacherLiveListBean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed load-more steps back so the next pull requests the same page; a refresh
                // keeps page 1.
                if (mode != 0) {
                    pageIndex--;
                }
                // A failed refresh shows the error state, while a failed load-more returns to done
                // so the loaded items stay visible.
                loadingView.notifyDataChanged(mode == 0 ? LoadingView.State.error : LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(mode);
            }

            @Override
            public void onSuccess(TeacherLiveListBean teacherLiveListBean) {
                // The list is cleared before the size check, so an empty page 1 leaves no old
                // items behind the empty state.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                // Done is set first; an empty page 1 then overrides it with the empty state.
                loadingView.notifyDataChanged(LoadingView.State.done);
                // An empty page ends paging with STATE_NO_MORE_DATA, whatever page_total says.
                if (teacherLiveListBean.getList().size() == 0) {
                    if (pageIndex == 1) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // A non-empty page at or above page_total also passes STATE_NO_MORE_DATA.
                    // Otherwise STATE_NORMAL is passed so more pages can be loaded.
                    if (pageIndex >= teacherLiveListBean.getPageInfo().getPage_total()) {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                    }
                }

                dataList.addAll(teacherLiveListBean.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    class LiveItemHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView titleView;
        private TextView lessonNumView;
        private TextView subscribeView;
        private TeacherLiveListBean.Bean currentBean;

        public LiveItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mVideoImage);
            titleView = itemView.findViewById(R.id.mTitleLable);
            lessonNumView = itemView.findViewById(R.id.mVideoLengthLable);
            subscribeView = itemView.findViewById(R.id.numPeople);
        }

        /**
         * Sends the live small id, the course id and the title under "live_id", "live_course_id"
         * and "live_titel".
         */
        private void openReplay(TeacherLiveListBean.Bean bean) {
            Intent intent = new Intent(getContext(), ReplayActivity.class);
            intent.putExtra("live_id", bean.getLive_small_id());
            intent.putExtra("live_course_id", bean.getLive_course_id());
            intent.putExtra("live_titel", bean.getTitle());
            startActivity(intent);
        }

        @Override
        public void bind(int position) {
            currentBean = dataList.get(position);
            titleView.setText(currentBean.getTitle());
            // The subscriber count and the lesson count are each joined with fixed text.
            subscribeView.setText(currentBean.getSubscribe_num() + "\u4eba\u5df2\u62a5\u540d");
            lessonNumView.setText("\u5171" + currentBean.getLesson_num() + "\u8282");
            ImageLoadHelper.loadImage(currentBean.getCover(), getActivity(), coverImage);
            // The click uses the item from this bind; each bind installs a new listener.
            itemView.setOnClickListener(v -> openReplay(currentBean));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_list;
    }
}
