/*
 * Shared contract for the expandable tree nodes, with C as the child node type and P as the parent
 * node type.
 */
package com.ralvevel.hk.supportmodel.copy;

import java.util.List;

public interface ExpandableNode<C, P>{

    P getParent();
    /**
     * 获取该节点的子节点集合
     */
    List<C> getChildren();

    /**
     * 这个节点是否可被选中
     */
    boolean isSelectable();

    /**
     * 这个节点是否展开
     */
    boolean isExpanded();
}
