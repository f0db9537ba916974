/*
 * Shows a user's videos as a paged list with pull-to-refresh and load-more, fetched through
 * UserApiImpl with the user id and user type taken from the arguments. lazyLoad prepares the model
 * and starts the first load. onPull and onRetry set the shared page field. The callback in
 * loadPage reads that field to decide whether to replace or extend the list and which footer and
 * loading state to show. Tapping a row opens the player page for that video.
 */
package com.ralvevel.hk.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.UserHomePageBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.NavigationHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class UserHomeFragment extends BaseListFragment<UserHomePageBean.VideoListBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;
    private String userId;
    /**
     * Sent to the server as a decimal string next to the page number.
     */
    private int userType;
    private  UserApiImpl model;
    private int page = 1;

    /**
     * userType is stored as a boxed Integer through putSerializable; getInt in lazyLoad still
     * reads it back as an int.
     */
    public static UserHomeFragment newInstance(String userId,int userType) {
        UserHomeFragment fragment = new UserHomeFragment();
        Bundle args = new Bundle();
        // getString in lazyLoad can read this entry because the stored value is a String.
        args.putSerializable("user_id", userId);
        args.putSerializable("user_type", userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //始终传入false
        super.setUserVisibleHint(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadPage(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void lazyLoad() {
        // With no arguments, model stays null, so loadPage must not then be reached through onPull
        // or onRetry.
        if (getArguments() == null) {
            return;
        }
        userId = getArguments().getString("user_id");
        userType = getArguments().getInt("user_type");
        pullRecyclerView.setEnablePullToEnd(true);
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        model = new UserApiImpl((ErrorHandler)getActivity());
        loadPage(0);
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // Action 0 is a refresh back to page 1; any other action moves to the next page, so after
        // page 1 a load-more asks for page 2.
        page = (action == 0 ? 1 : page + 1);
        loadPage(action);
    }

    public void loadPage(final int action) {
        // Page and user type go out as strings, so page 2 with type 1 is sent as "2" and "1".
        model.getUserHomePage(userId, page + "", userType + "", new DataCallback<UserHomePageBean>() {
            @Override
            public void onSuccess(UserHomePageBean result) {
                // A first-page reply replaces the list; later pages are appended.
                if (page == 1) {
                    dataList.clear();
                }
                // The done state is set first so that the empty check below can override it.
                loadingView.notifyDataChanged(LoadingView.State.done);

                if ((result.getVideo_list() == null || result.getVideo_list().size() == 0) || (result.getVideo_list() == null)) {
                    // The empty view appears only when nothing is shown, so an empty load-more
                    // page leaves the rows visible and only ends paging.
                    if (dataList.size() == 0){
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // With a total page count of 2, page 1 reports STATE_NORMAL and page 2 reports
                    // STATE_NO_MORE_DATA.
                    if (page >= result.getTotalPage()) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                }

                // A null list adds nothing, but the adapter is still notified, which matters after
                // page 1 has cleared the rows.
                if (result.getVideo_list() != null) {
                    dataList.addAll(result.getVideo_list());
                }

                /**
                 * 在数据有变化时需要手动调用！
                 */
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps page back so that the next pull retries the same page.
                // A failed refresh leaves it at 1.
                if (action != 0) {
                    page--;
                }
                // The error view is shown only when the list is empty, so a failed load-more keeps
                // the loaded rows on screen.
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
            }
        });

    }

    class VideoViewHolder extends BaseViewHolder {

        private ImageView coverImage = (ImageView) itemView.findViewById(R.id.mVideoImage);
        private TextView titleLabel = (TextView) itemView.findViewById(R.id.mTitleLable);
        private TextView lengthLabel = (TextView) itemView.findViewById(R.id.mVideoLengthLable);

        private UserHomePageBean.VideoListBean video;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            video = dataList.get(position);
            titleLabel.setText(video.getVideo_title());
            // The server's duration value is appended after the localized prefix string.
            lengthLabel.setText(getString(R.string.video_list_duration) + video.getVideo_duration());
            ImageLoadHelper.loadRounded(video.getImg_cover_url(),getActivity(),coverImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the cover view and the item assigned by the latest bind of this
                    // holder.
                    openVideo(coverImage, video);
                }
            });
        }

        private void openVideo(ImageView coverImage, UserHomePageBean.VideoListBean video) {
            // Only the id and the title are carried into the bean that the player page receives.
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(video.getVideo_id());
            baseVideoBean.setVideo_titel(video.getVideo_title());

            /**
             * 打开视频播放页
             */
            NavigationHelper.openVideoDetailPage(coverImage,getActivity(),baseVideoBean);

        }
    }
}
