/*
 * Plain holder for the values SuperWrapperBuilder gathers before build: the context, the target
 * RecyclerView, an optional SwipeRefreshLayout, an item decoration, a layout manager and the item
 * layout id. Each field has a matching getter and setter with no checks. Unset references stay
 * null, and an unset layout id stays 0, which build treats as multi-type mode.
 */
package com.ralvevel.hk.adapter.superwrapper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperWrapperConfig {


    /**
     * The builder's constructor sets this, and build passes it to the controller.
     */
    private Context context;
    private RecyclerView recyclerView;

    //swipe
    private SwipeRefreshLayout swipeRefreshLayout;

    //recycler config
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * A null manager here makes build fall back to a vertical LinearLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager;

    //adapter
    private int itemLayoutId;

    public Context getContext() {
        return context;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
