/*
 * Holds a list of order entries, each a ListBean with cover_url, now_price, order_number, title
 * and video_id, all kept as strings.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyOrderListBean implements Serializable {
    /**
     * null until setList runs, so callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String cover_url;
        /**
         * now_price is a String, so no rounding or numeric formatting happens here; a caller
         * parsing it, for example with new BigDecimal, must handle null and malformed text.
         */
        private String now_price;
        private String order_number;
        private String title;
        private String video_id;

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
            this.now_price = now_price;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
