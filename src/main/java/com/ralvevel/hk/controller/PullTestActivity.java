/*
 * Demo list screen that fills a pull-to-refresh list with blank string rows after a one-second
 * delay, so that refresh, load-more and footer states can be exercised without a server. initData
 * starts the first load directly, and later pulls go through onPullLoad, which moves pageNumber
 * before calling loadData. The delayed task in loadData replaces or extends items and reports the
 * footer state. The screen has a fixed header view and no footer.
 */
package com.ralvevel.hk.controller;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseTestListActivity;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import java.util.ArrayList;

public class PullTestActivity extends BaseTestListActivity<String> {
    View headerView;
    private int pageNumber=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentLayout(R.layout.activity_pull_test,true);
    }
    private ImageView logoView;

    @Override
    protected void initViews() {
        super.initViews();
        // adapter is created in super.initViews, so this assignment must come after that call.
        adapter.hasHeader=true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("测试PullRecyclerView");
        pullRecyclerView.setEnablePullToEnd(true);
        pullRecyclerView.getRefreshLayout().setEnableLoadMore(true);
        // Called directly rather than through onPullLoad, so pageNumber keeps its initial value of
        // 1.
        loadData(0);
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onPullLoad(int flag) {
        // Flag 0 is a refresh and restarts at page 1; any other flag advances one page.
        if (flag == 0) {
            pageNumber = 1;
        }else{
            pageNumber++;
        }
        loadData(flag);
    }
    public void loadData(final int flag){

        // The no-argument Handler posts to the calling thread's looper, so the list changes below
        // run on that thread 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> list = new ArrayList<>();
                for (int i=0;i<15;i++){
                    list.add("");
                }
                if (flag == 0) {
                    // Clearing inside the delayed task keeps the old rows visible until the new
                    // page arrives.
                    items.clear();
                }
                // Pages count 1, 2, 3: after one refresh and two pull-ups pageNumber is 3 and the
                // footer switches to no-more-data. That page's 15 rows are still appended, giving
                // 45 rows.
                if(pageNumber==3){
                    pullRecyclerView.onRefreshCompleted(flag,IFooterState.STATE_NO_MORE_DATA);
                }else {
                    pullRecyclerView.onRefreshCompleted(flag,IFooterState.STATE_NORMAL);
                }

                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        },1000);
    }

    @Override
    protected View createHeaderView(ViewGroup parent) {
        headerView= LayoutInflater.from(this).inflate(R.layout.activity_home_header,parent,false);
        return headerView;
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        return null;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new PullTestViewHolder(LayoutInflater.from(this).inflate(R.layout.home_recommend_tab_item,parent,false));
    }

    class PullTestViewHolder extends BaseViewHolder{
        public PullTestViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }
}
