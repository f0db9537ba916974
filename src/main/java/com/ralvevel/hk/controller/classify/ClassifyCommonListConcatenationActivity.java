package com.ralvevel.hk.controller.classify;

import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.InterestFiltrateAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.ClassifyConcatenationListFragment;

/**
 * Course list of one classify: hosts ClassifyConcatenationListFragment for the class id in
 * "classify_type", titled with "classify_name". The list's filter label opens the right-hand filter
 * drawer; its Sure hands the picked tags back to the list.
 */
public class ClassifyCommonListConcatenationActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private View rightDrawerLayout;
    private InterestFiltrateAdapter filtrateAdapter;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_classify_common_list_concatenation, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("classify_name"));
        ClassifyConcatenationListFragment fragment =
                ClassifyConcatenationListFragment.newInstance(getIntent().getStringExtra("classify_type"));
        // no pager here to make the page visible: with the header on, the fragment loads once created
        fragment.setShowHeader(true);
        // the tag the caller picked ("class_tag_id") is checked before the first load
        fragment.setTagIds(getIntent().getStringExtra("class_tag_id"));
        drawerLayout = findTypedView(R.id.mDrawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rightDrawerLayout = findViewById(R.id.main_right_drawer_layout);
        RecyclerView filtrateRecycler = findTypedView(R.id.mClassifyFiltrateRecycleView);
        filtrateRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        fragment.setFilterListener(tag -> {
            filtrateAdapter = new InterestFiltrateAdapter(getContext(), tag);
            filtrateRecycler.setAdapter(filtrateAdapter);
            drawerLayout.openDrawer(rightDrawerLayout);
        });
        // the list's own panel resets its picks; this drawer only confirms them
        findViewById(R.id.mClassifyBottomClear).setVisibility(View.GONE);
        findViewById(R.id.mClassifyBottomSure).setOnClickListener(v -> {
            fragment.setTagData(filtrateAdapter.getClassifyTag());
            drawerLayout.closeDrawer(rightDrawerLayout);
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.mRootFrameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initPresenters() {
    }
}
