package com.ralvevel.hk.utils;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.widget.time.TimeButton;

import java.util.Observable;

/**
 * 倒计时通知类
 */
public class CountdownNotifier extends Observable {
    private TimeButton timer;
    private static volatile CountdownNotifier INSTANCE = null;

    /**
     * The timer starts as soon as the single instance is built.
     */
    private CountdownNotifier(int seconds) {
        timer = new TimeButton(MyApplication.getInstance().getApplication());
        timer.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onFinish() {
                setChanged();
                // -1 means the countdown has finished. Every other value is a tick.
                notifyObservers(-1);
            }

            @Override
            public void onTick(int time) {
                setChanged();
                notifyObservers(time);
            }
        });
        timer.start(seconds);
    }

    /**
     * The count in seconds is used only on the first call. INSTANCE is never cleared here, so
     * later calls get the same instance and ignore their argument.
     */
    public static CountdownNotifier getInstance(int seconds) {
        if (INSTANCE == null) {
            synchronized (CountdownNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CountdownNotifier(seconds);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 移除倒计时
     */
    public void cancel() {
        if (timer != null) {
            timer.cancle();
        }
        // Observable sends nothing unless setChanged runs first. Observers see a cancel as the -1
        // finish signal.
        setChanged();
        notifyObservers(-1);
    }

}
