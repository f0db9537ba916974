/*
 * Callback contract for reporting an int value that was added or removed.
 */
package com.ralvevel.hk.net;

public interface IntStateListener {
    void onValueAdded(int newValue);
    void onValueRemoved(int removeValue);
}
