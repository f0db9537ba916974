// Stand-in for base-rvadapter (com.zhy) HeaderAndFooterWrapper: appends footer views after the wrapped adapter's rows.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.utils.WrapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's wrapper, this stub has no header views, so inner positions are passed on
 * unshifted.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mFootViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean isFooterViewPos(int position) {
        return position >= mInnerAdapter.getItemCount();
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterViewPos(position)) {
            return BASE_ITEM_TYPE_FOOTER + position - mInnerAdapter.getItemCount();
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + mFootViews.size()) {
            return ViewHolder.createViewHolder(parent.getContext(), mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooterViewPos(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + mFootViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.FullSpan() {
            @Override
            public boolean isFullSpan(int position) {
                return isFooterViewPos(position);
            }
        });
    }
}
