/*
 * Pages through the members of the team whose id is passed to start. Each row shows a role tag
 * and, when set, a muted label. loadMembers follows the same page and mode flow as the group
 * lists, keeps the latest response in teamInfo and shows the member count in the title. Row taps
 * depend on teamInfo's is_admin flag. When it is 1 the tap opens TeamMemberInfoActivity for
 * result; otherwise it opens a teacher or user home page. Results from the info screen reload the
 * list or drop a row and set membersChanged, which onBackPressedSupport returns to the caller.
 */
package com.ralvevel.hk.controller.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.TeamMemberBean;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.request.ChatRequester;
import com.ralvevel.hk.controller.user.TeacherHomePageActivity;
import com.ralvevel.hk.controller.user.UserHomePageActivity;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.im.common.ui.imageview.HeadImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

public class TeamMemberListActivity extends BaseListActivity<TeamMemberBean.ListBean> implements LoadingView.RetryListener {
    private static final String EXTRA_ID_KEY = "EXTRA_ID";
    /**
     * Key of the boolean extra returned on back press; true means a member or admin change was
     * reported while this screen was open.
     */
    public static final String RESULT_EXTRA_DATA = "EXTRA_DATA";
    private ChatRequester api;
    /**
     * Read from the start extra in initData; it is sent with every members request and passed on
     * to TeamMemberInfoActivity.
     */
    private String teamId;
    private int page = 1;
    private LoadingView loadingView;
    /**
     * Set when a member removal or an admin removal is reported back. It is sent to the caller in
     * onBackPressedSupport.
     */
    private boolean membersChanged = false;

    /**
     * Latest successful response, overwritten by every page. Row clicks read its is_admin and
     * teacher_id values.
     */
    private TeamMemberBean teamInfo;

    /**
     * The caller picks the request code and gets RESULT_OK back, with the RESULT_EXTRA_DATA flag,
     * when this screen is left with back.
     */
    public static void start(Activity activity, String teamId, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID_KEY, teamId);
        intent.setClass(activity, TeamMemberListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContentLayout() {
        setContentLayout(R.layout.activity_team_member_list,true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingView = findView(R.id.mLoadingView);
        refreshLayout.setEnablePullToEnd(true);
    }

    @Override
    protected void bindListeners() {
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("全体成员");
        teamId = getIntent().getStringExtra(EXTRA_ID_KEY);
        api = new ChatRequester(this);
        loadMembers(0);
    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }

    private void loadMembers(final int mode) {
        api.getTeamMembers(teamId,page, new HttpCallback<TeamMemberBean>() {
            @Override
            public void onSuccess(TeamMemberBean dataBean) {
                // Stored before the mode check, so a load-more page also refreshes the admin flag
                // and teacher id that row clicks use.
                teamInfo = dataBean;
                if(mode==0){
                    dataList.clear();
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                if (dataBean.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    refreshLayout.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                }else{
                    if (page >= dataBean.getTotalPage()) {
                        refreshLayout.onRefreshCompleted(mode, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        refreshLayout.onRefreshCompleted(mode,IFooterState.STATE_NORMAL);
                    }
                }
                // The title count comes from the response's members value, not from the rows
                // loaded so far; with members 25 and only the first page shown, the title still
                // shows 25.
                titleBar.setTitle("全体成员(" + dataBean.getMembers() + ")");
                dataList.addAll(dataBean.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mode == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                } else {
                    // Restores the page before the failed load-more, so a retry requests the same
                    // page.
                    page--;
                }
                refreshLayout.onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
            }
        });
    }

    @Override
    public void onLoadMore(int type) {
        super.onLoadMore(type);
        // 0 reloads from the first page, anything else requests the next one
        page = type == 0 ? 1 : page + 1;
        loadMembers(type);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadMembers(0);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new TeamMemberViewHolder(LayoutInflater.from(TeamMemberListActivity.this).inflate(R.layout.adapter_team_member_rc_item, parent, false));
    }

    @Override
    public void onBackPressedSupport() {
        // The result is always RESULT_OK; the extra is true only if onAdminChanged or removeMember
        // recorded a change. It is set before calling the base back handling.
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_DATA, membersChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressedSupport();
    }

    /**
     * Only a true flag has any effect: the change is recorded and the list reloads from page 1 in
     * replace mode.
     */
    private void onAdminChanged(boolean isRemoveAdmin,String account) {
        if (isRemoveAdmin) {
            membersChanged = true;
            page = 1;
            loadMembers(0);
        }
    }

    /**
     * A null or empty account is ignored, and rows with a null uid are skipped. The first row
     * whose uid matches is removed. The break stops the loop right after the removal, so iteration
     * never goes on over the list it just changed. The redraw runs even when no row matched.
     */
    private void removeMember(String account) {
        if (!TextUtils.isEmpty(account)) {
            for (TeamMemberBean.ListBean item : dataList) {
                if (item.getUid() != null) {
                    if (item.getUid().equals(account)) {
                        dataList.remove(item);
                        membersChanged = true;
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are read, and only those from TeamMemberInfoActivity. If both
        // flags are set, the row is removed locally at once and the reload started by
        // onAdminChanged later replaces the whole list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TeamMemberInfoActivity.REQUEST_CODE:
                    boolean isAdmin= data.getBooleanExtra("EXTRA_ISADMIN", false);
                    boolean isRemove= data.getBooleanExtra("EXTRA_ISREMOVE", false);
                    String id = data.getStringExtra("EXTRA_ID");
                    onAdminChanged(isAdmin, id);
                    if (isRemove) removeMember(id);
                    break;
            }
        }
    }

    /**
     * Binds one member row: avatar, role tag, name and muted label. A tap opens the member info
     * screen or a home page.
     */
    class TeamMemberViewHolder extends BaseViewHolder{

        private TeamMemberBean.ListBean item;
        private HeadImageView avatarView;
        private RoundTextView roleTag;
        private TextView nameText;
        private TextView forbidText;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.header_Img);
            roleTag = itemView.findViewById(R.id.labelText);
            nameText = itemView.findViewById(R.id.titleName);
            forbidText = itemView.findViewById(R.id.tagText);
        }

        @Override
        public void bind(int i) {
            item = dataList.get(i);

            avatarView.loadAvatar(item.getAvatar());
            RoundViewDelegate delegate = roleTag.getDelegate();

            // The owner check comes first, so a member with both is_owner and is_admin set to 1
            // gets the owner tag only.
            if (item.getIs_owner()==1) {
                roleTag.setVisibility(View.VISIBLE);
                delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.labelColor));
                roleTag.setText("讲师");
            }else {
                if (item.getIs_admin()==1) {
                    roleTag.setVisibility(View.VISIBLE);
                    delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
                    roleTag.setText("助教");
                } else {
                    roleTag.setVisibility(View.GONE);
                }
            }
            nameText.setText(item.getUsername());

            // Any nonzero forbid_talk value shows the muted label; 0 hides it.
            if(item.getForbid_talk()!=0) {
                forbidText.setVisibility(View.VISIBLE);
                forbidText.setText("禁言中");
            }else{
                forbidText.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With is_admin 1 in the stored response, the tap opens TeamMemberInfoActivity
                    // for result. Otherwise owner rows open TeacherHomePageActivity with the
                    // response's teacher_id, and all other rows open UserHomePageActivity with the
                    // member's uid.
                    if (teamInfo.getIs_admin() == 1) {
                        TeamMemberInfoActivity.start(TeamMemberListActivity.this, item.getUid(), TeamMemberListActivity.this.teamId);
                    } else {
                        Intent intent = new Intent();
                        Class targetClass;
                        if (item.getIs_owner()==1) {
                            targetClass = TeacherHomePageActivity.class;
                            intent.putExtra("teacher_id", teamInfo.getTeacher_id());
                        } else {
                            targetClass = UserHomePageActivity.class;
                            intent.putExtra("user_id", item.getUid());
                        }
                        intent.setClass(getContext(), targetClass);
                        startActivity(intent);
                    }
                }
            });

        }
    }
}
