/*
 * Holds one directory entry: video and section identifiers, titles, an is_studied int, a
 * slave_string and a list of Children entries. It mixes camelCase fields (videoId, videoTitle)
 * with snake_case ones, while Children names its id video_id, so code copying values between the
 * two levels must map the names by hand. Every field is stored and returned as given, with nothing
 * derived or checked.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class RoutedirBean implements Serializable {
    private String videoId;
    /**
     * The tree is only one level deep, because Children has no list of its own. This field is null
     * until set, so callers must check it before iterating.
     */
    private List<RoutedirBean.Children> children;
    private String video_type;
    private String section_id;
    /**
     * Int flag that is 0 on a new instance. Children keeps its own is_studied, and nothing here
     * keeps the parent and child values in step.
     */
    private int is_studied;
    private String slave_string;
    private String title;
    private String videoTitle;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<RoutedirBean.Children> getChildren() {
        return children;
    }

    public void setChildren(List<RoutedirBean.Children> children) {
        this.children = children;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public int getIs_studied() {
        return is_studied;
    }

    public void setIs_studied(int is_studied) {
        this.is_studied = is_studied;
    }

    public String getSlave_string() {
        return slave_string;
    }

    public void setSlave_string(String slave_string) {
        this.slave_string = slave_string;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    /**
     * Child entry that adds chapter_id, which the parent lacks, while the parent carries
     * section_id, which the child lacks.
     */
    public static class Children implements Serializable {
        private String video_id;
        private String video_type;
        private String title;
        private int is_studied;
        private String chapter_id;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIs_studied() {
            return is_studied;
        }

        public void setIs_studied(int is_studied) {
            this.is_studied = is_studied;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }
    }
}
