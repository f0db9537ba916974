/*
 * Shared singleton that tells its observers when a watch period starts (1) and when it stops or
 * runs out (-1), timing the 5000 ms wait with a Handler message. The Handler is built in the
 * constructor on the calling thread's Looper. So the first getInstance call must run on a thread
 * with a Looper, and the timeout callback then runs on that thread.
 */
package com.ralvevel.hk.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Observable;

/**
 * 超时通知类
 */
public class TimeoutNotifier extends Observable {

    private static volatile TimeoutNotifier INSTANCE = null;
    private boolean active;
    private Handler timeoutHandler;

    @SuppressLint("HandlerLeak")
    private TimeoutNotifier() {
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 100 is the message code that start queues and stop removes. Because active
                    // is cleared before observers hear -1, isActive already reads false inside
                    // their callbacks.
                    case 100:
                        // 已超时
                        active = false;
                        setChanged();
                        notifyObservers(-1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static TimeoutNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (TimeoutNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimeoutNotifier();
                }
            }
        }
        return INSTANCE;
    }

    /** 开始监听, 5秒后超时 */
    public void start() {
        // Observers get 1 right away, and the timeout message fires 5000 ms later. Calling start
        // again without stop replaces the earlier queued message.
        active = true;
        if(timeoutHandler != null){
            setChanged();
            notifyObservers(1);
            timeoutHandler.removeMessages(100);
            timeoutHandler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    /** 停止监听 */
    public void stop() {
        // Observers get -1 even when no watch was started.
        active = false;
        setChanged();
        notifyObservers(-1);
        if(timeoutHandler != null){
            timeoutHandler.removeMessages(100);
        }
    }

    public boolean isActive() {
        return active;
    }

}
