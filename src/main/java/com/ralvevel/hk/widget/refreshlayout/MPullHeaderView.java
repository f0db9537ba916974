/*
 * Provides a pull-to-refresh header for SmartRefreshLayout made of a balloon image and a saliva
 * image. After first layout it records the balloon's size, and while the user pulls it scales the
 * balloon by the pull percent. The animations are loaded when the view is attached and cancelled
 * when it is detached. They play in onStartAnimator and are cleared in onFinish.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MPullHeaderView extends InternalAbstract implements RefreshHeader {
    private View headerView;
    private ImageView imageView;
    private ImageView salivaView;
    /**
     * These stay 0 until the Runnable posted in initView runs after the first layout.
     */
    private float viewWidth;
    private float viewHeight;
    private Animation balloonAnimation;
    private Animation salivaAnimation;
    private Context context;

    public MPullHeaderView(Context context) {
        this(context, null);
    }

    public MPullHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected MPullHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.my_pull_header_layout, this);
        imageView = (ImageView) findViewById(R.id.mImageView);
        salivaView = (ImageView) findViewById(R.id.ic_saliva);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = imageView.getWidth();
                viewHeight = imageView.getHeight();
                Logger.e("viewWidth", viewWidth, viewHeight);
            }
        });
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        super.onMoving(isDragging, percent, offset, height, extendHeight);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Both sides are derived from viewWidth, so the image is drawn square. For example, a 120
        // px wide image at percent 0.5 becomes 60 by 60. If the pull starts before measurement,
        // the size is 0.
        params.width = (int) (viewWidth * percent);
        params.height = (int) (viewWidth * percent);
        imageView.setLayoutParams(params);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
        super.onReleased(layout, height, extendHeight);
        Logger.e("success", "onReleased");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animations are reloaded on every attach. onStartAnimator skips either one while it
        // is still null.
        balloonAnimation = AnimationUtils.loadAnimation(context, R.anim.balloonscale);
        salivaAnimation = AnimationUtils.loadAnimation(context, R.anim.heard_saliva);
        Logger.e("success", "onAttachedToWindow");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        Logger.e("success", "onStartAnimator");
        if (balloonAnimation != null) {
            imageView.setAnimation(balloonAnimation);
            balloonAnimation.start();
        }
        if (salivaAnimation != null) {
            salivaView.startAnimation(salivaAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both animations before the header leaves the window.
        if (balloonAnimation != null) {
            balloonAnimation.cancel();
        }
        if (salivaAnimation != null) {
            salivaAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        Logger.e("success", success);
        // Removes the animations from both views and then returns the base class's value
        // unchanged.
        imageView.clearAnimation();
        salivaView.clearAnimation();
        return super.onFinish(layout, success);
    }
}
