package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A training-camp task card: a label line (what kind of task and its state), the title and a time
 * line. HOMEWORK_CLOCK cards show the stars the day's homework earned, SPECIAL_TASK cards whether
 * the live task is finished.
 */
public class TrainingCampCardView extends LinearLayout {

    public static final int HOMEWORK_CLOCK = 1;
    public static final int SPECIAL_TASK = 2;

    protected final TextView labelView;
    protected final TextView titleView;
    protected final TextView startTimeView;

    public TrainingCampCardView(Context context) {
        this(context, null);
    }

    public TrainingCampCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        titleView = new TextView(context);
        startTimeView = new TextView(context);
        addView(labelView);
        addView(titleView);
        addView(startTimeView);
    }

    /** value: the stars earned for HOMEWORK_CLOCK, is_finish (1 done) for SPECIAL_TASK. */
    public void setmLableType(int type, int value) {
        if (type == SPECIAL_TASK) {
            labelView.setText("专项任务 · " + (value == 1 ? "已完成" : "未完成"));
        } else {
            labelView.setText("作业打卡 · " + value + "星");
        }
    }

    public void setmTitle(String title) {
        titleView.setText(title);
    }

    public void setmStartTimeLable(String text) {
        startTimeView.setText(text);
    }
}
