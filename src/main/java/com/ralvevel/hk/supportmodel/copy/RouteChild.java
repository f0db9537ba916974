/*
 * Leaf tier of the catalogue tree: holds one child bean and a back-reference to the RouteGroup it
 * belongs to.
 */
package com.ralvevel.hk.supportmodel.copy;

import com.ralvevel.hk.bean.RoutedirBean;

import java.util.List;

public class RouteChild implements ExpandableNode<RouteChild, RouteGroup> {

    RouteGroup parent;
    RoutedirBean.Children children;

    public RouteChild(RoutedirBean.Children children,RouteGroup parent) {
        this.children = children;
        this.parent = parent;
    }

    @Override
    public RouteGroup getParent() {
        return parent;
    }

    @Override
    public List<RouteChild> getChildren() {
        // Leaves return null rather than an empty list, so code that walks children must check for
        // null before iterating.
        return null;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }
}
