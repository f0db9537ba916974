/*
 * Pages a fixed list of fragments in a ViewPager with optional titles, adding the fragments itself
 * instead of relying on the default pager behaviour. On each instantiateItem call, it removes any
 * fragment found under the pager-style tag for any page, then adds the requested fragment to the
 * container if addedFragments does not already hold it. addedFragments is the state shared between
 * calls, recording which fragments this adapter has added. destroyItem does nothing, so pages stay
 * in place after they scroll out of view.
 */
package com.ralvevel.hk.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.ralvevel.hk.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoTabPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;
    private FragmentManager fragmentManager;
    List<Fragment> addedFragments = new ArrayList<>();
    private Fragment currentFragment;

    public BaseVideoTabPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fm;

    }

    @Override
    public Fragment getItem(int position) {
        // Records the most recently requested fragment; instantiateItem calls this several times,
        // so afterwards it holds the fragment for that position.
        currentFragment = fragments.get(position);

        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is shorter than the fragment list, the extra pages get an empty title.
        return position < titles.length ? titles[position] : "";
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Checks every page, not just the requested one, for a fragment registered under the
        // switcher tag.
        for (int j = 0 ; j < getCount() ; j++){
            long itemId = getItemId(j);
            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId);
            // Any fragment found under such a tag must be a BaseFragment, or the cast throws
            // ClassCastException.
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                ft.remove(fragment);
                for (int i = 0 ;i < addedFragments.size() ; i++){
                    if (fragment == addedFragments.get(j)){
                        addedFragments.remove(fragment);
                    }
                }
            }
        }

        // Matching is by identity, so only the same fragment instance counts as already added.
        boolean isAdded = false;
        for (int i = 0;i<addedFragments.size();i++){
            if (addedFragments.get(i)==getItem(position)){
                isAdded = true;
                break;
            }
        }
        if (!isAdded){
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, at the cost of that change possibly being missing after a restore.
            ft.add(container.getId(), getItem(position)).attach(getItem(position)).commitAllowingStateLoss();
            addedFragments.add(getItem(position));
        }


        return getItem(position);
    }

    private String makeFragmentName(int viewId, long id) {
        // Builds the same tag format FragmentPagerAdapter gives its own fragments, from the
        // container id and the item id.
        return "android:switcher:" + viewId + ":" + id;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, regardless of how many titles were
        // given.
        return fragments.size();
    }
}
