/*
 * Models a tag selection tree: a tag_id over a list of top-level groups, each holding a key, a
 * name and an int beforeSelect, with ChildrenBean nodes below them. ChildrenBean lists its own
 * type as children, so the tree can be any depth and a null or empty children list ends a branch.
 * Each node carries a mutable ischeck flag that callers can toggle with setIscheck. As elsewhere
 * in this package, setters keep the references they are given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class InterestClssifyAllTag implements Serializable {
    private List<InterestClssifyAllTag.ListBean> list;
    private String tag_id;

    public List<InterestClssifyAllTag.ListBean> getList() {
        return list;
    }

    public void setList(List<InterestClssifyAllTag.ListBean> list) {
        this.list = list;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    /**
     * A top-level group. Unlike ChildrenBean it has no ischeck flag, so selection is recorded only
     * on the nodes below it.
     */
    public static class ListBean implements Serializable {
        private List<InterestClssifyAllTag.ListBean.ChildrenBean> children;
        private String key;
        private String name;
        /**
         * An int that defaults to 0 until set.
         */
        private int beforeSelect;

        public List<InterestClssifyAllTag.ListBean.ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<InterestClssifyAllTag.ListBean.ChildrenBean> children) {
            this.children = children;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBeforeSelect() {
            return beforeSelect;
        }

        public void setBeforeSelect(int beforeSelect) {
            this.beforeSelect = beforeSelect;
        }

        /**
         * A node that can nest without limit. Any recursive walk has to stop at a null children
         * list, and a very deep tree means an equally deep call stack.
         */
        public static class ChildrenBean implements Serializable {
            /**
             * The only field that a reader of the tree is expected to change. It starts false for
             * every node built with the default constructor.
             */
            private boolean ischeck;
            private List<InterestClssifyAllTag.ListBean.ChildrenBean> children;
            private String name;
            private String id;
            /**
             * Held as a String, so comparing levels numerically needs a parse first.
             */
            private String level;

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public List<InterestClssifyAllTag.ListBean.ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<InterestClssifyAllTag.ListBean.ChildrenBean> children) {
                this.children = children;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
