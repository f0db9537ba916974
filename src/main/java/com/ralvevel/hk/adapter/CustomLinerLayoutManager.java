/*
 * A vertical LinearLayoutManager whose scrolling can be switched off at runtime: after
 * setScrollEnabled(false), canScrollVertically reports false, so the RecyclerView stops taking
 * vertical scrolls.
 */
package com.ralvevel.hk.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinerLayoutManager extends LinearLayoutManager {

    /**
     * Starts true. While false, vertical scrolling is blocked whatever the superclass would allow.
     */
    private boolean scrollEnabled = true;

    public CustomLinerLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //关闭滑动开关时禁止垂直滑动
        return scrollEnabled && super.canScrollVertically();
    }
}
