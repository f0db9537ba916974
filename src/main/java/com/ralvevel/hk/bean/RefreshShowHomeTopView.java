/*
 * Carries one is_show boolean; the no-argument constructor leaves it false, and the other
 * constructor sets it directly.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class RefreshShowHomeTopView implements Serializable {
    private boolean is_show;

    public RefreshShowHomeTopView() {
    }

    public RefreshShowHomeTopView(boolean is_show) {
        this.is_show = is_show;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
