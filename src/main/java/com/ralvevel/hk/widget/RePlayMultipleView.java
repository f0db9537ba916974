/*
 * Shows five speed labels (0.75, 1.0, 1.25, 1.5 and 2.0) from an inflated layout and keeps at most
 * one of them highlighted. A tap goes through onClick, which first reports the speed string to the
 * SpeedSelectListener and then calls setSelect. setSelect turns the previously highlighted label
 * back to white, colours the new one and remembers it in pre_multiple. Callers can also call
 * setSelect directly to mark a starting speed without calling the listener.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;

public class RePlayMultipleView extends RelativeLayout implements View.OnClickListener{

    private TextView mMultiple75, mMultiple1, mMultiple125, mMultiple15, mMultiple2;
    private Context mContext;
    /**
     * Holds the last value passed to setSelect, so that label can be turned back to white on the
     * next selection; it stays null until the first selection.
     */
    private String pre_multiple ;//前一次选择的速度
    private SpeedSelectListener clickCallback;
    private static final String MMUL75 = "0.75";
    private static final String MMUL1 = "1.0";
    private static final String MMUL125 = "1.25";
    private static final String MMUL15 = "1.5";
    private static final String MMUL2 = "2.0";
    public RePlayMultipleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.replay_multiple_view_layout,this);
        mMultiple75 = findViewById(R.id.mMultiple75);
        mMultiple1 = findViewById(R.id.mMultiple1);
        mMultiple125 = findViewById(R.id.mMultiple125);
        mMultiple15 = findViewById(R.id.mMultiple15);
        mMultiple2 = findViewById(R.id.mMultiple2);

        initListener();

    }

    private void initListener(){
        mMultiple75.setOnClickListener(this::onClick);
        mMultiple1.setOnClickListener(this::onClick);
        mMultiple125.setOnClickListener(this::onClick);
        mMultiple15.setOnClickListener(this::onClick);
        mMultiple2.setOnClickListener(this::onClick);
    }

    /**
     * Maps a speed string to its label; only the five exact constants match, so a value such as
     * "1" or "1.00" changes no label.
     */
    private void setTextBackgroundColor(String speed, int color) {
        switch (speed) {
            case MMUL75:
                mMultiple75.setTextColor(color);
                break;
            case MMUL1:
                mMultiple1.setTextColor(color);
                break;
            case MMUL125:
                mMultiple125.setTextColor(color);
                break;
            case MMUL15:
                mMultiple15.setTextColor(color);
                break;
            case MMUL2:
                mMultiple2.setTextColor(color);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so setClickCallback must be called before
        // the first tap.
        int viewId = view.getId();
        if (viewId == R.id.mMultiple1) {
            clickCallback.onSpeedSelected(MMUL1);
            setSelect(MMUL1);
        } else if (viewId == R.id.mMultiple125) {
            clickCallback.onSpeedSelected(MMUL125);
            setSelect(MMUL125);
        } else if (viewId == R.id.mMultiple15) {
            clickCallback.onSpeedSelected(MMUL15);
            setSelect(MMUL15);
        } else if (viewId == R.id.mMultiple2) {
            clickCallback.onSpeedSelected(MMUL2);
            setSelect(MMUL2);
        } else if (viewId == R.id.mMultiple75) {
            clickCallback.onSpeedSelected(MMUL75);
            setSelect(MMUL75);
        }
    }

    /**
     * Example: after setSelect("1.0"), a call to setSelect("1.5") turns mMultiple1 white and
     * mMultiple15 to R.color.CFFD305, and pre_multiple becomes "1.5". A string that matches no
     * label still replaces pre_multiple even though no label changes.
     */
    public void setSelect(String pre){
        // Skipped on the first call, when no label is highlighted yet.
        if(!TextUtils.isEmpty(pre_multiple)){
            setTextBackgroundColor(pre_multiple,
                    ContextCompat.getColor(mContext, R.color.white));
        }
        setTextBackgroundColor(pre, ContextCompat.getColor(mContext, R.color.CFFD305));
        pre_multiple = pre;
    }

    public RePlayMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RePlayMultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setClickCallback(SpeedSelectListener onSpeedSelectListener) {
        clickCallback = onSpeedSelectListener;
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(String speed);
    }
}
