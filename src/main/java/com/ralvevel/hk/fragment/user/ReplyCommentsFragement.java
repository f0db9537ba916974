/*
 * Shows a paged list of comment and reply messages fetched with UserApiImpl.getUserComments. The
 * first successful load creates MessageEValuationListAdapter over dataList and sets it directly on
 * the recycler view, which then draws the rows, while ReplyCommentViewHolder binds nothing.
 * onPull, onEvents and lazyLoad set the shared page counter before loadReplies runs. A tap first
 * goes through BindPhoneUtils.requireBindPhone, and only its onContinue callback marks the item
 * read and opens the reply screen. An enabled CountedFlagHolder posted on EventBus triggers a
 * refresh.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.MessageEValuationListAdapter;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.UserCommenBaen;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.CountedFlagHolder;
import event.UnreadCountEvent;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 回复我的
 */
public class ReplyCommentsFragement extends BaseListFragment<UserCommenBaen.ListBean> {
    /**
     * The host activity must implement ErrorHandler, which lazyLoad casts to before this is
     * created.
     */
    private UserApiImpl replyModel;
    private UserCommenBaen lastResult;
    /**
     * The 1-based number of the page last requested. onPull moves it before each request, and a
     * failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Null until the first successful load, which builds it over dataList itself, so later appends
     * show up after notifyDataSetChanged.
     */
    private MessageEValuationListAdapter messageAdapter;
    private LoadingView loadingView;

    /**
     * Sends cancelByIdList with the comment id at most once per item, because is_read goes to 1
     * before the call and an error leaves it at 1. On success it posts an UnreadCountEvent with
     * count 0.
     */
    private void markAsRead(UserCommenBaen.ListBean itemModel) {
        if (itemModel.getIs_read() == 1) {
            return;
        }
        itemModel.setIs_read(1);
        replyModel.cancelByIdList(itemModel.getComment_id(), new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> obj) {
                UnreadCountEvent commentHolder = new UnreadCountEvent();
                commentHolder.setCount(0);
                commentHolder.setEnabled(true);
                EventBus.getDefault().post(commentHolder);
            }

            @Override
            public void onError(int code, String err) {
            }
        });
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The inflated holder binds nothing, because the rows are drawn by messageAdapter once it
        // is set.
        return new ReplyCommentViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.activity_message_center_item, parent, false));
    }


    @Override
    public void onPull(int mode) {
        if (mode == 0) {
            page = 1;
        } else {
            page++;
        }

        loadReplies(mode);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        replyModel = new UserApiImpl((ErrorHandler) getActivity());
        loadReplies(0);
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
        if (holder.getEnabled()) {
            // Goes through onPull, which resets page to 1, the same path as a pull-to-refresh.
            onPull(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing happens on a resume before the first load succeeds, because the adapter does not
        // exist yet.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }


    private void loadReplies(final int refreshType) {
        replyModel.getUserComments(page, new DataCallback<UserCommenBaen>() {
            @Override
            public void onSuccess(UserCommenBaen obj) {
                lastResult = obj;
                // Clearing depends on page, not refreshType; every refresh starts at page 1.
                if (page == 1) {
                    dataList.clear();
                }

                // The empty hint shows only when the list is still empty after the page-1 clear
                // and the page has no items. A later page that returns nothing keeps the rows
                // already shown.
                if (dataList.size() == 0 && obj.getList().size() == 0) {
                    loadingView.setmEmptyHintText("暂无消息~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }

                // For example, page 2 with a Total_page of 2 shows the no-more-data footer. A
                // Total_page of 0 on an empty first page does the same.
                if (page >= obj.getTotal_page()) {
                    // 没有下一页数据
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                }

                dataList.addAll(obj.getList());
                // Only the first success creates and attaches the adapter. Later results just
                // redraw it, since it holds dataList itself.
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                } else {
                    messageAdapter = new MessageEValuationListAdapter(getContext(), dataList);
                    pullRecyclerView.getRecyclerView().setAdapter(messageAdapter);
                }

                // The listener is replaced after every load. It reads dataList when the tap
                // happens, so index refers to the list as it is then.
                messageAdapter.setOnItemClickListener(new MessageEValuationListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.Callback() {
                            @Override
                            public void onContinue() {
                                Intent intent = new Intent(getContext(), CenterMessageCommentReplyActivity.class);
                                // The item is fetched only once onContinue runs, using index as
                                // the position in dataList.
                                UserCommenBaen.ListBean itemModel = dataList.get(index);

                                //处理消息已读
                                markAsRead(itemModel);

                                intent.putExtra("from_id",0);
                                intent.putExtra("comment_id", itemModel.getComment_id());
                                intent.putExtra("reply_name", itemModel.getUsername());
                                intent.putExtra("comment_type","2");
                                intent.putExtra("content", itemModel.getContent());
                                // markAsRead has just set is_read to 1, so this extra carries 1 on
                                // every tap.
                                intent.putExtra("is_read", itemModel.getIs_read());
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int code, String err) {
                // A failed load-more steps page back, for example from 3 to 2, so the next pull
                // retries page 3. A failed refresh keeps page 1 and only moves the loading view to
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
     * Exists only to satisfy createViewHolder; the rows come from messageAdapter.
     */
    class ReplyCommentViewHolder extends BaseViewHolder {


        public ReplyCommentViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bind(int pos) {
        }
    }

    public static ReplyCommentsFragement newInstance() {
        return new ReplyCommentsFragement();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_comments;
    }
}
