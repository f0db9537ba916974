/*
 * Shows the daily sign-in screen: one request fetches a SignInLotteryBean, which bindLotteryData
 * spreads over the header, the streak view, nested task lists and the reminder settings. The
 * bean's is_show value picks a follow-up: a lottery popup whose stop position claims a reward, a
 * share popup, or a tappable continue row. The bean is kept in lotteryBean for the click handlers.
 * Share outcomes, popup cancel, bus events, the sign-in button and a claimed reward all end in
 * loadLotteryData again, so the screen is rebuilt from fresh data rather than patched. The
 * reminder row opens ChooseTimeActivity and rebinds from its result, while the switch syncs its
 * state through a separate request.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.bean.SwitchConfigurationItemBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.user.setting.ChooseTimeActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.pupwindow.SignInLotteryPopup;
import com.ralvevel.hk.pupwindow.LotteryPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.utils.view.NotificationPermissionHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.sign.SignInView2;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import java.util.List;

import vip.VipIconHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.GoHomeEvent;
import com.ralvevel.hk.event.RefreshEvent;
import event.ReloadEvent;
import com.ralvevel.hk.event.SignInEvent;

import api.DataCallback;

/**
 * Implements the click and checked-change listener interfaces itself, so one onClick switch serves
 * several buttons and one callback serves the reminder switch.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView taskRecycler;
    private Toolbar toolbar;
    private TextView nickNameText;
    private TextView notifyHintText;
    private RoundTextView changeSetButton;
    private TextView hukeBiText;
    private TextView signDayText;
    private TextView gotTodayText;
    private ImageView vipIcon;
    private SignInView2 signInView;
    private RoundTextView hukeShopButton;
    private LinearLayout continueLayout;
    private TextView signInButton;
    private Switch notifySwitch;
    private RoundTextView achievementButton;
    private RelativeLayout achievementLayout;
    /**
     * Used for the sign-in data load and the reward claim; updateNotifySetting makes its own
     * instance instead.
     */
    private UserApiImpl signModel;
    private LotteryPopup rewardPopup;
    private SignInLotteryPopup signSuccessPopup;
    /**
     * Last successful load result; stays null until the first load succeeds, which is why the
     * click handlers check it before use.
     */
    private SignInLotteryBean lotteryBean;
    private DataModelImpl taskModel;
    private ShareHelper shareHelper;

    /**
     * Request code for ChooseTimeActivity, matched again in onActivityResult to tell its result
     * apart from share results.
     */
    private final int chooseTimeRequest = 1;
    private boolean hasPendingCheck = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The models are created before loadLotteryData, which needs signModel to exist.
        signModel = new UserApiImpl(this);
        taskModel = new DataModelImpl(this);
        loadLotteryData();
    }

    @Override
    protected void onLayoutReady() {
        hukeShopButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signInButton.setOnClickListener(this);
        achievementButton.setOnClickListener(this);
    }

    @Override
    protected boolean isLoginRequired() {
        // Tells the base class this screen needs a signed-in user.
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_sign_layout, false);
    }

    @Override
    protected void initPresenters() {
        // Every view the binding methods touch is looked up here, so the data callbacks depend on
        // this having run before any result arrives.
        taskRecycler = findViewById(R.id.mTaskRecyclerView);
        toolbar = findViewById(R.id.appbar_layout_toolbar);
        nickNameText = findViewById(R.id.mNickName);
        notifyHintText = findViewById(R.id.signNotifictionHint);
        changeSetButton = findViewById(R.id.rt_change_set);
        hukeBiText = findViewById(R.id.mHuKeBi);
        signDayText = findViewById(R.id.mSignInDay);
        gotTodayText = findViewById(R.id.mGotToday);
        vipIcon = findViewById(R.id.mVIPIcon);
        signInView = findViewById(R.id.mContinuousSignIn);
        hukeShopButton = findViewById(R.id.mHuKeShop);
        continueLayout = findViewById(R.id.mContinueLin);
        signInButton = findViewById(R.id.mSignInBtn);
        notifySwitch = findViewById(R.id.mSwitch);
        achievementButton = findViewById(R.id.achievementBt);
        achievementLayout = findViewById(R.id.achievementLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share SDK can finish its own flow whatever the request code was.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A cancelled ChooseTimeActivity with no data leaves the current reminder text as it is.
        if (requestCode == chooseTimeRequest && data != null) {
            int time = data.getIntExtra("j_push_hour", -1);
            int type = data.getIntExtra("j_push_hour_type", -1);
            int hour = data.getIntExtra("j_push_type", -1);
            // Each extra is read back under the same key it was sent with in bindNotifySettings,
            // so mode, frequency and hour end up in the same parameters they came from.
            bindNotifySettings(type, hour, time);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar color is set before the base onCreate builds the layout.
        TransparentStatusBarUtils.setStatusBarColorCompat(this, R.color.CFFD305);
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the @Subscribe handlers
        // only fire while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(EventWXShareBean eventWXShareBean) {
        // On a successful share the open share popup is closed before reloading; on any other
        // outcome the data is still reloaded.
        if (eventWXShareBean == null) return;
        if (eventWXShareBean.isSuccessBean()) {
            if (signSuccessPopup != null) {
                signSuccessPopup.dismiss();
            }
            loadLotteryData();
        } else {
            loadLotteryData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on to PermissionUtils, which handles the grant array for this
        // activity.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows goldNum in a centered, long custom toast built from sign_toast_layout instead of the
     * default toast view.
     */
    public void showRewardToast(String goldNum) {
        Toast toast = new Toast(getBaseContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(getBaseContext(), R.layout.sign_toast_layout, null);
        TextView textView = view.findViewById(R.id.numHuKeBi);
        textView.setText(goldNum);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Subscribe
    public void onEvents(ReloadEvent event) {
        // Null events and events whose flag is false are ignored; only a set flag triggers a
        // reload.
        if (event != null && event.isReload()) {
            loadLotteryData();
        }
    }

    @Subscribe
    public void onEvents(RefreshEvent event) {
        if (event != null && event.isRefresh()) {
            loadLotteryData();
        }
    }

    /**
     * Errors are ignored, so the screen keeps the last bound data. SignInEvent is posted
     * before the result is stored and bound.
     */
    private void loadLotteryData() {
        signModel.getSignInLottery(new DataCallback<SignInLotteryBean>() {
            @Override
            public void onSuccess(SignInLotteryBean result) {
                // Listeners of SignInEvent learn that a load finished before the fields and views
                // here are updated.
                SignInEvent signLoadedEvent = new SignInEvent();
                signLoadedEvent.setLoaded(true);
                EventBus.getDefault().post(signLoadedEvent);
                lotteryBean = result;
                bindLotteryData(result);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Reads the nickname and vip level from preferences, not from the response, then fills the
     * header, counters and streak view from result.
     */
    private void bindLotteryData(SignInLotteryBean result) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SignActivity.this);
        String nickName = preferenceHelper.getString("user_name");
        int vipType = preferenceHelper.getInt("vip_type", 0);
        showVipIcon(vipType);
        nickNameText.setText(nickName);

        // The shop button shows only when the mall data's is_show equals 1; any other value hides
        // it.
        hukeShopButton.setVisibility(result.getMall_data().getIs_show() == 1 ? View.VISIBLE : View.GONE);
        hukeBiText.setText(String.valueOf(result.getGold_total()));
        signDayText.setText(String.valueOf(result.getContinue_num()));
        // For example a today_gold of 20 gives the text 今日已得20币.
        gotTodayText.setText("今日已得" + String.valueOf(result.getToday_gold()) + "币");
        signInView.initLeftAndRight(result.getSign_list());

        if (result.getAchievement_redirect().getEnabled() == 1) {
            achievementLayout.setVisibility(View.VISIBLE);
        } else {
            achievementLayout.setVisibility(View.GONE);
        }

        // The task list is rebuilt before the is_show branch, so it is current even when a popup
        // then opens over it.
        bindTaskList(result.getTask_list());
        // is_show chooses one follow-up: 2 opens the reward lottery, 0 shows the continue row in
        // place of the sign-in button, 1 opens the share popup; any other value opens nothing.
        if (result.getIs_show() == 2) {
            showRewardPopup(result.getReward_list());
        } else if (result.getIs_show() == 0) {
            continueLayout.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
            continueLayout.setOnClickListener(this);
        } else if (result.getIs_show() == 1) {
            showSharePopup(result.getShare_gold_str(), result.getSign_img_url(), result.getShare_data(), result.getRec());
        }
        // Runs after every load, so the reminder text and switch always follow the server values.
        bindNotifySettings(result.getSign_notify_hour_type(), result.getSign_notify_type(), result.getSign_notify_hour());
    }

    /**
     * index is one-based: the popup's stop position 1 picks the first reward in the list.
     */
    private void exchangeReward(final int index) {
        SignInLotteryBean.RewardListBean rewardListBean = lotteryBean.getReward_list().get(index - 1);
        int goldId = rewardListBean.getGold();
        // The chosen reward's gold value is what this request sends; on success the reward's name
        // is shown in the toast.
        signModel.deleteItemById(goldId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> result) {
                showRewardToast(rewardListBean.getName_str());
                // Waits 3000 ms so the toast and the stopped lottery stay visible before the popup
                // closes and the screen reloads. Errors are ignored, leaving the popup open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardPopup != null) {
                            rewardPopup.dismiss();
                        }
                        loadLotteryData();
                    }
                }, 3000);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Each task group becomes one row whose body is another RecyclerView filled by bindTaskItems.
     */
    private void bindTaskList(List<SignInLotteryBean.TaskListBean> taskList) {
        new SuperWrapperBuilder(this)
                .setRecyclerView(taskRecycler)
                .setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.sign_in_item_recycler)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder viewHolder, Object item, int position) {
                        SignInLotteryBean.TaskListBean taskListBean = (SignInLotteryBean.TaskListBean) item;
                        RecyclerView recommendRecycler = viewHolder.getView(R.id.mTaskRecycler);
                        TextView titleText = viewHolder.getView(R.id.mTaskTitle);
                        titleText.setText(taskListBean.getTitle());
                        bindTaskItems(recommendRecycler, taskListBean.getList());
                    }
                })
                .build()
                .setData(taskList, true);
    }

    private void bindTaskItems(RecyclerView recyclerView, final List<SignInLotteryBean.TaskListBean.ListBean> items) {
        new SuperWrapperBuilder(this)
                .setRecyclerView(recyclerView)
                .setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemLayoutId(R.layout.sign_task_item_recycler)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder viewHolder, Object item, int position) {
                        SignInLotteryBean.TaskListBean.ListBean listBean = (SignInLotteryBean.TaskListBean.ListBean) item;
                        View lineView = viewHolder.getView(R.id.mLineViewItem);
                        // Hides the divider on the last row only: with 3 items, positions 0 and 1
                        // show it and position 2 hides it.
                        lineView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
                        bindTaskItem(viewHolder, listBean);
                    }
                })
                .build()
                .setData(items, true);
    }

    private void bindTaskItem(ViewHolder viewHolder, final SignInLotteryBean.TaskListBean.ListBean item) {
        ImageView iconView = viewHolder.getView(R.id.mLeftImageIcon);
        ImageLoadHelper.loadImage(item.getImg_url(), this, iconView);
        TextView titleText = viewHolder.getView(R.id.mItemTaskTitle);
        TextView huKeBiText = viewHolder.getView(R.id.mRewardHuKeBi);
        TextView gotTodayText = viewHolder.getView(R.id.mGotTodayNum);
        RoundTextView finishText = viewHolder.getView(R.id.mGoToFinish);
        ConstraintLayout container = viewHolder.getView(R.id.mContainer);
        titleText.setText(item.getTitle());
        huKeBiText.setText(item.getGold());
        gotTodayText.setText(item.getDescription());
        // Completed tasks get night-mapped grey colors and the 已完成 label; open ones get the label
        // color, white text and 去完成.
        finishText.getDelegate().setBackgroundColor(ContextCompat.getColor(this, item.getIs_complete() == 1 ? NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6) : R.color.labelColor));
        finishText.setTextColor(ContextCompat.getColor(this, item.getIs_complete() == 1 ? NightResourceMapper.mapTextColorToNight(R.color.textContentColor) : R.color.white));
        finishText.setText(item.getIs_complete() == 1 ? "已完成" : "去完成");
        // Completed tasks return before a click listener is added, so only open tasks can be
        // tapped.
        if (item.getIs_complete() == 1) {
            return;
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the task id first, then jumps to the target described by the task's
                // class_object.
                reportTaskClick(item.getId());
                // For the main page target, GoHomeEvent is posted before the jump.
                if ("com.ralvevel.hk.controller.MainActivity".equals(item.getClass_object().getClass_name())) {
                    EventBus.getDefault().post(new GoHomeEvent(true));
                }
                H5JumpHelper.startActivityFromH5(getContext(), item.getClass_object());
            }
        });
    }

    /**
     * Type 0 means no vip icon; any other value loads the matching drawable from VipIconHelper.
     */
    private void showVipIcon(int type) {
        if (type == 0) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageDrawable(VipIconHelper.getVipIcon(this, type));
        }
    }

    private void showRewardPopup(List<SignInLotteryBean.RewardListBean> array) {
        // An empty or null reward list opens no popup and leaves rewardPopup as it was.
        if (array == null || array.size() <= 0) return;
        rewardPopup = new LotteryPopup(SignActivity.this, array);
        rewardPopup.setStopListener(new LotteryPopup.StopListener() {
            @Override
            public void onStop(int position) {
                // The stop position goes straight to exchangeReward, which treats it as one-based.
                exchangeReward(position);
            }
        });
        rewardPopup.show();
    }

    /**
     * Every share outcome reloads the data, including onStart. Only onResult closes the popup,
     * apart from a later call here, which replaces any earlier popup.
     * With no shareData, pressing share does nothing and the popup stays open.
     */
    private void showSharePopup(String lotteryText, String imageUrl, final ShareDataBean shareData, SignInLotteryBean.RecBean recBean) {
        if (signSuccessPopup != null) {
            signSuccessPopup.dismiss();
        }
        signSuccessPopup = new SignInLotteryPopup(SignActivity.this, imageUrl, lotteryText, recBean);
        signSuccessPopup.setListener(new SignInLotteryPopup.SignInPopupCallback() {
            @Override
            public void onShare() {
                // The helper is kept in a field so it outlives this callback while the share
                // dialog is open.
                if (shareData == null) return;
                shareHelper = new ShareHelper(SignActivity.this, shareData);
                shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        signSuccessPopup.dismiss();
                        loadLotteryData();
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable error) {
                        loadLotteryData();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        loadLotteryData();
                    }

                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        loadLotteryData();
                    }
                });
                shareHelper.showShareDialog();
            }

            @Override
            public void onCancel() {
                loadLotteryData();
            }
        });
        signSuccessPopup.show();
    }

    private void reportTaskClick(int taskId) {
        // Ids 1 to 8 each map to their own event code; any other id reports nothing.
        switch (taskId) {
            case 1:
                UmengEventReporter.reportEvent(this, "C1204001");
                break;
            case 2:
                UmengEventReporter.reportEvent(this, "C1204002");
                break;
            case 3:
                UmengEventReporter.reportEvent(this, "C1204003");
                break;
            case 4:
                UmengEventReporter.reportEvent(this, "C1205001");
                break;
            case 5:
                UmengEventReporter.reportEvent(this, "C1205002");
                break;
            case 6:
                UmengEventReporter.reportEvent(this, "C1205003");
                break;
            case 7:
                UmengEventReporter.reportEvent(this, "C1205004");
                break;
            case 8:
                UmengEventReporter.reportEvent(this, "C1205005");
                break;
        }
    }

    /**
     * Builds the reminder text from three server values. For example timeMode 2, frequency 3 and
     * hourOfDay 8 give 提醒时间：8:30，周一至周五. An unknown timeMode or frequency leaves that part as an
     * empty string.
     */
    private void bindNotifySettings(int timeMode, int frequency, int hourOfDay) {
        String timeStr = "";
        String dayStr = "";
        switch (timeMode) {
            case 1:
                timeStr = "00";
                break;
            case 2:
                timeStr = "30";
                break;
        }
        switch (frequency) {
            case 0:
                dayStr = "每天";
                break;
            case 1:
                dayStr = "法定工作日";
                break;
            case 2:
                dayStr = "法定节假日";
                break;
            case 3:
                dayStr = "周一至周五";
                break;
            case 4:
                dayStr = "周六至周日";
                break;
        }

        String notifyText = "提醒时间：" + hourOfDay + ":" + timeStr + "，" + dayStr;
        notifyHintText.setText(notifyText);
        // The listener captures the current values so ChooseTimeActivity opens with the settings
        // now shown.
        changeSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignActivity.this, ChooseTimeActivity.class);
                intent.putExtra("j_push_type", frequency);
                intent.putExtra("j_push_hour", hourOfDay);
                intent.putExtra("j_push_hour_type", timeMode);
                intent.putExtra("key", "checkinNotify");
                startActivityForResult(intent, chooseTimeRequest);
            }
        });

        // The switch state comes from the locally stored flag, not from the response, with 0 as
        // the default when nothing is stored.
        int enabled = MyApplication.getInstance().getSharedPrefs().getInt("checkinNotify", 0);
        notifySwitch.setChecked(enabled == 1);
        notifySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The stored flag is set from the status the server returns for checkinNotify, not from the
     * switch's own state; a failure only shows a toast and leaves the flag unchanged.
     */
    private void updateNotifySetting() {
        new UserApiImpl(this).getSwitchConfiguration("checkinNotify", new DataCallback<SwitchConfigurationItemBean>() {
            @Override
            public void onSuccess(SwitchConfigurationItemBean result) {
                MyApplication.getInstance().getSharedPrefs().putInt("checkinNotify", result.getStatus() ? 1 : 0);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showToast(getContext(), "设置失败，请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mContinueLin:
                // Reopens the share popup from the last loaded data; before any load has succeeded
                // the tap does nothing.
                if (lotteryBean == null) return;
                showSharePopup(lotteryBean.getShare_gold_str(), lotteryBean.getSign_img_url(), lotteryBean.getShare_data(), lotteryBean.getRec());
                break;
            case R.id.mSignInBtn:
                loadLotteryData();
                break;
            case R.id.achievementBt:
                // The event is reported before the null checks, so it is counted even when no jump
                // happens.
                UmengEventReporter.reportEvent(getContext(), "C1206002");
                if (lotteryBean == null) return;
                if (lotteryBean.getAchievement_redirect() == null) return;
                H5JumpHelper.startActivityFromH5(getContext(), lotteryBean.getAchievement_redirect().getRedirect_package());
                break;
            case R.id.mHuKeShop:
                UmengEventReporter.reportEvent(getContext(), "C1202003");
                if (lotteryBean == null) return;
                Intent shopIntent = new Intent(getContext(), HtmlActivity.class);
                shopIntent.putExtra("web_url", lotteryBean.getMall_data().getUrl());
                startActivity(shopIntent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on while system notifications are off shows a dialog instead of
        // saving.
        boolean notificationsEnabled = NotificationPermissionHelper.isNotificationEnabled(this);
        if (!notificationsEnabled && isChecked) {
            final AgreementDialog dialog = new AgreementDialog(getContext(), new TranslateXAnimator());
            dialog.setTitleText("").setMessage("小虎发现你还没有开启推送哦，请先打开推送才能开启签到提醒哦~")
                    .setHideButtons(false)
                    .setPositiveText("去开启")
                    .setNegativeText("暂不")
                    .setListener(new AgreementDialog.AgreementListener() {
                        @Override
                        public void onSure() {
                            NotificationPermissionHelper.openNotificationSettings(getContext());
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    }).show();
            // Setting the switch back to false fires this listener again with isChecked false, and
            // that second call goes on to updateNotifySetting.
            notifySwitch.setChecked(false);
            return;
        }
        // Reached on every change that is not blocked above, whether the switch was turned on or
        // off.
        updateNotifySetting();
    }
}
