/*
 * Pairs a list of ListBean group entries with an int totalPage; each entry carries avator,
 * group_account, group_name and num_str as strings, and is_in_group and status as ints.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AddLearnGroupListBean implements Serializable {
    private List<ListBean> list;
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the given list reference itself rather than a copy, so later changes to the caller's
     * list show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class ListBean implements Serializable {
        private String avator;
        private String group_account;
        private String group_name;
        /**
         * Ints such as is_in_group and status read 0 until set, so a 0 cannot be told apart from a
         * value that was never filled.
         */
        private int is_in_group;
        private String num_str;
        private int status;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getGroup_account() {
            return group_account;
        }

        public void setGroup_account(String group_account) {
            this.group_account = group_account;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public int getIs_in_group() {
            return is_in_group;
        }

        public void setIs_in_group(int is_in_group) {
            this.is_in_group = is_in_group;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
