/*
 * Receives the route or child entry a user picks from the catalogue.
 */
package com.ralvevel.hk.supportmodel;

import com.ralvevel.hk.bean.RoutedirBean;

public interface CatalogueCallback {
    void onVideoSelected(RoutedirBean route);
    void onChildSelected(RoutedirBean.Children child);
}
