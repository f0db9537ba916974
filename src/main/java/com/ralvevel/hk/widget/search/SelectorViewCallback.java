package com.ralvevel.hk.widget.search;

/** Events of the search selector bar: its tabs, the chosen sort and filter, and its dim background. */
public interface SelectorViewCallback {

    void onFirstTabClick();

    void onSecondTabClick();

    void onThirdTabClick();

    void onFourthTabClick();

    void onSortSelected(int index);

    void onFilterSelected(int[] value);

    void onBackgroundVisibilityChanged(boolean visible);
}
