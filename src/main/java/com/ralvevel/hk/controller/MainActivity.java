/*
 * Hosts the app's five-tab main screen, swapping a fragment per tab and reacting to EventBus
 * events that switch tabs, refresh the mine-tab badge, open share popups or finish the activity.
 * Startup work is split: onCreate picks the theme, registers with EventBus, starts the client IP
 * lookup and loads init and config data, while initContent builds the tab bar, sets the push alias
 * and starts the web popup, which leads on to the live popup and the update check. Each onResume
 * refreshes the floating read-book audio bar, sends device and login stats at most once per day,
 * and handles deep links from VIEW intents or clipboard text through openRedirectUrl. A double
 * back press within two seconds sends the task to the background. While a loaded web popup is
 * showing, touches are blocked and back dismisses it.
 */
package com.ralvevel.hk.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.sls.android.sdk.utils.IPService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ApkBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ConfigurationItemBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.EventSelectPage;
import com.ralvevel.hk.bean.HomeBottomMiddleIcon;
import com.ralvevel.hk.bean.InitConfigBean;
import com.ralvevel.hk.bean.LiveMessageRemindBean;
import com.ralvevel.hk.bean.MessageCenterTabBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetTaskBean;
import com.ralvevel.hk.bean.RedirectInfoBean;
import com.ralvevel.hk.bean.RefreshShowHomeTopView;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.UserMineInfo;
import com.ralvevel.hk.bean.WebPupBean;
import com.ralvevel.hk.controller.login.LoginDispatcher;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.download.NetChangedReceiverManager;
import com.ralvevel.hk.event.EventMinShare;
import com.ralvevel.hk.fragment.HomeFragment;
import com.ralvevel.hk.fragment.InterestClassifyFragment;
import com.ralvevel.hk.fragment.MineFragment;
import com.ralvevel.hk.fragment.study.StudyRecordFragment;
import com.ralvevel.hk.model.impl.ApkApiImpl;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.player.audio.read.ReadBookAudioPlayer;
import com.ralvevel.hk.pupwindow.WebPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ClipboardHelper;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.CountdownNotifier;
import com.ralvevel.hk.utils.CountdownTickObserver;
import com.ralvevel.hk.utils.TabFactory;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.ActivityTransitionStack;
import com.ralvevel.hk.utils.view.NotificationPermissionHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.anim.HomeLiveTopPopupView;
import com.ralvevel.hk.widget.tab.TabLayout;
import com.ralvevel.hk.widget.tab.TabView;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.UMShareAPI;

import api.DataCallback;

import app.colorutil.NightResourceMapper;

import event.BackHomeEvent;
import event.ClassifyCountEvent;
import event.FinishEvent;
import event.GoClassifyEvent;
import event.GoHomeEvent;
import event.HomeTabReselectEvent;
import com.ralvevel.hk.event.LoginStateEvent;
import event.MiddleIconRefreshEvent;
import event.MiddleTabReselectEvent;
import event.MineInfoRefreshEvent;
import event.MineRedDotEvent;
import event.NewComerEvent;
import event.NewComerMaskEvent;
import event.CloseReadBookEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//拦截返回键的 MainActivity
public class MainActivity extends BaseActivity implements TabLayout.OnTabChangeListener {
    private ApkApiImpl configModel;
    private StatsModelImpl statsPresenter;
    private DataModelImpl redirectPresenter;
    private UserApiImpl userModel;
    private IWXAPI wxApi;
    private CommunityModelImpl messageModel;
    private ArrayList<TabView.TabConfig> tabItems;
    private TabLayout tabLayout;
    /**
     * Index of the tab whose fragment is on screen; it doubles as the fragment tag to hide on the
     * next switch. It starts at 0 and only changes after a switch succeeds.
     */
    private int currentTabIndex;
    private TabView mineTabView;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * falls outside the two-second window.
     */
    private long lastBackPressTime;
    private HomeLiveTopPopupView livePopupView;
    private WebPopup webPopup;
    private ShareHelper shareHelper;

    /**
     * Resolves a deep-link query through redirectPresenter and opens the page it names. The intent
     * action is cleared only on success, so handleLaunchIntent on a later onResume does not handle
     * the same VIEW intent twice. A failed request leaves the action in place, so it is tried
     * again.
     */
    private void openRedirectUrl(String schemeUrl) {
        redirectPresenter.getRedirectInfo(schemeUrl, new DataCallback<RedirectInfoBean>() {
            @Override
            public void onSuccess(RedirectInfoBean bean) {
                getIntent().setAction("");
                // Only a business code of 200 with a non-null redirect package leads to a jump.
                // Anything else is dropped without feedback.
                if (bean.getBusiness_code() != 200) {
                    return;
                }
                if (bean.getRedirect_package() == null) {
                    return;
                }
                H5JumpHelper.startActivityFromH5(getContext(), bean.getRedirect_package());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Called on every onResume. The first run, while the stored flag is 0, checks only the
     * clipboard and skips the launch intent. Every run after that handles the intent action
     * instead. The flag is stored in preferences, so it outlives this activity.
     */
    private void handleFirstLogin() {
        PreferenceHelper ph = PreferenceHelper.getInstance(this);
        int value = ph.getInt("restore_the_first_login_scene", 0);

        if (value == 0) {
            //检测是不是 scheme 过来的
            checkClipboardScheme();
        } else {
            handleLaunchIntent();
        }

        if (value == 0) {
            ph.putInt("restore_the_first_login_scene", 1);
        }
    }


    /**
     * Sends the channel and android id. A successful reply chains to loadNewDeviceTask. The
     * timestamp is written right away, not in the callback, so a failed upload is not retried
     * until the day changes.
     */
    private void uploadDeviceStats() {
        statsPresenter.getBusinessData(MyApplication.channel, MyApplication.androidId, new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                loadNewDeviceTask();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        PreferenceHelper.getInstance(this).putString("up_devicestats_lasttime", DateUtils.now());
    }

    /**
     * Sequence number passed to JPush setAlias, bumped after each call.
     */
    private int pushAliasSequence = 1;
    private RelativeLayout newComerLayout;
    private TextView newComerTimeView;
    private LinearLayout newComerMaskView;
    private LinearLayout newComerRootView;

    /**
     * Clears the stats model cache and stamps today's date, so onResume calls this at most once
     * per day while logged in.
     */
    private void uploadLoginStats() {
        statsPresenter.clearCache();
        PreferenceHelper.getInstance(this).putString("up_loginstats_lasttime", DateUtils.now());
    }



    /**
     * Registers the app with the WeChat API, then registers it again whenever the WeChat refresh
     * broadcast arrives, through a receiver tied to this activity.
     */
    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Fetches the message-center tabs and the user's mine info, both asynchronously. Errors are
     * ignored in both callbacks.
     */
    private void refreshTabsAndUserInfo() {
        messageModel.getMessageCenterTabs(new DataCallback<MessageCenterTabBean>() {
            @Override
            public void onSuccess(MessageCenterTabBean bean) {
                // Unread counts are read from the first two tabs and parsed as integers. Example:
                // "3" and "0" sum to 3, which switches the mine tab to the red-dot icon. This
                // callback only ever sets the red icon; MineRedDotEvent and LoginStateEvent put
                // the plain one back.
                int totalUnFollwNum = Integer.parseInt(bean.getTabs().get(0).getUnread());
                int totalUnPraiseNum = Integer.parseInt(bean.getTabs().get(1).getUnread());
                if (totalUnFollwNum + totalUnPraiseNum > 0) {
                    mineTabView.initData(new TabView.TabConfig(4, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_mine_btn_red), R.string.mine, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), MineFragment.class));
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        userModel.getUserMineInfo(new DataCallback<UserMineInfo>() {
            @Override
            public void onSuccess(UserMineInfo user_info) {
                // vip_type is stored only when the user is logged in and vip info is present. The
                // whole reply is serialized to "mine_json" in every case.
                if (MyApplication.getInstance().isLoggedIn()) {
                    if (user_info.getVip_info() != null) {
                        PreferenceHelper.getInstance(getContext()).putInt("vip_type", user_info.getVip_info().getVip_type());
                    }
                }
                String mine_json = new Gson().toJson(user_info);
                PreferenceHelper.getInstance(getContext()).putString("mine_json", mine_json);

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Opens AppUpdateActivity, passing the server's ApkBean under "arg_app_info".
     */
    private void openUpdateActivity(ApkBean bean) {
        Intent i = new Intent(this, com.ralvevel.hk.controller.AppUpdateActivity.class);
        i.putExtra("arg_app_info", bean);
        startActivity(i);
    }

    /**
     * Copies the two known boolean switches into preferences as 1 or 0; other keys are ignored. A
     * null entry ends the loop, so entries after it are not applied.
     */
    private void applyConfigItems(List<ConfigurationItemBean.ItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            ConfigurationItemBean.ItemBean itemBean = list.get(i);
            if (itemBean == null) {
                return;
            }
            PreferenceHelper ph = PreferenceHelper.getInstance(this);
            String key = itemBean.getKey();
            switch (key) {
                case "toStudyNotify":
                    ph.putInt("toStudyNotify", itemBean.isValue() ? 1 : 0);
                    break;
                case "checkinNotify":
                    ph.putInt("checkinNotify", itemBean.isValue() ? 1 : 0);
                    break;
            }
        }
    }

    /**
     * Dispatches on the current intent's action. VIEW intents carry a scheme URI, and the custom
     * WeChat action falls back to reading the clipboard. An empty action, as left behind by
     * openRedirectUrl after a success, does nothing.
     */
    private void handleLaunchIntent() {
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "android.intent.action.VIEW":
                    Uri schemeUri = getIntent().getData();
                    handleSchemeUri(schemeUri);
                    break;
                case "weixin_action_custom":
                    //微信唤醒
                    checkClipboardScheme();
                    break;
            }
        }
    }

    /**
     * Toggles audiobook playback from the bar or the notification. It does nothing unless the
     * player has a video view and isManualSwitch is set. The icon and close-button choices here
     * are the reverse of updateReadBookBar's, because the state is read before it changes.
     */
    private void toggleReadBookPlayState() {
        BaseVideoView videoView = ReadBookAudioPlayer.getInstance().getVideoView();
        if (videoView == null || !ReadBookAudioPlayer.getInstance().isManualSwitch) {
            return;
        }
        // 3：播放中
        if (videoView.getState() == 3) {
            closeReadBookIcon.setVisibility(View.VISIBLE);
            playPauseIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_start_v2_16));
            ReadBookAudioPlayer.getInstance().pausePlayback();
        } else {
            closeReadBookIcon.setVisibility(View.GONE);
            playPauseIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_stop_v2_16));
            ReadBookAudioPlayer.getInstance().resume();
        }
    }

    /**
     * Reads the middle tab's icon config saved as JSON. It returns null when nothing is stored or
     * when Gson cannot map the parsed tree, and callers pass that result straight to
     * TabFactory.createMiddleTab.
     */
    private HomeBottomMiddleIcon loadBottomMiddleIcon() {
        HomeBottomMiddleIcon bmi = null;
        String json = PreferenceHelper.getInstance(this).getString("main_bottom_mid_icon_json", "");
        if (TextUtils.isEmpty(json)) return null;
        Gson g = new Gson();
        JsonElement e = new JsonParser().parse(json);
        try {
            bmi = g.fromJson(e, HomeBottomMiddleIcon.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bmi;
    }


    /**
     * Fragments are tagged with their tab index as a string. The first visit to a tab creates its
     * fragment, hides the previous tab's fragment and adds the new one; later visits just hide the
     * old one and show the existing one. Example: starting on tab 0 and picking tab 3 looks up
     * tags "3" (none yet) and "0", hides fragment "0" and adds a new fragment under "3". Any
     * exception is printed and leaves currentTabIndex unchanged.
     */
    @Override
    public void onTabSelected(int index, TabView.TabConfig tabConfig) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            Fragment fragment = fragmentManager.findFragmentByTag(index + "");
            Fragment lastFragment = fragmentManager.findFragmentByTag(currentTabIndex + "");
            switch (index) {
                case 0:
                    // The newcomer area is shown only on tabs 0 and 4 and hidden on the other
                    // three.
                    newComerRootView.setVisibility(View.VISIBLE);
                    UmengEventReporter.reportEvent(getApplicationContext(), "C0201001");
                    break;
                case 1:
                    newComerRootView.setVisibility(View.GONE);
                    UmengEventReporter.reportEvent(getApplicationContext(), "C0801001");
                    break;
                case 2:
                    newComerRootView.setVisibility(View.GONE);
                    UmengEventReporter.reportEvent(getContext(), "C3501001");
                    break;
                case 3:
                    newComerRootView.setVisibility(View.GONE);
                    // A logged-out user is sent to the login dispatcher only the first time tab 3
                    // is picked in this activity instance, because loginPromptShown is never
                    // reset.
                    if (!MyApplication.getInstance().isLoggedIn() && !loginPromptShown) {
                        LoginDispatcher.getInstance(this).handleActivityResult(null);
                        loginPromptShown = true;
                    }
                    UmengEventReporter.reportEvent(getApplicationContext(), "C1701001");
                    break;
                case 4:
                    newComerRootView.setVisibility(View.VISIBLE);
                    UmengEventReporter.reportEvent(getApplicationContext(), "C0901001");
                    break;
            }
            // Any open live popup is closed on every switch, since showLivePopup only fills it
            // while tab 0 is current.
            if (livePopupView != null && livePopupView.isShowing()) {
                livePopupView.closeView();
            }

            // The subscript on tab 1 is hidden while tab 1 is selected and shown on every other
            // tab.
            tabLayout.getTableView(1).setSubscriptVisibility(index == 1 ? false : true);

            if (fragment == null) {
                Fragment resultFragment = null;
                // Only the middle tab may come with a ready-built fragment in its config. All the
                // others are created by reflection, which needs a no-argument constructor, and
                // each reflective failure is caught below.
                if (index == 2) {
                    resultFragment = tabConfig.fragment;
                    if (resultFragment == null) {
                        resultFragment = (Fragment) tabConfig.targetClass.newInstance();
                    }
                } else {
                    resultFragment = (Fragment) tabConfig.targetClass.newInstance();
                }
                if (resultFragment == null) {
                    return;
                }
                if (lastFragment == null) {
                    // commitAllowingStateLoss lets the switch go through even after the activity's
                    // state has been saved. With no previous fragment, as when tag "0" is looked
                    // up before anything was added, there is nothing to hide.
                    ft.add(R.id.mContainer, resultFragment, index + "").commitAllowingStateLoss();
                } else {
                    ft.hide(lastFragment).add(R.id.mContainer, resultFragment, index + "").commitAllowingStateLoss();
                }
            } else {
                ft.hide(lastFragment).show(fragment).commitAllowingStateLoss();
            }
            currentTabIndex = index;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tabs 0 and 2 react to a reselect, each by posting its own event with enabled set.
     * Reselecting tabs 1, 3 and 4 does nothing.
     */
    @Override
    public void onTabReselected(int index) {
        if (index == 0) {
            HomeTabReselectEvent mb = new HomeTabReselectEvent();
            mb.setEnabled(true);
            EventBus.getDefault().post(mb);

        } else if (index == 2) {
            MiddleTabReselectEvent mb = new MiddleTabReselectEvent();
            mb.setEnabled(true);
            EventBus.getDefault().post(mb);
        }
    }


    /*首页Top View 的显示隐藏 */
    @Subscribe
    public void onEvents(RefreshShowHomeTopView data) {
        if (data == null) {
            return;
        }
        // The live popup is requested only when is_show is true. A false value does not hide a
        // popup that is already showing.
        if (data.isIs_show()) {
            showLivePopup();
        }
    }

    @Subscribe
    public void onEvents(MineInfoRefreshEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            refreshTabsAndUserInfo();
        }
    }


    @Subscribe
    public void onEvents(BackHomeEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            //跳转到首页
            tabLayout.setCurrentTab(0);
        }
    }


    @Subscribe
    public void onEvents(GoHomeEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            //跳转到首页
            tabLayout.setCurrentTab(0);
        }
    }

    @Subscribe
    public void onEvents(NewComerMaskEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            tabLayout.setCurrentTab(0);
            newComerMaskView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvents(FinishEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            finish();
        }
    }


    @Subscribe
    public void onEvents(EventMinShare data) {
        if (data == null) {
            return;
        }
        ShareDataBean shareDataBean = data.getDataBean();
        // Each share event builds a new ShareHelper and replaces the one held before.
        shareHelper = new ShareHelper(this, shareDataBean);
        shareHelper.showSharePopup();
    }


    @Subscribe
    public void onEvents(EventSelectPage data) {
        if (data == null) {
            return;
        }
        // The page index from the event goes to the tab layout unchecked.
        tabLayout.setCurrentTab(data.getPage_index());
    }


    /**
     * Switches to tab 1 only when enabled. The count is still forwarded as a ClassifyCountEvent
     * either way.
     */
    @Subscribe
    public void onEvents(GoClassifyEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            //跳转到分类
            tabLayout.setCurrentTab(1);
        }

        ClassifyCountEvent fe = new ClassifyCountEvent();
        fe.setCount(data.getCount());

        EventBus.getDefault().post(fe);
    }

    @Subscribe
    public void onEvents(NewComerEvent data) {
        if (data == null) {
            return;
        }
        if (data.getEnabled()) {
            showNewcomerPopup();
        }
    }


    @Subscribe
    public void onEvents(MineRedDotEvent userData) {
        if (userData == null) {
            return;
        }
        if (userData.getEnabled()) {
            // Enabled means the red-dot icon, and disabled means the plain icon. Both configs keep
            // index 4 and MineFragment.
            mineTabView.initData(new TabView.TabConfig(4, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_mine_btn_red), R.string.mine, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), MineFragment.class));
        } else {
            mineTabView.initData(new TabView.TabConfig(4, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_mine_btn), R.string.mine, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), MineFragment.class));
        }

    }

    @Subscribe
    public void onEvents(LoginStateEvent userData) {
        if (userData == null) {
            return;
        }
        //登录状态改变
        if (userData.getEnabled()) {
            refreshTabsAndUserInfo();
        } else {
            mineTabView.initData(new TabView.TabConfig(4, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_mine_btn), R.string.mine, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), MineFragment.class));
            //停止播放
            ReadBookAudioPlayer.getInstance().release();
        }

    }

    @Subscribe
    public void onEvents(MiddleIconRefreshEvent userData) {
        if (userData == null) {
            return;
        }
        if (userData.getEnabled()) {
            // Rebuilds the middle tab from the icon JSON saved in preferences, so the new JSON
            // must be stored before this event is posted.
            tabLayout.getTableView(2).initData(TabFactory.createMiddleTab(loadBottomMiddleIcon()));
        }
    }

    @Subscribe
    public void onEvents(CloseReadBookEvent userData) {
        if (userData == null) {
            return;
        }
        // Acts only when enabled and the event text is exactly "241". It then marks the current
        // book as playable with free time 0, provided the player, its detail and its play info all
        // exist.
        if (userData.getEnabled() && !TextUtils.isEmpty(userData.getText()) && userData.getText().equals("241")) {
            ReadBookAudioPlayer player = ReadBookAudioPlayer.getInstance();
            if (player.getVideoView() == null || player.getDetail() == null || player.getDetail().getPlayInfo() == null)
                return;
            player.getDetail().getPlayInfo().setCan_play(1);
            player.getDetail().getPlayInfo().setFree_time(0);
        }
    }

    /**
     * The clipboard read is posted to the decor view's message queue, so it runs after the current
     * UI work rather than inside onResume.
     */
    private void checkClipboardScheme() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String text = ClipboardHelper.readClipboardText(MainActivity.this);
                if (!TextUtils.isEmpty(text)) {
                    if (text.startsWith("app88")) {
                        // The expected text is "app88", then "::", then a Base64 query. For
                        // "app88::Zm9vPTE=" the decoded "foo=1" becomes "?foo=1". Only the second
                        // part is used. Text that is not valid Base64 makes decode throw, and
                        // is then ignored.
                        String[] split = text.split("::");
                        if (split != null && split.length >= 2) {
                            try {
                                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                                String extra = new String(decode);
                                openRedirectUrl("?" + extra);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                }
            }
        });
    }

    private void handleSchemeUri(Uri schemeUri) {
        if (schemeUri == null) {
            return;
        }
        String s = schemeUri.toString();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String[] split = s.split("appmain://www.app.example");
        if (split != null && split.length >= 2) {
            openRedirectUrl(split[1]);
        }

    }

    /**
     * Audio focus changes are received but no action is taken.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {


        }
    };

    /**
     * Requests lasting music-stream focus once, from onCreate.
     */
    private void requestAudioFocus() {
        AudioManager localAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        localAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }


    /**
     * The message code IPService uses to deliver its IP lookup result to messageHandler.
     */
    private static final int IP_SELECTION = IPService.HANDLER_MESSAGE_GETIP_CODE;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IP_SELECTION:
                    // The IP string from the lookup is stored globally in AppConstants.CLIENT_IP.
                    // Other message codes go to the default Handler handling.
                    AppConstants.CLIENT_IP = (String) msg.obj;
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Stores the init config on the application object and also keeps it as JSON under
     * "global_config". Errors leave both untouched.
     */
    private void requestInitConfig() {
        userModel.getInitConfig(new DataCallback<InitConfigBean>() {
            @Override
            public void onSuccess(InitConfigBean bean) {
                MyApplication.getInstance().setInitConfig(bean);

                String global_config = new Gson().toJson(bean);
                PreferenceHelper.getInstance(getContext()).putString("global_config", global_config);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void initStartup() {
    }

    private View readBookLayout;
    private LinearLayout closeReadBookIcon;
    private HKImageView readBookCoverImage;
    private ImageView playPauseIcon;

    /**
     * Called from onResume. The bar shows only for a logged-in user whose player has a video view,
     * has isManualSwitch set and has book details; all other cases hide it. The play-toggle
     * callback is registered again on each logged-in call, so notification taps reach
     * toggleReadBookPlayState.
     */
    public void updateReadBookBar() {
        if (MyApplication.getInstance().isLoggedIn()) {
            BaseVideoView videoView = ReadBookAudioPlayer.getInstance().getVideoView();
            if (videoView != null && ReadBookAudioPlayer.getInstance().isManualSwitch) {
                // This early return also skips the callback registration below.
                if (readBookLayout == null) return;
                readBookLayout.setVisibility(View.VISIBLE);
                // 3：播放中
                if (videoView.getState() == 3) {
                    playPauseIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_stop_v2_16));
                    closeReadBookIcon.setVisibility(View.GONE);
                } else {
                    closeReadBookIcon.setVisibility(View.VISIBLE);
                    playPauseIcon.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_start_v2_16));
                }
                if (ReadBookAudioPlayer.getInstance().getDetail() != null) {
                    readBookCoverImage.loadImage(ReadBookAudioPlayer.getInstance().getDetail().getBook_info().getCover(), R.drawable.empty_img);
                } else {
                    readBookLayout.setVisibility(View.GONE);
                }
            } else {
                readBookLayout.setVisibility(View.GONE);
            }
            ReadBookAudioPlayer.getInstance().setNotificationCallback(new ReadBookAudioPlayer.PlayToggleListener() {
                @Override
                public void onPlayToggle() {
                    toggleReadBookPlayState();
                }
            });

        } else {
            readBookLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns a two-slot array: the device id at index 0 and the MAC at index 1. Either slot stays
     * null when the context is null or the lookup throws.
     */
    public static String[] getDeviceInfo(Context context) {
        String[] deviceInfoList = new String[2];
        if (context != null) {
            try {
                deviceInfoList[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfoList[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfoList;
    }

    /**
     * Fetches the live reminder and fills livePopupView. The result is ignored if the user has
     * left tab 0 while the request was running.
     */
    public void showLivePopup() {
        UmengEventReporter.reportEvent(this, "C0227001");
        VideoApiImpl videoModel = new VideoApiImpl(this);
        videoModel.getLiveMessageRemind(new DataCallback<LiveMessageRemindBean>() {
            @Override
            public void onSuccess(final LiveMessageRemindBean liveMessage) {
                if (currentTabIndex != 0) return;
                livePopupView.setTopLivePopViewClick(new HomeLiveTopPopupView.OnTopLivePopViewClickListener() {
                    @Override
                    public void onClick() {
                        // Logged-in users go to the live room for the reminder's course id, and
                        // others are sent to login.
                        if (MyApplication.getInstance().isLoggedIn()) {
                            openLiveRoom(liveMessage.getLive_course_id());
                        } else {
                            gotoLogin();
                        }
                    }
                });
                livePopupView.setLiveData(liveMessage);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    /**
     * Starts the popup chain. A valid H5 URL shows the web popup, whose page-loaded callback runs
     * the update check and whose close callback shows the live popup. An invalid URL runs both
     * right away, and an error runs only the update check.
     */
    private void showWebPopup() {
        userModel.getWebPopup(new DataCallback<WebPupBean>() {
            @Override
            public void onSuccess(final WebPupBean popupBean) {

                if (StringUtils.isValidUrl(popupBean.getH5_url())) {
                    // Posted to tabLayout, so the popup is built after the view is ready to anchor
                    // it.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            AppConstants.POPUP_SOURCE = "6";
                            webPopup = new WebPopup(MainActivity.this, popupBean.getH5_url());
                            webPopup.show();
                            webPopup.setOnShareClickListener(new WebPopup.ShareListener() {
                                @Override
                                public void onShare(ShareDataBean dataBean) {
                                    shareHelper = new ShareHelper(MainActivity.this, dataBean);
                                    shareHelper.showSharePopup();
                                }

                                @Override
                                public void onPageLoaded() {
                                    checkAppUpdate();
                                }

                                @Override
                                public void close() {
                                    showLivePopup();
                                }
                            });
                        }
                    });
                } else {
                    showLivePopup();
                    checkAppUpdate();
                }
            }

            @Override
            public void onError(int code, String msg) {
                checkAppUpdate();
            }
        });
    }

    /**
     * The main screen is open to logged-out users.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_main, false);
    }

    /**
     * Only looks up the views this activity uses. The models are created in onCreate and
     * initContent.
     */
    @Override
    protected void initPresenters() {
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        setupToolbarExtras();
        readBookLayout = findTypedView(R.id.mReadBookView);
        closeReadBookIcon = (LinearLayout) findTypedView(R.id.mCloseReadBookIcon);
        readBookCoverImage = (HKImageView) findTypedView(R.id.mReadBookHkImageView);
        playPauseIcon = (ImageView) findTypedView(R.id.mStopAndPlayBtn);
        newComerLayout = (RelativeLayout) findTypedView(R.id.mNewComerRootLayout);
        newComerTimeView = (TextView) findTypedView(R.id.mNewComerTime);
        newComerMaskView = (LinearLayout) findTypedView(R.id.mNewComerMaskRootView);
        newComerRootView = (LinearLayout) findTypedView(R.id.mNewComerFatherRoot);
        livePopupView = (HomeLiveTopPopupView) findTypedView(R.id.mHomeLiveTopPopupView);
    }

    /**
     * Builds the five tab configs in index order 0 to 4, with the middle tab built from the stored
     * icon JSON. It then selects the tab from the "select_tab_index" extra, or 0 when the extra is
     * missing. The order matters: onTabSelected and the mine-tab lookup depend on these indices.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        configModel = new ApkApiImpl(this);
        messageModel = new CommunityModelImpl(this);
        userModel = new UserApiImpl(this);
        tabItems = new ArrayList<>();
        tabItems.add(new TabView.TabConfig(0, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_home_btn), R.string.tab_home, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), HomeFragment.class));
        tabItems.add(new TabView.TabConfig(1, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_classify_btn), R.string.tab_classify, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), InterestClassifyFragment.class));
        tabItems.add(TabFactory.createMiddleTab(loadBottomMiddleIcon()));
        tabItems.add(new TabView.TabConfig(3, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_collect_btn), R.string.tab_study, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), StudyRecordFragment.class));
        tabItems.add(new TabView.TabConfig(4, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_mine_btn), R.string.mine, NightResourceMapper.mapDrawableToNight(R.drawable.selector_tab_label), MineFragment.class));
        tabLayout.initData(tabItems, MainActivity.this);
        int index = getIntent().getIntExtra("select_tab_index", 0);
        tabLayout.setCurrentTab(index);
        NotificationPermissionHelper.showPushReminder(this);

        // The mine tab is taken as the last child of tabLayout. Its width is saved under
        // "tablayout_item_width" on every layout pass, since the listener is never removed.
        mineTabView = tabLayout.getTableView(tabLayout.getChildCount() - 1);
        mineTabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mineTabView.getWidth();
                PreferenceHelper.getInstance(MainActivity.this).putInt("tablayout_item_width", width);
            }
        });
        refreshTabsAndUserInfo();

        // The alias is set only for a logged-in user, using the user id and the current sequence
        // number.
        if (MyApplication.getInstance().isLoggedIn()) {
            JPushInterface.setAlias(this, pushAliasSequence, MyApplication.getInstance().getUserId());
            pushAliasSequence++;
        }

        //上报 REGISTRATIONID
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(registrationID)) {
            // The registration id is reported only when it is non-empty and the device has a notch
            // or cutout.
            if (MyApplication.hasNotch || MyApplication.hasCutout) {
                reportPushRegistration(registrationID);
            }
        }

        // An intent carrying the "hide" extra skips the whole popup chain, including the update
        // check.
        if (!getIntent().hasExtra("hide")) {
            showWebPopup();
        }

    }

    /**
     * Sends the push registration id through userModel's removeFavoriteByKey call. Both outcomes
     * are ignored.
     */
    private void reportPushRegistration(String registrationID) {
        userModel.removeFavoriteByKey(registrationID, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> bean) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /*网页弹窗显示且加载完成时拦截触摸事件*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super stops touch events on this window from reaching
        // any view, while a loaded web popup is showing.
        if (webPopup != null &&
                webPopup.getPopupWindow() != null &&
                webPopup.getPopupWindow().isShowing() &&
                webPopup.isPageLoaded()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Wires the bar's controls once the layout is ready: tapping the bar opens the full audiobook
     * player, and the mask hides itself when tapped.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        readBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReadBookAudioActivity.class);
                startActivity(intent);
            }
        });


        closeReadBookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing posts a CloseReadBookEvent, hides the bar and shuts the player down.
                // isManualSwitch is cleared, so updateReadBookBar keeps the bar hidden and
                // toggleReadBookPlayState does nothing until it is set again.
                CloseReadBookEvent mb = new CloseReadBookEvent();
                mb.setEnabled(true);
                EventBus.getDefault().post(mb);
                UmengEventReporter.reportEvent(MainActivity.this, "C3401002");
                readBookLayout.setVisibility(View.GONE);
                ReadBookAudioPlayer.getInstance().releaseService();
                ReadBookAudioPlayer.getInstance().isManualSwitch = false;
                ReadBookAudioPlayer.getInstance().release();
            }
        });

        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReadBookPlayState();
            }
        });
        newComerMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newComerMaskView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A loaded, showing web popup takes the back press and is dismissed. Otherwise presses are
     * compared with lastBackPressTime. Example: a press at 10000 ms shows the toast and is stored,
     * and a press at 11500 ms is 1500 ms later, under 2000, so the task moves to the back without
     * finishing the activity.
     */
    @Override
    public void onBackPressedSupport() {
        if (webPopup != null &&
                webPopup.getPopupWindow() != null &&
                webPopup.getPopupWindow().isShowing() &&
                webPopup.isPageLoaded()) {
            webPopup.dismiss();
        } else {

            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                moveTaskToBack(true);
            } else {
                showErrorToast("再按一次返回键回到桌面");
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the Umeng share SDK so share flows started here receive their result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These two models are created before super.onCreate. userModel, configModel and
        // messageModel are only created in initContent.
        statsPresenter = new StatsModelImpl(this);
        redirectPresenter = new DataModelImpl(this);
        super.onCreate(savedInstanceState);
        // A stored "setting_theme" of 0 selects the light style; any other value selects the dark
        // one.
        int theme = PreferenceHelper.getInstance(getContext()).getInt("setting_theme", 0);
        if (theme == 0) {
            getContext().setTheme(R.style.Light);
        } else {
            getContext().setTheme(R.style.Dark);
        }

        // Registration here is matched by the unregister in onDestroy. Every @Subscribe handler
        // above relies on it.
        EventBus.getDefault().register(this);

        try {
            // The IP lookup runs asynchronously, and its result comes back through messageHandler.
            // A failure to start it is only printed.
            IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", messageHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestAudioFocus();
        requestInitConfig();
        loadConfigItems();
        NetChangedReceiverManager.getInstance(this).registerBaseNetChangedReceiver();

        initStartup();

        setReadBookVisible(false);

        registerWxApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Drops any IP result still queued, so the handler does not run after the activity is
            // destroyed.
            messageHandler.removeMessages(IP_SELECTION);
        }
        NetChangedReceiverManager.getInstance(this).unRegisterBaseNetChangedReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one. onResume, which follows onNewIntent, then sees
        // its action through handleFirstLogin and handleLaunchIntent.
        setIntent(intent);
        handleNewIntent();
    }

    /**
     * True from onPause until the next onResume. It is public so other code can check whether this
     * screen is in the foreground.
     */
    public boolean paused = false;

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can act on the grant results.
        PermissionUtils.handleResult(MainActivity.this, requestCode, grantResults);
    }

    private void handleNewIntent() {
        Intent intent = getIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Coming back to the main screen empties both activity tracking stacks.
        ActivityStack.clear();
        ActivityTransitionStack.clear();
        ActivityTransitionStack.clear();
        ActivityStack.clear();

        updateReadBookBar();
        PreferenceHelper ph = PreferenceHelper.getInstance(this);

        String devStats = ph.getString("up_devicestats_lasttime");
        String loginStats = ph.getString("up_loginstats_lasttime");

        // Device stats go out when none were ever sent or the last send was before today; success
        // then loads the newcomer task. On an already-reported day the task is loaded directly. An
        // unparseable date skips both.
        if (TextUtils.isEmpty(devStats)) {
            uploadDeviceStats();
        } else {
            try {
                if (!DateUtils.isToday(devStats)) {
                    uploadDeviceStats();
                } else {
                    loadNewDeviceTask();
                }
            } catch (ParseException e) {
            }
        }
        // Login stats are checked only while logged in, with the same once-per-day rule as device
        // stats.
        if (MyApplication.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(loginStats)) {
                uploadLoginStats();
            } else {
                try {
                    if (!DateUtils.isToday(loginStats)) {
                        uploadLoginStats();
                    }
                } catch (ParseException e) {
                }
            }
        }

        handleFirstLogin();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, Glide's memory cache is cleared completely. Every level is then
        // also passed to Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Limits the tab-3 login prompt to one per activity instance; it is not saved anywhere.
     */
    private boolean loginPromptShown = false;



    /**
     * Shows the newcomer entry and its countdown only when is_show is 1, and stores the task
     * globally for the popup. Any other value hides the entry.
     */
    private void loadNewDeviceTask() {
        userModel.getNewDeviceTask(new DataCallback<NewDeviceTaskGetTaskBean>() {
            @Override
            public void onSuccess(final NewDeviceTaskGetTaskBean bean) {
                if (bean.getIs_show() != 1) {
                    newComerLayout.setVisibility(View.GONE);
                    return;
                }
                MyApplication.newDeviceTask = bean;
                if (bean.getIs_show() == 1) {
                    newComerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UmengEventReporter.reportEvent(MainActivity.this, "C0226001");
                            showNewcomerPopup();
                        }
                    });
                    newComerLayout.setVisibility(View.VISIBLE);
                    // The countdown length is end_time minus the current time in seconds. Example:
                    // an end_time 3600 s from now gives 3600, and each tick shows the count times
                    // 1000 as milliseconds. When the countdown finishes, the entry is hidden.
                    CountdownNotifier.getInstance(Integer.parseInt(bean.getEnd_time() - (System.currentTimeMillis() / 1000) + "")).addObserver(new CountdownTickObserver() {
                        @Override
                        protected void onTick(Integer count) {
                            newComerTimeView.setText(DateUtils.formatDuration(count * 1000));
                        }

                        @Override
                        protected void onFinish() {
                            newComerLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

    }


    /**
     * Fetches the notification switches at startup. A null list is ignored, and any other list is
     * applied by applyConfigItems.
     */
    private void loadConfigItems() {
        userModel.getConfigurationItem(new DataCallback<ConfigurationItemBean>() {
            @Override

            public void onSuccess(ConfigurationItemBean bean) {
                List<ConfigurationItemBean.ItemBean> list = bean.getList();
                if (list == null) {
                    return;
                }
                applyConfigItems(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    /**
     * Saves the server's version number and the full reply JSON in every case, then opens the
     * update screen only when the version is above 119. Example: 120 opens it, and 119 does not.
     */
    private void checkAppUpdate() {
        configModel.getApkInfo("1", new DataCallback<ApkBean>() {
            @Override
            public void onSuccess(ApkBean bean) {
                String json = new Gson().toJson(bean);
                PreferenceHelper.getInstance(MainActivity.this).putInt("server_version", bean.getVersion());
                PreferenceHelper.getInstance(MainActivity.this).putString("app_updata", json);
                if (bean.getVersion() > 119) {
                    openUpdateActivity(bean);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Not calling super skips the framework's saving of view and fragment state. A recreated
     * activity therefore starts with no restored fragments, and onTabSelected builds them again.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }
}
