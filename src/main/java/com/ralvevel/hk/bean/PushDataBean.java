/*
 * Holds two strings, achievement and push_index, with plain accessors and no logic or validation.
 */
package com.ralvevel.hk.bean;

public class PushDataBean {

    private String achievement;
    private String push_index;

    public String getAchievement() {
        return achievement;
    }

    public String getPush_index() {
        return push_index;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setPush_index(String push_index) {
        this.push_index = push_index;
    }
}
