/*
 * Compound view that inflates a layout holding one TextView and runs a fixed 3.5-second countdown.
 * It shows the remaining whole seconds and forwards each tick and the finish to an optional
 * OnTimeChangedListener. Callers set the listener, then call start(); cancle() and reset() both
 * stop the timer, and detaching from the window calls reset() so ticks stop reaching a detached
 * view.
 */
package com.ralvevel.hk.widget.time;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;

import com.ralvevel.hk.framework.Logger;

public class ADTimeButton extends RelativeLayout {
    private TextView mTimeText;
    /**
     * Ticks every 1000 ms over 3500 ms; a tick with 3500 ms left shows "3s" because the integer
     * division drops the remainder.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3500, 1000) {
        @Override
        public void onTick(long timer) {
            Logger.print("timecountDownTimer", timer);
            int sss = (int) (timer / 1000);
            mTimeText.setText(sss+"s");
            if (listener != null) {
                // The listener gets milliseconds left, not the seconds shown in the text.
                listener.onTick((int) timer);
            }
        }


        @Override
        public void onFinish() {
            // The label is not changed here, so it keeps the last tick's text.
            Logger.print("timecountDownTimer","onFinish");
            if (listener != null) {
                listener.onFinish();
            }
        }
    };


    public ADTimeButton(Context context) {
        super(context);
        initializeView(context);
    }

    public ADTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ADTimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ad_timer_layout, this);
        mTimeText = findViewById(R.id.mTimeText);
    }

    public void cancle() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    public void reset() {
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }


    private OnTimeChangedListener listener;

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }


    /**
     * The timer is built once with the view, so calling start again restarts the same 3.5-second
     * countdown.
     */
    public void start() {
        countDownTimer.start();
    }

    public interface OnTimeChangedListener {
        void onFinish();

        void onTick(int timer);
    }

}
