/*
 * Common shape of catalogue tree nodes: child type C, parent type P, expansion and selectability
 * flags.
 */
package com.ralvevel.hk.supportmodel;

import com.ralvevel.hk.supportmodel.copy.ExpandableNode;

import java.util.List;

public interface TreeNode<C, P> extends ExpandableNode<C, P> {
    List<C> getChildren();
    P getParent();
    boolean isExpanded();
    boolean isSelectable();
}
