/*
 * Holds a header made of an order list, reusing CommunityIndexBean.Order, and a SubjectInfoBean
 * with the subject's fields, on top of whatever BusinessBean supplies. Both classes declared here
 * implement Serializable. Java serialization of a TopicHeaderBean works only if every object it
 * references, including the list elements and the share data, is serializable too.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only two fields; anything else in this object comes from BusinessBean.
 */
public class TopicHeaderBean extends BusinessBean implements Serializable {

    /**
     * The elements come from another bean's nested type, so any change to CommunityIndexBean.Order
     * changes what this header holds.
     */
    private List<CommunityIndexBean.Order> order;
    private SubjectInfoBean subjectInfo;

    public List<CommunityIndexBean.Order> getOrder() {
        return order;
    }

    public SubjectInfoBean getSubjectInfo() {
        return subjectInfo;
    }

    public void setOrder(List<CommunityIndexBean.Order> order) {
        this.order = order;
    }

    public void setSubjectInfo(SubjectInfoBean subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing fields makes instances serialized earlier unreadable.
     */
    public static class SubjectInfoBean implements Serializable {

        /**
         * These times are held as int, so any value beyond the int range cannot be stored in these
         * fields.
         */
        private int closed_at;
        private int created_at;
        private String icon_url;
        private int id;
        private int is_hot;
        private String name;
        private int opened_at;
        /**
         * Counts are mixed: reply_count and view_count are Strings, while used_count is an int, so
         * callers must parse the first two before comparing them with it.
         */
        private String reply_count;
        /**
         * A nested object that stays null when it is absent; it must be serializable for this bean
         * to serialize.
         */
        private ShareDataBean share_data;
        private int sort;
        private int status;
        private int updated_at;
        private int used_count;
        private String view_count;

        public int getClosed_at() {
            return closed_at;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getId() {
            return id;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public String getName() {
            return name;
        }

        public int getOpened_at() {
            return opened_at;
        }

        public String getReply_count() {
            return reply_count;
        }

        public ShareDataBean getShare_data() {
            return share_data;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getUsed_count() {
            return used_count;
        }

        public String getView_count() {
            return view_count;
        }

        public void setClosed_at(int closed_at) {
            this.closed_at = closed_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpened_at(int opened_at) {
            this.opened_at = opened_at;
        }

        public void setReply_count(String reply_count) {
            this.reply_count = reply_count;
        }

        public void setShare_data(ShareDataBean share_data) {
            this.share_data = share_data;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setUsed_count(int used_count) {
            this.used_count = used_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }
    }
}
