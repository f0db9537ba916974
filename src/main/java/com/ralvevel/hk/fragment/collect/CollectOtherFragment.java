/*
 * Shows a paged list of the user's collected albums for one album type, which is passed in at
 * creation. Every load goes through loadData, which reads the shared page counter. onPull,
 * onResume and onRetry set that counter before they call loadData. The response decides the
 * LoadingView state, from loading to done, empty or error, and the footer state reported to
 * pullRecyclerView. Tapping a row opens that album's home page.
 */
package com.ralvevel.hk.fragment.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CollectCollectionBean;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.api.AlbumApi;
import com.ralvevel.hk.http.api.CollectionPresenter;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

public class CollectOtherFragment extends BaseListFragment<CollectCollectionBean.AlbumListBean> implements LoadingView.RetryListener {

    private LoadingView loadingView;

    private boolean showEmptyState = true;
    private boolean isLoading = false;//是否在加载
    /**
     * Page index of the most recent request, starting at 1. onPull increments it for a load-more,
     * and refresh, resume and retry reset it to 1. A failed or logged-out load-more rolls it back
     * so the same page is requested again.
     */
    private int page = 1;

    private AlbumApi collectApi; //收藏接口

    private CollectionPresenter userApi;

    /**
     * Read from the "data" argument in initData and sent with each request; the value "1" also
     * marks opened albums as the user's own.
     */
    private String albumType;

    public static CollectOtherFragment newInstance(String albumType) {
        CollectOtherFragment fragment = new CollectOtherFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString in initData, which works
        // because the value is a String.
        bundle.putSerializable("data", albumType);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_other;
    }

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);

        loadingView = (LoadingView) mRootView.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);

    }

    @Override
    protected void initData() {
        pullRecyclerView.setEnablePullToEnd(true);

        loadingView.setState(LoadingView.State.ing);
        // Both APIs take the host activity cast to ErrorHandler, so the hosting activity must
        // implement it or this cast throws ClassCastException.
        collectApi = new AlbumApi((ErrorHandler) getActivity());
        userApi = new CollectionPresenter((ErrorHandler) getActivity());
        // With no arguments, albumType stays null and no first load is made here.
        if (getArguments() != null) {
            albumType = getArguments().getString("data");

            loadData(0);
        }
    }

    /**
     * 加载收藏的专辑数据
     */
    public void loadData(final int event) {
        if (!MyApplication.getInstance().isLogin()) {
            loadingView.setState(LoadingView.State.empty);
            // The page > 1 guard keeps the counter from dropping below 1.
            if (event != 0 && page > 1) {
                page--;
            }
            pullRecyclerView.onRefreshCompleted(event, IFooterState.STATE_NO_MORE_DATA);
        } else {
            collectApi.getCollectedAlbums(albumType, page, new HttpCallback<CollectCollectionBean>() {
                @Override
                public void onSuccess(CollectCollectionBean collectionBean) {
                    // The first page replaces the list. If the user logged out while the request
                    // was in flight, the list is left cleared, the empty state is shown and the
                    // response is dropped.
                    if (page == 1) {
                        dataList.clear();
                        if (!MyApplication.getInstance().isLogin()) {
                            adapter.notifyDataSetChanged();
                            loadingView.setState(LoadingView.State.empty);
                            pullRecyclerView.onRefreshCompleted(event, IFooterState.STATE_NO_MORE_DATA);
                            return;
                        }
                    }
                    loadingView.setState(LoadingView.State.done);
                    // The size of the returned list sets the footer. For example, 0 items ends
                    // with no more data and, on page 1, the empty state; 14 items also ends with
                    // no more data; 15 or more leaves loading more enabled.
                    if (collectionBean.getAlbum_list().size() == 0) {
                        if (showEmptyState && page == 1) {
                            loadingView.setState(LoadingView.State.empty);
                        }
                        pullRecyclerView.onRefreshCompleted(event, IFooterState.STATE_NO_MORE_DATA);
                    } else if (collectionBean.getAlbum_list().size() < 15) {
                        pullRecyclerView.onRefreshCompleted(event, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(event, IFooterState.STATE_NORMAL);
                    }
                    // Items are appended after the footer is set; on page 1 the list was already
                    // cleared above, so the page replaces the old contents.
                    dataList.addAll(collectionBean.getAlbum_list());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int errorType, String errorMessage) {
                    if (showEmptyState && !isLoading) {
                        loadingView.setState(LoadingView.State.error);
                    }
                    // A failed load-more rolls page back. A failed refresh first completes event 1
                    // with the no-more-data footer, then completes its own event.
                    if (event != 0) {
                        page--;
                    } else {
                        pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                    }
                    pullRecyclerView.onRefreshCompleted(event);
                }
            });
        }
    }

    @Override
    public void onPull(int event) {
        super.onPull(event);
        // For example, with page at 2, a load-more (non-zero event) requests page 3, while event 0
        // goes back to page 1.
        page = event == 0 ? 1 : page + 1;
        loadData(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on every resume, restarting from page 1.
        page = 1;
        loadData(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again after showing the empty state, which includes
        // the logged-out case, the list is requested again. Page is not reset first.
        if (loadingView.getState() == LoadingView.State.empty && !hidden) {
            loadData(0);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_other_layout, parent, false));
    }


    /**
     * 收藏的专辑条目
     */
    class AlbumViewHolder extends BaseViewHolder {
        private CollectCollectionBean.AlbumListBean album;
        private ImageView cover;
        private TextView name;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
        }

        @Override
        public void bind(int position) {
            // album is reassigned on every bind and read when the click fires, so the click opens
            // whichever item this holder last bound.
            album = dataList.get(position);
            ImageLoadHelper.loadImage(album.getCover(), getActivity(), cover);
            name.setText(album.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlbumHomePageActivity.class);
                    intent.putExtra("album_id", album.getAlbum_id());
                    // Only albumType "1" adds the is_my_album extra; any other type opens the
                    // album page without it.
                    if ("1".equals(albumType)) {
                        intent.putExtra("is_my_album", "1");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Called from the LoadingView retry action: it shows loading again and restarts from page
        // 1.
        loadingView.setState(LoadingView.State.ing);
        page = 1;
        loadData(0);
    }

}
