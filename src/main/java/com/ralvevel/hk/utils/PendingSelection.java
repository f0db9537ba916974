/*
 * Global mutable holder for a pending index and flag, where -1 and false mean cleared.
 */
package com.ralvevel.hk.utils;

public class PendingSelection {
    public static int pendingIndex = -1;
    public static boolean pendingFlag = false;

    public static void reset() {
        pendingIndex = -1;
        pendingFlag = false;
    }
}
