/*
 * Pages through a given list of fragment instances in a ViewPager, with optional tab titles.
 * getItem returns the stored instances instead of creating new ones. destroyItem has an empty
 * body, so the base class's removal of a page's fragment does not run.
 */
package com.ralvevel.hk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 *支付
 */
public class PayFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    public PayFragmentAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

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
        // Titles may be fewer than fragments: with three fragments and two titles, page 2 gets "".
        return position<titles.size() ? titles.get(position):"";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
