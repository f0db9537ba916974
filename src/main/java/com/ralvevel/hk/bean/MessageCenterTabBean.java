/*
 * Holds a list of TabsBean entries, each with an int id, a name and an unread value.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MessageCenterTabBean implements Serializable {
    private List<TabsBean> tabs;

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    public static class TabsBean implements Serializable {
        private int id;
        private String name;
        /**
         * unread is a String, not a number, so a caller must parse it before any arithmetic and
         * handle null or non-numeric text itself.
         */
        private String unread;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnread() {
            return unread;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }
    }
}
