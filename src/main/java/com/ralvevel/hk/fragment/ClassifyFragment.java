/*
 * Shows the category page: two child fragments share one FrameLayout and a radio group switches
 * between them, while a search bar opens SearchActivity. Both children are added once with tags
 * and then only shown or hidden, so each keeps its own state and scroll position across switches.
 * When this fragment itself is hidden, any popup in the institution fragment is closed.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.classify.ClassifyInstitutionFragment;
import com.ralvevel.hk.fragment.classify.ClassifyVipFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import callback.FragmentCallback;

/**
 * 描述：分类操作
 */

public class ClassifyFragment extends BaseFragment implements FragmentCallback {
    private FrameLayout container;
    private RadioGroup tabRadioGroup;
    private ClassifyVipFragment vipFragment;
    private ClassifyInstitutionFragment institutionFragment;
    private RelativeLayout searchLayout;
    /**
     * This is the child fragment manager, so the two tabs belong to this fragment rather than to
     * the activity.
     */
    private FragmentManager fragmentManager;

    public static ClassifyFragment newInstance() {
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_vip;
    }

    @Override
    protected void initViews(View view) {
        container = (FrameLayout) findView(R.id.mFrameLayout);
        tabRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        searchLayout = (RelativeLayout) findView(R.id.searchlayout);
    }

    @Override
    protected void initData() {
        fragmentManager = getChildFragmentManager();
        // After recreation the child manager restores fragments by tag; when both are found they
        // are reused, and adding them again would stack duplicates in the container.
        vipFragment = (ClassifyVipFragment) fragmentManager.findFragmentByTag("vip");
        institutionFragment = (ClassifyInstitutionFragment) fragmentManager.findFragmentByTag("institution");
        if (vipFragment != null && institutionFragment != null) {
            return;
        }
        // The first creation shows the vip fragment and hides the institution one, matching the
        // default tab.
        vipFragment = new ClassifyVipFragment();
        institutionFragment = ClassifyInstitutionFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.mFrameLayout, vipFragment, "vip");
        transaction.add(R.id.mFrameLayout, institutionFragment, "institution");
        transaction.show(vipFragment);
        transaction.hide(institutionFragment);
        transaction.commit();
    }

    @Override
    protected void setListeners() {
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is made for each check change; an id that matches neither
                // radio commits an empty transaction.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    // Each tab reports its own analytics event before the visible child is
                    // swapped.
                    case R.id.radio1:
                        UmengEventReporter.onEvent(getContext(), "C0804001");
                        transaction.show(vipFragment).hide(institutionFragment);
                        break;
                    case R.id.radio2:
                        UmengEventReporter.onEvent(getContext(), "C0805001");
                        transaction.show(institutionFragment).hide(vipFragment);
                        break;
                }
                transaction.commit();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public Fragment getFragment() {
        // Returns null here, unlike MyCollectFragment, which returns itself.
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closing the popup on hide keeps it from staying on screen over another page; the null
        // check covers a hide before initData has created the child.
        if (hidden) {
            if(institutionFragment!=null)
                institutionFragment.hidePopupIfShowing();
        }
    }

    @Override
    public void onTabChanged(int tabNum) {

    }
}
