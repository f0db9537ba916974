/*
 * Shows one interest category as a row of tabs, one per parent tag returned by the server for two
 * keys passed in the intent. When loading succeeds, the response is stored in classDetail, a VIP
 * toolbar icon is shown if its redirect allows it, and a NewInterestClassifyFragment is built per
 * tag, with the checked tag preselected. Switching tabs closes the open selector in every
 * fragment, and back first tries to close the current fragment's selector before leaving. The
 * search icon opens SearchActivity.
 */
package com.ralvevel.hk.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.bean.InterestClassDetailBean;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.NewInterestClassifyFragment;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.listener.OnTabSelectListener;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import api.DataCallback;

public class NewInterestClassifyActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabListPageFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private VideoApiImpl interestClassModel;
    /**
     * Starts at the checked tag's index and then follows tab selection, so back acts on the
     * fragment that is showing.
     */
    private int currentTab = 0;
    /**
     * Stays null until loading succeeds, which is why the VIP click checks it.
     */
    private InterestClassDetailBean classDetail;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_new_interest_classify_activity, true);
    }

    @Override
    protected void initContent(Bundle bundle) {
        interestClassModel = new VideoApiImpl(this);
        loadClassDetail();
    }


    private void loadClassDetail() {
        String key = getIntent().getStringExtra("thousands_of_detils_tag_1");
        String tagKey = getIntent().getStringExtra("thousands_of_detils_tag_2");
        // Asynchronous: tabs exist only after onSuccess, and on error the user sees only a toast
        // with no tabs.
        interestClassModel.getInterestClassDetailByKey(key, tagKey, new DataCallback<InterestClassDetailBean>() {
            @Override
            public void onSuccess(InterestClassDetailBean bean) {
                classDetail = bean;
                if (bean.getVip_redirect() != null && bean.getVip_redirect().isIs_show()) {
                    toolbar.setRightImage(R.drawable.ic_vip_3x);
                }
                setupTabs(bean);
            }

            @Override
            public void onError(int error, String msg) {
                Toast.makeText(NewInterestClassifyActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupTabs(InterestClassDetailBean classDetail) {
        setTitle(classDetail.getRoot_tag_name());
        ArrayList<String> tittles = new ArrayList<>();
        // Cleared so that a repeat call does not leave fragments from an earlier load.
        fragments.clear();
        for (int i = 0; i < classDetail.getParent_tags().size(); i++) {
            tittles.add(classDetail.getParent_tags().get(i).getName());
            // Only the checked tag gets the second intent key as its starting value, and the
            // others get "0"; for tags A, B (checked) and C the fragments receive "0", the key and
            // "0", and currentTab becomes 1. If several are checked, the last one wins.
            fragments.add(NewInterestClassifyFragment.newInstance(classDetail.getParent_tags().get(i).getId(),classDetail.getParent_tags().get(i).isChecked()? getIntent().getStringExtra("thousands_of_detils_tag_2"):"0"));
            if (classDetail.getParent_tags().get(i).isChecked()){
                currentTab = i;
            }
        }
        pagerAdapter = new TabListPageFragmentAdapter(getSupportFragmentManager(), fragments, tittles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(currentTab);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Every fragment's selector is closed, not only the one being left, so no tab
                // keeps a stale open selector.
                for (Fragment fragment : fragments){
                    if (fragment instanceof NewInterestClassifyFragment){
                        ((NewInterestClassifyFragment) fragment).closeSelectorIfShown();
                    }
                }
                currentTab=position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }




    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classDetail!=null&&classDetail.getVip_redirect()!=null){
                    // Follows the server-provided redirect package through the H5 jump helper.
                    H5JumpHelper.startActivityFromH5(getContext(),classDetail.getVip_redirect().getRedirect_package());
                }
            }
        });

        toolbar.setOnRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initPresenters() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout_main);
        viewPager = findViewById(R.id.vp);
        // The search icon is set here while the VIP icon appears only after loading, so search is
        // available at once.
        toolbar.setRightImage2(R.drawable.ic_search_3x);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // Before the tabs load the list is empty, so back behaves normally.
        if (fragments == null || fragments.size() <= currentTab) {
            super.onBackPressedSupport();
            return;
        }
        // The list holds only fragments built in setupTabs; back is consumed when
        // closeSelectorIfShown returns true and otherwise leaves the screen.
        NewInterestClassifyFragment fragment = (NewInterestClassifyFragment) fragments.get(currentTab);
        if (!fragment.closeSelectorIfShown()) {
            super.onBackPressedSupport();
        }
    }


}
