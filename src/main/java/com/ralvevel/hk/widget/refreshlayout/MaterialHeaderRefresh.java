/*
 * A SmartRefreshLayout header that inflates a fixed layout into itself and passes move, release
 * and finish callbacks on to InternalAbstract. onFinish also posts a stop message to its handler
 * 500 ms later and returns the base class's result.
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

import com.ralvevel.hk.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MaterialHeaderRefresh extends InternalAbstract implements RefreshHeader {

    private static final int FINISH = -10287;
    private View view;
    private Context context;

    public MaterialHeaderRefresh(Context context) {
        this(context,null);
    }

    public MaterialHeaderRefresh(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both public constructors chain here, with a null attribute set and style 0, so every
     * construction path runs initView once.
     */
    protected MaterialHeaderRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as its parent, so its views become the header's
        // children.
        view = LayoutInflater.from(context).inflate(R.layout.my_pull_header_m_layout,this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The value from the base onFinish is returned unchanged to the refresh layout.
        mHandler.sendEmptyMessageDelayed(FINISH,500);
        return super.onFinish(layout, success);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        super.onReleased(refreshLayout, height, extendHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case FINISH:

                    break;
            }
        }
    };
}
