/*
 * Base for item holders; the adapter calls bind with the data index, with any header offset
 * already removed.
 */
package com.qw.framework.widget.pull;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
