package com.ralvevel.hk.supportmodel.copy;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the catalogue tree. A tap on the row calls onExpand while the row is closed and
 * onCollapse while it is open; the holder then opens or closes its children.
 */
public abstract class SuperViewHolder<T> extends RecyclerView.ViewHolder {
    protected TreeNode<T> node;
    SuperAdapter adapter;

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

    public void bind(TreeNode<T> node, int positionInAdapter, int positionGrand, int positionParent) {
        this.node = node;
        onBind(node, positionInAdapter, positionGrand, positionParent);
    }

    public abstract void onBind(TreeNode<T> node, int positionInAdapter, int positionGrand, int positionParent);

    protected abstract void onExpand(TreeNode node, int position);

    protected abstract void onCollapse(TreeNode node, int position);

    protected void updateExpanded(boolean expanded) {
        node.setExpanded(expanded);
    }

    protected void expandChildren() {
        adapter.notifyDataSetChanged();
    }

    protected void collapseChildren() {
        adapter.notifyDataSetChanged();
    }

    /** Turns the arrow up (open) or back down (closed). */
    protected void rotateArrow(ImageView arrow, boolean up) {
        arrow.animate().rotation(up ? 180f : 0f).setDuration(200).start();
    }
}
