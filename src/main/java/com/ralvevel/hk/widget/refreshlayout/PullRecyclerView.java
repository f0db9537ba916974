/*
 * Combines a SmartRefreshLayout and a RecyclerView from one inflated layout into a list. Pull-down
 * refresh and pull-up load-more are both reported through a single OnPullListener, with a mode
 * constant. SmartRefreshLayout calls onRefresh or onLoadMore, which record the state and call the
 * listener. The caller then loads its data and calls onRefreshCompleted with the same mode, which
 * stops the matching indicator and returns the state to idle. The adapter and layout manager are
 * kept in fields as well as set on the RecyclerView, so the class can read them later.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.BetterRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PullRecyclerView extends LinearLayout implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Mode values passed to OnPullListener.onPull; callers hand them back to onRefreshCompleted.
     */
    public static final int MODE_PULL_TO_START = 0;
    public static final int MODE_PULL_TO_END = 1;

    /**
     * currentState holds one of these: the pull callbacks set the matching pull state, and
     * onRefreshCompleted resets it to idle.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PULL_TO_START = 2;
    public static final int STATE_PULL_TO_END = 3;

    protected BetterRecyclerView mRecyclerView;
    protected SmartRefreshLayout refreshLayout;
    private RecyclerView.ItemAnimator itemAnimator;
    private RecyclerView.LayoutManager layoutManager;
    private BaseListAdapter adapter;
    private OnPullListener listener;
    /**
     * Each flag mirrors the last value passed to its setter. enablePullToEnd starts false, so
     * onRefreshCompleted does no load-more finishing until setEnablePullToEnd(true).
     */
    private boolean enablePullToStart = true;
    private boolean enablePullToEnd;
    private int currentState = STATE_IDLE;

    public PullRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullRecyclerView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullRecyclerView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_widget_pull_recyclerview,this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // This view receives both callbacks and turns them into OnPullListener calls.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // If the resulting onLoadMore arrives before setOnPullRecyclerViewListener, it is dropped
        // because listener is still null.
        refreshLayout.autoLoadMore();
    }


    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * 检查当前列表，是否需要加载更多数据
     */
    private boolean checkedIsNeedLoadMore() {
        // Stays 0 when the layout manager is none of the handled types.
        int lastVisibleItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.layoutManager;
            // The staggered manager returns one position per span; the last array element is used.
            int[] into = layoutManager.findLastCompletelyVisibleItemPositions(null);
            lastVisibleItem = into[layoutManager.findLastCompletelyVisibleItemPositions(null).length - 1];
        }
        // Example: 40 items with last visible position 36 leave 4 rows, within the threshold of 5,
        // so the result is true when pull to end is enabled.
        return adapter.getItemCount() - lastVisibleItem <= 5 && enablePullToEnd ? true : false;
    }

    /**
     * 刷新完成
     */
    public void onRefreshCompleted(int mode) {
        // Uses the normal footer state, so load-more is finished as successful rather than as
        // having no more data.
        onRefreshCompleted(mode, IFooterState.STATE_NORMAL);
    }

    /**
     * 刷新完成
     */
    public void onRefreshCompleted(int mode, int state) {
        // Reset first, so the state is idle whichever branch runs.
        currentState = STATE_IDLE;
        if (mode == MODE_PULL_TO_START) {
            refreshLayout.finishRefresh();
            // After a pull-down refresh the load-more footer is also settled. It is marked as
            // having no more data when the state says so, and otherwise cleared so pulling up can
            // load again.
            if (enablePullToEnd) {
                if (state == IFooterState.STATE_NO_MORE_DATA) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishLoadMore(true);
                }
            }
        } else if (enablePullToEnd) {
            if (state == IFooterState.STATE_NO_MORE_DATA) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a listener nothing is reported and currentState is left unchanged.
        if (listener != null) {
            currentState = STATE_PULL_TO_START;
            listener.onPull(PullRecyclerView.MODE_PULL_TO_START);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (listener != null) {
            currentState = STATE_PULL_TO_END;
            listener.onPull(PullRecyclerView.MODE_PULL_TO_END);
        }
    }

    /**
     * Both setters update the field and the refresh layout together, so the flag read in
     * onRefreshCompleted matches what the layout allows.
     */
    public void setEnablePullToStart(boolean enablePullToStart) {
        this.enablePullToStart = enablePullToStart;
        refreshLayout.setEnableRefresh(enablePullToStart);
    }

    public void setEnablePullToEnd(boolean enablePullToEnd) {
        this.enablePullToEnd = enablePullToEnd;
        refreshLayout.setEnableLoadMore(enablePullToEnd);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return  mRecyclerView;
    }

    // 下拉刷新/上拉加载监听

    public void onRefresh() {
        // Makes the same listener call as a pull-down but does not touch refreshLayout, so no
        // indicator is started. A later onRefreshCompleted(MODE_PULL_TO_START) still calls
        // finishRefresh.
        if (listener != null) {
            currentState = STATE_PULL_TO_START;
            listener.onPull(PullRecyclerView.MODE_PULL_TO_START);
        }
    }


    public void setOnPullRecyclerViewListener(OnPullListener listener) {
        this.listener = listener;
    }

    /**
     * A single callback serves both directions; mode is MODE_PULL_TO_START or MODE_PULL_TO_END.
     */
    public interface OnPullListener {
        void onPull(int mode);
    }
}
