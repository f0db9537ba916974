/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Long-press dragging and
 * swiping are both switched off, so a drag has to be started by other code, such as
 * ItemTouchHelper.startDrag. The allowed directions depend on the layout manager, each move is
 * forwarded to an ItemDragAdapter, and ItemDragViewHolder holders are told when they are picked up
 * and when they are released.
 */
package com.ralvevel.hk.widget.help;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import itemtouch.ItemDragAdapter;
import itemtouch.ItemDragViewHolder;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid managers allow all four directions so an item can cross columns; any other manager
        // is treated as a list and allows only vertical movement.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, matching isItemViewSwipeEnabled returning false.
        return makeMovementFlags(dragFlags, 0);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Holders of different view types never swap, for example a header and a normal item;
        // returning false tells ItemTouchHelper that no move happened.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemDragAdapter) {
            ItemDragAdapter adapter = (ItemDragAdapter) recyclerView.getAdapter();
            // Both positions are adapter positions read at the moment of the move, so the adapter
            // must reorder its data and notify itself for the next onMove to see the new order.
            adapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states such as an active drag notify the holder; the idle transition is
        // handled by clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemDragViewHolder) {
                ItemDragViewHolder helpAdapter  = (ItemDragViewHolder) viewHolder;
                helpAdapter.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag ends, so every onItemSelected on an ItemDragViewHolder is paired with
        // an onItemClear that can undo its highlight.
        if (viewHolder instanceof ItemDragViewHolder) {
            ItemDragViewHolder helpAdapter  = (ItemDragViewHolder) viewHolder;
            helpAdapter.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);

    }
}
