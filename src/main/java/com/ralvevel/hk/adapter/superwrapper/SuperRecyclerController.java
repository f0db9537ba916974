/*
 * Drives a RecyclerView list. SuperWrapperBuilder fills the package-private fields and calls
 * initRecycler, which takes the fetch and convert callbacks out of the command map, wires
 * pull-to-refresh and, in simple mode, builds a CommonAdapter over the shared dataList. Each
 * loaded page then goes through setData or loadMoreData. These replace or extend dataList and
 * lazily stack EmptyWrapper, LoadMoreWrapper or a footer wrapper on the base adapter before
 * notifying whichever adapter the RecyclerView holds. Refresh and load-more gestures call
 * DataFetcher.onFetch with true and false respectively.
 */
package com.ralvevel.hk.adapter.superwrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevel.hk.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ralvevel.hk.framework.Logger;

public class SuperRecyclerController<T> {


    /**
     * Simple mode builds its own CommonAdapter from itemLayoutId; multi mode leaves the base
     * adapter to be supplied through setAdapter.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_MULTI = 2;


    /**
     * SuperWrapperBuilder.build assigns these package-private fields directly before initRecycler
     * runs.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView.ItemDecoration itemDecoration;
    /**
     * Created lazily by setData, loadMoreData and showLoadEnd; each one wraps the base adapter or
     * another wrapper.
     */
    LoadMoreWrapper loadMoreWrapper;
    EmptyWrapper emptyWrapper;
    private HeaderAndFooterWrapper headerFooterWrapper;

    int layoutType =  TYPE_SIMPLE;
    DataFetcher fetchCommand;
    /**
     * Used only as the refresh callback when no FETCH_COMMAND target exists; it never drives
     * load-more.
     */
    DataFetcher fetchCommandForSlayout;
    ItemConverter convertCommand;

    int itemLayoutId;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    /**
     * Minimum size of a full page in setData; at the default 10, a page of 10 or more items turns
     * on load-more.
     */
    int pageSize = 10;
    Context context;
    /**
     * The adapter receives this same list instance, so setData and loadMoreData change it in place
     * rather than replacing it.
     */
    List<T> dataList;
    HashMap<String, CommandTarget> commandTargets;

    boolean hasMore;
    /**
     * Footer that LoadMoreWrapper shows while the next page loads; it is inflated once in
     * initRecycler.
     */
    LinearLayout loadingView;

    /**
     * Must run once, after the fields are assigned; commandTargets must be non-null here, so the
     * builder needs at least one registered target.
     */
    void initRecycler() {
        recyclerView.setLayoutManager(layoutManager);
        if (itemDecoration != null)
            recyclerView.addItemDecoration(itemDecoration);
        dataList = new ArrayList<T>();
        // Each lookup is cast to the interface its key implies: an absent key gives null, and a
        // target of the wrong type fails here with ClassCastException.
        fetchCommand = (DataFetcher) commandTargets.get(CommandKeys.FETCH_COMMAND);
        fetchCommandForSlayout = (DataFetcher) commandTargets.get(CommandKeys.FETCH_COMMAND_FOR_SLayOUT);
        convertCommand = (ItemConverter) commandTargets.get(CommandKeys.CONVERT_COMMAND);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Refresh prefers the main fetcher and falls back to the SLayOUT one.
                    if (fetchCommand != null) {

                        fetchCommand.onFetch(true);
                    } else {
                        fetchCommandForSlayout.onFetch(true);

                    }
                }
            });
        }

        // The adapter shares this list, not the one created above.
        dataList = new ArrayList<T>();
        if (layoutType == TYPE_SIMPLE) {
            // Without a context, neither the adapter nor the loading footer is built, so adapter
            // stays null until setAdapter is called.
            if (context == null) return;

            adapter = new CommonAdapter<T>(context, itemLayoutId, dataList) {
                @Override
                protected void convert(ViewHolder holder, T t, int position) {
                    // Every row's rendering is handed to the CONVERT_COMMAND target.
                    convertCommand.convert(holder, t, position);
                }
            };
        }
        // The loading footer reuses item_test, with its text view set to a loading message.
        loadingView = (LinearLayout) View.inflate(context, R.layout.item_test, null);
        TextView tv = (TextView) loadingView.findViewById(R.id.text);
        tv.setText("正在加载");
    }


    /**
     * Replaces the list when isRefresh is true and appends otherwise, installs the empty-view
     * wrapper on the first call, and adds load-more only after a full page. For example, with
     * pageSize 10, a page of 10 items attaches a LoadMoreWrapper, while a page of 7 leaves only
     * EmptyWrapper, so no next page is requested.
     */
    public void setData(List<T> data , boolean isRefresh) {
        // Stops the refresh spinner however the data arrived.
        setRefreshing(false);
        if (isRefresh) {
            dataList.clear();
        }

        if (data != null) {
            dataList.addAll(data);
        }
        // EmptyWrapper is built only once, around the adapter current at that moment, so a later
        // setAdapter does not change what it wraps.
        if (emptyWrapper == null) {
            emptyWrapper = new EmptyWrapper(adapter);
            emptyWrapper.setEmptyView(R.layout.item_empty);
            try {
                if (recyclerView != null && emptyWrapper != null)
                    recyclerView.setAdapter(emptyWrapper);
            } catch (Exception e) {

            }
        }

        // Both the fixed 10 and pageSize must be met: with a pageSize of 20 the second test
        // decides, and with 5 the first one does.
        if (data != null && data.size() >= 10) {
            if (data.size() >= pageSize) {
                // The load-more wrapper sits on top of EmptyWrapper and is added only once; later
                // full pages reuse it.
                if (fetchCommand != null && loadMoreWrapper == null) {
                    loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
                    loadMoreWrapper.setLoadMoreView(loadingView);
                    loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            fetchCommand.onFetch(false);
                        }
                    });
                    recyclerView.setAdapter(loadMoreWrapper);
                }
            }
        }
        // Notifies the outermost adapter the RecyclerView holds, so its item count is read again
        // through every wrapper.
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Removes load-more by putting EmptyWrapper back; it does nothing if load-more was never
     * installed.
     */
    void restoreAdapter() {
        if (loadMoreWrapper != null) {
            recyclerView.setAdapter(emptyWrapper);
            loadMoreWrapper = null;
        }
    }

    /**
     * Paged variant driven by a known total, mCount. Load-more wraps the base adapter directly,
     * with no empty view, and once dataList reaches mCount the footer switches to the load-end
     * view. For example, with mCount 25 and pages of 10, the third call brings dataList to 25;
     * since 25 >= 25, showLoadEnd runs.
     */
    public void loadMoreData(List<T> data , boolean isRefresh , int mCount) {
        setRefreshing(false);
        if (isRefresh) {
            dataList.clear();
        }

        if (data != null) {
            dataList.addAll(data);
        }


        // Needs a FETCH_COMMAND target; rebuilding on refresh replaces any load-end wrapper from
        // showLoadEnd with a live load-more wrapper.
        if ((fetchCommand != null) && (loadMoreWrapper == null || isRefresh)) {
            loadMoreWrapper = new LoadMoreWrapper(adapter);
            loadMoreWrapper.setLoadMoreView(loadingView);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Logger.info("OnLoadMore");
                    fetchCommand.onFetch(false);
                }
            });
            recyclerView.setAdapter(loadMoreWrapper);
        }

        Logger.logValue("datasize",recyclerView.getAdapter().getItemCount());

        // Once the total count is reached, show the "load end" footer instead of loading more
        if(dataList != null){
            // An mCount of 0 or less ends loading after the first page.
            if(dataList.size() >= mCount){
                showLoadEnd();
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Attaches a new chain of adapter, then footer wrapper, then a LoadMoreWrapper with no
     * listener, so reaching the end requests nothing and the load-end footer shows instead. Each
     * call builds a fresh footer view.
     */
    public void showLoadEnd() {
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
        View view = LayoutInflater.from(context).inflate(R.layout.loadend_layout,null);
        headerFooterWrapper.addFootView(view);
        loadMoreWrapper = new LoadMoreWrapper(headerFooterWrapper);
        recyclerView.setAdapter(loadMoreWrapper);
        headerFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Changes the spinner only while it is showing, so passing true never starts one.
     */
    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout == null) return;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void notifyDataChanged(){
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter renders, not a copy; changes appear only after
     * notifyDataChanged.
     */
    public List<T> getData() {
        return dataList;
    }

    /**
     * In multi mode this supplies the base adapter. Call it before the first setData or
     * loadMoreData, because each wrapper takes the adapter when it is built.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
