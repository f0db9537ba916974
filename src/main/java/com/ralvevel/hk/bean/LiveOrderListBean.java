/*
 * Holds a page of live course orders and a PageInfo. Each order ListBean keeps the course, cover,
 * teacher and payment details as Strings, an int hasGive, and two lists of GiveLiveList and
 * GiveVipList entries. The nested classes only store and return what they are given, with no
 * checks linking one field to another.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class LiveOrderListBean implements Serializable {
    private List<ListBean> list;
    /**
     * Named page_info, in snake case, although LikesBean and HomeClassBean name the same PageInfo
     * type pageInfo.
     */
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
     * One given live entry with a course id, a small catalog id and a name, all Strings that are
     * null until set.
     */
    public static class GiveLiveList implements Serializable {
        private String live_course_id;
        private String live_small_catalog_id;
        private String name;

        public String getLive_course_id() {
            return live_course_id;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public String getLive_small_catalog_id() {
            return live_small_catalog_id;
        }

        public void setLive_small_catalog_id(String live_small_catalog_id) {
            this.live_small_catalog_id = live_small_catalog_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds only a name.
     */
    public static class GiveVipList implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One order. Its status is a String, unlike the int live_status in LiveListBean.
     */
    public static class ListBean implements Serializable {
        private String live_name;
        private List<GiveLiveList> giveLiveList;
        private List<GiveVipList> giveVipList;
        /**
         * An int kept separately from giveLiveList and giveVipList. Setting or emptying those
         * lists does not change it, so callers must not assume the two agree.
         */
        private int hasGive;
        private String live_course_id;
        private String live_cover;
        private String live_small_id;
        private String order;
        /**
         * A String, so summing or comparing amounts needs a parse, which fails on null or on
         * non-numeric text.
         */
        private String pay_money;
        private String start_at;
        private String status;
        private String teacher_name;
        /**
         * Stored as given; nothing in this class checks the value.
         */
        private String teacher_qr;

        public String getLive_name() {
            return live_name;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public List<GiveLiveList> getGiveLiveList() {
            return giveLiveList;
        }

        public void setGiveLiveList(List<GiveLiveList> giveLiveList) {
            this.giveLiveList = giveLiveList;
        }

        public List<GiveVipList> getGiveVipList() {
            return giveVipList;
        }

        public void setGiveVipList(List<GiveVipList> giveVipList) {
            this.giveVipList = giveVipList;
        }

        public int getHasGive() {
            return hasGive;
        }

        public void setHasGive(int hasGive) {
            this.hasGive = hasGive;
        }

        public String getLive_course_id() {
            return live_course_id;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public String getLive_cover() {
            return live_cover;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public String getLive_small_id() {
            return live_small_id;
        }

        public void setLive_small_id(String live_small_id) {
            this.live_small_id = live_small_id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_qr() {
            return teacher_qr;
        }

        public void setTeacher_qr(String teacher_qr) {
            this.teacher_qr = teacher_qr;
        }
    }
}
