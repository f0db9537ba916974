/*
 * Switches the feed's sort order when a tab is tapped. A tap at position 1 in a fragment of type 3
 * or 4 first reports an event. Tapping the already checked tab then stops, with no reload.
 * Otherwise every order in the shared list is unchecked, the tapped one is checked, its id goes
 * into the fragment's orderId, the tab row is rebuilt, and the first page reloads.
 */
package com.ralvevel.hk.fragment.community;

import android.view.View;

import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.umeng.UmengEventReporter;

class OrderTabClickListener implements View.OnClickListener {
    final OrderTabBinder binder;
    final int position;
    final CommunityIndexBean.Order order;

    @Override
    public void onClick(View v) {
        if (position == 1) {
            if (binder.fragment.type == 3) {
                UmengEventReporter.reportEvent(binder.fragment.getContext(), "C5007004");
            } else if (binder.fragment.type == 4) {
                UmengEventReporter.reportEvent(binder.fragment.getContext(), "C5007005");
            }
        }
        if (order.isChecked()) {
            return;
        } else {
            for (int i = 0; i < binder.orders.size(); i++) {
                ((CommunityIndexBean.Order) binder.orders.get(i)).setChecked(false);
            }
            order.setChecked(true);
            binder.fragment.orderId = order.getId();
            binder.fragment.bindOrderTabs(binder.recyclerView, binder.orders);
        }
        binder.fragment.loadPage(0);
    }

    OrderTabClickListener(OrderTabBinder binder, int position, CommunityIndexBean.Order order) {
        this.binder = binder;
        this.position = position;
        this.order = order;
    }
}
