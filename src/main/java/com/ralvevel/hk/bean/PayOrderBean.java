/*
 * Carries the order-creation response for payment: prices, coupon and discount details, and a
 * membership class and name. It has no base class and no Serializable marker.
 */
package com.ralvevel.hk.bean;

/**
 * 支付下单接口返回
 */
public class PayOrderBean {

    private String coupon_id;
    private int coupon_total;
    private String discount;
    private String introduction;
    /**
     * is_not_coupon and is_show_discount are int flags that read 0 when never set, so an unset
     * flag looks the same as an explicit 0.
     */
    private int is_not_coupon;
    private int is_show_discount;
    /**
     * now_price and price are ints, so they can be compared or subtracted directly; for example,
     * price 100 and now_price 80 differ by 20 in the same unit. discount, by contrast, is text and
     * needs parsing before any such use.
     */
    private int now_price;
    private int price;
    private int vip_class;
    /**
     * vip_class is an int code and vip_name is its text; nothing keeps the two consistent.
     */
    private String vip_name;

    public String getCoupon_id() {
        return coupon_id;
    }

    public int getCoupon_total() {
        return coupon_total;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_not_coupon() {
        return is_not_coupon;
    }

    public int getIs_show_discount() {
        return is_show_discount;
    }

    public int getNow_price() {
        return now_price;
    }

    public int getPrice() {
        return price;
    }

    public int getVip_class() {
        return vip_class;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_total(int coupon_total) {
        this.coupon_total = coupon_total;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_not_coupon(int is_not_coupon) {
        this.is_not_coupon = is_not_coupon;
    }

    public void setIs_show_discount(int is_show_discount) {
        this.is_show_discount = is_show_discount;
    }

    public void setNow_price(int now_price) {
        this.now_price = now_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }
}
