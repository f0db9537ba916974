/*
 * Maps each Integer an Observable sends to a callback: -1 calls onFinish, any other value calls
 * onTick without passing it on, and non-Integer arguments are ignored.
 */
package com.ralvevel.hk.utils;

import java.util.Observable;
import java.util.Observer;

public abstract class CountdownObserver implements Observer {
    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof Integer) {
            int time = (int) arg;
            if (time == -1) {
                onFinish();
            } else {
                onTick();
            }
        }
    }

    protected abstract void onTick();

    protected abstract void onFinish();
}
