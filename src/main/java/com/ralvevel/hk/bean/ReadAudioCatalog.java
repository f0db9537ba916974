/*
 * Holds a catalog as a list of CatalogList entries, each a title with book_id and course_id
 * strings. The list is kept by reference and starts null, so code that iterates getCatalogList()
 * needs a null check when nothing has been set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ReadAudioCatalog implements Serializable {
    private List<ReadAudioCatalog.CatalogList> catalogList;

    public List<ReadAudioCatalog.CatalogList> getCatalogList() {
        return catalogList;
    }

    public void setCatalogList(List<ReadAudioCatalog.CatalogList> catalogList) {
        this.catalogList = catalogList;
    }

    /**
     * Each CatalogList object is one entry, not a list.
     */
    public static class CatalogList implements Serializable {
        private String book_id;
        private String course_id;
        private String title;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
