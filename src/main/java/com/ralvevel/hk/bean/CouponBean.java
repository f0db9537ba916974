/*
 * Holds an int total_page and a list of ListBean coupon entries, each made of stored values with
 * no logic. getList returns the same list reference that setList received, so a change made
 * through either one is seen by both.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class CouponBean {

    /**
     * Reads 0 until set; nothing here checks it against the size of list.
     */
    private int total_page;
    private List<ListBean> list;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One coupon entry in which every field except is_gray is a String. Amounts such as discount
     * and satisfy_amount, and the expire_time value, are kept verbatim and must be parsed before
     * any arithmetic or date comparison.
     */
    public static class ListBean {

        private String client_type;
        private String commodity_id;
        private String commodity_type;
        private String coupon_id;
        private String discount;
        private String expire_time;
        /**
         * An int rather than a boolean, so any number is stored unchanged; it reads 0 when never
         * set.
         */
        private int is_gray;
        private String satisfy_amount;
        private String title;

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getCommodity_id() {
            return commodity_id;
        }

        public void setCommodity_id(String commodity_id) {
            this.commodity_id = commodity_id;
        }

        public String getCommodity_type() {
            return commodity_type;
        }

        public void setCommodity_type(String commodity_type) {
            this.commodity_type = commodity_type;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public int getIs_gray() {
            return is_gray;
        }

        public void setIs_gray(int is_gray) {
            this.is_gray = is_gray;
        }

        public String getSatisfy_amount() {
            return satisfy_amount;
        }

        public void setSatisfy_amount(String satisfy_amount) {
            this.satisfy_amount = satisfy_amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
