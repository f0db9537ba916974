/*
 * A SmartRefreshLayout header that inflates a layout containing a Lottie animation view and keeps
 * the animation playing while the header is in use. Attaching to the window, moving and starting
 * the animator each start playback if it is not already running. onFinish posts a delayed message
 * to the handler, which cancels the animation 500 ms later. onStartAnimator removes any pending
 * message, so a refresh that begins again within that window keeps the animation running.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MNewPullHeaderView extends InternalAbstract implements RefreshHeader {

    /**
     * Identifies the delayed stop message; it is posted, removed and matched only through this
     * code.
     */
    private static final int FINISH = -10287;
    private View view;
    private Context context;
    private LottieAnimationView mAnimationView;

    public MNewPullHeaderView(Context context) {
        this(context, null);
    }

    public MNewPullHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected MNewPullHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself. The layout must contain mAnimationView, or the field is
        // null and the playback calls below throw.
        view = LayoutInflater.from(context).inflate(R.layout.my_new_pull_header_layout,this);
        mAnimationView = (LottieAnimationView)view.findViewById(R.id.mAnimationView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!mAnimationView.isAnimating()){
            mAnimationView.playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The animation keeps running for half a second after the refresh ends, before the handler
        // cancels it.
        mHandler.sendEmptyMessageDelayed(FINISH,500);
        return super.onFinish(layout, success);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
        // Dropping a pending stop here keeps a cancel from a previous finish from cutting off the
        // new refresh's animation.
        mHandler.removeMessages(FINISH);
        if(!mAnimationView.isAnimating()){
            mAnimationView.playAnimation();
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        super.onReleased(refreshLayout, height, extendHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // onMoving fires on each drag step, so the animation already runs from the first pull,
        // before refreshing starts.
        if(!mAnimationView.isAnimating()){
            mAnimationView.playAnimation();
        }
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case FINISH:
                    // Checked in case the message arrives when no animation view was found.
                    if(mAnimationView == null){
                        return;
                    }
                    mAnimationView.cancelAnimation();
                    break;
            }
        }
    };
}
