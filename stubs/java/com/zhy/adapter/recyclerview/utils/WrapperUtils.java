// Stand-in for base-rvadapter (com.zhy) WrapperUtils: lets a wrapper's own rows span a whole grid line.
package com.zhy.adapter.recyclerview.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapperUtils {
    public interface FullSpan {
        boolean isFullSpan(int position);
    }

    /**
     * The library's callback returns a span size given the old lookup; this stub's callback only
     * answers full span or not.
     */
    public static void onAttachedToRecyclerView(RecyclerView.Adapter inner, RecyclerView recyclerView, final FullSpan wrapper) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapper.isFullSpan(position) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }
}
