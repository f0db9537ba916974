/*
 * Connection callbacks; LelinkHelper.connect calls onDisconnected on the listener it holds.
 */
package com.ralvevel.hk.lelink;

public interface LelinkStateListener {

    void onConnected();

    void onDisconnected();
}
