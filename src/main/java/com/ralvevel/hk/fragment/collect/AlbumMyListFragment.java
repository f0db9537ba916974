/*
 * Shows a paged list of albums for one album type, loaded from the collect-collection request when
 * the user is logged in. pageIndex is the shared cursor: refresh, retry, resume, and becoming
 * visible while empty reset it to 1, load-more increments it, and a failed load-more steps it
 * back. loadAlbums replaces dataList on page 1 and appends on later pages, then updates the
 * loading view, the footer state and the empty layout. Album type "1" adds a create-album cell and
 * marks opened albums as the user's own. An EventBus subscription lets an enabled FullStateHolder
 * event start an auto refresh.
 */
package com.ralvevel.hk.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.controller.video.album.CreateAlbumActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;

import api.DataCallback;
import api.ErrorHandler;

public class AlbumMyListFragment extends BaseListFragment<AlbumBean> implements LoadingView.RetryListener, View.OnClickListener {

    /**
     * Read from the "data" argument. The value "1" turns on the create-album view and the
     * is_my_album extra.
     */
    private String albumType;

    private VideoApiImpl albumModel;
    private LoadingView loadingView;
    private DataModelImpl collectModel;
    private boolean showLoadingState = true;
    private boolean isRefreshing = false;
    private View headerView;
    /**
     * Page to request next; 1 means the list is being replaced rather than extended.
     */
    private int pageIndex = 1;

    private LinearLayout emptyLayout;
    private RoundTextView createButton;

    private void openCreateAlbum() {
        Intent intent = new Intent(getContext(), CreateAlbumActivity.class);
        getContext().startActivity(intent);
    }

    public static AlbumMyListFragment newInstance(String userTypeId) {
        AlbumMyListFragment fragment = new AlbumMyListFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable but read back with getString in lazyLoad, which works because the
        // value is a String.
        bundle.putSerializable("data", userTypeId);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 子类重写这个方法自己的创建ViewHolder
     */
    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_other_layout, parent, false));
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        // Only album type "1" gets the create-album view; every other type returns null.
        if ("1".equals(albumType)) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.album_list_header_layout, parent, false);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C1707002");
                    openCreateAlbum();
                }
            });
            return headerView;
        }
        return null;
    }

    class AlbumViewHolder extends BaseViewHolder {
        private OverlapImageView coverImage;
        private TextView titleText;
        private TextView userNameText;
        private TextView collectNumText;
        private TextView classNumText;
        private ImageView avatarImage;

        /**
         * Overwritten on every bind. The click listener reads this field at click time, so it
         * opens the album last bound to this holder.
         */
        private AlbumBean album;

        public AlbumViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.mImage);
            titleText = itemView.findViewById(R.id.titleName);
            userNameText = itemView.findViewById(R.id.mUserName);
            collectNumText = itemView.findViewById(R.id.mCollectNum);
            classNumText = itemView.findViewById(R.id.mClassNum);
            avatarImage = itemView.findViewById(R.id.mUserIconImage);
        }

        @Override
        public void bind(final int position) {
            album = dataList.get(position);

            titleText.setText(album.getName());
            collectNumText.setText(album.getCollect_num() + "人收藏");
            classNumText.setText(album.getVideo_num() + "个教程");
            coverImage.setImageUrl(album.getCover());
            userNameText.setText(album.getUsername());
            ImageLoadHelper.loadCircle(album.getAvator(), getActivity(), avatarImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlbumHomePageActivity.class);
                    intent.putExtra("album_id", album.getAlbum_id());
                    if ("1".equals(albumType)) {
                        intent.putExtra("is_my_album", "1");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPull(final int mode) {
        super.onPull(mode);
        if (mode != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadAlbums(mode);
    }

    public void loadAlbums(final int mode) {

        // Logged-out users get the empty state and a no-more-data footer, and no request is sent.
        if (!MyApplication.getInstance().isLoggedIn()) {
            loadingView.notifyDataChanged(LoadingView.State.empty);
            pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
            return;
        }
        // The callback reads pageIndex again, so any change to it while the request runs changes
        // how the response is applied.
        albumModel.getCollectCollection(albumType, pageIndex, new DataCallback<CollectCollectionBean>() {
            @Override
            public void onSuccess(CollectCollectionBean result) {
                // Page 1 replaces the list. If the user logged out while the request ran, the
                // method returns with the list cleared and the empty state shown.
                if (pageIndex == 1) {
                    dataList.clear();
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
                // Assumes album_list is non-null. Completion passes STATE_NO_MORE_DATA when the
                // page is empty or is the last one, and STATE_NORMAL otherwise. For example,
                // total_page 3 at pageIndex 3 gives STATE_NO_MORE_DATA.
                if (result.getAlbum_list().size() == 0) {
                    // The empty hint appears only for the first page; an empty later page just
                    // ends paging.
                    if (showLoadingState && pageIndex == 1) {
                        loadingView.setmEmptyHintText("您暂无专辑~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else if (result.getTotal_page() <= pageIndex) {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
                }
                dataList.addAll(result.getAlbum_list());
                adapter.notifyDataSetChanged();

                // Checked after appending, so emptyLayout shows only when the list holds no albums
                // at all.
                if (dataList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps pageIndex back, so the next load-more asks for the same
                // page again. For example, a failed page 3 leaves pageIndex at 2.
                if (mode != 0 && pageIndex > 1) {
                    pageIndex--;
                }
                // The error state is shown only when showLoadingState is set and isRefreshing is
                // clear.
                if (showLoadingState && !isRefreshing) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // Completion is reported twice: first with mode 1 and the no-more-data footer,
                // then with the actual mode.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(mode);
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry starts over at page 1 in refresh mode after showing the loading state.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        pageIndex = 1;
        loadAlbums(0);
    }

    @Override
    protected void lazyLoad() {
        // Enables load-more, marks the adapter as having a header and builds both models. The host
        // activity must implement ErrorHandler, or the casts throw ClassCastException.
        pullRecyclerView.setEnablePullToEnd(true);
        adapter.hasHeader = true;
        loadingView.notifyDataChanged(LoadingView.State.ing);
        albumModel = new VideoApiImpl(((ErrorHandler) getActivity()));
        collectModel = new DataModelImpl(((ErrorHandler) getActivity()));
        // Without arguments, albumType stays null and no load starts here.
        if (getArguments() != null) {
            albumType = getArguments().getString("data");
            loadAlbums(0);
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        loadingView = view.findViewById(R.id.loadingView);
        emptyLayout = findView(R.id.albumEmptyLayout);
        createButton = findView(R.id.createBt);

        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.createBt) {
            openCreateAlbum();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvents receives events between those
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(FullStateHolder event) {
        // Only an enabled FullStateHolder starts a refresh through the refresh layout.
        if (event != null && event.getEnabled()) {
            pullRecyclerView.getRefreshLayout().autoRefresh();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again while the empty state is shown reloads from page 1; other states
        // are left alone.
        if (loadingView.getState() == LoadingView.State.empty) {
            if (!hidden) {
                pageIndex = 1;
                loadAlbums(0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_my_list;
    }

    @Override
    protected void afterViewCreated() {
        // The create button routes through onClick to openCreateAlbum.
        createButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with mode 0, restarting at page 1.
        pageIndex = 1;
        loadAlbums(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Always passes false to the base class, whatever isVisibleToUser is.
        super.setUserVisibleHint(false);
    }
}
