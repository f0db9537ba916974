/*
 * Holds a single integer status that is read and written by its two accessors; it is 0 until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ReadBookCollectorSwitcherBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
