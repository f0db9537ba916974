/*
 * Shows a user's short videos as a three-column grid with pull-to-refresh and load-more, fetched
 * through DataModelImpl. lazyLoad reads the user id and starts the first load. onPull and onRetry
 * set the shared page field before calling loadPage, and the callback uses that field to replace
 * or extend the list. Tapping a cell opens the short-video player and hands it the whole loaded
 * list, the current page and the tapped position. An analytics event is reported each time the
 * fragment resumes.
 */
package com.ralvevel.hk.fragment.user;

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
import com.ralvevel.hk.bean.UserHomeShortVideoList;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.CountFormatter;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 用户短视频列表。
 */
public class UserShortVideoFragment extends BaseListFragment<ShortVideoBean.ListsBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;

    private DataModelImpl model;

    private String userId;

    /**
     * One-based page last requested. onPull and onRetry set it, and the click handler also passes
     * it on to the player.
     */
    private int page = 1;

    /**
     * The key "user_id" must match the one read in lazyLoad.
     */
    public static UserShortVideoFragment newInstance(String userId) {
        UserShortVideoFragment fragment = new UserShortVideoFragment();
        Bundle args = new Bundle();
        // getString in lazyLoad can read this entry back because the stored value is a String.
        args.putSerializable("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_short_video;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_short_video_teacher_item, parent, false);
        return new ShortVideoViewHolder(view);
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // Action 0 is a refresh back to page 1; any other action moves to the next page, so after
        // pages 1 to 3 a load-more asks for page 4.
        page = (action == 0 ? 1 : page + 1);
        loadPage(action);
    }

    @Override
    public void onRetry() {
        page = 1;
        loadPage(0);
    }

    @Override
    protected void lazyLoad() {
        // The superclass's lazyLoad runs before the argument check, so it runs even when there are
        // no arguments.
        super.lazyLoad();
        if (getArguments() == null) {
            return;
        }
        userId = getArguments().getString("user_id");
        pullRecyclerView.setEnablePullToEnd(true);
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        model = new DataModelImpl((ErrorHandler) getActivity());
        loadPage(0);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Pull-to-end is enabled here and again in lazyLoad after the arguments are read.
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);

        // 一行显示3个短视频
        RecyclerView recyclerView = pullRecyclerView.getRecyclerView();
        // These lines run after super.setupViews, so the three-column grid replaces any layout
        // manager set there.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 8));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void onResume() {
        // Reported on every resume, before super.onResume, including when the user comes back from
        // the player.
        UmengEventReporter.reportEvent(getActivity(), "C2901001");
        super.onResume();

    }

    public void loadPage(final int action) {
        model.getUserShortVideos(userId, page, new DataCallback<UserHomeShortVideoList>() {
            @Override
            public void onSuccess(UserHomeShortVideoList result) {
                // A first-page reply replaces the list; later pages are appended.
                if (page == 1) {
                    dataList.clear();
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
                // getLists() is used without a null check, so a reply must always carry a list. An
                // empty page ends paging, and it switches to the empty view only when nothing is
                // already shown.
                if ((result.getLists().size() == 0)) {
                    if (dataList.size() == 0) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // With a page count of 4, pages 1 to 3 report STATE_NORMAL and page 4 reports
                    // STATE_NO_MORE_DATA.
                    if (page >= result.getPageCount()) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                }
                // Appending always happens, even for an empty page, so the adapter is refreshed
                // after page 1 has cleared the rows.
                dataList.addAll(result.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure, neither page nor the loading view changes. The footer is set to
                // no-more-data, and then the pull for this action is completed.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(action);

            }
        });
    }

    class ShortVideoViewHolder extends BaseViewHolder {

        private HKImageView coverImage;
        private TextView countText;

        private ShortVideoBean.ListsBean video;

        /**
         * Views are looked up once here and reused on each bind.
         */
        public ShortVideoViewHolder(View v) {
            super(v);

            coverImage = (HKImageView) v.findViewById(R.id.mVideoImage);
            countText = (TextView) v.findViewById(R.id.mNumberCount);
        }

        @Override
        public void bind(int position) {
            video = dataList.get(position);

            coverImage.loadImage(video.getCover_url(), R.drawable.bg_v2_12);
            // The play count is shown through CountFormatter rather than as the raw number.
            countText.setText(CountFormatter.formatCount(video.getPlayCount()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item without an id ignores taps.
                    if (TextUtils.isEmpty(video.getId())) return;
                    Intent intent = new Intent(getContext(), ClassifyShortVideoActivity.class);
                    intent.putExtra("from_teacher_home_with_video_id", video.getId());


                    Bundle bundle = new Bundle();
                    PassShortVideoData passShortVideoData = new PassShortVideoData();
                    // The player receives the full loaded list, the page reached so far, this
                    // row's position and pass type 3. All of these are wrapped in a Serializable
                    // object inside a bundle extra.
                    passShortVideoData.setFrom_classify_data(dataList);
                    passShortVideoData.setPage(page);
                    // position is the index that bind received, and this listener keeps it until
                    // the holder is bound again.
                    passShortVideoData.setPositon(position);
                    passShortVideoData.setPass_type(3);
                    bundle.putSerializable("short_video_data", passShortVideoData);
                    intent.putExtra("short_video_data_from_classify", bundle);


                    startActivity(intent);
                }
            });
        }
    }
}
