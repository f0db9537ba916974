/*
 * Middle tier of the catalogue tree: wraps one route bean, keeps a back-reference to its
 * CatalogueGroup and collects RouteChild leaves in insertion order.
 */
package com.ralvevel.hk.supportmodel.copy;

import com.ralvevel.hk.bean.RoutedirBean;

import java.util.ArrayList;
import java.util.List;

public class RouteGroup implements ExpandableNode<RouteChild, CatalogueGroup> {
    RoutedirBean routedir;
    CatalogueGroup parent;




    private List<RouteChild> children = new ArrayList<>();
    /**
     * This only appends. Because the leaf's parent is set in its constructor, pass this same group
     * there to keep both links consistent.
     */
    public void addChild(RouteChild child) {
        children.add(child);
    }

    public RouteGroup(RoutedirBean routedir, CatalogueGroup parent) {
        this.routedir = routedir;
        this.parent = parent;
    }


    @Override
    public CatalogueGroup getParent() {
        return parent;
    }

    @Override
    public List<RouteChild> getChildren() {
        return children;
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
