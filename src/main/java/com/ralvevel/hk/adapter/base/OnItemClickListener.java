/*
 * Row-tap callback from BaseAdapter, given the tapped row's holder and the position it was bound
 * at.
 */
package com.ralvevel.hk.adapter.base;

public interface OnItemClickListener {
    void onItemClick(BaseHolder holder, int position);
}
