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
    private volatile boolean finished;

    /**
     * The timer starts as soon as the single instance is built.
     */
    private CountdownNotifier(int seconds) {
        timer = new TimeButton(MyApplication.getInstance().getApplication());
        timer.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onFinish() {
                finished = true;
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
     * While a countdown runs, later calls get the same instance and ignore their argument. Once it
     * has finished or been cancelled, the next call builds a new instance with the given count.
     */
    public static CountdownNotifier getInstance(int seconds) {
        if (INSTANCE == null || INSTANCE.finished) {
            synchronized (CountdownNotifier.class) {
                if (INSTANCE == null || INSTANCE.finished) {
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
        finished = true;
        // Observable sends nothing unless setChanged runs first. Observers see a cancel as the -1
        // finish signal.
        setChanged();
        notifyObservers(-1);
    }

}
