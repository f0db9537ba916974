/*
 * Renders the three-tier catalogue tree through SuperAdapter. Catalogue rows use GrandHolder,
 * route rows use ParentHolder and leaf rows use ChildHolder, and each is inflated from its own
 * layout. Route and child holders report taps to this adapter, which relays them to the listener
 * given to setListener. Taps that arrive while no listener is set are dropped.
 */
package com.ralvevel.hk.supportmodel.copy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.RoutedirBean;

import java.util.List;

public class VideoCatalogueSupportAdapter extends SuperAdapter<CatalogueGroup, RouteGroup, RouteChild, GrandHolder, ParentHolder, ChildHolder>
        implements OnCatalogueClickListener {

    private Context context;
    /**
     * Passed unchanged to every GrandHolder; only that holder interprets it.
     */
    private int style;

    public VideoCatalogueSupportAdapter(List<CatalogueGroup> groups, Context context,int style) {
        super(groups);
        this.context = context;
        this.style = style;
    }

    @Override
    public ChildHolder createChildHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View view =  LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_child, parent, false);
        ChildHolder childHolder = new ChildHolder(view,context);

        // The adapter registers itself instead of the outer listener, so a listener set after
        // holders exist still receives their clicks.
        childHolder.setListener(this);
        return childHolder;

    }

    @Override
    public GrandHolder createGrandHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_grand, parent, false);
        // Grand holders get no click listener, so catalogue rows never report through
        // OnCatalogueClickListener.
        return new GrandHolder(view,style,context);
    }

    @Override
    public ParentHolder createParentHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.copy_item_support_adapter_parent, parent, false);
        ParentHolder parentHolder = new ParentHolder(view,context);
        parentHolder.setListener(this);
        return parentHolder;
    }


    private OnCatalogueClickListener listener;


    @Override
    public void onRouteClick(RoutedirBean routedirbean) {
        if (listener == null) {
            return;
        }
        listener.onRouteClick(routedirbean);
    }

    @Override
    public void onChildClick(RoutedirBean.Children children) {
        if (listener == null) {
            return;
        }
        listener.onChildClick(children);
    }

    @Override
    public void bindChildHolder(int position, int positionGrand, int positionParent, int payloads, ChildHolder holder, TreeNode<RouteChild> nodeData) {

        // payloads is not forwarded; the holder gets only the node and the three indexes.
        holder.bind(nodeData, position, positionGrand, positionParent);

    }

    @Override
    public void bindGrandHolder(int position, int positionGrand, GrandHolder holder, TreeNode<CatalogueGroup> nodeData) {

        // Both extra indexes are passed as 0, so the holder sees only the flat position.
        holder.bind(nodeData, position, 0, 0);
    }

    @Override
    public void bindParentHolder(int position, int positionGrand, int positionParent, ParentHolder holder,  TreeNode<RouteGroup> nodeData) {
        holder.bind( nodeData, position, positionGrand, 0);
    }


    public void setListener(OnCatalogueClickListener listener) {
        this.listener = listener;
    }
}
