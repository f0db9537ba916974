package com.ralvevel.hk.bean;

import java.util.List;

public class ConfigurationItemBean {
    private List<ConfigurationItemBean.ItemBean> list;

    public List<ConfigurationItemBean.ItemBean> getList() {
        return list;
    }

    public void setList(List<ConfigurationItemBean.ItemBean> list) {
        this.list = list;
    }

    public static class ItemBean {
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
