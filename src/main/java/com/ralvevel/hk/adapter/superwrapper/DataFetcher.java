/*
 * Loads data when the controller asks: true means refresh, false means next page.
 */
package com.ralvevel.hk.adapter.superwrapper;

public interface DataFetcher extends CommandTarget {

    void onFetch(boolean isRefresh);

}
