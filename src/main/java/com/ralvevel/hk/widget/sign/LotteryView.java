/*
 * Runs a six-cell lottery spin: the cells of two rows are gathered into one ordered list, and a
 * Handler moves the highlight one cell per message. start picks a random cell and begins a
 * constant 100 ms loop. stop(num) replaces that loop with a slowdown whose delay grows by 40 ms
 * per step; it ends when the highlight reaches num after the delay passes 300 ms, and then the
 * LotteryStopCallback fires. courent, interval and stop_num are shared between the public calls
 * and the handler, so stop is meant to follow start.
 */
package com.ralvevel.hk.widget.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.SignInLotteryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LotteryView extends RelativeLayout {
    //一直一样变化的状态
    public static final int UNIFORM_VELOCITY = 100;
    //逐渐减速的状态
    public static final int SLOW_DOWN = 200;

    private LinearLayout mRootView1;
    private LinearLayout mRootView2;
    private List<LotteryItemView> viewArrays = new ArrayList<>();
    /**
     * Currently highlighted cell, 1-based in 1..6, not a list index.
     */
    private int courent;
    /**
     * Delay in ms between slowdown steps; start resets it to 100.
     */
    private int interval = 100;
    /**
     * Target cell for the slowdown; -1 means none has been set yet.
     */
    private int stop_num = -1;
    private LotteryStopCallback lotteryStopCallback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNIFORM_VELOCITY:
                    courent++;
                    // Wraps 7 back to 1 so the highlight cycles over the six cells.
                    if (courent > 6) {
                        courent -= 6;
                    }
                    setNumSelected(courent);
                    // 100 equals UNIFORM_VELOCITY, so this keeps the constant-speed loop going
                    // every 100 ms until stop() or detaching from the window removes it.
                    handler.sendEmptyMessageDelayed(100, 100);
                    break;
                case SLOW_DOWN:
                    courent++;
                    if (courent > 6) {
                        courent -= 6;
                    }
                    setNumSelected(courent);
                    // Starting from stop, which leaves interval at 100, the delays run 140, 180,
                    // 220, 260, 300, 340. So the earliest halt is on the sixth slowdown step, and
                    // only when the highlight sits on stop_num.
                    interval = interval + 40;
                    // The next step is queued before the stop test, which is why stopping removes
                    // it again right after.
                    handler.sendEmptyMessageDelayed(SLOW_DOWN, interval);
                    // stop_num must be in 1..6 for this to ever match, since courent only takes
                    // those values.
                    if (stop_num != -1 && stop_num == courent && interval > 300) {
                        handler.removeMessages(SLOW_DOWN);
                        if (lotteryStopCallback == null) return;
                        lotteryStopCallback.stop();
                    }
                    break;
            }

        }
    };

    public LotteryView(Context context) {
        super(context);
        init(context);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lottery_view_layout, this);
        mRootView1 = (LinearLayout) findViewById(R.id.mRootView1);
        mRootView2 = (LinearLayout) findViewById(R.id.mRootView2);


        // The first row is taken left to right and the second in reverse, so indexes 0..5 run
        // along the first row and back along the second.
        for (int i = 0; i < mRootView1.getChildCount(); i++) {
            LotteryItemView child = (LotteryItemView) mRootView1.getChildAt(i);
            viewArrays.add(child);
        }
        for (int i = mRootView2.getChildCount() - 1; i >= 0; i--) {
            LotteryItemView child = (LotteryItemView) mRootView2.getChildAt(i);
            viewArrays.add(child);
        }
    }
    /**
     * Lights cell num and clears the one before it, wrapping from 1 to index 5; this assumes
     * exactly six cells. Example: num 3 selects index 2 and deselects index 1.
     */
    private void setNumSelected(int num) {
        viewArrays.get(num - 1).setIsSelected(true);
        if (num == 1) {
            viewArrays.get(5).setIsSelected(false);
        } else {
            viewArrays.get(num - 2).setIsSelected(false);
        }
        courent = num;
    }

    /**
     * Item i fills cell i, so the list must be no longer than the collected cells. Zero gold shows
     * the VIP icon and hides the count; gold 5 gives the money icon and a visible "5".
     */
    public void setLotteryData(List<SignInLotteryBean.RewardListBean> lotteryList) {
        for (int i = 0; i < lotteryList.size(); i++) {
            viewArrays.get(i).setLotteryIcon(lotteryList.get(i).getGold() == 0);
            viewArrays.get(i).setLotteryLable(lotteryList.get(i).getName_str());
            viewArrays.get(i).setTopHuKeBi(lotteryList.get(i).getGold());
            viewArrays.get(i).setTopHuKeBiVisibility(lotteryList.get(i).getGold() == 0);
        }
    }

    public void start() {
        Random random = new Random();
        // nextInt(6) yields 0..5, so the starting cell is 1..6.
        courent = random.nextInt(6) + 1;
        interval = 100;
        setNumSelected(courent);
        // The literal 100 is UNIFORM_VELOCITY, which starts the constant-speed loop.
        handler.sendEmptyMessageDelayed(100, 100);
    }

    public void stop(int num) {
        stop_num = num;
        // Dropping the queued uniform step leaves the slowdown chain as the only thing advancing
        // the highlight.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(SLOW_DOWN, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the endless uniform loop is dropped; a slowdown already under way still runs to its
        // stop callback, which claims the reward.
        handler.removeMessages(UNIFORM_VELOCITY);
    }

    public void setLotteryStopCallback(LotteryStopCallback lotteryStopCallback) {
        // Null is ignored, so an existing callback cannot be cleared this way.
        if (lotteryStopCallback == null) return;
        this.lotteryStopCallback = lotteryStopCallback;
    }

    public interface LotteryStopCallback {
        void stop();
    }

}
