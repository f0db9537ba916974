/*
 * Offers six playback speed choices as text views and keeps one of them highlighted. A tap reports
 * the speed string to the registered ClickCallback and then calls setSelect. setSelect turns the
 * previously highlighted choice white and colors the new one, with pre_multiple carrying the
 * highlighted speed between calls. Because setSelect is public, a caller can mark the current
 * speed without firing the callback.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;

/**
 * <p>Description:音频播放选择倍数
 */

public class MultipleView extends RelativeLayout implements View.OnClickListener{
    /**
     * These speed values are passed to the callback and used as keys in setSelect; any other
     * string matches no choice.
     */
    public static final String MMUL75 = "0.75";
    public static final String MMUL1 = "1.0";
    public static final String MMUL125 = "1.25";
    public static final String MMUL15 = "1.5";
    public static final String MMUL2 = "2.0";
    public static final String MMUL3 = "3.0";
    private TextView mMultiple75,mMultiple1,mMultiple125,mMultiple15,mMultiple2,mMultiple3;
    private ClickCallback clickCallback;
    /**
     * Holds the speed highlighted last. It is empty until the first setSelect, which is why the
     * reset step is skipped on that call.
     */
    private String pre_multiple;
    private Context mContext;

    public MultipleView(Context context) {
        super(context);
        init(context);
    }

    public MultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext=context;
        LayoutInflater.from(context).inflate(R.layout.multiple_view_layout,this);
        mMultiple75=(TextView)findViewById(R.id.mMultiple75);
        mMultiple1=(TextView)findViewById(R.id.mMultiple1);
        mMultiple125=(TextView)findViewById(R.id.mMultiple125);
        mMultiple15=(TextView)findViewById(R.id.mMultiple15);
        mMultiple2=(TextView)findViewById(R.id.mMultiple2);
        mMultiple3=(TextView)findViewById(R.id.mMultiple3);

        initListener();
    }

    private void initListener(){
        mMultiple75.setOnClickListener(this);
        mMultiple1.setOnClickListener(this);
        mMultiple125.setOnClickListener(this);
        mMultiple15.setOnClickListener(this);
        mMultiple2.setOnClickListener(this);
        mMultiple3.setOnClickListener(this);

    }


    /**
     * Despite its name, this sets the text color of the choice whose speed equals the flag; an
     * unknown flag changes nothing.
     */
    private void setTextBackgroundColor(String previousFlag,int color) {
        switch (previousFlag) {
            case MMUL75:
                mMultiple75.setTextColor(color);
                break;
            case MMUL125:
                mMultiple125.setTextColor(color);
                break;
            case MMUL1:
                mMultiple1.setTextColor(color);
                break;
            case MMUL15:
                mMultiple15.setTextColor(color);
                break;
            case MMUL2:
                mMultiple2.setTextColor(color);
                break;
            case MMUL3:
                mMultiple3.setTextColor(color);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each branch reports the speed to the callback first
        // and only then moves the highlight.
        switch (v.getId()){
            case R.id.mMultiple75:
                clickCallback.onItemSelected(MMUL75);
                setSelect(MMUL75);
                break;
            case R.id.mMultiple1:
                clickCallback.onItemSelected(MMUL1);
                setSelect(MMUL1);
                break;
            case R.id.mMultiple125:
                clickCallback.onItemSelected(MMUL125);
                setSelect(MMUL125);
                break;
            case R.id.mMultiple15:
                clickCallback.onItemSelected(MMUL15);
                setSelect(MMUL15);
                break;
            case R.id.mMultiple2:
                clickCallback.onItemSelected(MMUL2);
                setSelect(MMUL2);
                break;
            case R.id.mMultiple3:
                clickCallback.onItemSelected(MMUL3);
                setSelect(MMUL3);
                break;
        }
    }

    /**
     * Example: after setSelect("1.0") and then setSelect("1.25"), the 1.0 choice turns white and
     * 1.25 takes the CFFD305 color. An unrecognized flag clears the old highlight, colors nothing
     * and still becomes pre_multiple, leaving no choice highlighted.
     */
    public void setSelect(String currentFlag) {
        if (!TextUtils.isEmpty(pre_multiple)) {
            setTextBackgroundColor(pre_multiple,ContextCompat.getColor(mContext,R.color.white) );
        }
        setTextBackgroundColor(currentFlag,ContextCompat.getColor(mContext,R.color.CFFD305) );
        pre_multiple = currentFlag;
    }

    public void setClickCallback(ClickCallback clickCallback){
        this.clickCallback=clickCallback;
    }

    /**
     * Receives one of the speed strings above on each tap.
     */
    public interface ClickCallback{
        void onItemSelected(String times);
    }
}
