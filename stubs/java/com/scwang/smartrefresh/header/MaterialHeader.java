// Stand-in for SmartRefreshLayout 1.x MaterialHeader: a round progress spinner that grows with the pull and spins while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MaterialHeader extends InternalAbstract implements RefreshHeader {
    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // A plain platform ProgressBar stands in for the library's own drawn circle with its arrow
        // and shadow, so only its size follows the pull.
        mProgress = new ProgressBar(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        int margin = size / 4;
        lp.setMargins(0, margin, 0, margin);
        addView(mProgress, lp);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        float scale = Math.min(1f, percent);
        mProgress.setScaleX(scale);
        mProgress.setScaleY(scale);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgress.setScaleX(1f);
        mProgress.setScaleY(1f);
    }
}
