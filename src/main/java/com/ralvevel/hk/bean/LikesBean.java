/*
 * Pairs a page of like or notice entries with a PageInfo. Each ListBean holds only String fields
 * for avatar, content, time, notice title and user name, all null until set, and each setter keeps
 * the reference it is given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class LikesBean implements Serializable {
    private List<ListBean> list;
    /**
     * Named pageInfo here but page_info in LiveOrderListBean, though both use the PageInfo type.
     */
    private PageInfo pageInfo;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * All five fields are Strings with no validation, so an entry can be read with any subset of
     * them still null.
     */
    public static class ListBean implements Serializable {
        private String avatar;
        private String content;
        /**
         * A String, not a date type, so ordering or formatting needs a parse that depends on the
         * text format supplied.
         */
        private String created_at;
        private String notice_title;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
