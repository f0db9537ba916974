package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

import com.ralvevel.hk.bean.RoutedirBean;

/** Taps on a route row or on one of its exercise rows in the catalogue. */
public interface RouteClickListener {
    void onRouteClick(RoutedirBean route);

    void onChildClick(RoutedirBean.Children child);
}
