/*
 * Plain data holder for a filter list: groups, each with a title and child items that carry an id,
 * a label and a checked flag. Nothing here validates the lists; setters store the references they
 * are given and getters return them as stored.
 */
package com.ralvevel.hk.widget.search;

import java.util.List;

public class SearchResultHolder {
    /**
     * Null until setItems is called; the list passed in is kept as given.
     */
    private List<FiltrateGroup> items;

    public static class FiltrateGroup {
        private String title;
        private List<FiltrateItem> children;

        public List<FiltrateItem> getChildren() {
            return children;
        }

        /**
         * One selectable entry; ischeck marks whether it is currently chosen and starts false like
         * any boolean field.
         */
        public static class FiltrateItem {
            private int id;
            private String lable;
            private boolean ischeck;

            public int getId() {
                return id;
            }

            public String getLable() {
                return lable;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }
        }

        public String getTitle() {
            return title;
        }

        public void setChildren(List<FiltrateItem> children) {
            this.children = children;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public List<FiltrateGroup> getItems() {
        return items;
    }

    public void setItems(List<FiltrateGroup> items) {
        this.items = items;
    }
}
