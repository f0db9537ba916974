package com.ralvevel.hk.bean;

public class RefreshShowHomeTopView {
    private boolean is_show;

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
