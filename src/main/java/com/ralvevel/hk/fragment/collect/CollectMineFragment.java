package com.ralvevel.hk.fragment.collect;

import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseFragment;

/**
 * 我的收藏 Fragment
 **/
public class CollectMineFragment extends BaseFragment {
    /**
     * Creates the fragment with an empty argument bundle. setupViews binds nothing from the layout.
     */
    public static CollectMineFragment newInstance() {
        CollectMineFragment fragment = new CollectMineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews(View layout) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_mine;
    }



}
