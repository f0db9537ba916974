/*
 * Shows three collection lists as swipeable tabs: a ViewPager fed by a TabPageFragmentAdapter and
 * linked to a SlidingTabLayout. initPresenters looks up both views, and initContent then builds
 * the fragments and wires the adapter and tabs, so initContent relies on initPresenters having run
 * first.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.article.CollectArticleFragment;
import com.ralvevel.hk.fragment.book.ReadBookCollectionFragment;
import com.ralvevel.hk.fragment.collect.CollectListFragment;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity	extends BaseActivity {

	private   List<Fragment>        fragments   = new ArrayList<>();
	/**
	 * Titles are matched to fragments by index, so this array and the three fragments added in
	 * initContent must keep the same order and count.
	 */
	private	  String[] 				tabTitles	= {"VIP教程","读书","文章"};
	private   ViewPager             viewPager;
	private   SlidingTabLayout      tabLayout;
	private TabPageFragmentAdapter adapter;

	@Override
	protected boolean isLoginRequired() {
		return false;
	}


	@Override
	protected void initBeforeCreate() {
		setContentWithReadBook(R.layout.activity_collect,true);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setTitle("我的收藏");
		//添加fragment项
		fragments.add(CollectListFragment.newInstance("1"));
		fragments.add(ReadBookCollectionFragment.newInstance("1"));
		fragments.add(CollectArticleFragment.newInstance());
		adapter = new TabPageFragmentAdapter(getSupportFragmentManager(),fragments,tabTitles);
		viewPager.setAdapter(adapter);
		tabLayout.setViewPager(viewPager);

	}

	@Override
	protected void initPresenters() {
		viewPager = findTypedView(R.id.viewPager);
		tabLayout = findTypedView(R.id.sliding_tab_layout);
	}





}
