/*
 * Callback that receives the bean behind a tapped route row or child row.
 */
package com.ralvevel.hk.supportmodel.copy;

import com.ralvevel.hk.bean.RoutedirBean;

public interface OnCatalogueClickListener {

    void onRouteClick(RoutedirBean routedir);

    void onChildClick(RoutedirBean.Children children);
}
