/*
 * Gathers a user's study plan view from several parts: class tags, a description, an int is_vip
 * flag, an untyped achievements list, and userPlan entries typed as MyStudyBean.RecentStudiedList.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VideoUserPlanBean implements Serializable {
    /**
     * achievementsList holds Object elements, so each one must be checked and cast before use.
     */
    private List<Object> achievementsList;
    private List<ClassListBean> classList;
    private String desc;
    /**
     * is_vip is an int that stays 0 until set, so a bean that was never filled in reads as the 0
     * case.
     */
    private int is_vip;
    private List<MyStudyBean.RecentStudiedList> userPlan;

    public List<Object> getAchievementsList() {
        return achievementsList;
    }

    public void setAchievementsList(List<Object> achievementsList) {
        this.achievementsList = achievementsList;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public List<MyStudyBean.RecentStudiedList> getUserPlan() {
        return userPlan;
    }

    public void setUserPlan(List<MyStudyBean.RecentStudiedList> userPlan) {
        this.userPlan = userPlan;
    }

    /** The same fields (id, name, checked) as a tag of CareerPathHeadBean. */
    public static class ClassListBean extends CareerPathHeadBean.TagListBean {
    }
}
