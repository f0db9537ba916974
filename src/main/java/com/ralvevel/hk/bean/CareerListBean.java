/*
 * Wraps a single FullListBean, which pairs a list of ListBean rows with a PageInfo. Each row
 * carries a career id, cover, title, description and three counts, all as strings, with plain
 * getters and setters.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CareerListBean implements Serializable {
    /**
     * This is null until setFullList is called. A chain such as getFullList().getList().size()
     * throws NullPointerException if either the wrapper or its list was never set.
     */
    private FullListBean fullList;

    public FullListBean getFullList() {
        return fullList;
    }

    public void setFullList(FullListBean fullList) {
        this.fullList = fullList;
    }

    public static class FullListBean implements Serializable {
        private List<ListBean> list;
        /**
         * This is set separately from list, so a page descriptor can be present with a null list,
         * or the other way round.
         */
        private PageInfo pageInfo;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        /**
         * Static nested class, so rows hold no reference to a FullListBean and serialize on their
         * own.
         */
        public static class ListBean implements Serializable {
            private String career_id;
            /**
             * chapter_number, course_number and study_number are strings. Integer.parseInt("12")
             * yields 12, while null or "1.2k" throws NumberFormatException.
             */
            private String chapter_number;
            private String course_number;
            private String cover;
            private String description;
            private String title;
            private String study_number;

            public String getCareer_id() {
                return career_id;
            }

            public void setCareer_id(String career_id) {
                this.career_id = career_id;
            }

            public String getChapter_number() {
                return chapter_number;
            }

            public void setChapter_number(String chapter_number) {
                this.chapter_number = chapter_number;
            }

            public String getCourse_number() {
                return course_number;
            }

            public void setCourse_number(String course_number) {
                this.course_number = course_number;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStudy_number() {
                return study_number;
            }

            public void setStudy_number(String study_number) {
                this.study_number = study_number;
            }
        }
    }
}
