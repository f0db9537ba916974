/*
 * Wraps a data list for RecyclerView with an optional header at position 0 and an optional footer
 * at the last position. Adapter positions are mapped to data indices by removing the header
 * offset. Subclasses supply the header, footer and item views. The footer's visibility follows
 * footerState, which setFooterState keeps in step with hasFooter and the change notifications.
 */
package com.qw.framework.widget.pull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    /**
     * Negative so they stay apart from the default item type 0; subclass item types must avoid -1
     * and -2.
     */
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_FOOTER = -1;

    public ArrayList<T> data;

    public boolean hasHeader;

    public boolean hasFooter;

    // State 1 hides the footer; states 2, 3 and 4 show it.
    public int footerState = 1;


    public BaseListAdapter(ArrayList<T> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checking the flags as well means a -2 or -1 item type with no header or footer falls
        // through to createItemViewHolder.
        if (hasHeader && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(createHeaderView(parent));
        } else if (hasFooter && viewType == TYPE_FOOTER) {
            return new FooterStateViewHolder(createFooterView(parent));

        } else {
            return createItemViewHolder(parent, viewType);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer span every column in a staggered grid.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            if (isFooterPosition(position)) {
                ((FooterStateViewHolder) holder).updateState(footerState);
            }
        } else {
            // Example: with a header, adapter position 3 binds data index 2.
            int index = position;
            if (hasHeader) {
                index = position - 1;
            }
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).bind(index);
            }
        }

    }

    public boolean isHeaderPosition(int position) {
        return hasHeader && position == 0;
    }

    public boolean isFooterPosition(int position) {
        // Example: 5 items plus a header and a footer give a count of 7, and the footer sits at 6.
        return hasFooter && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // getItemType receives the data index, not the adapter position.
        return isHeaderPosition(position) ? TYPE_HEADER : isFooterPosition(position) ? TYPE_FOOTER : getItemType(hasHeader ? position - 1 : position);
    }


    public void setFooterState(int newState) {
        boolean hadFooter = hasFooter;
        footerState = newState;
        switch (newState) {
            case 1:
                hasFooter = false;
                if (hadFooter) {
                    // hasFooter is already false, so getItemCount() now equals the footer's old
                    // position. Example: 5 items, no header: the footer was at 5, the count is now
                    // 5, so position 5 is removed.
                    notifyItemRemoved(getItemCount());
                }
                break;
            case 2:
            case 3:
            case 4:
                hasFooter = true;
                if (hadFooter) {
                    notifyItemChanged(getItemCount() - 1);
                } else {
                    // hasFooter is already true, so the last position is the new footer.
                    notifyItemInserted(getItemCount() - 1);
                }
                break;
            // Other values are stored in footerState but leave the footer's visibility unchanged.
            default:
                break;
        }
    }

    public boolean canLoadMore() {
        // Returns false while the footer is shown (states 2 to 4); state 1 and any other value
        // allow loading more.
        boolean canAutoLoadMore = !(footerState == 2
                || footerState == 3
                || footerState == 4);
        return canAutoLoadMore;

    }

    protected int getItemType(int position) {
        return 0;
    }

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract View createFooterView(ViewGroup parent);

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
