/*
 * Serves a ViewPager from a list of ready-made fragments and parallel titles through
 * FragmentStatePagerAdapter. destroyItem does nothing, so pages leaving range are not removed.
 * saveState returns null, so no fragment state is written when the pager saves its instance state.
 * The setters replace the lists by reference and do not notify the pager.
 */
package com.ralvevel.hk.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabListPageFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    @SuppressWarnings("deprecation")
    public TabListPageFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments, List<String> list) {
        super(fm);
        this.fragments = fragments;
        this.titles = list;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get an empty title instead of an index error.
        return position < titles.size() ? titles.get(position) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    // 不调用super.destroyItem，以确保fragment不被销毁
}
    /**
     * Returning null skips the parent's bundle of saved fragment states, so nothing is restored
     * from it later.
     */
    @Override
    public Parcelable saveState() {
        return null;  // 不保存任何状态
    }
    public List<String> getTitles() {
        return titles;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
