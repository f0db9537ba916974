/*
 * Serves a ViewPager from a list of fragments and a title array through FragmentPagerAdapter.
 * destroyItem is empty, so off-range pages stay attached. Pages beyond the array's length get an
 * empty title.
 */
package com.ralvevel.hk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    @SuppressWarnings("deprecation")
    public TabPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] s) {
        super(fm);
        this.fragments = fragments;
        this.titles = s;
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
        // With 4 fragments and 3 titles, page 3 shows "".
        return position < titles.length ? titles[position] : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用super.destroyItem，保留fragment
    }
}
