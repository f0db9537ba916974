/*
 * Shows a paged list of learn groups fetched through ChatRequester and lets the user join a group
 * or open its chat. loadGroups requests whichever page the page field holds, so onRefresh and
 * onLoadMore set page before calling it. Its mode argument decides whether the result replaces
 * dataList or is appended to it. A row tap sends a join request, shows a toast or opens the team
 * chat. A successful join updates the row in place and sets RESULT_OK, so the caller can reload.
 */
package com.ralvevel.hk.controller.chat;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.AddLearnGroupListBean;
import com.ralvevel.hk.bean.LearnGroupResultBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.request.ChatRequester;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.im.api.ChatHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

public class AddLearnGroupActivity extends BaseListActivity<AddLearnGroupListBean.ListBean> implements LoadingView.RetryListener {
    private LoadingView loadingView;
    private ChatRequester presenter;
    /**
     * 1-based page number sent with each request; changed only by onRefresh, onLoadMore and a
     * failed load-more in loadGroups.
     */
    private int page = 1;

    @Override
    protected void initContentLayout() {
        setContentLayout(R.layout.activity_add_learn_group,true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Turns on the header row that createFooterView inflates (the base list takes its header from it).
        adapter.hasHeader = true;
        loadingView = findView(R.id.mLoadingView);
        refreshLayout.setEnablePullToEnd(true);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("添加群组");
        presenter = new ChatRequester(AddLearnGroupActivity.this);
        // The first load runs in replace mode with page still at 1, which clears the list and
        // switches the loading view to done.
        loadGroups(0);
    }

    @Override
    protected void bindListeners() {
        loadingView.setOnRetryListener(AddLearnGroupActivity.this);
    }

    /**
     * Mode 0 replaces the list: it is cleared and the loading view marked done before the new rows
     * are added. Any other mode appends. The same mode is passed back to refreshLayout so it can
     * end the matching refresh or load-more.
     */
    private void loadGroups(final int mode){
        presenter.getAddGroupList(page, new HttpCallback<AddLearnGroupListBean>() {
            @Override
            public void onSuccess(AddLearnGroupListBean dataBean) {
                if(mode==0){
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // The empty state is shown only when the first page comes back empty; an empty
                // later page falls through to the page-count check.
                if(dataBean.getList().size()==0 && page==1){
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NO_MORE_DATA);
                }else{
                    // Passes STATE_NO_MORE_DATA once page has reached getTotalPage, for example
                    // page 3 of 3, and STATE_NORMAL otherwise.
                    if (page >= dataBean.getTotalPage()) {
                        refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NORMAL);
                    }
                }
                // In mode 0 this fills the list that was just cleared; in other modes it adds to
                // the rows already shown.
                dataList.addAll(dataBean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                } else {
                    // Undoes the increment made in onLoadMore, so a retry asks for the same page:
                    // page 3 failing drops back to 2, and the next load-more requests 3 again.
                    page--;
                }
                // STATE_NORMAL after a failure leaves load-more available for another attempt.
                refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NORMAL);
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
    protected View createFooterView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_add_learn_group_header,parent,false);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new AddLearnGroupViewHolder(LayoutInflater.from(AddLearnGroupActivity.this).inflate(R.layout.item_add_learn_group_list_layout, parent, false));
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadGroups(0);
    }

    /**
     * Binds one group row; the row button's look and its click action both depend on the group's
     * is_in_group flag.
     */
    class AddLearnGroupViewHolder extends BaseViewHolder{

        private AddLearnGroupListBean.ListBean item;
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView numText;
        private RoundTextView joinButton;
        private RelativeLayout joinLayout;

        public AddLearnGroupViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.header_Img);
            nameText = itemView.findViewById(R.id.titleName);
            numText = itemView.findViewById(R.id.numTextView);
            joinButton = itemView.findViewById(R.id.mRoundTextView);
            joinLayout = itemView.findViewById(R.id.joinBt);
        }

        @Override
        public void bind(int i) {
            // item is reassigned on every bind, and the click listener below is set again each
            // time, so a recycled row acts on the group it currently shows.
            item = dataList.get(i);
            ImageLoadHelper.loadImage(item.getAvator(),getContext(), R.drawable.pic_poto,avatarView);
            nameText.setText(item.getGroup_name());
            numText.setText(item.getNum_str());
            RoundViewDelegate delegate = joinButton.getDelegate();
            // is_in_group 0 gets the join styling; any other value gets the enter-group styling.
            if (item.getIs_in_group() == 0) {
                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.labelColor));
                joinButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                joinButton.setText("加入");
            } else {
                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                joinButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
                joinButton.setText("进入群组");
            }

            joinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (0 == item.getIs_in_group()) {
                        // Status 0 sends a join request and statuses 1 and 2 show a toast; any
                        // other status makes the tap do nothing.
                        switch (item.getStatus()) {
                            case 0:
                                joinGroup(item);

                                break;
                            case 1:
                                ToastUtils2.showToast(getContext(),(CharSequence) "该群已满员");
                                break;
                            case 2:
                                ToastUtils2.showToast(getContext(), (CharSequence)"该群已解散");
                                break;
                        }
                    } else {
                        // Already a member, so the tap opens the team chat for the group's
                        // account.
                        ChatHelper.startTeamChat(getContext(),item.getGroup_account());
                    }
                }
            });

        }
    }
    /**
     * On success the same bean shown in the list is marked as joined and the list redrawn, so the
     * row switches to the enter-group button without reloading. RESULT_OK lets
     * MyLearnGroupActivity refresh when this screen closes. On failure the row stays unchanged.
     */
    private void joinGroup(final AddLearnGroupListBean.ListBean groupBean) {
        presenter.joinGroup(groupBean.getGroup_account(), "1", new HttpCallback<LearnGroupResultBean>() {
            @Override
            public void onSuccess(LearnGroupResultBean dataBean) {
                ToastUtils2.showToast(getContext(), (CharSequence) "加入成功");
                groupBean.setIs_in_group(1);
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
