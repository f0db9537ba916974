/*
 * Shows a transparent, untitled dialog holding a LotteryView loaded with the reward list.
 * showDialog starts the wheel and, after RUN_TIME, asks it to stop on winningIndex. The view's
 * stop callback then writes the coin result into the result text and reveals it. The close button
 * dismisses the dialog, and every dismissal is relayed to the listener set through
 * setOnDismissListener.
 */
package com.ralvevel.hk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SignInLotteryBean;
import com.ralvevel.hk.widget.sign.LotteryView;

import java.util.List;

/**
 * Sign-in lottery draw: the wheel runs, slows down onto the prize won (winningIndex, 1-based), then
 * shows the coins won; closing the dialog tells the dismiss listener, which claims the prize.
 */
public class LotteryRewardDialog {
    /**
     * Milliseconds between start() and the stop request in showDialog.
     */
    private static final long RUN_TIME = 1500;

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Dialog dialog;
    private final LotteryView lotteryView;
    private final TextView resultView;
    private final int winningIndex;
    private final int winningGold;
    private OnDismissListener onDismissListener;

    public LotteryRewardDialog(Activity activity, int winningIndex, int winningGold, List<SignInLotteryBean.RewardListBean> rewards) {
        this.winningIndex = winningIndex;
        this.winningGold = winningGold;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lottery_reward);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lotteryView = dialog.findViewById(R.id.lottery_reward_view);
        resultView = dialog.findViewById(R.id.lottery_reward_result);
        lotteryView.setLotteryData(rewards);
        lotteryView.setLotteryStopCallback(new LotteryView.LotteryStopCallback() {
            @Override
            public void stop() {
                // With winningGold at 0 or below, the no-prize text is shown; with 30, the won
                // text is formatted with 30.
                resultView.setText(LotteryRewardDialog.this.winningGold > 0
                        ? activity.getString(R.string.lottery_won, LotteryRewardDialog.this.winningGold)
                        : activity.getString(R.string.lottery_none));
                resultView.setVisibility(View.VISIBLE);
            }
        });
        dialog.findViewById(R.id.lottery_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // This fires for every dismissal, by the close button or otherwise. It reads the listener
        // at that moment, so the listener may be set after construction.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void showDialog() {
        dialog.show();
        // Stopping is posted on the view for 1500 ms later; the result text appears only when the
        // view's stop callback runs, not here.
        lotteryView.start();
        lotteryView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lotteryView.stop(winningIndex);
            }
        }, RUN_TIME);
    }

    public void dismissDialog() {
        // Calling this when the dialog is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
