package com.ralvevel.hk.supportmodel.copy;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Three-level tree on a RecyclerView: chapters (G), their routes (P) and the routes' exercises
 * (C). The children of an open node follow it; a node starts open when it says so
 * (isExpanded), later its holder opens or closes it.
 */
public abstract class SuperAdapter<G extends ExpandableNode<P, ?>, P extends ExpandableNode<C, G>, C extends ExpandableNode<?, P>,
        GH extends SuperViewHolder<G>, PH extends SuperViewHolder<P>, CH extends SuperViewHolder<C>>
        extends RecyclerView.Adapter<SuperViewHolder> {

    private final List<G> groups;
    private final Map<Object, Boolean> expandedState = new IdentityHashMap<>();
    private final List<NodeData<?>> rows = new ArrayList<>();

    public SuperAdapter(List<G> groups) {
        this.groups = groups;
    }

    public abstract CH createChildHolder(ViewGroup parent, int viewType);

    public abstract GH createGrandHolder(ViewGroup parent, int viewType);

    public abstract PH createParentHolder(ViewGroup parent, int viewType);

    public abstract void bindChildHolder(int position, int positionGrand, int positionParent, int payloads, CH holder, NodeData<C> nodeData);

    public abstract void bindGrandHolder(int position, int positionGrand, GH holder, NodeData<G> nodeData);

    public abstract void bindParentHolder(int position, int positionGrand, int positionParent, PH holder, NodeData<P> nodeData);

    void setExpanded(Object item, boolean expanded) {
        expandedState.put(item, expanded);
    }

    private boolean isExpanded(ExpandableNode<?, ?> item) {
        Boolean state = expandedState.get(item);
        return state != null ? state : item.isExpanded();
    }

    private void flatten() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            G group = groups.get(g);
            NodeData<G> groupRow = new NodeData<>(group, 0, g, 0, g, isExpanded(group));
            rows.add(groupRow);
            List<P> routes = group.getChildren();
            for (int p = 0; groupRow.expanded && routes != null && p < routes.size(); p++) {
                P route = routes.get(p);
                NodeData<P> routeRow = new NodeData<>(route, 1, p, p, g, isExpanded(route));
                rows.add(routeRow);
                List<C> children = route.getChildren();
                for (int c = 0; routeRow.expanded && children != null && c < children.size(); c++) {
                    rows.add(new NodeData<>(children.get(c), 2, c, p, g, false));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        flatten();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).level;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SuperViewHolder holder = viewType == 0 ? createGrandHolder(parent, viewType)
                : viewType == 1 ? createParentHolder(parent, viewType) : createChildHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        NodeData<?> row = rows.get(position);
        if (row.level == 0) {
            bindGrandHolder(row.index, row.grandIndex, (GH) holder, (NodeData<G>) row);
        } else if (row.level == 1) {
            bindParentHolder(row.index, row.grandIndex, row.parentIndex, (PH) holder, (NodeData<P>) row);
        } else {
            bindChildHolder(row.index, row.grandIndex, row.parentIndex, 0, (CH) holder, (NodeData<C>) row);
        }
    }
}
