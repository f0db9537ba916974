/*
 * Holds an upgrade_type int, a list of VipListBean types with the int targets each lists in
 * can_up_to, a top-level discount, discount_desc and now_price, and a list of UpgradeDataBean
 * rows, each with its own vip_class, discount, payPrice and vip_class_price. Prices differ in
 * type: now_price and payPrice are doubles while vip_class_price is a String, so comparing them
 * needs parsing. Nothing here computes one price from another.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class UpGradeVipBean implements Serializable {
    private int upgrade_type;
    private List<VipListBean> vip_list;
    /**
     * This int also appears in each UpgradeDataBean; the fields are separate and nothing here
     * keeps them equal.
     */
    private int discount;
    private String discount_desc;
    /**
     * A double, so binary rounding shows up, e.g. 0.1 + 0.2 gives 0.30000000000000004; round
     * before display.
     */
    private double now_price;
    private List<UpgradeDataBean> upgrade_data;

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public List<VipListBean> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<VipListBean> vip_list) {
        this.vip_list = vip_list;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

    public double getNow_price() {
        return now_price;
    }

    public void setNow_price(double now_price) {
        this.now_price = now_price;
    }

    public List<UpgradeDataBean> getUpgrade_data() {
        return upgrade_data;
    }

    public void setUpgrade_data(List<UpgradeDataBean> upgrade_data) {
        this.upgrade_data = upgrade_data;
    }

    public static class UpgradeDataBean implements Serializable {
        private int vip_class;
        private int discount;
        private double payPrice;
        private String vip_class_desc;
        private String vip_class_name;
        /**
         * A String, unlike payPrice, so arithmetic first needs parsing, and a non-numeric value
         * fails at that parse.
         */
        private String vip_class_price;

        public int getVip_class() {
            return vip_class;
        }

        public void setVip_class(int vip_class) {
            this.vip_class = vip_class;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public String getVip_class_desc() {
            return vip_class_desc;
        }

        public void setVip_class_desc(String vip_class_desc) {
            this.vip_class_desc = vip_class_desc;
        }

        public String getVip_class_name() {
            return vip_class_name;
        }

        public void setVip_class_name(String vip_class_name) {
            this.vip_class_name = vip_class_name;
        }

        public String getVip_class_price() {
            return vip_class_price;
        }

        public void setVip_class_price(String vip_class_price) {
            this.vip_class_price = vip_class_price;
        }
    }

    public static class VipListBean implements Serializable {
        private String big_type_name;
        /**
         * Elements are boxed Integers, so a null element throws NullPointerException when unboxed
         * to int; the list itself is null until set.
         */
        private List<Integer> can_up_to;
        private String type_name;

        public String getBig_type_name() {
            return big_type_name;
        }

        public void setBig_type_name(String big_type_name) {
            this.big_type_name = big_type_name;
        }

        public List<Integer> getCan_up_to() {
            return can_up_to;
        }

        public void setCan_up_to(List<Integer> can_up_to) {
            this.can_up_to = can_up_to;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
