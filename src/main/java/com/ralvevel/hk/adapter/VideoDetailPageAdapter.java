/*
 * Pairs a list of fragments with a list of tab titles by index, so titles needs at least as many
 * entries as fragments. destroyItem has an empty body, so the superclass never detaches pages that
 * scroll out of range.
 */
package com.ralvevel.hk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class VideoDetailPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * getPageTitle reads this list by the same position as the fragments list.
     */
    private List<String> titles;

    public VideoDetailPageAdapter(FragmentManager fManager, List<Fragment> fragments, List<String> titles){
        super(fManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
