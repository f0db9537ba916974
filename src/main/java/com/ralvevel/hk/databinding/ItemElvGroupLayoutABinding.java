/*
 * Binds one chapter header to a GroupItem. executeBindings registers the item's title and expanded
 * fields in slots 0 and 1, shows the title and turns the arrow 180 degrees while the chapter is
 * expanded. A change to either field marks the binding dirty and triggers a rebind. A tap anywhere
 * on the header toggles the bound item, and the arrow then follows through that rebind.
 */
package com.ralvevel.hk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.GroupItem;

/**
 * Binding of layout item_elv_group_layout_a (variable 1, a GroupItem): the chapter title, the
 * arrow turned while the chapter is open; a tap opens or closes it.
 */
public class ItemElvGroupLayoutABinding extends ViewDataBinding {

    public final TextView mTitle;
    public final ImageView mArrow;
    private GroupItem item;
    private boolean dirty = true;

    public ItemElvGroupLayoutABinding(DataBindingComponent component, View root) {
        // Two observable slots, one for each field registered in executeBindings.
        super(component, root, 2);
        mTitle = root.findViewById(R.id.mTitle);
        mArrow = root.findViewById(R.id.mArrow);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    item.toggle();
                }
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 1) {
            return false;
        }
        item = (GroupItem) value;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the null check, so a binding with no item reports no pending
        // work.
        dirty = false;
        if (item == null) {
            return;
        }
        updateRegistration(0, item.title);
        updateRegistration(1, item.expanded);
        mTitle.setText(item.title.get());
        mArrow.setRotation(item.expanded.get() ? 180f : 0f);
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
