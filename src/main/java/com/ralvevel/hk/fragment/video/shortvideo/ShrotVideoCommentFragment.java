/*
 * Shows the comment list for one short video inside a list fragment from the base class. The API
 * model is built in lazyLoad and the loading view is looked up in setupViews. setVideoId then
 * requests comments through the model, and whichever callback answers marks the loading view done,
 * adding a toast on error. Each row is inflated from an item layout into the nested view holder.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ShortVideoCommentBean;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

import api.DataCallback;
import api.ErrorHandler;

public class ShrotVideoCommentFragment extends BaseListFragment {

    private ShortVideoApiImpl model;
    private LoadingView loadingView;
    private String videoId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_comment_list;
    }

    /**
     * The arguments bundle starts empty; the video id is supplied afterwards through setVideoId.
     */
    public static ShrotVideoCommentFragment newInstance() {
        ShrotVideoCommentFragment fragment = new ShrotVideoCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The hosting context must implement ErrorHandler or this cast throws ClassCastException;
        // it is handed to the model as its error handler.
        model = new ShortVideoApiImpl((ErrorHandler) getContext());
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        loadingView = view.findViewById(R.id.loading_view);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_short_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    public void setVideoId(String videoId) {
        // A repeated id returns without refetching. The argument must be non-null because equals
        // is called on it, while a null stored id compares unequal, so the first id always loads.
        if (videoId.equals(this.videoId)) return;
        this.videoId = videoId;
        loadComments(0);
    }

    /**
     * Depends on model and loadingView, which lazyLoad and setupViews set first.
     */
    private void loadComments(int start) {
        model.getShortVideoComments(videoId, "1", new DataCallback<ShortVideoCommentBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBean obj) {
                // Both callbacks set done, so the indicator stops whether the request succeeds or
                // fails.
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                ToastUtils2.showShortText(getContext(), "加载失败，请稍后重试");
            }
        });
    }

    class CommentViewHolder extends BaseViewHolder {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }
}
