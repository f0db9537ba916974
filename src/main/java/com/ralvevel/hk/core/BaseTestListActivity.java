/*
 * Base activity for a single pull-to-refresh list of T. initViews finds the list view, registers
 * the activity for pull events, builds a ListAdapter over items and applies the layout manager and
 * animator hooks. After that, onPull hands each pull to onPullLoad. The inner adapter asks the
 * activity for headers, footers, view holders and view types, so subclasses only override those
 * hooks, change items and notify adapter.
 */
package com.ralvevel.hk.core;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.refreshlayout.BaseListAdapter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.MyMPullRecyclerView;
import com.ralvevel.hk.widget.refreshlayout.PullRecyclerView;

import java.util.ArrayList;

public abstract class BaseTestListActivity<T> extends BaseActivity implements  PullRecyclerView.OnPullListener{
    protected MyMPullRecyclerView pullRecyclerView;
    protected ArrayList<T> items= new ArrayList<>();
    protected ListAdapter adapter;

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.base_activity_list, true);
    }
    @Override
    protected void initViews() {
        // The cast requires the layout set by initContentView, or by a subclass's override of it,
        // to contain a MyMPullRecyclerView with this id.
        pullRecyclerView = (MyMPullRecyclerView) findViewById(R.id.mPullRecyclerView);
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        // adapter and pullRecyclerView stay null until this method runs, so subclasses may touch
        // them only after calling super.initViews.
        adapter = new ListAdapter(items);
        pullRecyclerView.setLayoutManager(createLayoutManager());
        pullRecyclerView.setItemAnimator(createItemAnimator());
        pullRecyclerView.setAdapter(adapter);
    }
    @Override
    public void onPull(int mode) {
        // The mode is passed through unchanged; subclasses interpret it, and the shown subclass
        // treats 0 as a refresh.
        onPullLoad(mode);
    }

    public void onPullLoad(int flag) {

    }

    public RecyclerView.LayoutManager createLayoutManager(){
        return new LinearLayoutManager(this);
    }

    public RecyclerView.ItemAnimator createItemAnimator(){
        return new DefaultItemAnimator();
    }

    protected View createFooterView(ViewGroup parent) {
        return null;
    }
    protected View createHeaderView(ViewGroup parent) {
        return null;
    }
    protected int getItemViewType(int position) {
        return 0;
    }
    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);
    /**
     * Non-static so that each override can reach the enclosing activity's hooks through
     * BaseTestListActivity.this.
     */
    public class ListAdapter extends BaseListAdapter<T>{

        public ListAdapter(ArrayList<T> mItems) {
            super(mItems);
        }

        @Override
        protected View createHeaderView(ViewGroup parent) {
            return BaseTestListActivity.this.createHeaderView(parent);
        }

        @Override
        protected View createFooterView(ViewGroup parent) {
            return BaseTestListActivity.this.createFooterView(parent);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return BaseTestListActivity.this.createViewHolder(parent, viewType);
        }

        @Override
        protected int getDataItemViewType(int position) {
            return BaseTestListActivity.this.getItemViewType(position);
        }
    }
}
