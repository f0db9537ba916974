/*
 * Holds one page of ListBean group entries and totalPage; each entry stores avatar, group_account,
 * name and num, all as strings.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyLearnGroupLstBean implements Serializable {
    private List<ListBean> list;
    /**
     * An int that stays 0 until set, so a caller cannot tell an unset total from a real zero.
     */
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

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
        private String avatar;
        private String group_account;
        private String name;
        /**
         * num is a String, so the count arrives unparsed and a caller must handle null or
         * non-numeric text before using it as a number.
         */
        private String num;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGroup_account() {
            return group_account;
        }

        public void setGroup_account(String group_account) {
            this.group_account = group_account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
