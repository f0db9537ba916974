/*
 * Subclass of BaseListFragment that returns 0 as its layout id and null from createViewHolder.
 */
package com.ralvevel.hk.fragment.video;

import android.view.ViewGroup;

import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

public class VideoCourseStudying extends BaseListFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
