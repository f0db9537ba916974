/*
 * Holds one page of an audio listing: a count kept as text, the current page and total_page as
 * ints, a list of category entries typed FiltrateChildrenBean, and the audio items themselves as
 * nested ListBean objects. The setters store list references as given, so a caller that later
 * changes its list changes what this bean returns.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class AudioListBean {

    /**
     * audio_count is a String while page and total_page are ints, so totals and paging use
     * different types and the count must be parsed before it is compared with them.
     */
    private String audio_count;
    private int page;
    private int total_page;
    private List<FiltrateChildrenBean> class_list;
    private List<ListBean> audio_list;

    public String getAudio_count() {
        return audio_count;
    }

    public List<ListBean> getAudio_list() {
        return audio_list;
    }

    public List<FiltrateChildrenBean> getClass_list() {
        return class_list;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setAudio_count(String audio_count) {
        this.audio_count = audio_count;
    }

    public void setAudio_list(List<ListBean> audio_list) {
        this.audio_list = audio_list;
    }

    public void setClass_list(List<FiltrateChildrenBean> class_list) {
        this.class_list = class_list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One audio entry: audio_id is its only numeric field and reads 0 when unset, while duration
     * and play_num are Strings that need parsing before any arithmetic.
     */
    public static class ListBean {

        private int audio_id;
        private String title;
        private String audio_url;
        private String cover_url;
        private String duration;
        private String play_num;

        public int getAudio_id() {
            return audio_id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getDuration() {
            return duration;
        }

        public String getPlay_num() {
            return play_num;
        }

        public String getTitle() {
            return title;
        }

        public void setAudio_id(int audio_id) {
            this.audio_id = audio_id;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setPlay_num(String play_num) {
            this.play_num = play_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
