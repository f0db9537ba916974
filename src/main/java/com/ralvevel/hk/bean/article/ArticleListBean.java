/*
 * Holds one page of an article listing as plain data: the article rows (ListBean), the filter tags
 * (TagsBean, which takes every field from CareerPathHeadBean.TagListBean), a page count and an
 * update count. Each field is only stored and read back through its getter and setter, and nothing
 * is computed or checked. CollectArticleBean reuses ListBean for its own rows.
 */
package com.ralvevel.hk.bean.article;

import com.ralvevel.hk.bean.CareerPathHeadBean;

import java.io.Serializable;

import java.util.List;

public class ArticleListBean implements Serializable {
    /**
     * Null until setList is called; getList returns this same list object, so a change made
     * through it shows in this bean.
     */
    private List<ListBean> list;
    private List<TagsBean> tags;
    /**
     * Zero until set; nothing here compares it with the number of rows in list.
     */
    private int totalPage;
    private int update_num;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getUpdate_num() {
        return update_num;
    }

    public void setUpdate_num(int update_num) {
        this.update_num = update_num;
    }

    /**
     * One article row. Every field is kept as a String, including the ones named as counts
     * (appreciate_num, show_num) and the is_exclusive flag, so a caller that needs a number parses
     * it itself. A value that was never set stays null.
     */
    public static class ListBean implements Serializable {
        private String appreciate_num;
        private String avator;
        private String cover_pic;
        private String id;
        private String is_exclusive;
        private String name;
        private String title;
        private String show_num;

        public String getAppreciate_num() {
            return appreciate_num;
        }

        public void setAppreciate_num(String appreciate_num) {
            this.appreciate_num = appreciate_num;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getCover_pic() {
            return cover_pic;
        }

        public void setCover_pic(String cover_pic) {
            this.cover_pic = cover_pic;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_exclusive() {
            return is_exclusive;
        }

        public void setIs_exclusive(String is_exclusive) {
            this.is_exclusive = is_exclusive;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShow_num() {
            return show_num;
        }

        public void setShow_num(String show_num) {
            this.show_num = show_num;
        }
    }

    /** The same fields (id, name, checked) as a tag of CareerPathHeadBean. */
    public static class TagsBean extends CareerPathHeadBean.TagListBean {
    }
}
