/*
 * Models a video catalogue in which path_list holds CatalogueBean sections, each a title with a
 * list of RoutedirBean children. The top-level children list is typed only as Object.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VideoCatalogueBean implements Serializable {
    private List<CatalogueBean> path_list;
    /**
     * Elements of children are untyped, so readers must check and cast each one. A wrong cast
     * throws ClassCastException where the element is used.
     */
    private List<Object> children;

    public List<CatalogueBean> getPath_list() {
        return path_list;
    }

    public void setPath_list(List<CatalogueBean> path_list) {
        this.path_list = path_list;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }

    public static class CatalogueBean implements Serializable {
        private List<RoutedirBean> children;
        private String title;

        public List<RoutedirBean> getChildren() {
            return children;
        }

        public void setChildren(List<RoutedirBean> children) {
            this.children = children;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
