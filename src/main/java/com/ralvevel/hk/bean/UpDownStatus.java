/*
 * Holds one can_download int; the only constructor takes that value, so plain Java code cannot
 * create an instance without supplying it.
 */
package com.ralvevel.hk.bean;

public class UpDownStatus {
    public UpDownStatus(int can_download) {
        this.can_download = can_download;
    }

    private int can_download;

    public int getCan_download() {
        return can_download;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }
}
