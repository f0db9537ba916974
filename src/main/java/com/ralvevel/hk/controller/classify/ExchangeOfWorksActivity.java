/*
 * Shows two pages of works in a swipeable pager with a sliding tab strip, each page an
 * ExchangeOfWorksFragment built with the argument "1" or "2". initPresenters sets the toolbar's
 * right icon and finds the tab layout and pager. loadFragments then wires those views to a
 * TabPageFragmentAdapter. Tapping the right icon logs an analytics event and opens a dialog with a
 * fixed VIP message, and the page opens without login.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.ExchangeOfWorksFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品交流
 */
public class ExchangeOfWorksActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    /**
     * Tab titles are matched to mFragments by index: title 0 goes with the fragment built from
     * "1", and title 1 with the one built from "2".
     */
    private String[] mTitles = {"最新", "最热"};
    private List<Fragment> mFragments = new ArrayList<>();
    private TabPageFragmentAdapter pageAdapter;
    private ViewPager viewPager;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_exchage_of_works,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("作品交流");
        loadFragments();
    }

    private void loadFragments() {

        // Clearing first keeps the list at exactly two entries if this runs again. On a repeat
        // call the existing adapter, which was built over this same list, is only notified.
        mFragments.clear();

        ExchangeOfWorksFragment latest = ExchangeOfWorksFragment.newInstance("1");
        ExchangeOfWorksFragment hottest = ExchangeOfWorksFragment.newInstance("2");

        mFragments.add(latest);
        mFragments.add(hottest);

        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        } else {
            // This branch runs on the first call only and needs tabLayout and viewPager already
            // assigned by initPresenters, or the calls below would hit null.
            pageAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);

            viewPager.setAdapter(pageAdapter);
            // The tab strip is bound only after the pager has its adapter, so it can read the page
            // titles; tab 0 then starts selected.
            tabLayout.setViewPager(viewPager);
            tabLayout.setCurrentTab(0);
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightImageListener(v -> {
            // The event is recorded before the dialog is built, so it is logged even when the
            // dialog is skipped because the activity is finishing.
            UmengEventReporter.reportEvent(getContext(),"C2001001");
            showVipDialog();
        });
    }

    private void showVipDialog() {
        // A finishing activity has no live window to attach a dialog to, so nothing is shown.
        if (isFinishing()){
            return;
        }
        AgreementDialog dialog = new AgreementDialog(this);
        // The sure and cancel callbacks both only dismiss the dialog, so closing it has no other
        // effect.
        dialog.setMessage("全站通VIP和终身VIP享有示例网专业讲师作品评改特权，请在网站上传作品。更多精彩敬请期待")
                .setHideButtons(true)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initPresenters() {
        toolbar.setRightImage(R.drawable.ic_question_l_v2_2);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
    }
}
