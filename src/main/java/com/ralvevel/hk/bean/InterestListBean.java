/*
 * Models a list of interest categories together with the ids already chosen and a package
 * redirect. Each ChildrenBean holds an int class_id, an int is_select and a name, and lists more
 * ChildrenBean below it, so the categories form a tree of any depth. The getters and setters only
 * store and return references.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class InterestListBean implements Serializable {
    /**
     * Holds boxed Integer values. Unboxing a null element throws NullPointerException, and
     * contains(someInt) autoboxes its argument before comparing with equals.
     */
    private List<Integer> in_intention_list;
    private List<InterestListBean.ChildrenBean> list;
    private H5HandleBean redirect_package;

    public List<Integer> getIn_intention_list() {
        return in_intention_list;
    }

    public void setIn_intention_list(List<Integer> in_intention_list) {
        this.in_intention_list = in_intention_list;
    }

    public List<InterestListBean.ChildrenBean> getList() {
        return list;
    }

    public void setList(List<InterestListBean.ChildrenBean> list) {
        this.list = list;
    }

    public H5HandleBean getRedirect_package() {
        return redirect_package;
    }

    public void setRedirect_package(H5HandleBean redirect_package) {
        this.redirect_package = redirect_package;
    }

    /**
     * A category node whose children are of its own type. A null children list marks a leaf for
     * any recursive walk.
     */
    public static class ChildrenBean implements Serializable {
        private List<InterestListBean.ChildrenBean> children;
        private int class_id;
        /**
         * An int rather than a boolean, so an unset node reads 0.
         */
        private int is_select;
        private String name;

        public List<InterestListBean.ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<InterestListBean.ChildrenBean> children) {
            this.children = children;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getIs_select() {
            return is_select;
        }

        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
