/*
 * Wraps a data list in a RecyclerView adapter that can add a header row at position 0 and a footer
 * row at the last position. getItemCount adds one slot for each enabled extra row. getItemViewType
 * maps those slots to the two negative type constants, and onCreateViewHolder and onBindViewHolder
 * use the same position tests to build and bind header, footer or data holders. When a header is
 * present, data positions handed to subclasses are shifted down by one. The footer holder is bound
 * with footerState, so a change to that field shows once the footer row is rebound.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import com.ralvevel.hk.framework.Logger;

/**
 * 支持加载更多的适配器查询
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    /**
     * These are kept negative, apart from the default data type 0 that getDataItemViewType
     * returns.
     */
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_HEADER = -2;

    /**
     * Count, type and bind calls all read these flags, so changing them after rows are shown needs
     * a notify call before RecyclerView recounts.
     */
    public boolean hasHeader;

    public boolean hasFooter;

    public int footerState = IFooterState.STATE_NORMAL;

    public ArrayList<T> dataList;

    public BaseListAdapter(ArrayList<T> dataList) {
        this.dataList = dataList;
        Logger.log("BaseListAdapter",dataList);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // With a header, adapter position 3 asks the subclass for the type of data index 2.
        return getDataItemViewType(hasHeader ? position - 1 : position);
    }

    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // A footer holder exists only when hasFooter is set, so the cast below depends on
        // onCreateViewHolder having built a FooterStateViewHolder for that slot.
        if (isHeaderPosition(pos) || isFooterPosition(pos)) {
            // 如果是瀑布流视图，则需要占满一行
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }

            if (isFooterPosition(pos)) {
                FooterStateViewHolder footerStateViewHolder = (FooterStateViewHolder) holder;
                footerStateViewHolder.bind(footerState);
            }
        } else {
            // 因为根据RecyclerView原理，当有头布局的情况下，传下来的getItemViewType方法的position是需要进行减一操作的
            int dataPos = pos;
            if (hasHeader) {
                dataPos--;
            }
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.bind(dataPos);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //当有头部，并且创建的是头部的ViewHolder
        if (hasHeader && viewType == TYPE_HEADER){
            return new HeaderViewHolder(createHeaderView(parent));
        }

        //当有脚步，并且创建的是脚步的ViewHolder
        if (hasFooter && viewType == TYPE_FOOTER){
            return new FooterStateViewHolder(createFooterView(parent));
        }

        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null. For example, 10 items with a header and a footer give a count
        // of 12.
        int count = dataList.size();
        if (hasFooter) {
            count += 1;
        }
        if (hasHeader) {
            count += 1;
        }
        return count;
    }

    protected abstract View createHeaderView(ViewGroup parent);

    protected abstract View createFooterView(ViewGroup parent);

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 占位显示的头部Holder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isHeaderPosition(int position){
        return hasHeader && position == 0;
    }

    public boolean isFooterPosition(int position){
        // The count is recomputed on each call. With 10 items, a header and a footer, the footer
        // sits at position 11.
        return hasFooter && position == getItemCount() - 1;
    }

}
