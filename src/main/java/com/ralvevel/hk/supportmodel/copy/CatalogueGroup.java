/*
 * Top tier of a three-level tree: wraps one catalogue bean and keeps, in insertion order, the
 * RouteGroup nodes added to it, while each RouteGroup points back here as its parent.
 */
package com.ralvevel.hk.supportmodel.copy;

import com.ralvevel.hk.bean.VideoCatalogueBean;

import java.util.ArrayList;
import java.util.List;

public class CatalogueGroup implements ExpandableNode<RouteGroup, RouteGroup> {
    VideoCatalogueBean.CatalogueBean catalogue;

    private List<RouteGroup> routes = new ArrayList<>();
    public void addRoute(RouteGroup routeGroup) {
        routes.add(routeGroup);
    }

    private boolean expanded;
    public CatalogueGroup(VideoCatalogueBean.CatalogueBean catalogue) {
        this.catalogue = catalogue;

    }

    @Override
    public RouteGroup getParent() {
        // A catalogue node is the root, so it has no parent; the RouteGroup type argument only
        // satisfies the interface.
        return null;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<RouteGroup> getChildren() {
        return routes;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
