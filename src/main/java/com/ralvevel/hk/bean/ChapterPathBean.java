/*
 * Describes a titled node whose children list holds ChapterPathChildrenBean entries. Each entry
 * can hold its own slaves list of the same type, so the data forms a tree of any depth. Entries
 * carry chapter, section and video ids, a title and a video_type, all as strings.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ChapterPathBean implements Serializable {
    private List<ChapterPathBean.ChapterPathChildrenBean> children;
    private String title;

    public List<ChapterPathBean.ChapterPathChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChapterPathBean.ChapterPathChildrenBean> children) {
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ChapterPathChildrenBean implements Serializable {
        private String chapter_id;
        private String section_id;
        /**
         * This is a recursive field. An entry with two slaves, each holding one slave, gives three
         * levels. A walker must stop at null or empty slaves. Default Java serialization recurses
         * once per level, so very deep nesting can overflow the stack.
         */
        private List<ChapterPathBean.ChapterPathChildrenBean> slaves;
        private String title;
        private String video_id;
        /**
         * This is text, so any test against it is a string comparison.
         */
        private String video_type;

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public List<ChapterPathBean.ChapterPathChildrenBean> getSlaves() {
            return slaves;
        }

        public void setSlaves(List<ChapterPathBean.ChapterPathChildrenBean> slaves) {
            this.slaves = slaves;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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
    }
}
