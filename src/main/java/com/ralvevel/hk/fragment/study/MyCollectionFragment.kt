/*
 * Shows collected items in three tabs in a pager with a sliding tab bar. setupViews keeps the
 * pager and tab bar in fields, and lazyLoad later creates the pages and attaches the adapter. For
 * that reason setupViews has to run before lazyLoad.
 */
package com.ralvevel.hk.fragment.study

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralvevel.hk.R
import com.ralvevel.hk.adapter.TabPageFragmentAdapter
import com.ralvevel.hk.core.BaseFragment
import com.ralvevel.hk.fragment.article.CollectArticleFragment
import com.ralvevel.hk.fragment.book.ReadBookCollectionFragment
import com.ralvevel.hk.fragment.collect.CollectListFragment
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout

class MyCollectionFragment : BaseFragment() {
    private var viewPager: ViewPager? = null
    private var tabLayout: SlidingTabLayout? = null
    private var pagerAdapter: TabPageFragmentAdapter? = null
    /**
     * Pages are added in the same order as titles, and the adapter receives both lists.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = arrayOf("VIP教程", "读书", "文章")

    companion object {
        fun newInstance(): MyCollectionFragment? {
            val fragment = MyCollectionFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_collection;
    }

    override fun lazyLoad() {
        super.lazyLoad();
        // Pages are built only once; a repeated lazyLoad call would otherwise add duplicate
        // pages.
        if (fragments.size != titles.size) {
            fragments.add(CollectListFragment.newInstance("1"));
            fragments.add(ReadBookCollectionFragment.newInstance("1"));
            fragments.add(CollectArticleFragment.newInstance());
            pagerAdapter = TabPageFragmentAdapter(childFragmentManager, fragments, titles);
            // The !! throws unless setupViews has already found the pager and tab views.
            viewPager!!.setAdapter(pagerAdapter);
            tabLayout!!.setViewPager(viewPager);
        }
    }

    override fun setupViews(view: View?) {
        // The cast is to a nullable type, so a missing view leaves the field null. A view of
        // another type throws ClassCastException.
        viewPager = findView(R.id.mViewPager) as ViewPager?;
        tabLayout = findView(R.id.mSlidingTabLayout) as SlidingTabLayout?;
    }

    fun onRefresh() {}
}
