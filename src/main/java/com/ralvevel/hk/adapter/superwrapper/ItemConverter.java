/*
 * Binds one list item's data object into its ViewHolder at a given position.
 */
package com.ralvevel.hk.adapter.superwrapper;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface ItemConverter extends CommandTarget{

    void convert(ViewHolder holder, Object obj , final int position);

}
