/*
 * Pairs a label string, lible, with a selection flag that defaults to false and is changed through
 * setSelect.
 */
package com.ralvevel.hk.bean;

public class InterestItemBean {
    private String lible;
    private boolean isSelect;


    public String getLible() {
        return lible;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLible(String lible) {
        this.lible = lible;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
