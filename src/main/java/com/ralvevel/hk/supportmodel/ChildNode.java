/*
 * Leaf of the catalogue tree: wraps one child entry of a route together with the RouteNode it
 * hangs under. It has no child list (getChildren returns null) and never reports itself expanded
 * or selectable.
 */
package com.ralvevel.hk.supportmodel;

import com.ralvevel.hk.bean.RoutedirBean;

import java.util.List;

public class ChildNode implements TreeNode<ChildNode, RouteNode> {
    RoutedirBean.Children child;
    RouteNode parent;
    public ChildNode (RoutedirBean.Children child, RouteNode parent) {
        this.child = child;
        this.parent = parent;
    }
    @Override
    public List<ChildNode> getChildren() {
        return null;
    }

    @Override
    public RouteNode getParent() {
        return parent;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

}
