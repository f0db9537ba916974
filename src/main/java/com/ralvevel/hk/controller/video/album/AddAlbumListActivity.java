/*
 * Lists the user's albums page by page so the current video can be added to one of them, and opens
 * an album-creation screen when the user wants a new one. Pull events from the base list drive
 * paging: onPull sets pageIndex and calls loadAlbums, whose callback fills the shared dataList,
 * sets the footer state and calls updateListState to switch between the list and the empty "create
 * album" layout. An album created in CreateAddAlbumActivity returns through onActivityResult and
 * is placed at the top of the list. Tapping a row calls addAlbum for the videoId from the
 * launching intent, then finishes with the album name as the result.
 */
package com.ralvevel.hk.controller.video.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AddAlbumResultBean;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;

public class AddAlbumListActivity extends BaseListActivity<AlbumBean> implements View.OnClickListener, INLoadingView.OnRetryListener {

    /**
     * Request code for CreateAddAlbumActivity; onActivityResult only accepts a new album when the
     * returned request code matches this value.
     */
    public static final int REQUEST_CODE_CREATE_ALBUM = 10001;
    private LinearLayout createAlbumLayout;
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private ImageView addAlbumButton;
    private INLoadingView loadingView;
    private ImageView createImage;
    /**
     * One-based page number of the next album request; onPull, onRetry and the error path of
     * loadAlbums all change it.
     */
    private int pageIndex = 1;
    private VideoApiImpl albumModel;
    /**
     * Read from the "video_id" extra in initContent; addToAlbum sends it with the chosen album's
     * id.
     */
    private String videoId;

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_add_album_list);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * type 0 is a fresh load from page 1, and any other value is a load-more of pageIndex; the
     * same type is passed back to onRefreshCompleted so the list ends the matching pull.
     */
    public void loadAlbums(final int type) {
        albumModel.getCollectCollection("1", pageIndex, new DataCallback<CollectCollectionBean>() {
            @Override
            public void onSuccess(CollectCollectionBean response) {
                // A first-page response replaces the list instead of appending to it, so the old
                // items are cleared before the new page is added.
                if (pageIndex == 1) {
                    dataList.clear();
                    // When the user is not logged in, the first page stops here with the list
                    // empty, before the loading view and the pull state are updated.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        return;
                    }
                }
                // The loading view is hidden on every response that reaches this point, including
                // an empty page.
                loadingView.notifyDataChanged(INLoadingView.State.done);
                // The last page is an empty page or total_page <= pageIndex. With total_page 3,
                // pages 1 and 2 report STATE_NORMAL and page 3 reports STATE_NO_MORE_DATA.
                if (response.getAlbum_list().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else if (response.getTotal_page() <= pageIndex) {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                }
                // Items are appended after the footer state is set; on page 1 this fills the list
                // that was just cleared.
                dataList.addAll(response.getAlbum_list());
                updateListState();
            }

            @Override
            public void onError(int code, String error) {
                // A failed load-more rolls pageIndex back, so the next pull asks for the same page
                // again. For example, a failure on page 3 leaves pageIndex at 2, and the next
                // onPull raises it to 3 once more.
                if (type != 0) {
                    pageIndex--;
                }
                pullRecyclerView.onRefreshCompleted(type, IFooterState.STATE_NORMAL);
                // The error view is shown only when nothing is on screen; a failed page after
                // loaded data keeps the existing rows visible.
                if (dataList.isEmpty()) {
                    loadingView.notifyDataChanged(INLoadingView.State.error);
                }
            }
        });
    }

    /**
     * Shows the list and the add button when there is at least one album, and otherwise shows only
     * the create-album layout. The adapter is refreshed only in the non-empty case.
     */
    private void updateListState() {
        if (dataList != null && dataList.size() > 0) {
            createAlbumLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            addAlbumButton.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            createAlbumLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            addAlbumButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        createAlbumLayout = findView(R.id.creatAlbumLayout);
        recyclerView = findView(R.id.recyclerView);
        closeButton = findView(R.id.close_Bt);
        addAlbumButton = findView(R.id.addAlbumBt);
        loadingView = findView(R.id.loading_view);
        createImage = findView(R.id.creatImage);
    }

    @Override
    protected void initContent(Bundle saved) {
        pullRecyclerView.setEnablePullToEnd(true);
        // May be null when the launcher did not set the extra; it is passed to addAlbum unchanged.
        videoId = getIntent().getStringExtra("video_id");
        albumModel = new VideoApiImpl(this);
        loadAlbums(0);
    }

    @Override
    protected void initListeners() {
        createImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addAlbumButton.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    public void onRetry() {
        loadingView.notifyDataChanged(INLoadingView.State.ing);
        // A retry always restarts from page 1 with type 0, whichever page had failed.
        pageIndex = 1;
        loadAlbums(0);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_add_album_list_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onPull(int type) {
        super.onPull(type);
        // Load-more moves to the next page, and a pull-to-refresh (type 0) goes back to page 1
        // before loading.
        if (type != 0) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        loadAlbums(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the create screen that carries data is handled; a cancel
        // or close leaves the list unchanged.
        if (requestCode == REQUEST_CODE_CREATE_ALBUM && resultCode == RESULT_OK && data != null) {
            AlbumBean albumBean = (AlbumBean) data.getSerializableExtra("data");
            // The new album goes to position 0 so it appears first, and updateListState hides the
            // empty layout when this is the first album.
            dataList.add(0, albumBean);
            updateListState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_Bt) {
            finish();
        } else if (id == R.id.creatImage || id == R.id.addAlbumBt) {
            openCreateAlbum();
        }
    }

    private void openCreateAlbum() {
        startActivityForResult(new Intent(getContext(), CreateAddAlbumActivity.class), REQUEST_CODE_CREATE_ALBUM);
    }

    private class AlbumViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private AlbumBean album;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mGlideImageView);
            titleView = itemView.findViewById(R.id.titleName);
        }

        @Override
        public void bind(int position) {
            // The holder keeps the bound album, so the click handler set below acts on the row's
            // current item even after the holder is reused for another position.
            album = dataList.get(position);
            ImageLoadHelper.loadRounded(album.getCover(), AddAlbumListActivity.this.getContext(), coverImage);
            titleView.setText(album.getName());
            // A new click listener is set on each bind and replaces the one from the holder's
            // previous position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToAlbum(album);
                }
            });
        }
    }

    /**
     * Asks the server to add the video to the chosen album. If the video is not already in it, the
     * album name is returned as the "data" result extra; in both cases the screen then closes.
     */
    private void addToAlbum(final AlbumBean bean) {
        new VideoApiImpl(this).addAlbum(videoId, bean.getAlbum_id(), new DataCallback<AddAlbumResultBean>() {
            @Override
            public void onSuccess(AddAlbumResultBean response) {
                if (!response.isIs_exist()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bean.getName());
                    setResult(RESULT_OK, intent);
                } else {
                    // When the server reports the video is already in this album, a centered toast
                    // is shown and no result is set, so the caller receives the default cancel
                    // result.
                    ToastUtils2.showCenteredShort(getContext(), "当前视频以存在于该专辑");
                }
                // finish runs after both branches, so the picker closes whether or not the video
                // was added.
                finish();
            }

            @Override
            public void onError(int code, String error) {
                // A failed request shows the server's message and keeps the picker open so another
                // album can be picked.
                ToastUtils2.showCenteredShort(getContext(), error);
            }
        });
    }
}
