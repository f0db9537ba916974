/*
 * Listener for page selection, reset and loading-state changes in search.
 */
package com.ralvevel.hk.fragment.search;

public interface SearchListener {
    void onPageSelected(int position);
    void onReset();
    void setLoading(boolean isLoading);

}
