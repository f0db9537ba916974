package com.ralvevel.hk.supportmodel.copy;

/**
 * One visible row of SuperAdapter: its node, its level (0 chapter, 1 route, 2 exercise) and its
 * index among its siblings, its parent's and its chapter's.
 */
public class NodeData<T> implements TreeNode<T> {
    final T item;
    final int level;
    final int index, parentIndex, grandIndex;
    boolean expanded;

    NodeData(T item, int level, int index, int parentIndex, int grandIndex, boolean expanded) {
        this.item = item;
        this.level = level;
        this.index = index;
        this.parentIndex = parentIndex;
        this.grandIndex = grandIndex;
        this.expanded = expanded;
    }

    @Override
    public T getItem() {
        return item;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
