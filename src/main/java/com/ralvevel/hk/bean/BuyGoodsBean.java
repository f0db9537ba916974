package com.ralvevel.hk.bean;

public class BuyGoodsBean {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
