/*
 * Pages through a caller-supplied list of fragments in list order; getItem and getCount read that
 * list directly. destroyItem is overridden with an empty body, so the superclass never detaches a
 * page that moves out of range, and that page stays attached.
 */
package com.ralvevel.hk.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ralvevel.hk.core.BaseFragment;

import java.util.List;

public class ShortVideoMainFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list, held by reference. Changing it changes getCount.
     */
    private List<BaseFragment> fragments;

    public ShortVideoMainFragmentAdapter(FragmentManager fManager, List<BaseFragment> fragments) {
        super(fManager);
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
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
