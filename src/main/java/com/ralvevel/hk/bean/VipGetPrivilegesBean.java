package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VipGetPrivilegesBean implements Serializable {
    private List<LiseBean> list;

    public List<LiseBean> getList() {
        return list;
    }

    public void setList(List<LiseBean> list) {
        this.list = list;
    }

    public static class LiseBean implements Serializable {
        private String description;
        private String icon;
        private String name;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
