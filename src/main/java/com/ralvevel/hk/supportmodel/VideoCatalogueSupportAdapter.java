/*
 * Builds and binds three levels of rows on top of SuperAdapter: grand rows get the style value,
 * and parent and child rows get this adapter as their listener. Taps from those rows arrive
 * through the CatalogueCallback methods and are forwarded to an outer callback set with
 * setCatalogueCallback; until one is set, they are dropped.
 */
package com.ralvevel.hk.supportmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RoutedirBean;
import com.ralvevel.hk.supportmodel.copy.SuperAdapter;
import com.ralvevel.hk.supportmodel.copy.TreeNode;

import java.util.List;

/**
 * The catalogue tree of VideoCatalogueSupportFragment: CatalogueNode rows, their RouteNode rows and
 * the routes' ChildNode rows. Route and child taps go to the CatalogueCallback.
 */
public class VideoCatalogueSupportAdapter extends SuperAdapter<CatalogueNode, RouteNode, ChildNode, GrandHolder, ParentHolder, ChildHolder>
        implements CatalogueCallback {

    private Context context;
    /**
     * Passed unchanged to every GrandHolder.
     */
    private int style;
    private CatalogueCallback callback;

    public VideoCatalogueSupportAdapter(List<CatalogueNode> groups, Context context, int style) {
        super(groups);
        this.context = context;
        this.style = style;
    }

    @Override
    public GrandHolder createGrandHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so each level has a single layout.
        View view = LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_grand, parent, false);
        return new GrandHolder(view, style, context);
    }

    @Override
    public ParentHolder createParentHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_parent, parent, false);
        ParentHolder holder = new ParentHolder(view, context);
        // The adapter, not the outer callback, is the row's listener, so setCatalogueCallback can
        // be called or changed later without rebinding any rows.
        holder.setListener(this);
        return holder;
    }

    @Override
    public ChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_child, parent, false);
        ChildHolder holder = new ChildHolder(view, context);
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindGrandHolder(int position, int positionGrand, GrandHolder holder, TreeNode<CatalogueNode> node) {
        // Grand rows need only their own index, so the trailing positions are 0.
        holder.bind(node, positionGrand, 0, 0);
    }

    @Override
    public void bindParentHolder(int position, int positionGrand, int positionParent, ParentHolder holder, TreeNode<RouteNode> node) {
        holder.bind(node, positionGrand, positionParent, 0);
    }

    @Override
    public void bindChildHolder(int position, int positionGrand, int positionParent, int payloads, ChildHolder holder, TreeNode<ChildNode> node) {
        // Child rows get the adapter position first, whereas parent rows start with the grand
        // index; each order has to match its holder's bind.
        holder.bind(node, position, positionGrand, positionParent);
    }

    @Override
    public void onVideoSelected(RoutedirBean route) {
        if (callback != null) {
            callback.onVideoSelected(route);
        }
    }

    @Override
    public void onChildSelected(RoutedirBean.Children child) {
        if (callback != null) {
            callback.onChildSelected(child);
        }
    }

    public void setCatalogueCallback(CatalogueCallback callback) {
        this.callback = callback;
    }
}
