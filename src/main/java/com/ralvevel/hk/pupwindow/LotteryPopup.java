/*
 * Presents a full-screen check-in lottery over a dimmed activity and drives a LotteryView through
 * one draw whose result is fixed in advance. The constructor picks the winning slot from the
 * reward list. Tapping the draw button starts the wheel and posts a delayed message to the
 * Handler, which stops the wheel on that slot two seconds later. When the view reports that it has
 * stopped, the same slot is handed to the StopListener. The close icon dismisses the window, and
 * the dismiss listener restores the activity window's opacity.
 */
package com.ralvevel.hk.pupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.widget.sign.LotteryView;

import java.util.List;

/**·
 * 签到抽奖窗口
 */
public class LotteryPopup implements View.OnClickListener, LotteryView.LotteryStopCallback {

    private StopListener            stopListener;
    private RelativeLayout          lotteryLayout;
    private ImageView               lotteryButton;
    private ImageView               cancelIcon;
    private LotteryView             lotteryView;
    private PopupWindow             popupWindow;
    private Activity                activity;
    private List<SignInLotteryBean.RewardListBean> rewardList;

    /**
     * 1-based position of the first reward flagged as winning, or -1 when no reward is flagged,
     * which includes an empty list.
     */
    private int winningIndex = -1;

    public LotteryPopup(Activity activity, List<SignInLotteryBean.RewardListBean> rewardList) {
        this.activity = activity;
        this.rewardList = rewardList;
        for (int i = 0; i < rewardList.size(); i++) {
            if (rewardList.get(i).getIs_winning() == 1) {
                // Stored as i + 1, so a winning reward at list index 2 gives slot 3. Because of
                // the break, only the first flagged reward counts.
                winningIndex = i + 1;
                break;
            }
        }


    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {

        if (activity == null) {
            return;
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.lottery_popup_window, null);
        popupWindow = new PopupWindow(contentView);

        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // An alpha of 0.4 on the activity window darkens everything behind the lottery while it is
        // shown.
        attributes.alpha = 0.4f;
        activity.getWindow().setAttributes(attributes);

        lotteryView = (LotteryView) contentView.findViewById(R.id.mLotteryView);
        lotteryButton = (ImageView) contentView.findViewById(R.id.mLotteryBtn);
        cancelIcon = (ImageView) contentView.findViewById(R.id.mCancleIcon);
        lotteryLayout = (RelativeLayout) contentView.findViewById(R.id.mLotteryLayout);

        lotteryView.setLotteryData(rewardList);

        lotteryButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        lotteryView.setLotteryStopCallback(this);


        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);

        if (activity.isFinishing()) return;

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0f;
                activity.getWindow().setAttributes(attributes);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mLotteryBtn:
                // With no winning reward there is nothing to draw (and no index for the stop
                // callback), so the wheel is not started and the button stays enabled.
                if (winningIndex == -1) {
                    break;
                }
                lotteryView.start();
                // The Handler below receives message 100 two seconds later and stops the wheel on
                // winningIndex. Disabling the button keeps a second tap from starting another
                // spin.
                handler.sendEmptyMessageDelayed(100, 2000);
                lotteryButton.setClickable(false);
                break;
            case R.id.mCancleIcon:
                dismiss();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    lotteryView.stop(winningIndex);
                    break;
                case 200:
                    lotteryLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void setStopListener(StopListener listener) {
        this.stopListener = listener;

    }

    /**
     * Called by LotteryView when the wheel comes to rest. setStopListener must have been called by
     * then, because the listener is invoked without a null check.
     */
    @Override
    public void stop() {
        stopListener.onStop(winningIndex);
    }

    public interface StopListener {
        void onStop(int index);
    }
}
