/*
 * Shows a paged list of one teacher's videos, fetched through DataModelImpl.getTeacherHomeList.
 * lazyLoad reads the teacher id, builds the model and loads page 1. Pull gestures and the loading
 * view's retry move the shared page counter before calling loadData. Its callback rolls the
 * counter back on a failed load-more, clears the list for page 1, appends results and sets the
 * footer and loading states. Each row binds a VideoBean and opens its detail page on click.
 */
package com.ralvevel.hk.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.TeacherHomeListBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class TeacherVipFragment extends BaseListFragment<VideoBean>  implements LoadingView.RetryListener {

    private DataModelImpl teacherModel;
    private String teacherId;
    /**
     * One-based page number shared by onPull, onRetry and the loadData callback; it is changed
     * before the request is sent, so the callback sees the page that was asked for.
     */
    private int page = 1;
    private LoadingView loadingView;

    /**
     * The id is stored under "teacher_id", the same key lazyLoad reads back with getString.
     */
    public static TeacherVipFragment newInstance(String param1) {
        TeacherVipFragment fragment = new TeacherVipFragment();
        Bundle args = new Bundle();
        args.putSerializable("teacher_id", param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, parent, false);
        return new VideoViewHolder(root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // Mode 0 restarts from page 1; any other mode asks for the next page, e.g. page 2 becomes
        // 3, and loadData undoes this if the request fails.
        if (pullType == 0) {
            page = 1;
        } else {
            page++;
        }
        loadData(pullType);
    }


    @Override
    public void onRetry() {
        // Retry always reloads from the first page in mode 0, so a failure shows the full error
        // state again.
        page = 1;
        loadData(0);
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Without arguments, no model is built and nothing loads.
        if (this.getArguments() != null) {
            teacherId = this.getArguments().getString("teacher_id");
            pullRecyclerView.setEnablePullToEnd(true);
            // The host activity must implement ErrorHandler, or this cast throws
            // ClassCastException.
            teacherModel = new DataModelImpl((ErrorHandler) getActivity());
            loadData(0);
        }
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);

    }

    /**
     * Uses teacherModel, so it must not run before lazyLoad has created it.
     */
    public void loadData(final int refreshMode) {
        teacherModel.getTeacherHomeList(teacherId, page, new DataCallback<TeacherHomeListBean>() {
            @Override
            public void onError(int errorCode, String errMsg) {
                // A failed load-more rolls the counter back, e.g. 3 returns to 2, so the next pull
                // asks for page 3 again.
                if (refreshMode != 0) {
                    page--;
                }
                // Only a first-page failure shows the error view; a failed load-more keeps the
                // rows already shown.
                loadingView.notifyDataChanged(refreshMode == 0 ? LoadingView.State.error : LoadingView.State.done);
                // After any failure the footer is set to no more data before the refresh for this
                // mode is ended.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(refreshMode);

            }

            @Override
            public void onSuccess(TeacherHomeListBean teacherHomeListBean) {

                // Page 1 replaces the list and later pages append, so a refresh drops old rows
                // before adding new ones.
                if (page == 1) {
                    dataList.clear();
                }

                loadingView.notifyDataChanged(LoadingView.State.done);

                // An empty page shows the empty view only on page 1; on later pages it just ends
                // paging.
                if (teacherHomeListBean.getLists().size() == 0) {
                    //没有更多数据了
                    if (page == 1) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Passes STATE_NO_MORE_DATA on the last page and STATE_NORMAL otherwise, e.g.
                    // page 3 with pageCount 3 passes STATE_NO_MORE_DATA.
                    if (page >= teacherHomeListBean.getPageCount()) {
                        pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(refreshMode, IFooterState.STATE_NORMAL);
                    }
                }

                dataList.addAll(teacherHomeListBean.getLists());
                adapter.notifyDataSetChanged();

            }

        });
    }


    class VideoViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleLabel;
        private TextView softwareLabel;
        private TextView durationLabel;
        private TextView difficultyLabel;
        private TextView playCountLabel;
        /**
         * Reset on each bind, so the click listener opens whichever video this recycled row shows
         * now.
         */
        private VideoBean video;


        public VideoViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
            titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
            softwareLabel = (TextView) itemView.findViewById(R.id.mSoftwareLable);
            durationLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);
            difficultyLabel = (TextView) itemView.findViewById(R.id.mViedeoDifficulty);
            playCountLabel = (TextView) itemView.findViewById(R.id.numPeople);
        }

        /**
         * Only the id and title are copied into the bean passed to the detail page; the cover view
         * goes along with it.
         */
        private void openVideo(ImageView imageView,VideoBean videoBean) {
            BaseVideoBean bean = new BaseVideoBean();
            bean.setVideo_id(videoBean.getVideo_id());
            bean.setVideo_titel(videoBean.getVideo_titel());
            NavigationHelper.openVideoDetailPage(imageView,getActivity(), bean);
        }

        @Override
        public void bind(int position) {
            video = dataList.get(position);

            titleLabel.setText(video.getVideo_titel());
            // Each label is a string-resource prefix followed by the raw field value.
            softwareLabel.setText(getString(R.string.video_list_soft) + video.getVideo_application());
            durationLabel.setText(getString(R.string.video_list_duration) + video.getVideo_duration());
            difficultyLabel.setText(getString(R.string.video_list_difficulty) + video.getViedeo_difficulty());
            // The play count is followed by a fixed literal suffix, not a string resource.
            playCountLabel.setText(video.getVideo_play() + "人观看");

            // 加载封面
            ImageLoadHelper.loadRounded(video.getImg_cover_url(), getActivity(), coverImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVideo(coverImage,video);
                }
            });
        }
    }


}
