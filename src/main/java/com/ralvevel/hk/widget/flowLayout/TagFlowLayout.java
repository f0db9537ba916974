/*
 * Turns each adapter item into a child view and keeps the selected positions in a set. setAdapter
 * and every adapter notify clear the selection and rebuild all children. Each child's click
 * handler first updates the selection, then calls the listener, whose boolean result is ignored.
 */
package com.ralvevel.hk.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. A tap toggles the tag's selected state (no more than the
 * max select count at once; -1 = no limit) and is passed to the click listener.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    /**
     * A negative value means no limit; 0 blocks every new selection.
     */
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The layout becomes the adapter's data listener, so notifyDataChanged lands in onChanged.
        tagAdapter.setOnDataChangedListener(this);
        selected.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the selection through it.
        return new HashSet<>(selected);
    }

    @Override
    public void onChanged() {
        selected.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Both callers clear the set first, so every tag starts unselected.
            tagView.setSelected(selected.contains(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private void toggle(View tagView, int position) {
        if (selected.contains(position)) {
            // The Integer is removed as a value, since a Set has no index-based remove.
            selected.remove(position);
            tagView.setSelected(false);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            // Reached only below the limit; at the limit a tap on an unselected tag changes
            // nothing, yet the listener still runs. Example: max 2 with 0 and 3 selected, a tap on
            // 5 leaves the set as it is.
            selected.add(position);
            tagView.setSelected(true);
        }
    }
}
