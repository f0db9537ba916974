/*
 * Holds a data binding object and uses its root view as the RecyclerView row, so adapters can set
 * binding variables while binding.
 */
package com.ralvevel.hk.adapter.expandablerecycleradapter.viewholder;

import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private T binding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
