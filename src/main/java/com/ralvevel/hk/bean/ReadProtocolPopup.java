/*
 * Holds a single int, need_show, which reads 0 until set.
 */
package com.ralvevel.hk.bean;

public class ReadProtocolPopup {
    private int need_show;

    public int getNeed_show() {
        return need_show;
    }

    public void setNeed_show(int need_show) {
        this.need_show = need_show;
    }
}
