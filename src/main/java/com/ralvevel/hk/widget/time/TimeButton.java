package com.ralvevel.hk.widget.time;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Countdown button (verification code resend, next-video countdown): start(n) counts n seconds
 * down, telling the listener the seconds left once a second and then that the time is up. The
 * texts are the caller's; reset stops the count and enables the button again.
 */
public class TimeButton extends AppCompatTextView {
    private static final int DEFAULT_SECONDS = 60;
    private CountDownTimer countDownTimer;
    private OnTimeChangedListener listener;

    public interface OnTimeChangedListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void start() {
        start(DEFAULT_SECONDS);
    }

    public void start(int seconds) {
        cancle();
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick((int) ((millisUntilFinished + 999) / 1000));
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /** Stops the count without telling the listener. */
    public void cancle() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void reset() {
        cancle();
        setEnabled(true);
    }

    public void setEnable() {
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancle();
    }
}
