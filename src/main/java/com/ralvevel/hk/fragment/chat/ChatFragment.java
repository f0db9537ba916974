/*
 * Shows the chat tab: buttons that open or join learning groups, a banner asking the user to
 * enable notifications, and a recent-contacts list. The list appears only once both the app login
 * and the IM SDK report a logged-in state. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. Between those calls, a LoginStateEvent that reports a login reruns the
 * same IM check used at data load, so the list still appears when login finishes after the tab was
 * built. The banner is checked again on every resume.
 */
package com.ralvevel.hk.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.controller.chat.AddLearnGroupActivity;
import com.ralvevel.hk.controller.chat.MyLearnGroupActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.im.api.ChatHelper;
import com.ralvevel.hk.im.business.recent.RecentContactsCallback;
import com.ralvevel.hk.im.business.recent.RecentContactsFragment;
import com.ralvevel.hk.im.helper.reminder.ReminderManager;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.view.NotificationPermissionHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import callback.FragmentCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatFragment extends BaseFragment implements View.OnClickListener, FragmentCallback {


    /**
     * These are looked up in initView and must exist before setListeners attaches this fragment as
     * their click handler.
     */
    private RelativeLayout addGroupButton, myGroupButton, notificationButton, closeButton;

    private LinearLayout notificationLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().register(this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_main;
    }

    @Override
    protected void initView(View view) {
        addGroupButton = (RelativeLayout) findView(R.id.addLearnGroupBt);
        myGroupButton = (RelativeLayout) findView(R.id.myGroupBt);
        notificationButton = (RelativeLayout) findView(R.id.notificationBt);

        notificationLayout = (LinearLayout) findView(R.id.notificationLayout);

        closeButton = (RelativeLayout) findView(R.id.close_Bt);
    }

    @Override
    protected void setListeners() {
        addGroupButton.setOnClickListener(this);
        myGroupButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs on every resume, so returning from the system settings opened by
        // notificationBt hides the banner once notifications are on.
        updateNotificationBanner();
    }

    @Override
    protected void initData() {
        super.initData();

        // This check is also run again by the login event handler below, which covers a login that
        // finishes after this point.
        syncImLogin();
    }

    /*
     * 根据是否开启过通知，每过7天弹出一次提示，显示浮层
     */
    private void updateNotificationBanner() {
        boolean openNoti = NotificationPermissionHelper.isNotificationEnabled(getContext());
        // This file only reads this date and never writes it. When it is empty, intervalDay keeps
        // its default of 7.
        String saveDateStr = PreferenceHelper.getInstance(getContext()).getString("open_push_date");
        String todayStr = DateUtils.getCurrentDate();
        // Defaulting to 7 lets the banner show right away when no date has been saved.
        int intervalDay = 7;
        if (StringUtils.isNotEmpty(saveDateStr)) {
            // Example: if daysBetween returns 3, the banner stays hidden; it shows again once the
            // value reaches 7 or more.
            intervalDay = DateUtils.daysBetween(saveDateStr, todayStr);
        }
        // Both conditions are needed: notifications must be off, and at least 7 days must have
        // passed.
        if (!openNoti && intervalDay >= 7) {
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }

    }

    /*
     * IM已登录时设置账号,并显示最近联系人列表
     */
    private void syncImLogin() {
        // Both the app-level login flag and the NIM SDK status must say logged in. If either does
        // not, nothing happens and any list already shown stays in place.
        if (MyApplication.getInstance().getIsLogion() && NIMClient.getStatus() == StatusCode.LOGINED) {
            // The account is set before the list is created.
            ChatHelper.setAccount(MyApplication.getInstance().getUser_id());
            showRecentContacts();
        }
    }

    private void showRecentContacts() {
        // 显示最近联系人列表
        if (getView() == null) {
            // If the fragment has no view yet or any more, there is no container to place the list
            // in, so the method returns early.
            return;
        }
        // A fresh list fragment is built on each call, and it replaces the one that was in the
        // container.
        RecentContactsFragment fragment = new RecentContactsFragment();
        // replace swaps out any earlier list, so repeated calls do not stack fragments. The commit
        // runs asynchronously, so the callback below is set before the transaction executes.
        getFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).commitAllowingStateLoss();
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentLoaded() {

            }

            @Override
            public void onUnreadCountChanged(int unreadCount) {
                // Forwards each new unread total to the shared ReminderManager. The other
                // callbacks take no action.
                ReminderManager.getInstance().updateUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {

            }

            @Override
            public String getDigestText(RecentContact recent, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getTitleText(RecentContact recent) {
                return null;
            }
        });
    }

    @Override
    public Fragment getFragment() {
        // Returns this fragment itself to satisfy FragmentCallback.
        return this;
    }

    /**
     * Tab changes are ignored here. Unread counts reach ReminderManager through the
     * recent-contacts callback instead.
     */
    @Override
    public void onTabChanged(int unreadCount) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //关闭
            case R.id.close_Bt:
                // Only the view is hidden and nothing is saved, so the next onResume shows the
                // banner again if its conditions still hold.
                notificationLayout.setVisibility(View.GONE);
                break;
            //我的学习群
            case R.id.myGroupBt:
                // The analytics event is logged before navigating; the same pattern is used for
                // the add-group button.
                UmengEventReporter.onEvent(getContext(), "C2402001");
                intent = new Intent(getContext(), MyLearnGroupActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.addLearnGroupBt:
                UmengEventReporter.onEvent(getContext(), "C2403001");
                intent = new Intent(getContext(), AddLearnGroupActivity.class);
                getContext().startActivity(intent);
                break;
            //开启通知
            case R.id.notificationBt:
                // After the user comes back from the settings screen, onResume rechecks the
                // permission and updates the banner.
                NotificationPermissionHelper.openNotificationSettings(getContext());
                break;
        }
    }

    @Subscribe
    public void onEvents(LoginStateEvent event) {
        // Only login events are handled. A logout event leaves the current list as it is.
        if (event != null) {
            if (event.isLogin()) {
                syncImLogin();
            }
        }
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // Unregistering here stops further login events from reaching a fragment that has been
        // torn down.
        EventBus.getDefault().unregister(this);

    }
}
