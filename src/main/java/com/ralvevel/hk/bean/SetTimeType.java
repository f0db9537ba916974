/*
 * Holds one time option: a display name, an int j_push_type, and a selected flag that starts
 * false.
 */
package com.ralvevel.hk.bean;

public class SetTimeType {
    private String timeName;
    private int j_push_type;

    private boolean isSelect;

    public int getJ_push_type() {
        return j_push_type;
    }

    public String getTimeName() {
        return timeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setJ_push_type(int j_push_type) {
        this.j_push_type = j_push_type;
    }

    /**
     * The field is named isSelect, so no this is needed here; its getter is isSelect().
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }
}
