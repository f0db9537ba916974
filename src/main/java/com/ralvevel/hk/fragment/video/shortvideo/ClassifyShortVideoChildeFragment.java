/*
 * Shows one short-video category as a two-column grid, with pull-down refresh and load-more
 * paging. lazyLoad reads the tag id, creates the API model and fetches page 1. onPull and onRetry
 * set pageNumber and then call loadVideos, whose callback clears the shared dataList on page 1,
 * appends the results and sets the footer state. Each cell, bound by VideoViewHolder, opens the
 * category player and hands it the loaded list, the page, the tapped position and the tag id.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.bean.ShortVideoBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.playerbase.shortvideo.ClassifyShortVideoActivity;
import com.ralvevel.hk.utils.CountFormatter;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;
import api.ErrorHandler;

public class ClassifyShortVideoChildeFragment extends BaseListFragment<ShortVideoBean.ListsBean> implements LoadingView.RetryListener {

    /**
     * The page to request next. It starts at 1 and goes back to 1 on refresh and on retry.
     */
    private int pageNumber = 1;
    private String tagId;//分类ID
    private LoadingView loadingView;
    private ShortVideoApiImpl shortVideoApi;

    /**
     * 获取实例
     */
    public static ClassifyShortVideoChildeFragment newInstance(String id) {
        ClassifyShortVideoChildeFragment fragment = new ClassifyShortVideoChildeFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString, which works because the value
        // is a String.
        bundle.putSerializable("tag_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int pos) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_short_video_classify_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onPull(int dir) {
        super.onPull(dir);//根据上拉，下拉方向进行当前请求页的自增，减少上拉还是数据：当前页重复。
        // dir 0 is a pull-down refresh and restarts at page 1, while any other dir moves to the
        // next page. Example: after page 3, a pull-up sets 4 and a pull-down sets 1.
        pageNumber = dir == 0 ? 1 : ++pageNumber;
        loadVideos(dir);
    }

    @Override
    public void onRetry() {
        // Retry always restarts from the first page, as a refresh.
        pageNumber = 1;
        loadVideos(0);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Without arguments nothing loads and shortVideoApi stays null, so loadVideos must not be
        // called until this block has run.
        if (getArguments() != null) {
            tagId = getArguments().getString("tag_id");//获取指定分类ID
            pullRecyclerView.setEnablePullToEnd(true);//解除无数据时，下拉无法再接受上一页数据的问题
            shortVideoApi = new ShortVideoApiImpl((ErrorHandler) getActivity());//获取数据
            loadVideos(0);//加载数据
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        pullRecyclerView.setEnablePullToEnd(true);//解除无数据时，下拉无法再接受上一页数据的问题
        RecyclerView rv = pullRecyclerView.getRecyclerView();
        rv.addItemDecoration(new DividerGridItemDecoration(getContext(), R.color.translate, 8));
        // Sets a grid of two columns, spaced by the divider added above.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * 获取短视频分类下视频列表
     */
    public void loadVideos(final int dir) {
        // tagId and pageNumber go into the request. pageNumber also decides below whether the list
        // is cleared.
        shortVideoApi.getShortVideoDetail(tagId, pageNumber, new DataCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean successData) {
                // Page 1 replaces the list, and later pages are appended to it.
                if (pageNumber == 1) {
                    dataList.clear();
                }
                loadingView.notifyDataChanged(LoadingView.State.done);
                //判断是否有下一页数据
                if (successData.getLists().size() == 0) {
                    pullRecyclerView.onRefreshCompleted(dir, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(dir, IFooterState.STATE_NORMAL);
                }
                dataList.addAll(successData.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String error) {
                // On failure the footer is set to no more data and the refresh for this direction
                // is ended. The error view appears only when nothing has loaded yet, so pages
                // already shown stay visible.
                pullRecyclerView.onRefreshCompleted(1, IFooterState.STATE_NO_MORE_DATA);
                pullRecyclerView.onRefreshCompleted(dir);
                if (dataList.isEmpty()) loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });

    }

    /**
     * 视频图片
     */
    class VideoViewHolder extends BaseViewHolder {
        private ImageView videoImage;
        private TextView playCountText;
        private ImageView userAvatar;
        private TextView userNameText;
        /**
         * Reassigned on every bind, and the click listener reads it at tap time, so a recycled
         * holder opens the video it currently shows.
         */
        private ShortVideoBean.ListsBean currentVideo;


        public VideoViewHolder(View view) {
            super(view);
            videoImage = view.findViewById(R.id.mVideoImage);
            playCountText = view.findViewById(R.id.mNumberCount);
            userAvatar = view.findViewById(R.id.mShortVideoUserImage);
            userNameText = view.findViewById(R.id.mUserNmae);
        }

        @Override
        public void bind(final int position) {
            currentVideo = dataList.get(position);
            playCountText.setText(CountFormatter.formatCount(currentVideo.getPlayCount()));
            ImageLoadHelper.loadCircle(currentVideo.getTeacher().getAvator(), getContext(), userAvatar);//头像
            ImageLoadHelper.loadRoundedDefault(currentVideo.getCover_url(), getContext(), videoImage);//封面
            userNameText.setText(currentVideo.getTeacher().getName());//用户名称
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without an id do nothing when tapped.
                    if (TextUtils.isEmpty(currentVideo.getId())) {
                        return;
                    }
                    //当前分类视频数据传入详情
                    Intent intent = new Intent(getContext(), ClassifyShortVideoActivity.class);
                    intent.putExtra("from_teacher_home_with_video_id", currentVideo.getId());//当前视频ID
                    Bundle bundle = new Bundle();
                    PassShortVideoData passShortVideoData = new PassShortVideoData();
                    // Hands over dataList, the last requested page, the tapped position, the tag
                    // id and pass type 1, wrapped in a bundle under
                    // "short_video_data_from_classify".
                    passShortVideoData.setFrom_classify_data(dataList);
                    passShortVideoData.setPage(pageNumber);
                    passShortVideoData.setPositon(position);
                    passShortVideoData.setTag_id(tagId);
                    passShortVideoData.setPass_type(1);
                    bundle.putSerializable("short_video_data", passShortVideoData);
                    intent.putExtra("short_video_data_from_classify", bundle);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_childe_item;
    }
}
