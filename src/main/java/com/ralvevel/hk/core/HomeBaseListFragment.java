/*
 * Fragment version of the pull-to-refresh list base. setupViews binds the list view from the
 * fragment's root, registers the fragment for pull events and attaches a ListAdapter over items,
 * using a vertical linear layout and the animator hook. onPull does nothing here, so a subclass
 * must override it to react to pulls. The inner adapter calls back into the fragment for the
 * header, footer, item holder and view type.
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

public abstract class HomeBaseListFragment<T> extends BaseFragment implements PullRecyclerView.OnPullListener {
    protected MyMPullRecyclerView pullRecyclerView;
    protected ArrayList<T> items = new ArrayList<>();
    protected HomeBaseListFragment<T>.ListAdapter adapter;


    @Override
    protected void setupViews(View rootView) {
        // Requires the fragment layout to contain a MyMPullRecyclerView with id mPullRecyclerView,
        // or the cast fails.
        pullRecyclerView = (MyMPullRecyclerView) rootView.findViewById(R.id.mPullRecyclerView);
        pullRecyclerView.setOnPullRecyclerViewListener(this);
        // Created here, so subclasses that use adapter must call super.setupViews first.
        adapter = new ListAdapter(items);
        // The layout manager is built here as a vertical, non-reversed linear list rather than
        // through a hook.
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        pullRecyclerView.setItemAnimator(createItemAnimator());
        pullRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onPull(int flag) {

    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected View createHeaderView(ViewGroup parent) {
        return null;
    }

    protected View createFooterView(ViewGroup parent) {
        return null;
    }

    /**
     * Every data row reports type 0 unless this is overridden, so createViewHolder sees a single
     * viewType.
     */
    protected int getItemViewType(int position) {
        return 0;
    }

    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * Non-static so that its overrides can call the enclosing fragment's hooks through
     * HomeBaseListFragment.this.
     */
    public class ListAdapter extends BaseListAdapter<T> {

        public ListAdapter(ArrayList<T> mItems) {
            super(mItems);
        }

        @Override
        protected View createHeaderView(ViewGroup parent) {
            return HomeBaseListFragment.this.createFooterView(parent);
        }

        @Override
        protected View createFooterView(ViewGroup parent) {
            return HomeBaseListFragment.this.createHeaderView(parent);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return HomeBaseListFragment.this.createViewHolder(parent, viewType);
        }

        @Override
        protected int getDataItemViewType(int position) {
            return HomeBaseListFragment.this.getItemViewType(position);
        }
    }
}
