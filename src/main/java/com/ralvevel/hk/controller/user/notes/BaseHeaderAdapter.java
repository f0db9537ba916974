/*
 * Base adapter for lists that mix group header rows and child rows, keyed by the TYPE_GROUP and
 * TYPE_CHILD view types. Subclasses map each type to a layout in registerItemTypes, and both
 * attach hooks pass TYPE_GROUP rows to the pinned-section FullSpanUtil.
 */
package com.ralvevel.hk.controller.user.notes;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public static final int TYPE_GROUP = 1;

    public static final int TYPE_CHILD = 2;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        registerItemTypes();
    }

    /**
     * Runs from the base constructor, so subclass fields are not yet initialized when it executes;
     * implementations should only register type-to-layout mappings.
     */
    protected abstract void registerItemTypes();

    // Lets the pinned-section helper handle group header rows.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, TYPE_GROUP);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil.onViewAttachedToWindow(holder, this, TYPE_GROUP);
    }

}
