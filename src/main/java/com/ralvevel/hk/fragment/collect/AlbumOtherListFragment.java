/*
 * Shows the signed-in user's collected albums of one list type as a paged pull-to-refresh list,
 * and opens an album page on tap. lazyLoad builds the API models and reads the list type from the
 * arguments. After that, every fetch goes through loadAlbums, which pages with the shared
 * currentPage counter and reports the footer state to pullRecyclerView. onPull, onRetry, onResume
 * and onHiddenChanged each set currentPage before calling loadAlbums, and its callbacks read the
 * counter again when the response arrives. Rows bind from the base class's dataList, which
 * loadAlbums clears on page 1 and appends to on later pages.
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
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.controller.album.AlbumHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 我的收藏-合集和专辑
 **/
public class AlbumOtherListFragment extends BaseListFragment<AlbumBean> implements LoadingView.RetryListener {

    /**
     * List type read from the "data" argument in lazyLoad. It is sent as the first argument of
     * getCollectCollection and compared with "1" when a row is clicked.
     */
    private String mListType;
    private LoadingView mLoadingView;
    /**
     * Built in lazyLoad with the host activity cast to ErrorHandler, so the host must implement
     * ErrorHandler or the cast throws ClassCastException.
     */
    private VideoApiImpl collectionDataModel;
    private DataModelImpl collectionActionModel;
    private boolean isRefreshing = false;
    /**
     * One-based number of the page last requested. It is shared by every load path and read again
     * inside the callbacks when the response arrives.
     */
    private int currentPage = 1;

    private boolean mShowErrorState = true;    //是否显示错误的状态页面

    /**
     * Stores the list type under "data", which lazyLoad reads back with getString. The value "1"
     * also makes a click open the album page with is_my_album set.
     */
    public static AlbumOtherListFragment newInstance(String listType) {
        AlbumOtherListFragment fragment = new AlbumOtherListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", listType);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPull(int pullType) {
        super.onPull(pullType);
        // Pull type 0 is a refresh from the top that restarts at page 1, and any other value asks
        // for the next page. For example, after pages 1 and 2 have loaded, a load-more requests
        // page 3.
        if (pullType != 0) {
            currentPage += 1;
        } else {
            currentPage = 1;
        }
        loadAlbums(pullType);
    }


    public void loadAlbums(int pullType) {
        // When signed out, the empty page is shown and paging ends without a request. currentPage
        // keeps whatever value the caller set.
        if(!MyApplication.getInstance().isLoggedIn()){
            mLoadingView.notifyDataChanged(LoadingView.State.empty);
            pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
            return;
        }
        // The callbacks read currentPage as it stands when the response arrives, not as it was
        // when the request was sent, so a reset in between changes how the result is applied.
        collectionDataModel.getCollectCollection(mListType, currentPage, new DataCallback<CollectCollectionBean>() {
            @Override
            public void onError(int status, String message) {
                // Neither flag is reassigned in this class, so with their initial values every
                // error switches to the error page.
                if (mShowErrorState && !isRefreshing)
                    mLoadingView.notifyDataChanged(LoadingView.State.error);
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(pullType);
                // A failed load-more steps the counter back so the next pull asks for the same
                // page again. For example, if page 3 fails, currentPage returns to 2 and the next
                // pull requests 3 again.
                if (pullType != 0) {
                    currentPage -= 1;
                }
            }

            @Override
            public void onSuccess(CollectCollectionBean musicBean) {
                // Page 1 replaces the list. Login is checked again because it can change while the
                // request is in flight. If the user signed out, the list is left cleared and empty.
                if (currentPage == 1) {
                    dataList.clear();
                    if(!MyApplication.getInstance().isLoggedIn()){
                        mLoadingView.notifyDataChanged(LoadingView.State.empty);
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                // Set to done first, because the empty branch below may still replace it with the
                // empty page.
                mLoadingView.notifyDataChanged(LoadingView.State.done);
                // An empty page 1 shows the empty hint, while an empty later page only ends paging
                // and leaves the rows already shown.
                if (musicBean.getAlbum_list().size() == 0) {
                    if (mShowErrorState && currentPage == 1) {
                        mLoadingView.setmEmptyHintText("您暂无专辑~");
                        mLoadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                    pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // Here STATE_NO_MORE_DATA is passed when no pages remain and STATE_NORMAL when
                    // more follow. For example, page 2 of 2 gives STATE_NO_MORE_DATA, and page 1 of
                    // 3 gives STATE_NORMAL.
                    if (currentPage >= musicBean.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(pullType, IFooterState.STATE_NORMAL);
                    }
                }
                // Because page 1 cleared dataList above, page 1 replaces the rows and later pages
                // extend them.
                dataList.addAll(musicBean.getAlbum_list());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRetry() {
        // 刷新
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        // Retry shows the loading state and restarts from page 1.
        currentPage = 1;
        loadAlbums(0);
    }

    @Override
    protected void lazyLoad() {
        // Enables load-more, shows the loading state and creates the models. Page 1 is then loaded
        // only if arguments exist; without them mListType stays null and nothing is requested.
        pullRecyclerView.setEnablePullToEnd(true);
        mLoadingView.notifyDataChanged(LoadingView.State.ing);
        collectionDataModel = new VideoApiImpl((ErrorHandler) getActivity());
        collectionActionModel = new DataModelImpl((ErrorHandler) getActivity());
        if (getArguments() != null) {
            mListType = getArguments().getString("data");
            loadAlbums(0);
        }
    }

    @Override
    protected void setupViews(View layout) {
        super.setupViews(layout);
        // Every load path calls notifyDataChanged on mLoadingView, so it must be bound here before
        // any load runs.
        mLoadingView = (LoadingView) layout.findViewById(R.id.loading_view_);
        mLoadingView.setOnRetryListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_other_list;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_other_layout, parent, false));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible while the empty page shows fetches page 1 again, so a list left empty
        // is retried each time it is shown.
        if (mLoadingView.getState() == LoadingView.State.empty && !hidden) {
            currentPage = 1;
            loadAlbums(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, which replaces the whole list.
        currentPage = 1;
        loadAlbums(0);
    }

    /**
     * Binds one AlbumBean row from dataList and opens AlbumHomePageActivity with that album's
     * album_id on tap.
     */
    class AlbumViewHolder extends BaseViewHolder {
        private OverlapImageView coverView;
        private TextView titleView;
        private TextView userNameView;
        private TextView collectNumView;
        private TextView classNumView;
        private AlbumBean album;
        private ImageView userIconView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.mImage);
            titleView = itemView.findViewById(R.id.titleName);
            userNameView = itemView.findViewById(R.id.mUserName);
            collectNumView = itemView.findViewById(R.id.mCollectNum);
            classNumView = itemView.findViewById(R.id.mClassNum);
            userIconView = itemView.findViewById(R.id.mUserIconImage);
        }

        @Override
        public void bind(int position) {
            // The album is kept in a field so that the click listener, which is set again on each
            // bind, uses the row most recently bound to this holder.
            album = dataList.get(position);
            titleView.setText(album.getName());
            // Numbers are joined with fixed suffixes, so a count of 12 is shown as "12人收藏".
            collectNumView.setText(album.getCollect_num() + "人收藏");
            classNumView.setText(album.getVideo_num() + "个教程");
            coverView.setImageUrl(album.getCover());
            userNameView.setText(album.getUsername());
            ImageLoadHelper.loadCircle(album.getAvator(), getActivity(), userIconView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AlbumHomePageActivity.class);
                    // album_id tells the opened page which album to show.
                    intent.putExtra("album_id", album.getAlbum_id());
                    if ("1".equals(mListType)) {//调转到我的专辑页
                        intent.putExtra("is_my_album", "1");
                    }
                    startActivity(intent);

                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
