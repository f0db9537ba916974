/*
 * Groups three pieces of data: a list of BookTagsBean tags, a list of HomeBean.BannerBean banners
 * and one DailyBookBean record. The outer setters store the references they are given and the
 * getters return them unchanged, so a list passed to a setter stays shared with the caller and
 * edits on either side are seen by both. All fields start null, and is_free starts at 0, until a
 * setter runs or deserialization fills them.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MainReadBookBean implements Serializable {
    private List<MainReadBookBean.BookTagsBean> bookTags;
    /**
     * The element type comes from HomeBean, so Java serialization of this bean with a non-empty
     * list also writes HomeBean.BannerBean objects, which must then be Serializable.
     */
    private List<HomeBean.BannerBean> bannerList;
    private DailyBookBean dailyBook;

    public List<MainReadBookBean.BookTagsBean> getBookTags() {
        return bookTags;
    }

    public void setBookTags(List<MainReadBookBean.BookTagsBean> bookTags) {
        this.bookTags = bookTags;
    }

    public List<HomeBean.BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeBean.BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public DailyBookBean getDailyBook() {
        return dailyBook;
    }

    public void setDailyBook(DailyBookBean dailyBook) {
        this.dailyBook = dailyBook;
    }

    /** The same fields (id, tag) as a tag of ShortVideoTagsBean. */
    public static class BookTagsBean extends ShortVideoTagsBean.TagBean {
    }

    /**
     * Flat record of one book: ids, counts and texts are kept as strings, and is_free is a plain
     * int whose values are never checked here.
     */
    public static class DailyBookBean implements Serializable {
        private String book_id;
        private String course_id;
        private String cover;
        private int is_free;
        private String listen_number;
        private String short_introduce;
        private String title;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        /**
         * course_id has a getter but no setter, so nothing in this class assigns it; it stays null
         * unless restored by deserialization or set reflectively.
         */
        public String getCourse_id() {
            return course_id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public String getListen_number() {
            return listen_number;
        }

        public void setListen_number(String listen_number) {
            this.listen_number = listen_number;
        }

        public String getShort_introduce() {
            return short_introduce;
        }

        public void setShort_introduce(String short_introduce) {
            this.short_introduce = short_introduce;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
