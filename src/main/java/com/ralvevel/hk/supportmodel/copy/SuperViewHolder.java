package com.ralvevel.hk.supportmodel.copy;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one catalogue tree row. A tap on the row calls onExpand or onCollapse by the row's
 * state; the subclass decides whether it opens its children (updateExpanded + expandChildren).
 */
public abstract class SuperViewHolder<T> extends RecyclerView.ViewHolder {

    NodeData<T> node;
    SuperAdapter<?, ?, ?, ?, ?, ?> adapter;

    public SuperViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node == null) {
                    return;
                }
                if (node.isExpanded()) {
                    onCollapse(node, getAdapterPosition());
                } else {
                    onExpand(node, getAdapterPosition());
                }
            }
        });
    }

    public void bind(NodeData<T> nodeData, int position, int positionGrand, int positionParent) {
        node = nodeData;
        onBind(nodeData, position, positionGrand, positionParent);
    }

    public abstract void onBind(TreeNode<T> node, int position, int positionGrand, int positionParent);

    abstract void onCollapse(TreeNode node, int position);

    abstract void onExpand(TreeNode node, int position);

    protected void updateExpanded(boolean expanded) {
        node.expanded = expanded;
        adapter.setExpanded(node.item, expanded);
    }

    protected void expandChildren() {
        adapter.notifyDataSetChanged();
    }

    protected void collapseChildren() {
        adapter.notifyDataSetChanged();
    }

    protected void rotateArrow(ImageView arrow, boolean expanded) {
        arrow.animate().rotation(expanded ? 180f : 0f).setDuration(200).start();
    }
}
