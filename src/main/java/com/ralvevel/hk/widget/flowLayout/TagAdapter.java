/*
 * Holds the item list a TagFlowLayout draws from and, on notifyDataChanged, tells that layout to
 * rebuild. The list is kept by reference, so edits to it show after the next notify.
 */
package com.ralvevel.hk.widget.flowLayout;

import android.view.View;

import java.util.List;

/** Data of a TagFlowLayout: one view per item; notifyDataChanged rebuilds the views. */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero items.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
