/*
 * Fragment whose whole content is the empty_view layout, with no view setup.
 */
package com.ralvevel.hk.fragment.trainingcamp;

import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.empty_view;
    }

    @Override
    protected void setupViews(View rootView) {

    }

}
