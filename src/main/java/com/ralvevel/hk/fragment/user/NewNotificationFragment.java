/*
 * A paged list of message-center entries of one type, fetched through
 * CommunityModelImpl.getMessageCenterList. The first request is made once per instance, as soon as
 * the fragment is both resumed and visible to the user. After that, pull-to-refresh (mode 0)
 * reloads page 1 and replaces the rows, while any other pull mode appends the next page. The
 * server's latest id from each response is sent back with the next request. Tapping a row opens
 * its URL in HtmlActivity.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.MessageCenterListBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import app.colorutil.NightResourceMapper;

import api.DataCallback;
import api.ErrorHandler;

public class NewNotificationFragment extends BaseListFragment<MessageCenterListBean.ListBean> {

    private String type;
    private CommunityModelImpl notificationModel;
    /**
     * One-based page counter; it is advanced before a load-more request and rolled back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Empty on the first request, then replaced with the id from each successful response and sent
     * with every later request, refreshes included.
     */
    private String latestId = "";
    private LoadingView loadingView;
    /**
     * Together with the two flags below, this ensures the initial request fires only once,
     * whatever order onResume and setUserVisibleHint arrive in.
     */
    private boolean loadStarted = false;
    private boolean visibleToUser = false;
    private boolean resumed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply_comments;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_notification_fragment_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onPull(int pullMode) {
        // Mode 0 restarts at page 1; any other mode requests the page after the current one.
        if (pullMode == 0) {
            page = 1;
        } else {
            page += 1;
        }
        requestNotifications(pullMode);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host activity is cast to ErrorHandler, so an activity that does not implement it
        // throws ClassCastException here. requestNotifications relies on the model created here.
        notificationModel = new CommunityModelImpl((ErrorHandler) getActivity());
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
        // The call that sets the second of the two flags triggers the load. Becoming invisible
        // later does not reset loadStarted, so the initial request never repeats.
        if (!loadStarted && visibleToUser && resumed) {
            loadStarted = true;
            requestNotifications(0);
        }
    }

    public static NewNotificationFragment newInstance(String type) {
        NewNotificationFragment fragment = new NewNotificationFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestNotifications(final int pullMode) {
        notificationModel.getMessageCenterList(page + "", latestId, type, new DataCallback<MessageCenterListBean>() {
            @Override
            public void onSuccess(MessageCenterListBean bean) {
                if (pullMode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                    // Because the list was just cleared, the size check reduces to whether the
                    // response list is empty; only then does the empty hint replace the list.
                    dataList.clear();
                    if (dataList.size() == 0 && bean.getList().size() == 0) {
                        loadingView.setmEmptyHintText("暂无消息~");
                        loadingView.notifyDataChanged(LoadingView.State.empty);
                    }
                }
                // Appending "" turns the returned id into the string the next request expects.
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
                // A failed load-more undoes the page increment so a retry asks for the same page;
                // a failed refresh keeps the old rows and only ends the loading state.
                if (pullMode != 0) {
                    page--;
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                pullRecyclerView.onRefreshCompleted(pullMode, IFooterState.STATE_NORMAL);
            }
        });
    }

    class NotificationViewHolder extends BaseViewHolder {

        private TextView title, createTime, content;

        public NotificationViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.mTitle);
            createTime = (TextView) view.findViewById(R.id.mCreateTime);
            content = (TextView) view.findViewById(R.id.mContent);
        }

        @Override
        public void bind(final int position) {
            final MessageCenterListBean.ListBean bean = dataList.get(position);
            title.setText(bean.getTitle());
            createTime.setText(bean.getCreated_at());
            content.setText(bean.getSub_title());
            // TextUtils.isEmpty is also true for null, so a missing sub-title hides the line
            // instead of leaving an empty gap.
            if (TextUtils.isEmpty(bean.getSub_title())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }
            // The listener is rebound on every bind because recycled holders must open the URL of
            // their current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), HtmlActivity.class);
                    intent.putExtra("web_url", bean.getUrl());
                    startActivity(intent);
                }
            });
        }
    }
}
