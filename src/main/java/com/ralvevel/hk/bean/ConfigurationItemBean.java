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

    public static class ItemBean implements Serializable {
        private String key;
        private boolean value;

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
    }
}
