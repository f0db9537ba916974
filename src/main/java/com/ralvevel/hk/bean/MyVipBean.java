/*
 * Holds a list of VipListBean entries and a top-level class_type string.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyVipBean implements Serializable {
    private List<VipListBean> vip_list;
    /**
     * The outer class_type and each entry's class_type are separate fields; setting one does not
     * change the others, so they can disagree.
     */
    private String class_type;

    public List<VipListBean> getVip_list() {
        return vip_list;
    }

    public void setVip_list(List<VipListBean> vip_list) {
        this.vip_list = vip_list;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public static class VipListBean implements Serializable {
        /**
         * date is a plain String, so no parsing or time-zone handling happens in this class.
         */
        private String date;
        private String describe;
        private String name;
        private String class_type;
        /**
         * state, vip_class and vip_type are ints stored as given with no range check; they start
         * at 0, so an unset value looks the same as a real 0.
         */
        private int state;
        private int vip_class;
        private int vip_type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClass_type() {
            return class_type;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getVip_class() {
            return vip_class;
        }

        public void setVip_class(int vip_class) {
            this.vip_class = vip_class;
        }

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }
}
