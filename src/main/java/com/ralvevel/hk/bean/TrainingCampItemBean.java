/*
 * Holds one page of posted entries with page_total as the page count. Each entry is a nested
 * ListBean holding a uid, username and avator, an image_url with float width and height, like and
 * thumbs_up ints, a task_desc and a del_reason. All setters store values unchecked, and fields
 * start at null, 0 or 0.0f.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TrainingCampItemBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to 0, and nothing here ties it to the size of list.
     */
    private int page_total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public static class ListBean implements Serializable {
        private String avator;
        private String created_at;
        private String del_reason;
        /**
         * height and width are floats, so an aspect ratio follows directly, e.g. width 1080f over
         * height 1440f gives 0.75f; if height is still 0.0f the division yields Infinity, or NaN
         * when width is also 0.0f, rather than throwing.
         */
        private float height;
        private String id;
        private String image_url;
        /**
         * like and thumbs_up are separate ints with no rule linking them in this class.
         */
        private int like;
        private String task_desc;
        private int thumbs_up;
        private String uid;
        private String username;
        /**
         * Defaults to 0 and is stored as given.
         */
        private int vip_class;
        private float width;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getDel_reason() {
            return del_reason;
        }

        public void setDel_reason(String del_reason) {
            this.del_reason = del_reason;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getTask_desc() {
            return task_desc;
        }

        public void setTask_desc(String task_desc) {
            this.task_desc = task_desc;
        }

        public int getThumbs_up() {
            return thumbs_up;
        }

        public void setThumbs_up(int thumbs_up) {
            this.thumbs_up = thumbs_up;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVip_class() {
            return vip_class;
        }

        public void setVip_class(int vip_class) {
            this.vip_class = vip_class;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }
}
