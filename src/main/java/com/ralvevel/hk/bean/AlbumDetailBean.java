/*
 * Describes one album's detail: id, cover, introduce text, name, owner avator and username, a
 * gaussian_blur_url string, counts as strings, is_collect and total_page as ints, and a video_list
 * of VideoListBean entries. Each VideoListBean holds six strings about one video, among them its
 * id, cover image URL, duration and title. Fields are only stored and returned; nothing here
 * validates or converts them.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AlbumDetailBean implements Serializable {
    private String album_id;
    private String cover;
    private String introduce;
    private String name;
    private String avator;
    private String collect_num;
    private String gaussian_blur_url;
    /**
     * is_collect and total_page are ints that read 0 until set, while collect_num and video_num
     * stay strings.
     */
    private int is_collect;
    private int total_page;
    private String username;
    /**
     * The only list here; it is null until setVideo_list runs, and the setter keeps the caller's
     * list itself rather than a copy.
     */
    private List<VideoListBean> video_list;
    private String video_num;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getGaussian_blur_url() {
        return gaussian_blur_url;
    }

    public void setGaussian_blur_url(String gaussian_blur_url) {
        this.gaussian_blur_url = gaussian_blur_url;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Stores any int as given; no range check ties it to the size of video_list.
     */
    public void setTotal_page(int total_page) {
        this.total_page = total_page;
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

    public String getVideo_num() {
        return video_num;
    }

    public void setVideo_num(String video_num) {
        this.video_num = video_num;
    }

    /**
     * Nested and static, so instances need no enclosing AlbumDetailBean and can be built on their
     * own.
     */
    public static class VideoListBean implements Serializable {
        private String img_cover_url;
        private String video_application;
        /**
         * Duration is a string, so its unit and format come from whoever fills it; nothing here
         * parses it.
         */
        private String video_duration;
        private String video_id;
        /**
         * Field and accessor names video_titel and viedeo_difficulty keep these exact spellings,
         * so renaming either changes the getter and setter names callers use.
         */
        private String video_titel;
        private String viedeo_difficulty;

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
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

        public String getVideo_titel() {
            return video_titel;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }
    }
}
