/*
 * Base class for search-result list fragments that owns a filter and sort selector view.
 * setupViews finds that view and registers this fragment as its callback, so setupViews must run
 * before updateFiltrate, which uses the view. updateFiltrate lights the selector's filter icon
 * when any item in a copy of the given list is checked. The sort type, page type and filter
 * callback are stored for subclasses to use. The layout id, view holder and loading hooks here
 * return 0, return null or do nothing, and subclasses replace them.
 */
package com.ralvevel.hk.fragment.search;

import android.view.View;
import android.view.ViewGroup;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.controller.search.SearchDetailsActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.search.SelectorView;

import java.util.List;

public abstract class SearchBaseItemFragment<T> extends BaseListFragment<T> implements SearchListener {
    protected int sortType;
    protected SearchDetailsActivity.PageType pageType;
    protected SelectorView selectorView;
    protected List<FiltrateChildrenBean> filtrateChildren;
    public FiltrateCallback filterClickListener;



    public void updateFiltrate(List<FiltrateChildrenBean> list) {
        // The icon state is computed from a copy, so the caller's list is not passed to the
        // selector helpers.
        List<FiltrateChildrenBean> newList = FiltrateBeanUtils.copyFiltrateList(list);
        selectorView.setmClassifyFiltrateIcon(FiltrateBeanUtils.hasCheckedItem(newList));
    }


    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        selectorView = findView(R.id.mSelectorView);
        selectorView.setSelectorViewCallback(this);
    }


    @Override
    protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    public SearchDetailsActivity.PageType getPageType() {
        return pageType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPageType(SearchDetailsActivity.PageType pageType) {
        this.pageType = pageType;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public void setLoading(boolean isLoading) {

    }


    public void setOnSearchFilterOnClickListener(FiltrateCallback filterClickListener) {
        this.filterClickListener = filterClickListener;
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onReset() {

    }

}
