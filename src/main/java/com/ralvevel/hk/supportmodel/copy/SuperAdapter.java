/*
 * Turns a list of chapter groups into the flat row list a RecyclerView needs. flatten walks the
 * groups, their routes and the routes' exercises, keeping only the rows that open parents reveal,
 * and records each row's level and the group and route indexes it sits under. getItemViewType and
 * onCreateViewHolder choose a holder kind by level, and onBindViewHolder hands the row's node and
 * indexes to the subclass bind methods. Open/closed state lives in TreeNode objects kept per item,
 * so it survives each rebuild.
 */
package com.ralvevel.hk.supportmodel.copy;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Three-level expandable list: chapters (G), their routes (P) and the routes' exercises (C). The
 * rows shown are worked out again from the groups and the open/closed state of each row whenever
 * the list is asked for them, so notifyDataSetChanged after changing the groups is enough.
 */
public abstract class SuperAdapter<G extends ExpandableNode<P, ?>, P extends ExpandableNode<C, ?>, C,
        GH extends SuperViewHolder<G>, PH extends SuperViewHolder<P>, CH extends SuperViewHolder<C>>
        extends RecyclerView.Adapter<SuperViewHolder> {

    private static final int LEVEL_GRAND = 0;
    private static final int LEVEL_PARENT = 1;
    private static final int LEVEL_CHILD = 2;

    private final List<G> groups;
    /**
     * Keyed by object identity, not equals: two equal but distinct items get separate nodes, and
     * the same instance listed twice shares one. Entries are never removed, so a node's state
     * outlives the item's place in the list.
     */
    private final Map<Object, TreeNode> nodes = new IdentityHashMap<>();
    private final List<TreeNode> rows = new ArrayList<>();
    /**
     * Runs parallel to rows and holds {group index, route index}. Grand rows carry 0 as their
     * route index, and exercise rows carry their route's pair.
     */
    private final List<int[]> rowPositions = new ArrayList<>();

    public SuperAdapter(List<G> groups) {
        this.groups = groups;
    }

    /**
     * The item's own expanded flag is read only when its node is first made; after that the node's
     * flag wins.
     */
    private TreeNode node(Object item, int level, boolean expanded) {
        TreeNode node = nodes.get(item);
        if (node == null) {
            node = new TreeNode<>(item, level, expanded);
            nodes.put(item, node);
        }
        return node;
    }

    private void flatten() {
        rows.clear();
        rowPositions.clear();
        for (int g = 0; g < groups.size(); g++) {
            G group = groups.get(g);
            TreeNode groupNode = node(group, LEVEL_GRAND, group.isExpanded());
            rows.add(groupNode);
            rowPositions.add(new int[]{g, 0});
            // A closed row or a null child list adds no rows below it.
            if (!groupNode.isExpanded() || group.getChildren() == null) {
                continue;
            }
            for (int p = 0; p < group.getChildren().size(); p++) {
                P parent = group.getChildren().get(p);
                TreeNode parentNode = node(parent, LEVEL_PARENT, parent.isExpanded());
                rows.add(parentNode);
                rowPositions.add(new int[]{g, p});
                if (!parentNode.isExpanded() || parent.getChildren() == null) {
                    continue;
                }
                for (C child : parent.getChildren()) {
                    rows.add(node(child, LEVEL_CHILD, false));
                    rowPositions.add(new int[]{g, p});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Because the rows are rebuilt here, binding reads them as the latest getItemCount call
        // left them. Example: chapter A open with routes R0 (open, 3 exercises) and R1, then
        // chapter B, gives 7 rows: A, R0, three exercises, R1, B.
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
        SuperViewHolder holder;
        if (viewType == LEVEL_GRAND) {
            holder = createGrandHolder(parent, viewType);
        } else if (viewType == LEVEL_PARENT) {
            holder = createParentHolder(parent, viewType);
        } else {
            holder = createChildHolder(parent, viewType);
        }
        // Lets the holder's expandChildren and collapseChildren notify this adapter.
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        TreeNode node = rows.get(position);
        // In the example, B at row 6 binds with position and group both 1, and an exercise at row
        // 3 binds with position 3, group 0 and route 0.
        int[] at = rowPositions.get(position);
        // Grand and parent rows get their index within their level as the position (chapter
        // number, lesson number in the chapter); child rows their adapter position.
        if (node.level == LEVEL_GRAND) {
            bindGrandHolder(at[0], at[0], (GH) holder, node);
        } else if (node.level == LEVEL_PARENT) {
            bindParentHolder(at[1], at[0], at[1], (PH) holder, node);
        } else {
            // The payloads argument is always 0 here. This method never calls holder.bind, so the
            // holder's node, which its click handler needs, is set only if the bind method passes
            // it on.
            bindChildHolder(position, at[0], at[1], 0, (CH) holder, node);
        }
    }

    public abstract GH createGrandHolder(ViewGroup parent, int viewType);

    public abstract PH createParentHolder(ViewGroup parent, int viewType);

    public abstract CH createChildHolder(ViewGroup parent, int viewType);

    public abstract void bindGrandHolder(int position, int positionGrand, GH holder, TreeNode<G> node);

    public abstract void bindParentHolder(int position, int positionGrand, int positionParent, PH holder, TreeNode<P> node);

    public abstract void bindChildHolder(int position, int positionGrand, int positionParent, int payloads, CH holder, TreeNode<C> node);
}
