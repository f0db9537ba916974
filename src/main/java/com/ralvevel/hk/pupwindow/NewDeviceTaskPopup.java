/*
 * Shows a centered popup for a time-limited new-device task whose step rows, texts and main button
 * depend on the task's numeric status (0 to 5). show() checks the end time, binds the views, dims
 * the activity window, starts a per-second countdown and styles the layout for the current status.
 * The button's click handler reads the status again to register, study, claim the VIP reward, open
 * the training camp or sign pages, or just close. Claiming goes through claimVipReward(), whose
 * reply switches the open popup to showRewardedState() or showTrainingCampState() and copies the
 * new status into the app-wide cached task. Dismissal restores the window alpha and posts a
 * FullStateHolder event.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.DataCallback;
import api.ErrorHandler;
import app.event.FullStateHolder;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.NewDeviceTaskAddVipBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetTaskBean;
import com.ralvevel.hk.controller.trainingcamp.ReceiveTrainingCamp;
import com.ralvevel.hk.controller.user.SignActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.CountdownNotifier;
import com.ralvevel.hk.utils.CountdownTickObserver;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 新设备任务Popup
 */
public class NewDeviceTaskPopup {
    private Activity activity;
    private NewDeviceTaskGetTaskBean task;
    private NewDeviceTaskListener listener;
    private PopupWindow popupWindow;

    /**
     * These view references are assigned each time show() inflates the layout, so the
     * state-switching methods and the countdown callback can use them only after show() has got
     * past the end-time check.
     */
    private TextView timeLable;
    private TextView toLogin;
    private TextView toStudy;
    private TextView toGetGift;
    private RoundTextView goBtn;

    private ImageView mTopImage;
    private LinearLayout mTopLableLin;
    private TextView mTopLable1;
    private TextView mTopLable2;
    private ImageView mTopImage2;

    public NewDeviceTaskPopup(Activity activity, NewDeviceTaskGetTaskBean task) {
        this.activity = activity;
        this.task = task;
    }

    /**
     * 领取赠送的VIP，并同步缓存中的任务状态
     */
    private void claimVipReward() {
        // The activity is cast to ErrorHandler, so it must implement that interface or the cast
        // throws ClassCastException before any request is made.
        UserApiImpl imp = new UserApiImpl((ErrorHandler) activity);
        imp.getNewDeviceTaskAddVip(new DataCallback<NewDeviceTaskAddVipBean>() {
            @Override
            public void onSuccess(NewDeviceTaskAddVipBean bean) {
                // A returned status of 1 means the VIP was granted; any other value switches the
                // popup to the training camp offer instead.
                if (bean.getStatus() == 1) {
                    showRewardedState();
                } else {
                    showTrainingCampState();
                }
                // The new status is written into the cached task held by MyApplication, when there
                // is one, so later reads of that cache see the claimed state; the popup's own task
                // is not set here.
                NewDeviceTaskGetTaskBean cacheTask = MyApplication.newDeviceTask;
                if (cacheTask != null) {
                    cacheTask.setStatus(bean.getStatus());
                }
            }

            // On failure the popup keeps its current layout and the button still offers the claim,
            // so the user can tap again.
            @Override
            public void onError(int errorCode, String error) {
                // 失败时不处理
            }
        });
    }

    // 已领取奖励状态
    private void showRewardedState() {
        // Once the reward is in hand the countdown is cancelled and the timer label and all three
        // step rows are hidden, leaving only the headline and the button.
        mTopLable1.setText("恭喜获得" + task.getHour() + "小时VIP");
        CountdownNotifier.getInstance(0).cancel();
        timeLable.setVisibility(View.GONE);
        toLogin.setVisibility(View.GONE);
        toStudy.setVisibility(View.GONE);
        toGetGift.setVisibility(View.GONE);
        goBtn.setText("立即体验");
    }

    // 免费训练营状态
    private void showTrainingCampState() {
        // Reuses the step-one row as a centered two-line description by removing its icon and
        // resetting its color; the other two rows are hidden.
        mTopLable1.setText("恭喜获得" + task.getHour() + "小时VIP");
        toLogin.setVisibility(View.VISIBLE);
        toStudy.setVisibility(View.GONE);
        toGetGift.setVisibility(View.GONE);
        goBtn.setText("领取免费训练营");
        toLogin.setText("新用户专享训练营限时免费领\n系统化提升专业技能");
        toLogin.setGravity(Gravity.CENTER_HORIZONTAL);
        toLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        toLogin.setTextColor(ContextCompat.getColor(activity, R.color.textTitleColor));
    }

    /**
     * popupWindow is cleared only when it is showing; the OnDismissListener set in show() then
     * restores the window alpha and posts the close event.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        if (popupWindow != null) dismiss();

        // end_time is compared in epoch seconds, since the current time is divided by 1000; for
        // example an end_time 3600 seconds ahead gives secondsLeft = 3600, and one in the past
        // gives zero or less.
        long secondsLeft = task.getEnd_time() - (System.currentTimeMillis() / 1000);
        if (secondsLeft <= 0) {
            ToastUtils2.showLongText(activity, "活动已结束~");
            // This return comes before the popup is created, so an ended task shows only the
            // toast.
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.new_commer_popup_layout, null);
        timeLable = view.findViewById(R.id.mTimeLable);
        toLogin = view.findViewById(R.id.mToLogin);
        toStudy = view.findViewById(R.id.mToStudy);
        toGetGift = view.findViewById(R.id.mToGetGift);
        goBtn = view.findViewById(R.id.mGoBtn);
        mTopImage = view.findViewById(R.id.mTopImage);
        mTopLable1 = view.findViewById(R.id.mTopLable1);
        mTopLable2 = view.findViewById(R.id.mTopLable2);
        mTopImage2 = view.findViewById(R.id.mTopImage2);
        mTopLableLin = view.findViewById(R.id.mTopLableLin);

        popupWindow = new PopupWindow(view);

        // Halves the host window's alpha so the page behind the popup looks dimmed; the dismiss
        // listener below sets it back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        // An empty ColorDrawable as background, together with setFocusable(true), lets the back
        // key and touches outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // secondsLeft is positive here, since values of zero or less returned early.
        CountdownNotifier.getInstance(Integer.parseInt(secondsLeft + "")).addObserver(new CountdownTickObserver() {
            @Override
            protected void onTick(Integer remaining) {
                // remaining seconds are turned into milliseconds for formatDuration and capped at
                // Integer.MAX_VALUE before the int cast; for remaining = 90 the call gets 90000.
                timeLable.setText("倒计时：" + DateUtils.formatDuration((int) Math.min(remaining * 1000L, Integer.MAX_VALUE)));
            }
            @Override
            protected void onFinish() {}
        });

        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, every status does nothing on click, including those that
                // only dismiss or start an activity.
                if (listener == null) return;
                // The status is read at click time, not when the popup was built, so a task whose
                // status has changed since show() drives the button by its new value.
                int status = task.getStatus();
                if (status == 0) {
                    // 去注册
                    UmengEventReporter.reportEvent(activity, "C0226002");
                    listener.onRegister();
                } else if (status == 1) {
                    dismiss();
                } else if (status == 2) {
                    // 去完成任务
                    UmengEventReporter.reportEvent(activity, "C0226003");
                    // getLocalClassName gives the class name relative to the app package; when the
                    // popup sits over the video player page it just closes instead of asking the
                    // listener to open study.
                    if ("playerbase.BaseVideoActivity".equals(activity.getLocalClassName())) {
                        dismiss();
                    } else {
                        listener.onStudy();
                    }
                } else if (status == 3) {
                    // 领取赠送vip
                    UmengEventReporter.reportEvent(activity, "C0226004");
                    claimVipReward();
                } else if (status == 4) {
                    // 免费训练营
                    UmengEventReporter.reportEvent(activity, "C0226005");
                    dismiss();
                    Intent i = new Intent(activity, ReceiveTrainingCamp.class);
                    activity.startActivity(i);
                } else if (status == 5) {
                    // 老用户福利
                    UmengEventReporter.reportEvent(activity, "C0226006");
                    dismiss();
                    Intent i = new Intent(activity, SignActivity.class);
                    activity.startActivity(i);
                }
            }
        });

        // Restores the window alpha dimmed above and posts the close event.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                // 通知弹窗已关闭
                FullStateHolder event = new FullStateHolder();
                event.setEnabled(true);
                EventBus.getDefault().post(event);
            }
        });

        // 按状态展示
        if (!TextUtils.isEmpty(task.getDesc())) {
            mTopLable2.setText(task.getDesc());
        }
        // Statuses 0, 2 and 3 mark progress along the three steps: the current step gets the
        // orange color and an ongoing icon, finished steps get the hint color and a complete icon.
        // Any status outside 0 to 5 matches no branch and leaves the layout as inflated.
        if (task.getStatus() == 0) {
            // 未注册
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_step1_ongoing);
            toLogin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            toLogin.setTextColor(ContextCompat.getColor(activity, R.color.CFF7820));
            Drawable studyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_step2_incomplete);
            toStudy.setCompoundDrawablesWithIntrinsicBounds(studyIcon, null, null, null);
            toStudy.setTextColor(ContextCompat.getColor(activity, R.color.textTitleColor));
            Drawable giftIcon = ContextCompat.getDrawable(activity, R.drawable.ic_vip_new);
            toGetGift.setCompoundDrawablesWithIntrinsicBounds(giftIcon, null, null, null);
            toGetGift.setTextColor(ContextCompat.getColor(activity, R.color.textTitleColor));
            mTopLable1.setText("完成任务赠送" + task.getHour() + "小时VIP");
            goBtn.setText("去注册");
        } else if (task.getStatus() == 1) {
            // 已获得VIP
            mTopImage.setVisibility(View.GONE);
            toLogin.setVisibility(View.GONE);
            toStudy.setVisibility(View.GONE);
            toGetGift.setVisibility(View.GONE);
            goBtn.setText("立即体验");
        } else if (task.getStatus() == 2) {
            // 去完成任务
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_step_complete);
            toLogin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            toLogin.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
            Drawable studyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_step2_ongoing);
            toStudy.setCompoundDrawablesWithIntrinsicBounds(studyIcon, null, null, null);
            toStudy.setTextColor(ContextCompat.getColor(activity, R.color.CFF7820));
            Drawable giftIcon = ContextCompat.getDrawable(activity, R.drawable.ic_vip_new);
            toGetGift.setCompoundDrawablesWithIntrinsicBounds(giftIcon, null, null, null);
            toGetGift.setTextColor(ContextCompat.getColor(activity, R.color.textTitleColor));
            mTopLable1.setText("完成任务赠送" + task.getHour() + "小时VIP");
            goBtn.setText("去学习");
        } else if (task.getStatus() == 3) {
            // 待领取奖励
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_step_complete);
            toLogin.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            toLogin.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
            Drawable studyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_step_complete);
            toStudy.setCompoundDrawablesWithIntrinsicBounds(studyIcon, null, null, null);
            toStudy.setTextColor(ContextCompat.getColor(activity, R.color.textHintColor));
            Drawable giftIcon = ContextCompat.getDrawable(activity, R.drawable.ic_vip_new);
            toGetGift.setCompoundDrawablesWithIntrinsicBounds(giftIcon, null, null, null);
            toGetGift.setTextColor(ContextCompat.getColor(activity, R.color.CFF7820));
            mTopLable1.setText("完成任务赠送" + task.getHour() + "小时VIP");
            goBtn.setText("领取奖励");
        } else if (task.getStatus() == 4) {
            // 领取免费训练营
            showTrainingCampState();
        } else if (task.getStatus() == 5) {
            // 老用户福利
            mTopImage.setVisibility(View.GONE);
            mTopImage2.setVisibility(View.VISIBLE);
            toLogin.setVisibility(View.VISIBLE);
            toStudy.setVisibility(View.GONE);
            toGetGift.setVisibility(View.GONE);
            timeLable.setVisibility(View.GONE);
            mTopLableLin.setVisibility(View.GONE);
            toLogin.setText("你已经是我们的老朋友啦");
            toLogin.setGravity(Gravity.CENTER_HORIZONTAL);
            toLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            goBtn.setText("查看老用户福利");
        }
    }

    /**
     * Must be set before the user taps the button, since the click handler returns at once when
     * listener is null.
     */
    public void setListener(NewDeviceTaskListener listener) {
        this.listener = listener;
    }

    /**
     * onRegister is called for status 0, and onStudy for status 2 unless the host is the video
     * player page.
     */
    public interface NewDeviceTaskListener {
        void onStudy();
        void onRegister();
    }
}
