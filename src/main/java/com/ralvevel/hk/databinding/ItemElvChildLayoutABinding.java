/*
 * Binds one route row to a ChildItem. setVariable stores the item and schedules a rebind.
 * executeBindings subscribes to five of the item's observable fields and copies them into the
 * title, the exercise line and the arrow. Any later change to those fields marks the binding dirty
 * and triggers another rebind, and that dirty flag is all hasPendingBindings reports. Both click
 * listeners act on whatever item is bound at tap time.
 */
package com.ralvevel.hk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.expandablerecycleradapter.item.ChildItem;

/**
 * Binding of layout item_elv_child_layout_a (variable 3, a ChildItem): the numbered route title
 * (red while playing, grey once studied), its exercise line; a tap plays the route, a tap on the
 * exercise line opens or closes its exercises.
 */
public class ItemElvChildLayoutABinding extends ViewDataBinding {

    public final TextView mTitle;
    public final TextView mSlaveText;
    public final ImageView mArrow;
    private ChildItem item;
    private boolean dirty = true;

    public ItemElvChildLayoutABinding(DataBindingComponent component, View root) {
        // The last argument is the number of observable slots, so it must cover the ids 0 to 4
        // passed to updateRegistration below.
        super(component, root, 5);
        mTitle = root.findViewById(R.id.mTitle);
        mSlaveText = root.findViewById(R.id.mSlaveText);
        mArrow = root.findViewById(R.id.mArrow);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap can arrive before any item is bound, so a null item ignores it.
                if (item != null) {
                    item.onClick();
                }
            }
        });
        mSlaveText.setOnClickListener(new View.OnClickListener() {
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
        // Any other variable id is refused with false, so the caller knows this binding has no
        // such variable.
        if (variableId != 3) {
            return false;
        }
        item = (ChildItem) value;
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the binding framework schedule a rebind after any registered field
        // changes.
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
        updateRegistration(1, item.slaveText);
        updateRegistration(2, item.selected);
        updateRegistration(3, item.studied);
        updateRegistration(4, item.expanded);
        mTitle.setText(item.title.get());
        // Playing wins over studied: with selected and studied both true, the title takes CFF3221.
        int color = item.selected.get() ? R.color.CFF3221 : item.studied.get() ? R.color.textHintColor : R.color.textTitleColor;
        mTitle.setTextColor(ContextCompat.getColor(getRoot().getContext(), color));
        String slave = item.slaveText.get();
        mSlaveText.setText(slave);
        mSlaveText.setVisibility(TextUtils.isEmpty(slave) ? View.GONE : View.VISIBLE);
        // The children list isn't registered, so the arrow follows it only on the next rebind; an
        // empty list hides it.
        mArrow.setVisibility(item.getChildren().isEmpty() ? View.GONE : View.VISIBLE);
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
