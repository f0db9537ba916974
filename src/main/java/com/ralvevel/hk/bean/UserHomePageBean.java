/*
 * Holds one user's home page data: profile fields (avator, username, vip_class, gold), int flags,
 * a study-video total, and one page of VideoListBean rows with a totalPage count for paging. The
 * outer bean and each row are plain Serializable holders. The getters hand back the stored
 * references, so editing the returned video_list edits the bean itself.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class UserHomePageBean implements Serializable {
    private String avator;
    /**
     * gold is a String, so adding or comparing amounts means parsing it first.
     * Integer.parseInt("120") gives 120, while a null or non-numeric value throws.
     */
    private String gold;
    /**
     * has_task and is_self are ints rather than booleans. When unset they are 0, so a bean built
     * without them reads as the zero case.
     */
    private int has_task;
    private int is_self;
    private String study_video_total;
    /**
     * totalPage is 0 until set, so a paging check such as page < totalPage stops at once on a bean
     * that was never filled in.
     */
    private int totalPage;
    private String username;
    /**
     * video_list is null until set, so callers must check it before iterating.
     */
    private List<VideoListBean> video_list;
    private int vip_class;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getHas_task() {
        return has_task;
    }

    public void setHas_task(int has_task) {
        this.has_task = has_task;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public String getStudy_video_total() {
        return study_video_total;
    }

    public void setStudy_video_total(String study_video_total) {
        this.study_video_total = study_video_total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<VideoListBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoListBean> video_list) {
        this.video_list = video_list;
    }

    public int getVip_class() {
        return vip_class;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public static class VideoListBean implements Serializable {
        private String img_cover_url;
        /**
         * video_duration is kept as a String, and the bean neither parses nor formats it.
         */
        private String video_duration;
        private String video_id;
        private String video_title;

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }
    }
}
