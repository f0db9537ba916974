package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchAlbumBean implements Serializable {
    private List<AlbumListBean> album_list;
    private List<FiltrateChildrenBean> class_list;
    private int total_page;

    public List<AlbumListBean> getAlbum_list() {
        return album_list;
    }

    public void setAlbum_list(List<AlbumListBean> album_list) {
        this.album_list = album_list;
    }

    public List<FiltrateChildrenBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<FiltrateChildrenBean> class_list) {
        this.class_list = class_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class AlbumListBean implements Serializable {
        private String album_id;
        private String avator;
        private String collect_num;
        private String cover;
        private String name;
        private String username;
        private String video_num;

        public String getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }
    }
}
