/*
 * Middle level of the catalogue tree: wraps one route bean, keeps a link to its CatalogueNode and
 * collects ChildNode leaves through addChild, in insertion order. Its child list starts empty
 * rather than null. Unlike its parent, it never reports itself expanded, and it is never
 * selectable.
 */
package com.ralvevel.hk.supportmodel;

import com.ralvevel.hk.bean.RoutedirBean;

import java.util.ArrayList;
import java.util.List;

public class RouteNode  implements TreeNode<ChildNode, CatalogueNode> {

    RoutedirBean routeBean;
    CatalogueNode parent;

    private List<ChildNode> children = new ArrayList<>();

    public RouteNode(RoutedirBean routeBean, CatalogueNode parent) {
        this.routeBean = routeBean;
        this.parent = parent;
    }

    public void addChild(ChildNode node) {
        children.add(node);
    }

    @Override
    public CatalogueNode getParent() {
        return parent;
    }

    @Override
    public List<ChildNode> getChildren() {
        return children;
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
