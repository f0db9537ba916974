/*
 * Wraps a single TrainingCampDetailBean.CampDetailInfo, so order data shares that type's camp
 * fields.
 */
package com.ralvevel.hk.bean;

public class TrainingCampConfirmOrderBean {

    private TrainingCampDetailBean.CampDetailInfo info;

    public TrainingCampDetailBean.CampDetailInfo getInfo() {
        return info;
    }

    public void setInfo(TrainingCampDetailBean.CampDetailInfo info) {
        this.info = info;
    }
}
