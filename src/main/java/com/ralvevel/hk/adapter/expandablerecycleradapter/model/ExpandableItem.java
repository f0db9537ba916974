package com.ralvevel.hk.adapter.expandablerecycleradapter.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;

import com.ralvevel.hk.adapter.expandablerecycleradapter.viewholder.BindingViewHolder;

/**
 * A row of BaseExpandableAdapter that has child rows. expand/collapse ask the adapter (its
 * expand-state listener) to insert or remove the children; the adapter then records the new state
 * through setExpanded and notifyExpandState.
 */
public abstract class ExpandableItem extends BaseObservable {

    public interface ExpandStateListener {
        void expandItem(ExpandableItem item);

        void collapseItem(ExpandableItem item);
    }

    public final ObservableBoolean expanded = new ObservableBoolean(false);
    public final ObservableArrayList<Object> children = new ObservableArrayList<>();
    private ExpandStateListener expandStateListener;

    public ObservableArrayList<Object> getChildren() {
        return children;
    }

    public void setExpandStateListener(ExpandStateListener expandStateListener) {
        this.expandStateListener = expandStateListener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded.set(expanded);
    }

    public void expand() {
        if (expandStateListener != null) {
            expandStateListener.expandItem(this);
        }
    }

    public void collapse() {
        if (expandStateListener != null) {
            expandStateListener.collapseItem(this);
        }
    }

    /** Opens a closed row and closes an open one. */
    public void toggle() {
        if (expanded.get()) {
            collapse();
        } else {
            expand();
        }
    }

    /** Called by the adapter after the children were shown or hidden; the row's holder may be null when off screen. */
    public void notifyExpandState(BindingViewHolder holder, int position, boolean expand) {
    }
}
