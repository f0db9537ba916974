/*
 * A settings-style row built from XML attributes: a left icon and label, a right label and arrow
 * icon, and an optional bottom divider. The constructor reads every attribute, falling back to
 * dimension and theme-dependent color resources, then inflates common_item_layout and applies the
 * values to the inflated views, so all setup finishes inside the constructor. The public setters
 * change single views afterward.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.multipletheme.widget.ColorLinerLayout;

/**
 * 给每行的Item做一种公式化布局，行的组成都是以一个图片，一个文字做引导，然后后面是一些其他的控件，所以把这些都做成一些通用的属性，方便使用
 */
public class CommonItemView extends RelativeLayout {

    /**
     * Views found in the inflated layout; they are null until initView runs.
     */
    private TextView mLeftLable, mRightLable;   //左边的文字，右边的文字
    private ImageView mLeftIcon, mRightIcon;
    private View mBottomLine;     //最下面的一行分割线
    private Context mContext;
    private String leftLableText, rightLableText;
    private int leftImage, rightIcon;
    private int leftLableColor, rightLableColor;
    /**
     * Sizes and margins are kept in pixels, as read by getDimensionPixelSize.
     */
    private int leftLableSize, rightLableSize, bottomLineColor;
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    private boolean isShowBottomLine, leftLableTextBold, rightIconIsShow;
    private int bottomLine_ML, bottomLine_MR, leftLable_ML, rightLable_MR;
    private ColorLinerLayout mRootView;
    private LinearLayout mMineLine, mCenterLin;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemView(final Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be set before obtainAttributes, which reads default dimensions through it.
        mContext = context;
        // Inflation and applying the values both happen inside obtainAttributes, after the
        // attributes are read.
        obtainAttributes(context, attrs);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.common_item_layout, this);
        mRootView = findViewById(R.id.mRootView);
        mMineLine = findViewById(R.id.mMineLine);
        mLeftLable = findViewById(R.id.mLeftLable);
        mRightLable = findViewById(R.id.mRightLable);
        mLeftIcon = findViewById(R.id.mLeftIcon);
        mRightIcon = findViewById(R.id.mRightIcon);
        mBottomLine = findViewById(R.id.mBottomLine);
        mCenterLin = findViewById(R.id.mCenterLin);
    }

    /**
     * 获得我们所定义的自定义样式属性
     *
     * @param context
     * @param attrs
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        //读取默认尺寸
        float dimens_13 = mContext.getResources().getDimension(R.dimen.distance_13);
        float dimens_15 = mContext.getResources().getDimension(R.dimen.distance_15);
        float dimens_12 = mContext.getResources().getDimension(R.dimen.distance_12);
        float dimens_10 = mContext.getResources().getDimension(R.dimen.distance_10);
        float dimens_15_text = mContext.getResources().getDimension(R.dimen.text_size_15);
        float dimens_11_text = mContext.getResources().getDimension(R.dimen.text_size_11);
        float dimens_16 = mContext.getResources().getDimension(R.dimen.distance_16);
        // Attributes are read by numeric index into the CommonItemView styleable array, so each
        // index must match the position of its attribute in that generated array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        paddingTop = typedArray.getDimensionPixelSize(14, (int) dimens_13);
        paddingBottom = typedArray.getDimensionPixelSize(11, (int) dimens_13);
        paddingLeft = typedArray.getDimensionPixelSize(12, (int) dimens_15);
        paddingRight = typedArray.getDimensionPixelSize(13, (int) dimens_15);
        isShowBottomLine = typedArray.getBoolean(4, true);
        bottomLine_ML = typedArray.getDimensionPixelSize(2, (int) dimens_16);
        bottomLine_MR = typedArray.getDimensionPixelSize(3, 0);
        // Fallback colors depend on MyApplication.isLightTheme() at construction time, so a later
        // theme change does not update rows already built.
        bottomLineColor = typedArray.getColor(0, getColor(MyApplication.isLightTheme() ? R.color.line_bg_dark : R.color.line_bg_white));
        leftImage = typedArray.getResourceId(5, -1);
        leftLable_ML = typedArray.getDimensionPixelSize(10, (int) dimens_12);
        leftLableColor = typedArray.getColor(6, getColor(MyApplication.isLightTheme() ? R.color.common_text_color_dark_night : R.color.common_text_color_dark));
        leftLableSize = typedArray.getDimensionPixelSize(7, (int) dimens_15_text);
        leftLableText = typedArray.getString(8);
        leftLableTextBold = typedArray.getBoolean(9, false);
        rightLableText = typedArray.getString(19);
        rightLable_MR = typedArray.getDimensionPixelSize(20, (int) dimens_10);
        rightLableColor = typedArray.getColor(17, getColor(MyApplication.isLightTheme() ? R.color.common_text_color_lightgrey_night : R.color.common_text_color_lightgrey));
        rightLableSize = typedArray.getDimensionPixelSize(18, (int) dimens_11_text);
        rightIconIsShow = typedArray.getBoolean(16, true);
        rightIcon = typedArray.getResourceId(15, R.drawable.to_right);
        // The array is recycled before the views are touched; initView must run before
        // setAttributes, which uses the views it finds.
        typedArray.recycle();     //读取完成后记得回收
        initView();              //初始化布局
        setAttributes();      //设置具体属性
    }

    /**
     * 附上我们的具体属性值
     */
    private void setAttributes() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The padding attributes become margins on the inner mMineLine row, not padding on this
        // view, defaulting to the distance_13 and distance_15 dimensions.
        linearParams.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mMineLine.setLayoutParams(linearParams);
        // Only a positive resource id sets the left icon, so the -1 default is skipped.
        if (this.leftImage > 0) {
            mLeftIcon.setImageResource(this.leftImage);
        }
        mRightIcon.setImageResource(this.rightIcon);
        mLeftLable.setText(this.leftLableText);
        mLeftLable.setTextColor(this.leftLableColor);
        // Sizes are read as pixels, so they are applied in pixel units.
        mLeftLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.leftLableSize);
        if (leftLableTextBold) {
            // Bold is faked on the paint rather than by switching to a bold typeface.
            mLeftLable.getPaint().setFakeBoldText(leftLableTextBold);
        }
        mRightLable.setText(this.rightLableText);
        mRightLable.setTextColor(this.rightLableColor);
        mRightLable.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rightLableSize);
        mBottomLine.setBackgroundColor(bottomLineColor);
        mBottomLine.setVisibility(isShowBottomLine ? View.VISIBLE : View.GONE);
        mRightIcon.setVisibility(rightIconIsShow ? View.VISIBLE : View.GONE);

        // Width 0 with weight 1 lets the centre column take the space left between the icons,
        // inset by the left-label and right-label margins.
        LinearLayout.LayoutParams centerLinParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        centerLinParams.setMargins(leftLable_ML, 0, rightLable_MR, 0);
        mCenterLin.setLayoutParams(centerLinParams);
    }


    /**
     * 设置对应的属性值 Color
     *
     * @param color 颜色资源 id
     */
    public void setRightLableColor(int color) {
        // The argument is a color resource id, not a color value; it is resolved through the
        // resources.
        mRightLable.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * 设置underLine是否可见
     */
    public void setmBottomLineVisibility(boolean isVisibility) {
        mBottomLine.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * 设置对应的属性值 Size
     *
     * @param size
     */
    public void setRightLableSize(int size) {
        // Unlike the attribute size, which is applied in pixels, this size is taken in sp.
        mRightLable.setTextSize(size);
    }

    /**
     * 设置对应的属性值 Text
     *
     * @param text
     */
    public void setRightLableText(String text) {
        mRightLable.setText(text);
    }

    /**
     * 设置对应的属性值leftText
     *
     * @param text
     */
    public void setLeftLableText(String text) {
        // Null or empty text is ignored and the current label stays, whereas setRightLableText
        // accepts anything.
        if (!TextUtils.isEmpty(text)) mLeftLable.setText(text);
    }

    /**
     * 设置对应的属性值Visibility
     *
     * @param visibility
     */
    public void setRightLableVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        mRightLable.setVisibility(visibility);
    }

    public TextView getmRightLable() {
        return mRightLable;
    }

    /**
     * Returns the left label view itself rather than its text.
     */
    public TextView getLeftLableText() {
        return mLeftLable;
    }

    /**
     * dp与像素转换
     *
     * @param dipValue
     * @return
     */
    protected int dp2px(float dipValue) {
        float m = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 10 dp at density 2.625 is 26.25, plus 0.5 gives
        // 26.75, so 26.
        return (int) (dipValue * m + 0.5f);
    }

    private int getColor(int id) {
        // Colors are resolved through ContextCompat against the row's context.
        return ContextCompat.getColor(mContext, id);
    }
}
