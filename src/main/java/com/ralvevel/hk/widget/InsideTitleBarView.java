/*
 * Builds a title bar from a layout: a colored bar, a main label, a right-side label area and an
 * icon. The three-argument constructor copies styled attributes into fields. init then inflates
 * the layout and applies those fields, so it must run after they are set. Clicks on the right area
 * are forwarded to an optional listener.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;

public class InsideTitleBarView extends LinearLayout {

    private View mColorBar;
    private TextView mContentLable;
    private TextView mRightLable;
    private LinearLayout mRightLin;
    private ImageView mRightIcon;

    private String auto = "http://schemas.android.com/apk/res-auto";
    private int barColor;
    private int barHeight;
    private int barPaddingTop;
    private int barPaddingBottom;
    //标签文字
    private int lableTextSize;
    /**
     * lableTextSize and lableRightTextSize hold dimen resource ids, not pixel sizes; init resolves
     * them.
     */
    private String lableText;
    //标签文字颜色
    private int lableTextColor;

    //右边标签字体
    private String lableRightText;
    private int lableRightTextSize;
    private int lableRightTextColor;
    //右边标签是否可见
    private boolean barRightLableIsSee;
    //ICON是否可见
    private boolean barRightIconIsSee;
    private Context mContext;

    /**
     * Reads no attributes; text sizes use the default dimens and other fields keep their default values.
     */
    public InsideTitleBarView(Context context) {
        super(context);
        lableTextSize = R.dimen.text_size_17;
        lableRightTextSize = R.dimen.text_size_12;
        // In this path the colors stay 0, which is fully transparent, and both right-side views
        // end up GONE.
        init(context);
    }

    public InsideTitleBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideTitleBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the InsideTitleBarView styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InsideTitleBarView);
        //背景颜色
        barColor = a.getColor(0, context.getResources().getColor(R.color.C333333));


        //标签文字
        lableTextSize = a.getResourceId(11, R.dimen.text_size_17);
        lableText = a.getString(9);
        //标签文字颜色
        lableTextColor = a.getColor(10, context.getResources().getColor(R.color.C333333));

        //右边标签字体
        lableRightText = a.getString(6);
        lableRightTextSize= a.getResourceId(8,R.dimen.text_size_12);
        lableRightTextColor = a.getColor(7,context.getResources().getColor(R.color.C999999));
        //右边标签是否可见
        barRightLableIsSee = a.getBoolean(5, false);
        //ICON是否可见
        barRightIconIsSee = a.getBoolean(4, false);



        // Every field init needs has been copied out before recycling.
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.inside_title_bar_layout, this);
        mColorBar = findViewById(R.id.mColorBar);
        mContentLable = findViewById(R.id.mContentLable);
        mRightLable = findViewById(R.id.mRightLable);
        mRightLin = findViewById(R.id.mRightLin);
        mRightIcon = findViewById(R.id.mRightIcon);

        // COMPLEX_UNIT_PX is required because getDimensionPixelSize has already scaled the value;
        // the default sp unit would scale it again.
        mContentLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(lableTextSize));
        mContentLable.setTextColor(lableTextColor);
        if (!TextUtils.isEmpty(lableText)) {
            mContentLable.setText(lableText);
        }
        mRightLable.setTextColor(lableRightTextColor);
        mRightLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(lableRightTextSize));
        if (!TextUtils.isEmpty(lableRightText)) {
            mRightLable.setText(lableRightText);
        }
        mColorBar.setBackgroundColor(barColor);
        // Both flags default to false, so the right label area and the icon start hidden unless
        // enabled in XML.
        mRightLin.setVisibility(barRightLableIsSee?VISIBLE:GONE);
        mRightIcon.setVisibility(barRightIconIsSee?VISIBLE:GONE);
        mRightLin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; a null
                // listener makes the click a no-op.
                if(rightLableOnClick==null){
                    return;
                }
                rightLableOnClick.onRightLableClick();
            }
        });
    }

    private RightLableClickListener rightLableOnClick;

    public void setRightLableOnClick(RightLableClickListener rightLableOnClick) {
        this.rightLableOnClick = rightLableOnClick;
    }

    /**
     * Package-private, so only classes in this package can implement it and register through
     * setRightLableOnClick.
     */
    interface RightLableClickListener{
        void onRightLableClick();
    }
}
