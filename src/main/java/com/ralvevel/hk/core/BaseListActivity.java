/*
 * Base activity that shows one pull-to-refresh vertical list of T. initBeforeCreate sets the
 * shared list layout, then initPresenters finds the list and gives it a material refresh header.
 * It also registers the activity as the pull listener and installs a ListAdapter built from
 * dataList, with a vertical LinearLayoutManager and the animator from createItemAnimator.
 * Subclasses must supply createViewHolder, and may override getItemType for several row styles,
 * onBindItem to bind rows, and onPull to react to pulls at either end.
 */
package com.ralvevel.hk.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.refreshlayout.BaseListAdapter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;
import com.scwang.smartrefresh.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @param <T> 数据实体类
 */
public abstract class BaseListActivity<T> extends BaseActivity implements PullRecyclerView.OnPullListener{

    protected MyPullRecyclerView pullRecyclerView;
    /** The same list under the name the older screens use. */
    protected MyPullRecyclerView refreshLayout;
    protected ArrayList<T> dataList = new ArrayList<T>();
    protected ListAdapter adapter;
    protected LinearLayoutManager layoutManager;

    @Override
    protected void initBeforeCreate() {
        // The layout set here must hold R.id.mPullRecyclerView, which initPresenters looks up;
        // without it the lookup gives null and the next call throws NullPointerException.
        setContentWithReadBook(R.layout.base_activity_list,true);
    }

    @Override
    protected void initPresenters() {
        pullRecyclerView = (MyPullRecyclerView)findViewById(R.id.mPullRecyclerView);
        refreshLayout = pullRecyclerView;
        pullRecyclerView.getRefreshLayout().setRefreshHeader(new MaterialHeader(getContext()));
        // Pull gestures are delivered to this activity's onPull.
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        adapter = new ListAdapter(dataList);
        // Kept in a field so getLayoutManager returns the same instance the list uses.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        pullRecyclerView.setLayoutManager(layoutManager);
        pullRecyclerView.setItemAnimator(createItemAnimator());
        pullRecyclerView.setAdapter(adapter);
        // Pulling is enabled at both the top and the bottom of the list.
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
    }

    protected View createHeaderView(ViewGroup vg){
        return null;
    }

    protected View createFooterView(ViewGroup vg){
        return null;
    }

    public LinearLayoutManager getLayoutManager(){
        return layoutManager;
    }

    /**
     * Runs before the base adapter binds each row, with the same position and payloads; by default
     * it does nothing.
     */
    protected void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads){

    };

    /** 获取itemView的类型，用于区分不同样式，默认为0，子类可以重写 */
    protected int getItemType(int position) {
        // One row type unless overridden; the adapter reads it through getDataItemViewType.
        return 0;
    }


    /**
     * Called by the adapter to build the holder for each data row view type.
     */
    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onPull(int action) {

    }

    public RecyclerView.ItemAnimator createItemAnimator(){
        return new DefaultItemAnimator();
    }

    public RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(this);
    }

    public class ListAdapter extends BaseListAdapter<T> {

        public ListAdapter(ArrayList<T> dataList) {
            super(dataList);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // The subclass hook runs first, then the base adapter's own binding for the same row.
            onBindItem(holder,position,payloads);
            super.onBindViewHolder(holder, position,payloads);
        }

        @Override
        protected int getDataItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        protected View createFooterView(ViewGroup vg) {
            return BaseListActivity.this.createHeaderView(vg);
        }

        @Override
        protected View createHeaderView(ViewGroup vg) {
            return BaseListActivity.this.createFooterView(vg);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return BaseListActivity.this.createViewHolder(parent,viewType);
        }

    }
}
