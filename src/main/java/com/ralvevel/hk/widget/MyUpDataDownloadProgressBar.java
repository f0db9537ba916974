/*
 * Draws download progress by resizing an inner rounded bar to a share of a width supplied by the
 * caller, with a percentage label. The width, and optionally the height, must be set through the
 * setters before changeProgress has any effect.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

public class MyUpDataDownloadProgressBar extends RelativeLayout{
    private int mProgressWidth,mProgressHeight;
    private RoundLinearLayout mProressBarLayout;
    private TextView mProgressLable;
    public MyUpDataDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public MyUpDataDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    private void initView(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.updata_download_progress_bar,this);
        mProressBarLayout = findViewById(R.id.mProressBarLayout);
        mProgressLable =  findViewById(R.id.mProgressLable);

    }

    public void changeProgress(int progress){
        // Nothing changes until a positive width is set, and progress values of 5 or below are
        // ignored. With a width of 600, progress 50 makes the bar 300 wide; at 100 the full width
        // is used.
        if (mProgressWidth > 0 && progress > 5){
            int sucessWidth = mProgressWidth * progress / 100;
            ViewGroup.LayoutParams params = mProressBarLayout.getLayoutParams();
            if (mProgressHeight > 0) {
                params.height = mProgressHeight>0?mProgressHeight:45;
            }
            params.width = sucessWidth;
            if (progress == 100){
                params.width = mProgressWidth;
            }
            // The label appears only above 20 and is never hidden again here.
            if (progress > 20){
                mProgressLable.setVisibility(VISIBLE);
                mProgressLable.setText(progress+"%");
            }
            mProressBarLayout.setLayoutParams(params);
        }
    }


    public void setmProgressHeight(int mProgressHeight) {
        this.mProgressHeight = mProgressHeight;
    }

    public void setmProgressWidth(int mProgressWidth) {
        this.mProgressWidth = mProgressWidth;
    }
}
