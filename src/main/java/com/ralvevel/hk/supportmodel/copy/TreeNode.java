package com.ralvevel.hk.supportmodel.copy;

/**
 * One row of the catalogue tree as the adapter shows it: the item, its level (0 chapter, 1 route,
 * 2 exercise) and whether its children are shown.
 */
public class TreeNode<T> {
    private final T item;
    final int level;
    private boolean expanded;

    TreeNode(T item, int level, boolean expanded) {
        this.item = item;
        this.level = level;
        this.expanded = expanded;
    }

    public T getItem() {
        return item;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
