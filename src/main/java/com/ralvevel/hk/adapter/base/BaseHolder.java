/*
 * Base view holder that adds a typed findViewById shortcut, whose return type is inferred from the
 * caller's assignment.
 */
package com.ralvevel.hk.adapter.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    protected <T extends View> T getView(@IdRes int resId) {
        return itemView.findViewById(resId);
    }

}
