/*
 * Binds one exercise row to a SlaveItem. setVariable stores the item and schedules a rebind.
 * executeBindings registers the item's title, selected and studied fields in slots 0 to 2 and sets
 * the title's text and colour. A change to any of those fields marks the binding dirty so it
 * rebinds, and a tap anywhere on the row calls onClick on the item bound at that moment.
 */
package com.ralvevel.hk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.SlaveItem;

/**
 * Binding of layout item_elv_child_layout_ab (variable 2, a SlaveItem): the exercise title (red
 * while playing, grey once studied); a tap plays the exercise.
 */
public class ItemElvChildLayoutAbBinding extends ViewDataBinding {

    public final TextView mTitle;
    private SlaveItem item;
    private boolean dirty = true;

    public ItemElvChildLayoutAbBinding(DataBindingComponent component, View root) {
        // Three observable slots, matching the ids 0 to 2 used in executeBindings.
        super(component, root, 3);
        mTitle = root.findViewById(R.id.mTitle);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    item.onClick();
                }
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 2) {
            return false;
        }
        item = (SlaveItem) value;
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
        dirty = false;
        if (item == null) {
            return;
        }
        updateRegistration(0, item.title);
        updateRegistration(1, item.selected);
        updateRegistration(2, item.studied);
        mTitle.setText(item.title.get());
        // selected is checked first, so a playing exercise stays red even when studied is also
        // true.
        int color = item.selected.get() ? R.color.CFF3221 : item.studied.get() ? R.color.textHintColor : R.color.textTitleColor;
        mTitle.setTextColor(ContextCompat.getColor(getRoot().getContext(), color));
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
