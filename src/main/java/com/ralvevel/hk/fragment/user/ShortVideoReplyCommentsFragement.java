/*
 * Shows a paged list of short-video comment messages fetched with
 * ShortVideoApiImpl.getShortVideoCommentList. The first successful load creates
 * ShortVideoMessageEValuationListAdapter over dataList and sets it on the recycler view. onPull,
 * onEvents and lazyLoad all set the shared page counter before calling loadComments. A tap passes
 * through BindPhoneUtils.requireBindPhone, then marks the item read with postShortVideoAction and
 * opens the reply screen with the whole bean. The fragment is registered on EventBus from onCreate
 * to onDestroy, so an enabled CountedFlagHolder reloads page 1.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ShortVideoMessageEValuationListAdapter;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.bean.ShortVideoCommentBean;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ShortVideoApiImpl;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.CountedFlagHolder;
import event.UnreadCountEvent;

import api.DataCallback;
import api.ErrorHandler;

/**
 * Lists short-video comment messages. Rows are drawn by messageAdapter, and ShortVideoReplyViewHolder
 * binds nothing.
 */
public class ShortVideoReplyCommentsFragement extends BaseListFragment<ShortVideoCommentBaseBean> {
    /**
     * Created in lazyLoad, so no load or read-mark may run before lazyLoad does.
     */
    private ShortVideoApiImpl replyModel;
    private ShortVideoCommentBean lastResult;
    /**
     * The 1-based page last requested. onPull moves it before each request, and the error callback
     * in loadComments steps it back after a failed load-more.
     */
    private int page = 1;
    /**
     * Null until the first successful load, which builds it over dataList itself.
     */
    private ShortVideoMessageEValuationListAdapter messageAdapter;
    private LoadingView loadingView;

    /**
     * Sends postShortVideoAction with the item id and a fixed "0" at most once per item, because
     * is_read goes to 1 before the call and an error leaves it at 1. On success it posts an
     * UnreadCountEvent with count 1.
     */
    private void markAsRead(ShortVideoCommentBaseBean itemModel) {
        if (itemModel.getIs_read() == 1) {
            return;
        }
        itemModel.setIs_read(1);
        replyModel.postShortVideoAction(itemModel.getId(), "0", new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean obj) {
                UnreadCountEvent commentHolder = new UnreadCountEvent();
                commentHolder.setCount(1);
                commentHolder.setEnabled(true);
                EventBus.getDefault().post(commentHolder);
            }

            @Override
            public void onError(int code, String err) {
            }
        });
    }

    public static ShortVideoReplyCommentsFragement newInstance() {
        // The bundle is empty, and it is attached only so that getArguments returns an object
        // rather than null.
        ShortVideoReplyCommentsFragement fragment = new ShortVideoReplyCommentsFragement();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoReplyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.activity_message_center_short_video_item, parent, false));
    }


    @Override
    public void onPull(int mode) {
        if (mode == 0) {
            page = 1;
        } else {
            page++;
        }

        loadComments(mode);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The cast throws unless the host activity implements ErrorHandler.
        replyModel = new ShortVideoApiImpl((ErrorHandler) getActivity());
        loadComments(0);
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = rootView.findViewById(R.id.mLoadingView);
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(CountedFlagHolder holder) {
        if (holder == null) {
            return;
        }
        // An enabled holder reloads in refresh mode from page 1.
        if (holder.getEnabled()) {
            page = 1;
            loadComments(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (messageAdapter != null) {
            // Redraws every row on return, so an item marked read before leaving is shown with its
            // new is_read value.
            messageAdapter.notifyDataSetChanged();
        }
    }


    private void loadComments(final int refreshType) {
        // refreshType only tells pullRecyclerView which pull to finish. The list is cleared when
        // page is 1, which covers lazyLoad, onEvents and a refresh from onPull.
        replyModel.getShortVideoCommentList(page, new DataCallback<ShortVideoCommentBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBean obj) {
                lastResult = obj;
                if (page == 1) {
                    dataList.clear();
                }

                // The empty hint shows only when dataList is still empty after the clear and the
                // page has no items.
                if (dataList.size() == 0 && obj.getLists().size() == 0) {
                    loadingView.setmEmptyHintText("暂无消息~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }

                // For example, page 3 with a PageCount of 3 shows the no-more-data footer, and a
                // PageCount of 0 on an empty first page does the same.
                if (page >= obj.getPageCount()) {
                    // 没有下一页数据
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                }

                dataList.addAll(obj.getLists());
                // Only the first success creates and attaches the adapter. Later results redraw
                // it, since it holds dataList itself.
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter = new ShortVideoMessageEValuationListAdapter(getContext(), dataList);
                    pullRecyclerView.getRecyclerView().setAdapter(messageAdapter);
                }

                // The listener is replaced after each load and reads dataList when the tap
                // happens.
                messageAdapter.setOnItemClickListener(new ShortVideoMessageEValuationListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.Callback() {
                            @Override
                            public void onContinue() {
                                // The bean is fetched only once onContinue runs, using index as
                                // the position in dataList.
                                ShortVideoCommentBaseBean bean = dataList.get(index);

                                //处理消息已读
                                markAsRead(bean);

                                Intent intent = new Intent(getContext(),CenterMessageCommentReplyActivity.class);
                                intent.putExtra("from_id", 1);
                                Bundle mBundle = new Bundle();
                                // Sends the whole bean instead of separate fields, so
                                // ShortVideoCommentBaseBean has to stay Serializable for this call
                                // to compile.
                                mBundle.putSerializable("short_video_data", bean);
                                intent.putExtras(mBundle);

                                startActivity(intent);
                            }
                        });
                    }
                });

            }

            @Override
            public void onError(int code, String err) {
                // A failed load-more steps page back, for example from 4 to 3, so the next pull
                // retries page 4. A failed refresh keeps page 1 and only moves the loading view to
                // done.
                if (refreshType != 0) {
                    page--;
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
            }
        });
    }



    /**
     * Binds nothing, because rows are drawn by messageAdapter once it is set on the recycler view.
     */
    class ShortVideoReplyViewHolder extends BaseViewHolder {


        public ShortVideoReplyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int pos) {
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_comments;
    }
}
