/*
 * Shows a paged list of the read-book audio comment and reply messages that other users sent, and
 * binds each row itself through ReadBookReplyViewHolder. onPull, onEvents and lazyLoad set the
 * shared page counter and call loadReplies, whose callbacks fill dataList, update the loading view
 * and set the list footer. A tap on a row, its text or its reply button marks the item read and
 * opens the reply screen. A tap on the avatar opens the sender's home page, and a tap on the cover
 * opens the audio book. The fragment stays registered on EventBus from onCreate to onDestroy, so
 * an enabled CountedFlagHolder reloads the list.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookBaseBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ReadAudioBookReplyListBean;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.controller.video.CenterMessageCommentReplyActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.CountedFlagHolder;
import event.UnreadCountEvent;

import api.DataCallback;
import api.ErrorHandler;

public class ReadBookReplyCommentsFragement extends BaseListFragment<BookBaseBean> {


    /**
     * Serves both the page requests in loadReplies and the read-mark request in markAsRead.
     */
    private ReadBookModelImpl replyModel;
    private ReadAudioBookReplyListBean lastResult;
    /**
     * The 1-based number of the page last requested. onPull moves it before each request, and the
     * error callback in loadReplies steps it back after a failed load-more.
     */
    private int page = 1;
    /**
     * Shows either the empty hint or the done state. It is looked up in setupViews, and the
     * loadReplies callbacks dereference it without a null check, so setupViews must run before any
     * load result arrives.
     */
    private LoadingView loadingView;


    /**
     * Sends at most one request per item: is_read is set to 1 before the call, so later taps
     * return early, and an error leaves it at 1. On success it posts an UnreadCountEvent with
     * count 2, while the other message lists post 0 and 1.
     */
    private void markAsRead(BookBaseBean itemModel) {
        if (itemModel.getIs_read() == 1) {
            return;
        }
        itemModel.setIs_read(1);
        replyModel.getReadAudioBusiness(itemModel.getReply_id(), new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean obj) {
                UnreadCountEvent commentHolder = new UnreadCountEvent();
                commentHolder.setCount(2);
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
        return new ReadBookReplyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.activity_message_center_read_book_item, parent, false));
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
        // The host activity must implement ErrorHandler or this cast throws. replyModel is only
        // created here, so no load may start before lazyLoad.
        replyModel = new ReadBookModelImpl((ErrorHandler) getActivity());
        loadReplies(0);
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Allows pulling at the end of the list, so load-more as well as refresh can reach onPull.
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = rootView.findViewById(R.id.mLoadingView);

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CountedFlagHolder posts reach onEvents
        // for the fragment's whole lifetime, not only while it is visible.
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
            loadReplies(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws every row on return. markAsRead sets is_read to 1 before the reply screen opens,
        // so after coming back the dot for that row is drawn invisible.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * refreshType is handed back to pullRecyclerView so it can end the matching pull. A value of 0
     * also makes a successful result clear the list before the new rows are appended.
     */
    private void loadReplies(final int refreshType) {
        replyModel.getReadAudioBookReplies(page + "", new DataCallback<ReadAudioBookReplyListBean>() {
            @Override
            public void onSuccess(ReadAudioBookReplyListBean obj) {
                lastResult = obj;
                if (refreshType == 0) {
                    // Only a refresh clears the list. A load-more appends its page after the rows
                    // already shown.
                    dataList.clear();
                }

                // The empty state needs both an empty list after the optional clear and an empty
                // page, as when a refresh returns no items. A load-more that returns nothing keeps
                // the existing rows and shows the done state.
                if (dataList.size() == 0 && obj.getList().size() == 0) {
                    loadingView.setmEmptyHintText("暂无消息~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                }else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }

                // With page 3 and a Page_total of 3, the no-more-data footer shows. A Page_total
                // of 0 on an empty result does the same on page 1.
                if (page >= obj.getPageInfo().getPage_total()) {
                    // 没有下一页数据
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
                }

                // The new rows are appended after the footer state is set, and the redraw that
                // follows displays them.
                dataList.addAll(obj.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String err) {
                // A failed load-more steps page back, for example from 3 to 2, so the next pull
                // asks for page 3 again. A failed refresh leaves page at 1 and only moves the
                // loading view to done.
                if (refreshType != 0) {
                    page--;
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // The footer goes back to normal in both cases, so the user can pull again.
                pullRecyclerView.onRefreshCompleted(refreshType, IFooterState.STATE_NORMAL);
            }
        });
    }



    /**
     * Binds one BookBaseBean from dataList into the read-book item layout and wires its five tap
     * targets.
     */
    class ReadBookReplyViewHolder extends BaseViewHolder {


        private TextView contentView;
        private ImageView avatarView;
        private RoundTextView unreadDot;
        private TextView timeView;
        private LinearLayout itemLayout;
        private LinearLayout replyButton;
        private TextView nameView;
        private TextView replyLabel;
        private HKImageView coverView;
        public ReadBookReplyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.mMessageContent);
            avatarView = itemView.findViewById(R.id.mUserHeadPortrait);
            unreadDot = itemView.findViewById(R.id.mRedView);
            timeView = itemView.findViewById(R.id.mMessageTime);
            itemLayout = itemView.findViewById(R.id.mItem);
            replyButton = itemView.findViewById(R.id.mReplyBtn);
            nameView = itemView.findViewById(R.id.mUserNmae);
            replyLabel = itemView.findViewById(R.id.mReplyAndEvaluation);
            coverView = itemView.findViewById(R.id.mBookVideoCover);

        }

        /**
         * Marks the item read first, then opens the reply screen with from_id 2 and the item's
         * comment id, username, content and reply id.
         */
        private void openReply(BookBaseBean itemModel) {
            markAsRead(itemModel);

            Intent intent = new Intent(getContext(),CenterMessageCommentReplyActivity.class);
            intent.putExtra("from_id", 2);
            intent.putExtra("comment_id", itemModel.getComment_id());
            intent.putExtra("reply_name", itemModel.getUsername());
            intent.putExtra("content", itemModel.getContent());
            intent.putExtra("reply_id", itemModel.getReply_id());
            startActivity(intent);
        }

        @Override
        public void bind(int pos) {
            // The item is looked up by position on every bind, and the listeners below capture it,
            // so a recycled holder is re-wired to the row it now shows.
            BookBaseBean itemModel = dataList.get(pos);

            ImageLoadHelper.loadCircle(itemModel.getAvatar(), getContext(), avatarView);

            // INVISIBLE, unlike GONE, keeps the row layout the same whether or not the unread dot
            // shows.
            unreadDot.setVisibility(itemModel.getIs_read() == 1 ? View.INVISIBLE : View.VISIBLE);

            timeView.setText(itemModel.getCreated_at());
            nameView.setText(itemModel.getUsername());
            contentView.setText(itemModel.getContent());
            coverView.loadImage(itemModel.getCover(),R.drawable.empty_img);

            // An empty or null reply_id selects the comment label, and any other value selects the
            // reply label.
            replyLabel.setText(TextUtils.isEmpty(itemModel.getReply_id()) ? "评论你" : "回复你");

            // The whole row, the content text and the reply button all lead to openReply, so each
            // of them marks the item read.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReply(itemModel);
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReply(itemModel);
                }
            });

            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReply(itemModel);
                }
            });

            // The avatar opens the sender's home page by uid and does not mark the item read.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", itemModel.getUid());
                    startActivity(intent);
                }
            });
            // The cover opens the audio book by book and course id, also without marking the item
            // read.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                    intent.putExtra("book_id", itemModel.getBook_id());
                    intent.putExtra("course_id", itemModel.getCourse_id());
                    startActivity(intent);
                }
            });

        }
    }


    /**
     * Sets no arguments, because everything the list shows comes from replyModel.
     */
    public static ReadBookReplyCommentsFragement newInstance() {
        return new ReadBookReplyCommentsFragement();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_comments;
    }
}
