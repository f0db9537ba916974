/*
 * Holder for data rows; the adapter calls bind with the data index, already shifted past any
 * header.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 适配器的ViewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int pos);

}
