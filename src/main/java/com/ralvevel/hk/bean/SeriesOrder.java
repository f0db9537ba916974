/*
 * Holds one page of series orders. Each ListBean pairs an order number, a price and a video_id
 * with a SeriesBean, and page_info carries the paging data. SeriesBean and its TeacherBean expose
 * getters only, so Java code cannot fill them through this class; they stay null unless populated
 * by other means such as reflection.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SeriesOrder implements Serializable {
    private List<ListBean> list;
    private PageInfo page_info;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    /**
     * price and pay_order_number are Strings, so any numeric use of price needs parsing first.
     */
    public static class ListBean implements Serializable {
        private String pay_order_number;
        private String price;
        private SeriesBean series;
        private String video_id;

        public String getPay_order_number() {
            return pay_order_number;
        }

        public void setPay_order_number(String pay_order_number) {
            this.pay_order_number = pay_order_number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public SeriesBean getSeries() {
            return series;
        }

        public void setSeries(SeriesBean series) {
            this.series = series;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }

    /**
     * With no setters, cover, title, course_num and teacher can only be read here; callers should
     * expect null for any that were never filled.
     */
    public static class SeriesBean implements Serializable {
        private String cover;
        private String title;
        private String course_num;
        private TeacherBean teacher;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getCourse_num() {
            return course_num;
        }

        /**
         * teacher may be null, so getTeacher().getName() needs a null check first.
         */
        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class TeacherBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
