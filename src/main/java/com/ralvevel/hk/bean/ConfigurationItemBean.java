/*
 * Wraps a list of keyed switch entries. Each entry has a boolean value and three int settings, all
 * kept as serializable mutable data.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ConfigurationItemBean implements Serializable {
    private List<ConfigurationItemBean.ItemBean> list;

    public List<ConfigurationItemBean.ItemBean> getList() {
        return list;
    }

    public void setList(List<ConfigurationItemBean.ItemBean> list) {
        this.list = list;
    }

    /**
     * Only key and value have setters; name and the three int settings have getters alone, so they
     * stay null or 0 unless deserialization or reflection fills them. setValue changes the flag in
     * place on the shared entry instance.
     */
    public static class ItemBean implements Serializable {
        private String key;
        private boolean value;
        private String name;
        private int j_push_type;
        private int j_push_hour;
        private int j_push_hour_type;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public boolean isValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getJ_push_type() {
            return j_push_type;
        }

        public int getJ_push_hour() {
            return j_push_hour;
        }

        public int getJ_push_hour_type() {
            return j_push_hour_type;
        }
    }
}
