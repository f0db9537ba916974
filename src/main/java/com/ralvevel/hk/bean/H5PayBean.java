/*
 * Carries eight String fields, including the activity, button, coupon, pay, prize and VIP values.
 * Each is set and read directly, with no conversion or checks.
 */
package com.ralvevel.hk.bean;

public class H5PayBean {

    private String activity_type;
    private String button_type;
    /**
     * coupon_id is a String, like the one in CouponBean.ListBean, so the two can be matched with
     * equals without any conversion.
     */
    private String coupon_id;
    /**
     * Even is_upgrade and vip_flag are Strings, so they are null when unset and must be compared
     * with equals rather than ==, because == tests reference identity.
     */
    private String is_upgrade;
    private String pay_type;
    private String prize_type;
    private String vip_flag;
    private String vip_type;

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getButton_type() {
        return button_type;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(String is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    public String getVip_flag() {
        return vip_flag;
    }

    public void setVip_flag(String vip_flag) {
        this.vip_flag = vip_flag;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
