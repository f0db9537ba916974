/*
 * A paged list of reply and comment messages, with the same paging and lazy first load as the
 * notification list: page 1 replaces the rows on refresh and later pages are appended. Each row
 * shows the connected user's avatar and name, a prefix and suffix tip, and a content line; type
 * "1" takes the content from the connect object. Rows flagged as subscribe show a follow button,
 * which toggles through getBusinessInfo and posts a FollowStateEvent. updateFollowState applies
 * such a change to every row of that user. Tapping an avatar fetches the user's header to decide
 * whether a teacher page or a user page opens.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.MessageCenterListBean;
import com.ralvevel.hk.bean.UserHomeHeaderBean;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import app.colorutil.NightResourceMapper;

import events.FollowStateEvent;

import api.DataCallback;
import api.ErrorHandler;

import org.greenrobot.eventbus.EventBus;

public class NewReplyCommentsFragment extends BaseListFragment<MessageCenterListBean.ListBean> {

    private String type;
    private CommunityModelImpl replyModel;
    private int page = 1;
    /**
     * Empty until the first successful response, then echoed back with every later request.
     */
    private String latestId = "";
    private LoadingView loadingView;
    private boolean loadStarted = false;
    private boolean visibleToUser = false;
    private boolean resumed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_comments;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_interactive_comment_fragment_item, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * Pull mode 0 resets to page 1; other modes move to the next page before requesting it.
     */
    @Override
    public void onPull(int pullMode) {
        if (pullMode == 0) {
            page = 1;
        } else {
            page += 1;
        }
        requestReplies(pullMode);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host activity must implement ErrorHandler for this cast to succeed; requestReplies
        // uses the model created here.
        replyModel = new CommunityModelImpl((ErrorHandler) getActivity());
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
        pullRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL,
                NightResourceMapper.mapTextColorToNight(R.color.backgroundColor), 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    private void loadIfReady() {
        // The initial request waits until the fragment is both resumed and visible, and fires only
        // once per instance.
        if (!loadStarted && visibleToUser && resumed) {
            loadStarted = true;
            requestReplies(0);
        }
    }

    public static NewReplyCommentsFragment newInstance(String type) {
        NewReplyCommentsFragment fragment = new NewReplyCommentsFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestReplies(final int pullMode) {
        replyModel.getMessageCenterList(page + "", latestId, type, new DataCallback<MessageCenterListBean>() {
            @Override
            public void onSuccess(MessageCenterListBean bean) {
                if (pullMode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    dataList.clear();
                    // The list is empty right after clear, so the empty state appears exactly when
                    // the response carries no rows.
                    if (dataList.size() == 0 && bean.getList().size() == 0) {
                        loadingView.setmEmptyHintText("暂无消息~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                latestId = bean.getLatestId() + "";
                // With page_total 3, page 3 reports STATE_NO_MORE_DATA (no more pages), while pages
                // 1 and 2 report STATE_NORMAL.
                if (page >= bean.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NORMAL);
                }
                dataList.addAll(bean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed page load steps the counter back so the same page is retried; a failed
                // refresh only ends the loading state.
                if (pullMode != 0) {
                    page--;
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * Every row whose connected user's uid matches is updated, so a user appearing in several rows
     * changes everywhere; rows without a connected user are skipped. userId must not be null
     * because equals is called on it.
     */
    public void updateFollowState(boolean isFollow, String userId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getConnectUser() != null) {
                if (userId.equals(dataList.get(i).getConnectUser().getUid())) {
                    dataList.get(i).getConnectUser().setIsSubscribed(isFollow);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    class ReplyViewHolder extends BaseViewHolder {

        private ImageView avatar;
        private TextView username, createTime, content, alternateTime, tip;
        private RoundTextView followButton;

        public ReplyViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.mAvatar);
            username = (TextView) view.findViewById(R.id.mUsername);
            createTime = (TextView) view.findViewById(R.id.mCreateTime);
            content = (TextView) view.findViewById(R.id.mContent);
            alternateTime = (TextView) view.findViewById(R.id.mCreateTime2);
            followButton = (RoundTextView) view.findViewById(R.id.mFollow);
            tip = (TextView) view.findViewById(R.id.mTip);
        }

        @Override
        public void bind(final int position) {

            final MessageCenterListBean.ListBean bean = dataList.get(position);
            if (bean.getConnectUser() != null) {
                ImageLoadHelper.loadCircle(bean.getConnectUser().getAvatar(), getContext(), avatar);
                username.setText(bean.getConnectUser().getUsername());
            } else {
                // Clearing the image stops a recycled holder from showing the previous row's
                // avatar when this row has no connected user.
                Glide.with(getContext()).clear(avatar);
                username.setText("");
            }
            createTime.setText(bean.getCreated_at());

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The home page is looked up with the row's own uid, not the connected user's
                    // uid.
                    openUserHome(bean.getUid());
                }
            });
            // Subscribe rows show the follow button with the first time view; other rows hide the
            // button and show the alternate time view.
            if (bean.isSubscribe()) {
                followButton.setVisibility(View.VISIBLE);
                createTime.setVisibility(View.VISIBLE);
                alternateTime.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.GONE);
                createTime.setVisibility(View.GONE);
                alternateTime.setVisibility(View.VISIBLE);
            }
            createTime.setText(bean.getCreated_at());
            alternateTime.setText(bean.getCreated_at());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-subscribe rows navigate, using the original item's redirect
                    // package; taps on subscribe rows do nothing.
                    if (!bean.isSubscribe()) {
                        H5JumpHelper.startActivityFromH5(getContext(), bean.getOriginal().getRedirectPackage());
                    }
                }
            });
            // The label falls back to the not-followed state when there is no connected user.
            bindFollowButton(followButton, bean.getConnectUser() != null && bean.getConnectUser().isIsSubscribed());
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengEventReporter.reportEvent(getContext(), "C0906005");
                    // The login check comes first, so a logged-out user is sent to login even for
                    // rows without a connected user.
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    if (bean.getConnectUser() == null) {
                        return;
                    }
                    // Unfollowing goes through a bottom popup with a single option, and any item
                    // click there calls followUser; following needs no confirmation.
                    if (bean.getConnectUser().isIsSubscribed()) {
                        final OperationBottomPopup bottomPopup = new OperationBottomPopup(getActivity());
                        bottomPopup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
                            @Override
                            public void onItemClick(String text) {
                                // The position captured at bind time is used to read the row again
                                // inside followUser.
                                followUser(position);
                            }
                        });
                        bottomPopup.show("不再关注");
                    } else {
                        followUser(position);
                    }
                }
            });

            tip.setText(bean.getContextPrefix() + bean.getContextSuffix());

            // For type "1" the content comes from the connect object; for every other type the
            // context suffix is reused as content.
            if ("1".equals(type)) {
                content.setText(bean.getConnect().getContent());
            } else {
                content.setText(bean.getContextSuffix());
            }
        }

        /**
         * Toggles the follow state on the server. Only on business code 200 is the local flag
         * flipped and a FollowStateEvent posted with the uid and the new state, so subscribers can
         * sync. Any other code shows the server message and leaves the flag unchanged. Errors are
         * ignored.
         */
        final void followUser(int position) {

            // The user object is read when the call starts, so the callback flips that same
            // object's flag.
            final MessageCenterListBean.ListBean.ConnectUserBean connectUserBean = dataList.get(position).getConnectUser();
            replyModel.getBusinessInfo(connectUserBean.getUid(), new DataCallback<BusinessBean>() {
                @Override
                public void onSuccess(BusinessBean data) {
                    if (data.getBusiness_code() == 200) {
                        connectUserBean.setIsSubscribed(!connectUserBean.isIsSubscribed());
                        if (connectUserBean.isIsSubscribed()) {
                            // A toast appears only when the new state is followed; unfollowing is
                            // silent apart from the posted event.
                            ToastUtils2.showCenteredShort(getContext(), "关注成功");
                        }
                        FollowStateEvent textFlagHolderM = new FollowStateEvent();
                        textFlagHolderM.setText(connectUserBean.getUid());
                        textFlagHolderM.setEnabled(connectUserBean.isIsSubscribed());
                        EventBus.getDefault().post(textFlagHolderM);
                    } else {
                        ToastUtils2.showCenteredShort(getContext(), data.getBusiness_message());
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                }
            });
        }
    }

    /**
     * The followed state picks both the label and the style that NightResourceMapper applies.
     */
    private void bindFollowButton(RoundTextView tv, boolean isFollowed) {
        String text = isFollowed ? "已关注" : "关注";
        NightResourceMapper.applyLabelStyle(getContext(), tv, isFollowed, text);
    }

    private void openUserHome(final String userId) {
        // Teachers open TeacherHomePageActivity with the teacher id from the header, others open
        // UserHomePageActivity with the uid passed in; on error nothing opens.
        replyModel.getUserHomeHeader(userId, new DataCallback<UserHomeHeaderBean>() {
            @Override
            public void onSuccess(UserHomeHeaderBean bean) {
                Intent intent;
                if (bean.isTeacher()) {
                    intent = new Intent(getContext(), TeacherHomePageActivity.class);
                    intent.putExtra("teacher_id", bean.getUser().getTeacherId());
                } else {
                    intent = new Intent(getContext(), UserHomePageActivity.class);
                    intent.putExtra("user_id", userId);
                }
                startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }
}
