/*
 * Maps each Integer an Observable sends to a callback: -1 calls onFinish, any other value is
 * passed to onTick, and non-Integer arguments do nothing.
 */
package com.ralvevel.hk.utils;

import java.util.Observable;
import java.util.Observer;

public abstract class CountdownTickObserver implements Observer {
    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof Integer) {
            int time = (int) arg;
            if (time == -1) {
                onFinish();
            } else {
                onTick((Integer) arg);
            }
        }
    }

    protected abstract void onTick(Integer time);

    protected abstract void onFinish();
}
