/*
 * Binds one sort-order tab: it sets the tab's name, colors it by its checked flag through
 * styleOrderTab and attaches an OrderTabClickListener. The orders list and RecyclerView are kept
 * so the click listener can uncheck every order and rebuild the same row of tabs.
 */
package com.ralvevel.hk.fragment.community;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class OrderTabBinder implements ItemConverter {
    final CommunityAllFragment fragment;
    /**
     * The same list of copied orders that was bound. Checked flags change only in this list.
     */
    final List orders;
    final RecyclerView recyclerView;

    OrderTabBinder(CommunityAllFragment fragment, List orders, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.orders = orders;
        this.recyclerView = recyclerView;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object o, int position) {
        CommunityIndexBean.Order order = (CommunityIndexBean.Order) o;
        RoundTextView rtv = (RoundTextView) viewHolder.getView(R.id.mRTV);
        rtv.setText(order.getName());
        fragment.styleOrderTab(rtv, order.isChecked());
        rtv.setOnClickListener(new OrderTabClickListener(this, position, order));
    }
}
