// Stand-in for SmartRefreshLayout 1.x: hosts a header and a content view, pulls the content down to refresh and up (or to its end) to load more, and closes when told.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected View mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mFooterNoMoreData = false;
    protected RefreshState mState = RefreshState.None;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultHeaderHeight;
    private int mHeaderHeight;
    private int mSpinner;
    private float mTouchY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeaderHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
        mHeaderHeight = mDefaultHeaderHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                setContent(child);
            }
        }
    }

    private void setContent(View content) {
        mRefreshContent = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshContent == null && !(child instanceof RefreshHeader)) {
                setContent(child);
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeaderHeight = child.getMeasuredHeight() > 0 ? child.getMeasuredHeight() : mDefaultHeaderHeight;
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(mRefreshContent != null ? mRefreshContent.getMeasuredHeight() : height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(0, -child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private boolean canPullDown() {
        return mEnableRefresh && mState == RefreshState.None && mRefreshContent != null
                && !mRefreshContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mFooterNoMoreData && mState == RefreshState.None && mRefreshContent != null
                && !mRefreshContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mDragging = true;
                    mTouchY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mDragging && ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp()))) {
                    mDragging = true;
                    mTouchY = ev.getY();
                    dy = 0;
                }
                if (mDragging) {
                    // The pull is half the finger travel and has no ceiling here; the library also
                    // pulls at half rate by default, but it damps the pull beyond the header so
                    // the pull levels off.
                    int spinner = (int) (dy / 2);
                    if (spinner > 0) {
                        notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else if (spinner < 0) {
                        notifyStateChanged(-spinner >= mHeaderHeight / 2 ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveSpinner(spinner, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        setStateRefreshing();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        // The content springs back before loading starts and no footer is shown,
                        // unlike the library, which holds a footer open while it loads.
                        moveSpinner(0, false);
                        setStateLoading();
                    } else {
                        moveSpinner(0, false);
                        // A cancelled pull goes straight to None here, while the library first
                        // passes through PullDownCanceled or PullUpCanceled, so onStateChanged
                        // sees fewer steps.
                        notifyStateChanged(RefreshState.None);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mRefreshHeader != null && spinner >= 0) {
            float percent = spinner / (float) mHeaderHeight;
            mRefreshHeader.onMoving(dragging, percent, spinner, mHeaderHeight, mHeaderHeight * 2);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, dragging, percent, spinner, mHeaderHeight, mHeaderHeight * 2);
            }
        }
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old != state) {
            mState = state;
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onStateChanged(this, old, state);
            }
        }
    }

    private void setStateRefreshing() {
        moveSpinner(mHeaderHeight, false);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, mHeaderHeight * 2);
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, mHeaderHeight * 2);
            }
        }
        // Refreshing follows ReleaseToRefresh with no RefreshReleased step in between, as the
        // library has, and the header offset jumps rather than animating open.
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
    }

    private void setStateLoading() {
        notifyStateChanged(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadMore(this);
        }
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // The header opens and onRefresh runs before this returns; the library animates the header
        // open first and calls the listener only once it is open.
        setStateRefreshing();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        // Before the first layout there is no footer height to open, so nothing happens and the state stays None.
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData || !isLaidOut()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableLoadMore && !mFooterNoMoreData) {
                    setStateLoading();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = 0;
        if (mRefreshHeader != null) {
            delay = mRefreshHeader.onFinish(this, true);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
            }
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header snaps shut and the state goes back to None with no RefreshFinish
                // state in between, where the library animates the close and reports
                // RefreshFinish.
                moveSpinner(0, false);
                notifyStateChanged(RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here, while the library hands it to the footer's onFinish so
        // the footer can show the result.
        if (mState == RefreshState.Loading) {
            moveSpinner(0, false);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }
}
