/*
 * Shows downloaded items under a single tab in a pager with a sliding tab bar. lazyLoad adds the
 * one page and attaches the adapter the first time it runs. The views are looked up from the
 * fragment's root view on each access, so lazyLoad needs the view to exist.
 */
package com.ralvevel.hk.fragment.study

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevel.hk.R
import com.ralvevel.hk.adapter.TabPageFragmentAdapter
import com.ralvevel.hk.core.BaseFragment
import androidx.viewpager.widget.ViewPager
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout

class MyDownloadFragment : BaseFragment() {
    /**
     * requireView throws before the view is created or after it is destroyed, and the !! throws if
     * the id is absent from the layout.
     */
    private val mViewPager get() = requireView().findViewById<ViewPager>(R.id.mViewPager)!!
    private val mSlidingTabLayout get() = requireView().findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout)!!
    private val fragments = ArrayList<Fragment>()
    private val titles = arrayOf("VIP教程")
    private var pagerAdapter: TabPageFragmentAdapter? = null

    companion object {
        fun newInstance(): MyDownloadFragment? {
            val fragment = MyDownloadFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_download;
    }

    override fun lazyLoad() {
        super.lazyLoad();
        // The single page is added only once, so repeated lazyLoad calls keep one page per title.
        if (fragments.size != titles.size){
            // The !! throws if newInstance returns null.
            fragments.add(DownloadOverFragment.newInstance()!!);
            pagerAdapter = TabPageFragmentAdapter(childFragmentManager, fragments, titles);
            mViewPager!!.setAdapter(pagerAdapter);
            mSlidingTabLayout!!.setViewPager(mViewPager);
        }
    }

    override fun setupViews(view: View?) {
    }

    fun onRefresh() {}
}
