/*
 * Pairs a title with a select flag. The only constructor takes both, so there is no way to build
 * one without arguments, and either field can change later through its setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ReadBookTimerPopupBean implements Serializable {
    private boolean select;
    private String title;

    public ReadBookTimerPopupBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
