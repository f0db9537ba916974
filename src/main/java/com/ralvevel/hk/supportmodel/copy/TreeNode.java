package com.ralvevel.hk.supportmodel.copy;

/**
 * A row of the catalogue tree as its holder sees it: the node it shows and whether that node is
 * open.
 */
public interface TreeNode<T> {
    T getItem();

    boolean isExpanded();
}
