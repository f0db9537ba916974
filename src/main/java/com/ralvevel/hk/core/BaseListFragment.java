/*
 * Fragment counterpart of the list activity base. The subclass layout from getLayoutId must
 * contain R.id.mPullRecyclerView, and the list is set up in setupViews, the first view hook that
 * onCreateView runs. The fragment receives the pull callbacks, and the adapter built from dataList
 * asks it for row types and view holders. Unlike the activity version, it adds no refresh header,
 * keeps no layout manager field and has no per-row bind hook.
 */
package com.ralvevel.hk.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.refreshlayout.BaseListAdapter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;

import java.util.ArrayList;

/**
 *
 * @param <T> 数据实体类
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullRecyclerView.OnPullListener{

    protected MyPullRecyclerView pullRecyclerView;
    protected ArrayList<T> dataList = new ArrayList<T>();
    protected ListAdapter adapter;

    @Override
    protected void setupViews(View view) {
        // This is null if the layout lacks the id, which makes the next line throw
        // NullPointerException.
        pullRecyclerView = (MyPullRecyclerView)view.findViewById(R.id.mPullRecyclerView);
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        // A new adapter is built on each view creation from the same dataList field, which lives
        // as long as the fragment.
        adapter = new ListAdapter(dataList);
        // Vertical and not reversed.
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        pullRecyclerView.setItemAnimator(createItemAnimator());
        pullRecyclerView.setAdapter(adapter);
        // Pulling is enabled at both ends; the gestures reach onPull.
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.setEnablePullToStart(true);
    }

    protected View createHeaderView(ViewGroup vg){
        return null;
    }

    protected View createFooterView(ViewGroup vg){
        return null;
    }

    /** 获取itemView的类型，用于区分不同样式，默认为0，子类可以重写 */
    protected int getItemType(int position) {
        // Single row style unless overridden; the adapter reads it through getDataItemViewType.
        return 0;
    }

    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onPull(int action) {

    }

    public RecyclerView.ItemAnimator createItemAnimator(){
        return new DefaultItemAnimator();
    }

    public RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(this.getContext());
    }

    public class ListAdapter extends BaseListAdapter<T> {

        public ListAdapter(ArrayList<T> dataList) {
            super(dataList);
        }

        @Override
        protected int getDataItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        protected View createFooterView(ViewGroup vg) {
            return BaseListFragment.this.createHeaderView(vg);
        }

        @Override
        protected View createHeaderView(ViewGroup vg) {
            return BaseListFragment.this.createFooterView(vg);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return BaseListFragment.this.createViewHolder(parent,viewType);
        }

    }
}
