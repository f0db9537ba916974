package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The day's video task card: the task card with the video cover and the three steps of the day
 * (watch the video, hand in homework, show the work), each marked once done.
 */
public class TrainingCampCardVideoView extends TrainingCampCardView {

    private final HKImageView coverView;
    private final TextView[] stepViews = new TextView[3];
    private static final String[] STEPS = {"看视频", "交作业", "晒作品"};

    public TrainingCampCardVideoView(Context context) {
        this(context, null);
    }

    public TrainingCampCardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new HKImageView(context, null);
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        addView(coverView, 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        LinearLayout steps = new LinearLayout(context);
        for (int i = 0; i < stepViews.length; i++) {
            stepViews[i] = new TextView(context);
            steps.addView(stepViews[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(steps);
        processingOrder(false, false, false);
    }

    /** Marks the day's steps in order: watched, homework handed in, work shared. */
    public void processingOrder(boolean looked, boolean clocked, boolean shared) {
        boolean[] done = {looked, clocked, shared};
        for (int i = 0; i < stepViews.length; i++) {
            stepViews[i].setText((done[i] ? "✓ " : "") + STEPS[i]);
        }
    }

    public void setHKImageViewUrl(String url) {
        coverView.loadImage(url);
    }
}
