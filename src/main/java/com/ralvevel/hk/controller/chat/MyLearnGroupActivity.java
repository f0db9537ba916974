/*
 * Lists the groups the user belongs to, paged through ChatRequester, with an empty-state panel and
 * a button that opens AddLearnGroupActivity. It uses the same page and mode flow as the join list:
 * onRefresh and onLoadMore set page, then loadGroups replaces or appends rows. The list reloads
 * from page 1 when AddLearnGroupActivity returns RESULT_OK and when a RefreshEvent with isRefresh
 * set arrives on EventBus. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Tapping a row opens that group's team chat.
 */
package com.ralvevel.hk.controller.chat;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.MyLearnGroupLstBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.request.ChatRequester;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.event.RefreshEvent;
import com.ralvevel.hk.im.api.ChatHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyLearnGroupActivity extends BaseListActivity<MyLearnGroupLstBean.ListBean> implements View.OnClickListener, LoadingView.RetryListener {
    private LoadingView loadingView;
    private ChatRequester api;
    private LinearLayout emptyView;
    private RoundTextView addButton;

    /**
     * 1-based page number sent with each request; set before every loadGroups call and stepped
     * back when a load-more fails.
     */
    private int page = 1;

    /**
     * Request code for AddLearnGroupActivity; onActivityResult matches it to decide whether to
     * reload.
     */
    public static final int REQUEST_ADD_GROUP = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvents receive RefreshEvent posts; the matching unregister in
        // onDestroy stops the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContentLayout() {
        setContentLayout(R.layout.activity_my_learn_group,true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = findView(R.id.mLoadingView);
        emptyView = findView(R.id.emptyBgNoGroup);
        addButton = findView(R.id.mRoundTextView);
        refreshLayout.setEnablePullToEnd(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("我的群组");
        api = new ChatRequester(this);
        loadGroups(0);
    }

    @Override
    protected void bindListeners() {
        loadingView.setOnRetryListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Mode 0 clears the list and marks the loading view done before adding rows; other modes
     * append. The same mode goes back to refreshLayout to end the matching refresh or load-more.
     */
    private void loadGroups(final int mode) {
        api.getMyGroupList(page,new HttpCallback<MyLearnGroupLstBean>() {
            @Override
            public void onSuccess(MyLearnGroupLstBean dataBean) {
                if(mode==0){
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page shows the empty panel with the add button as well as the
                // loading view's empty state. An empty later page is treated as a normal page.
                if (dataBean.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    refreshLayout.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Both branches hide emptyView. Only the completion flag differs:
                    // STATE_NO_MORE_DATA on the last page, STATE_NORMAL otherwise.
                    if (page >= dataBean.getTotalPage()) {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NORMAL);
                    }
                }

                dataList.addAll(dataBean.getList());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int code, String msg) {
                if (mode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                } else {
                    // Restores the page before the failed load-more, so the next attempt asks for
                    // the same page again.
                    page--;
                }
                refreshLayout.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);

            }
        });
    }

    @Override
    public void onLoadMore(int viewType) {
        super.onLoadMore(viewType);
        // 0 reloads from the first page, anything else requests the next one
        page = viewType == 0 ? 1 : page + 1;
        loadGroups(viewType);
    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new MyGroupViewHolder(LayoutInflater.from(this).inflate(R.layout.item_my_group_list_layout, parent, false));
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGroups(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mRoundTextView:
                // Opened for result so that a successful join, which sets RESULT_OK there,
                // triggers a reload here.
                startActivityForResult(new Intent(MyLearnGroupActivity.this,AddLearnGroupActivity.class),REQUEST_ADD_GROUP);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is acted on only when a group was joined; backing out of the add screen returns
        // the default cancelled result and leaves the list as it is.
        if(requestCode==REQUEST_ADD_GROUP&&resultCode== RESULT_OK){
            onRefresh();
        }
    }

    class MyGroupViewHolder extends BaseViewHolder{

        private MyLearnGroupLstBean.ListBean item;
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView numText;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.header_Img);
            nameText = itemView.findViewById(R.id.titleName);
            numText = itemView.findViewById(R.id.numTextView);
        }

        @Override
        public void bind(int i) {
            item = dataList.get(i);
            ImageLoadHelper.loadImage(item.getAvatar(),getContext(), R.drawable.pic_poto,avatarView);
            nameText.setText(item.getName());
            // The member count is shown in parentheses, for example 12 becomes "(12)".
            numText.setText("("+item.getNum()+")");
            // item is reassigned on each bind, so a recycled row opens the chat of the group it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatHelper.startTeamChat(getContext(), item.getGroup_account());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        // A null event, or one with isRefresh false, is ignored.
        if (event != null) {
            if (event.isRefresh()) {
                onRefresh();
            }
        }
    }
}
