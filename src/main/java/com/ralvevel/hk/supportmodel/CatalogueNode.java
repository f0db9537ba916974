/*
 * Top level of the catalogue tree: wraps one catalogue bean and holds the route nodes added under
 * it, in the order addChild is called. It has no parent and is never selectable. It reports itself
 * expanded exactly when setSelected(true) has marked it as holding the playing video.
 */
package com.ralvevel.hk.supportmodel;

import com.ralvevel.hk.bean.VideoCatalogueBean;

import java.util.ArrayList;
import java.util.List;

public class CatalogueNode implements TreeNode<RouteNode, RouteNode> {

    VideoCatalogueBean.CatalogueBean catalogue;
    private boolean selected;

    private List<RouteNode> children = new ArrayList<>();

    public CatalogueNode(VideoCatalogueBean.CatalogueBean catalogue) {
        this.catalogue = catalogue;
    }

    public void addChild(RouteNode node) {
        children.add(node);
    }

    @Override
    public List<RouteNode> getChildren() {
        return children;
    }

    @Override
    public RouteNode getParent() {
        return null;
    }

    @Override
    public boolean isExpanded() {
        return selected;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
