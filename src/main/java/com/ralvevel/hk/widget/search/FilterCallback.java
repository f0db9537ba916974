/*
 * Declares listener callbacks for a chosen sort index, changed title text and visibility.
 */
package com.ralvevel.hk.widget.search;

public interface FilterCallback {
    void onSortSelected(int index);

    void onTextChanged(String title);

    void onVisibilityChanged(boolean visible);
}
