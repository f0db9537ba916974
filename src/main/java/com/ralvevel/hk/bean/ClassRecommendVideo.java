/*
 * Holds two lists of the same nested item type, GuestUserRecommendVideo: newest_video and
 * recommend_video. The lists are declared as ArrayList and the item type implements Serializable,
 * so the whole object, lists included, can be written with Java serialization. The setters keep
 * the list the caller passes, so later changes to that list show through the getters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：推荐视频数据
 */
public class ClassRecommendVideo implements Serializable {

    /**最新课程*/
    private ArrayList<GuestUserRecommendVideo> newest_video;

    /**推荐课程*/
    private ArrayList<GuestUserRecommendVideo> recommend_video;

    public ArrayList<GuestUserRecommendVideo> getNewest_video() {
        return newest_video;
    }

    /**
     * Replaces the reference; passing null makes getNewest_video return null, so readers should
     * null-check the result.
     */
    public void setNewest_video(ArrayList<GuestUserRecommendVideo> newest_video) {
        this.newest_video = newest_video;
    }


    public ArrayList<GuestUserRecommendVideo> getRecommend_video() {
        return recommend_video;
    }

    public void setRecommend_video(ArrayList<GuestUserRecommendVideo> recommend_video) {
        this.recommend_video = recommend_video;
    }


    /**
     * One video item: has_pictext is its only int field and reads 0 when unset. Every other field,
     * including id, level_id, the view and play counts and content_status, is a String, so numeric
     * use needs parsing and null handling.
     */
    public static class GuestUserRecommendVideo implements Serializable {

        /**
         * The id is text, so two ids are equal only when their strings match exactly; for example
         * "7" and "07" differ.
         */
        private String id;
        private String level_id;
        private String title;
        private String img_cover_url;
        private String time;
        private String img_cover_url_big;
        private String content_status;
        private int has_pictext;
        private String video_view;
        private String class_name;
        private String video_play;
        /**
         * gif_url sits beside img_cover_url and img_cover_url_big as a third image field, and none
         * of them is checked or filled in here.
         */
        private String gif_url;

        public String getClass_name() {
            return class_name;
        }

        public String getContent_status() {
            return content_status;
        }

        public String getGif_url() {
            return gif_url;
        }

        public int getHas_pictext() {
            return has_pictext;
        }

        public String getId() {
            return id;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public String getLevel_id() {
            return level_id;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_play() {
            return video_play;
        }

        public String getVideo_view() {
            return video_view;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setContent_status(String content_status) {
            this.content_status = content_status;
        }

        public void setGif_url(String gif_url) {
            this.gif_url = gif_url;
        }

        public void setHas_pictext(int has_pictext) {
            this.has_pictext = has_pictext;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public void setVideo_view(String video_view) {
            this.video_view = video_view;
        }
    }
}
