/*
 * Holds a class_name string, a push_type int and a list of name/value string pairs.
 * CommunityIndexBean.ADData stores one of these in each entry.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class H5HandleBean implements Serializable {
    private String class_name;
    /**
     * Pairs are kept in list order, and nothing rejects a repeated parameter_name, so two entries
     * may share a name and a lookup must decide which one wins.
     */
    private List<ListBean> list;
    /**
     * Defaults to 0 when never set, the same value a reader gets if the field is absent.
     */
    private int push_type;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPush_type() {
        return push_type;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public static class ListBean implements Serializable {
        private String parameter_name;
        private String value;

        public String getParameter_name() {
            return parameter_name;
        }

        public void setParameter_name(String parameter_name) {
            this.parameter_name = parameter_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
