package com.ralvevel.hk.supportmodel;

import java.util.List;

/**
 * Node in the catalogue tree; C is the child type and P the parent type.
 */
public interface TreeNode<C, P> {
    List<C> getChildren();
    P getParent();
    boolean isSelected();
    boolean isExpandable();
}
