/*
 * Builds one TrainingCampFragment per training tab, creating it from the tab's bean only when the
 * pager asks getItem for that position. Titles come from each tab's getTitle. saveState returns
 * null, so no pager state is kept across recreation.
 */
package com.ralvevel.hk.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvevel.hk.bean.TrainingTabBean;
import com.ralvevel.hk.fragment.trainingcamp.TrainingCampFragment;

import java.util.List;

public class TrainingTabPageFragmentAdapter extends FragmentPagerAdapter {
    private List<TrainingTabBean> tabs;

    @SuppressWarnings("deprecation")
    public TrainingTabPageFragmentAdapter(FragmentManager fm, List<TrainingTabBean> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call, so its arguments always reflect the current bean
        // at that position.
        return TrainingCampFragment.newInstance(tabs.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < tabs.size() ? tabs.get(position).getTitle() : "";
    }

    /**
     * Returns null to skip saving the pager's state, so nothing is restored from it.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
