/*
 * Describes an album: id, cover, name, owner avator and username, and collect, video and album
 * counts held as strings. It also holds two lists: album_list of nested AlbumListBean entries and
 * label_list of label groups. The nested AlbumListBean repeats the album's own scalar fields, and
 * LabelListBean groups ChildrenBean items, each an int label_id with a name. Every member is a
 * plain field with a getter and setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AlbumBean implements Serializable {
    private String album_id;
    private String cover;
    private String name;
    private String avator;
    /**
     * Counts such as collect_num, video_num and album_count are strings, so any arithmetic on them
     * needs a parse step first.
     */
    private String collect_num;
    private String username;
    private String video_num;
    private String album_count;
    /**
     * Inside this class the simple name AlbumListBean resolves to the nested
     * AlbumBean.AlbumListBean, not the top-level com.ralvevel.hk.bean.AlbumListBean in the same
     * package; code elsewhere must write AlbumBean.AlbumListBean to reach these items.
     */
    private List<AlbumListBean> album_list;
    private List<LabelListBean> label_list;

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

    public String getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public List<AlbumListBean> getAlbum_list() {
        return album_list;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through
     * getAlbum_list.
     */
    public void setAlbum_list(List<AlbumListBean> album_list) {
        this.album_list = album_list;
    }

    public List<LabelListBean> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<LabelListBean> label_list) {
        this.label_list = label_list;
    }

    /**
     * Has the same string fields as the album's own scalars, minus album_count; it holds no lists,
     * so album nesting stops one level down.
     */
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

    public static class LabelListBean implements Serializable {
        /**
         * Spelled out as AlbumBean.LabelListBean.ChildrenBean, which names the same type as the
         * nested ChildrenBean declared below.
         */
        private List<AlbumBean.LabelListBean.ChildrenBean> children;
        private String name;

        public List<AlbumBean.LabelListBean.ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<AlbumBean.LabelListBean.ChildrenBean> children) {
            this.children = children;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class ChildrenBean implements Serializable {
            /**
             * label_id is an int and reads 0 until set, while the album ids in this file are
             * strings.
             */
            private int label_id;
            private String name;

            public int getLabel_id() {
                return label_id;
            }

            public void setLabel_id(int label_id) {
                this.label_id = label_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
