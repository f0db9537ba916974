/*
 * Wraps one int state. It reads 0 until setState is called, and no range is checked.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class BuyGoodsBean implements Serializable {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
