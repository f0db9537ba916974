/*
 * Supplies a fragment that inflates fragment_classify_teacher and sets up no views; newInstance
 * attaches an empty argument Bundle.
 */
package com.ralvevel.hk.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseFragment;

public class ClassifyTeacherFragment extends BaseFragment {
    public static ClassifyTeacherFragment newInstance() {
        Bundle args = new Bundle();
        ClassifyTeacherFragment classifyBoutiqueFragment = new ClassifyTeacherFragment();
        classifyBoutiqueFragment.setArguments(args);
        return classifyBoutiqueFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_teacher;
    }

    @Override
    protected void setupViews(View view) {
    }
}
