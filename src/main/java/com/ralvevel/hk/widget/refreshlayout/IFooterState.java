/*
 * Footer state codes that the adapter passes to a view's setState.
 */
package com.ralvevel.hk.widget.refreshlayout;

/**
 * 脚布局的UI变化
 */
public interface IFooterState {

    int STATE_NORMAL = 1;
    int STATE_LOADING = 2;
    int STATE_ERROR = 3;
    int STATE_NO_MORE_DATA = 4;

    void setState(int state);
}
