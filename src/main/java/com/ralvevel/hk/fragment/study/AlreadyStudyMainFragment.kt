/*
 * Hosts four study tabs in a pager with a sliding tab bar, plus a manage mode for selecting and
 * deleting entries. lazyLoad builds the pages once and keeps tabPosition in step with the pager.
 * afterViewCreated wires the delete, select-all and manage controls. The manage toggle flips
 * editMode, passes it to the first and third pages, shows the bottom bar and locks both paging and
 * tab scrolling. Delete and select-all are routed by tabPosition, and the first page reports its
 * selection state back through onSelectChanged.
 */
package com.ralvevel.hk.fragment.study

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralvevel.hk.R
import com.ralvevel.hk.adapter.TabPageFragmentAdapter
import com.ralvevel.hk.core.BaseFragment
import com.ralvevel.hk.fragment.book.ReadBookStudyFragment
import com.ralvevel.hk.umeng.UmengEventReporter
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout
import android.widget.TextView
import com.ralvevel.hk.widget.NoSlidingViewPager

class AlreadyStudyMainFragment : BaseFragment(), SlidingTabLayout.SelectPageCallback, View.OnClickListener,
    AlreadyStudyFragment.OnSelectChangeListener {
    /**
     * Each getter looks the view up again on every access through requireView, which throws before
     * the view is created or after it is destroyed.
     */
    private val mViewPager get() = requireView().findViewById<NoSlidingViewPager>(R.id.mViewPager)!!
    private val mSlidingTabLayout get() = requireView().findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout)!!
    private val mBottomOperation get() = requireView().findViewById<View>(R.id.mBottomOperation)!!
    private val mDelete get() = requireView().findViewById<View>(R.id.mDelete)!!
    private val mSelectAll get() = requireView().findViewById<TextView>(R.id.mSelectAll)!!
    private val stu_manage get() = requireView().findViewById<TextView>(R.id.stu_manage)!!
    /**
     * These are assigned only in lazyLoad, so setManageMode, the manage toggle and onClick throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var alreadyStudyFragment : AlreadyStudyFragment
    private lateinit var liveStudyFragment: LiveStudyFragment
    private lateinit var valueCourseFragment: ValueCourseFragment
    private lateinit var readBookStudyFragment: ReadBookStudyFragment
    private var pagerAdapter: TabPageFragmentAdapter? = null
    private val fragments = ArrayList<Fragment>()
    /**
     * Titles line up by index with the pages added in lazyLoad. Index 0 is the VIP page, 1 is
     * live, 2 is reading and 3 is course sets.
     */
    private val titles = arrayOf("VIP教程", "直播", "读书", "超职套课")
    private var allSelected = false  // 标记是否全选
    private var editMode = false  // 是否是管理模式
    /**
     * This is changed only by the pager listener in lazyLoad. It starts at 0, which matches the
     * first page the pager shows.
     */
    private var tabPosition = 0
    private val manageText = "管理"
    private val finishText = "完成"

    companion object {
        fun newInstance(): AlreadyStudyMainFragment? {
            val fragment = AlreadyStudyMainFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_already_study_main;
    }

    override fun lazyLoad() {
        super.lazyLoad();
        // Pages are built only while the list is short of one page per title, so a repeated
        // lazyLoad call never adds a second set.
        if (fragments.size != titles.size){
            alreadyStudyFragment = AlreadyStudyFragment.newInstance("1");
            liveStudyFragment = LiveStudyFragment.newInstance("1");
            readBookStudyFragment = ReadBookStudyFragment.newInstance("1");
            valueCourseFragment = ValueCourseFragment.newInstance("1")
            fragments.add(alreadyStudyFragment);
            fragments.add(liveStudyFragment);
            fragments.add(readBookStudyFragment);
            fragments.add(valueCourseFragment)
            pagerAdapter = TabPageFragmentAdapter(childFragmentManager, fragments, titles);
            mViewPager.setAdapter(pagerAdapter);
            mSlidingTabLayout.setViewPager(mViewPager);
            alreadyStudyFragment.setOnSelectChangeListener(this);
            mViewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // For example, swiping to page 2 stores 2 in tabPosition and reports "C1703006".
                // Page 0 and page 3 report nothing.
                override fun onPageSelected(position: Int) {
                    tabPosition = position;
                    when(position){
                        1->{
                            UmengEventReporter.reportEvent(context,"C1703005");
                        }
                        2->{
                            UmengEventReporter.reportEvent(context,"C1703006");
                        }
                    }
                }
            });
        }
    }

    override fun afterViewCreated() {
        super.afterViewCreated();
        mDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSlidingTabLayout.setSelectPageCallback(this);
        stu_manage.setOnClickListener {
            UmengEventReporter.reportEvent(context,"C1703003");
            if (editMode) {
                stu_manage.text = manageText;
                editMode = false
                setManageMode(false)
                mBottomOperation.visibility = View.GONE
                // While managing, the pay prompt is hidden and paging is locked, so delete and
                // select-all keep acting on the page that was shown when editing began.
                alreadyStudyFragment.setGoPayShown(true);
                mViewPager.setPagingEnabled(true);
                mSlidingTabLayout.setAllowScroll(true)
            } else {
                stu_manage.text = finishText
                editMode = true
                setManageMode(true)
                mBottomOperation.visibility = View.VISIBLE;
                alreadyStudyFragment.setGoPayShown(false)
                mViewPager.setPagingEnabled(false);
                mSlidingTabLayout.setAllowScroll(false);
            }
        }
    }

    override fun setupViews(view: View?) {
    }

    /**
     * Only the VIP page and the reading page are given the edit flag; the live and course pages
     * are left alone.
     */
    private fun setManageMode(manageMode: Boolean) {
        alreadyStudyFragment.setEditMode(manageMode);
        readBookStudyFragment.setEditMode(manageMode);
    }

    /**
     * This is the tab bar's page callback. Pages 1 and 3 have no manage action, so the label is
     * blanked and the bottom bar hidden. Pages 0 and 2 get back the label and bar that match
     * editMode.
     */
    override fun onPageSelected(position: Int) {
        if (position == 1 || position == 3){
            stu_manage.text = "";
            mBottomOperation.visibility = View.GONE
        }else{
            stu_manage.text = if (editMode) finishText else manageText;
            mBottomOperation.visibility = if (editMode) View.VISIBLE else View.GONE;
        }
    }

    override fun onClick(v: View?) {
        // The !! throws if the click comes with a null view.
        when(v!!.id){
            R.id.mSelectAll->{
                selectAll();
            }
            R.id.mDelete->{
                // Delete reaches only page 0 or page 2, and each page names its own delete method.
                if (tabPosition == 0)  alreadyStudyFragment.onDeleteClick();
                if (tabPosition == 2)  readBookStudyFragment.onDeleteClicked();
            }
        }
    }

    /**
     * For example, on tab 2 with allSelected false, the reading page is told true and allSelected
     * becomes true.
     */
    private fun selectAll() {
        // The shown page is told to select, as delete acts on it. allSelected flips on every call,
        // whichever tab is shown.
        if (tabPosition == 2) readBookStudyFragment.selectAll(!allSelected) else alreadyStudyFragment.selectAll(!allSelected);
        allSelected = !allSelected;
    }

    fun onSelectionReset() {
    }

    /**
     * lazyLoad registers only the first page as this listener.
     */
    override fun onSelectChanged(selectedAll: Boolean) {
        // The label and allSelected both follow the page's reported state.
        allSelected = selectedAll
        mSelectAll.text = if (selectedAll) "取消" else "全选";
    }
}
