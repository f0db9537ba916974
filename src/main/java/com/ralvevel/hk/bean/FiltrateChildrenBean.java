/*
 * Forms a tree of selectable nodes. Each node has a name, ids for itself, its class and its
 * parent, a level, a check flag, a selection index and a children list of the same type.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class FiltrateChildrenBean implements Serializable {
    /**
     * Children are held by reference in a list of this same class, so the depth is unbounded. The
     * list is null until set, so a tree walk must handle null as well as an empty list.
     */
    private List<FiltrateChildrenBean> children;
    /**
     * An int that starts at 0, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int beforeSelect;
    private boolean ischeck;
    /**
     * Stored as text, not a number; String comparison puts "10" before "9", so levels ordered as
     * strings do not follow numeric order.
     */
    private String level;
    private String name;
    private String class_id;
    private String id;
    private String parent_id;

    public List<FiltrateChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<FiltrateChildrenBean> children) {
        this.children = children;
    }

    public int getBeforeSelect() {
        return beforeSelect;
    }

    public void setBeforeSelect(int beforeSelect) {
        this.beforeSelect = beforeSelect;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
