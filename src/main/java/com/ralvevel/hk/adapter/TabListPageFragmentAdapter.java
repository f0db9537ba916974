/*
 * Serves a ViewPager from a list of ready-made fragments and a parallel list of tab titles.
 * destroyItem is overridden with an empty body, so pages that leave the offscreen range stay
 * attached. The setters swap either list by reference without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.ralvevel.hk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabListPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    @SuppressWarnings("deprecation")
    public TabListPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> list) {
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
        // A titles list shorter than fragments gives the extra pages an empty title; for example,
        // 3 fragments with 2 titles leave page 2 blank.
        return position < titles.size() ? titles.get(position) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用super.destroyItem，保留fragment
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

    /**
     * getCount reads this list, so the pager must be notified after a swap.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
