/*
 * Builds an image tile from a layout: a main image loaded through ImageLoadHelper, a corner label
 * (mRoundLinearLayout holding mRoundTextView), a second label mPic, a bottom text strip and
 * several overlay icons. Styled attributes set the label padding, text size, boldness, visibility,
 * background and gradient once in initView. Public setters later toggle or restyle individual
 * parts. The gradient is applied only when both end colors are set.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.utils.ScreenUtils;

public class HKImageView extends RelativeLayout {

    private ImageView mGlideImageView;
    private TextView mRoundTextView;
    private TextView mBottomLeftText;
    private TextView mBottomRightText;
    private LinearLayout mBottomLayout;
    private int mCornerRadius;
    private RoundLinearLayout mRoundLinearLayout;
    private LottieAnimationView mAnimationView;

    private String hk_lable_text;//标签的文字
    private int lableColor;//标签颜色
    private boolean hk_lable_bold;//标签是否加粗
    private int hk_text_size;//标签文字大小
    private int startColor;
    private int endColor;
    /**
     * -1 means the attribute is absent and the layout's own visibility is kept.
     */
    private int labelvisibility;
    private int hk_corner_LR_padding;
    private int hk_corner_TB_padding;
    private RoundTextView mPic;

    public HKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HKImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private RelativeLayout mRelativeLayout;
    private ImageView mHot;
    private ImageView mOkImage;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.hkimageview_layout, this);
        mGlideImageView = findViewById(R.id.mGlideImageView);
        mRoundTextView = findViewById(R.id.mRoundTextView);
        mBottomLeftText = findViewById(R.id.mBottomLeftText);
        mBottomRightText = findViewById(R.id.mBottomRightText);
        mBottomLayout = findViewById(R.id.mBottomLayout);
        mRoundLinearLayout = findViewById(R.id.mRoundLinearLayout);
        mAnimationView = findViewById(R.id.mAnimationView);
        mRelativeLayout = findViewById(R.id.mRelativeLayout);
        mHot  = findViewById(R.id.mHot);
        mPic =  findViewById(R.id.mPic);
        mOkImage = findViewById(R.id.mOkImage);
        // Attributes are read by index from the HKImageView styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HKImageView);
        mCornerRadius = array.getDimensionPixelSize(2, 0);
        // The defaults are 1 dp vertical padding, 5 dp horizontal padding and 13 sp text, all
        // converted to pixels.
        hk_corner_TB_padding = array.getDimensionPixelSize(1, ScreenUtils.dp2px(getContext(), 1.0F));
        hk_corner_LR_padding = array.getDimensionPixelSize(0, ScreenUtils.dp2px(getContext(), 5.0F));
        hk_text_size = array.getDimensionPixelSize(8, ScreenUtils.sp2px(getContext(), 13.0F));
        hk_lable_bold = array.getBoolean(4, false);
        // Any other value is passed straight to setVisibility, so it must be a View visibility
        // constant.
        labelvisibility = array.getInt(9,-1);
        hk_lable_text = array.getString(6);
        // -1 is the unset sentinel for all three colors, and it also equals opaque white, so a
        // white value acts as absent.
        lableColor = array.getColor(5, -1);
        startColor = array.getColor(7, -1);
        endColor = array.getColor(3, -1);
        array.recycle();

        mCornerRadius = ScreenUtils.px2dp(getContext(), mCornerRadius);
        // Converted back to sp because setTextSize(float) reads its argument as sp. For example,
        // 13 sp becomes 26 px at a 2× font scale and returns to 13 here.
        hk_text_size = ScreenUtils.px2sp(getContext(), hk_text_size);

        mRoundLinearLayout.setPadding(hk_corner_LR_padding,hk_corner_TB_padding,hk_corner_LR_padding,hk_corner_TB_padding);
        // Both label views share the same padding and text size.
        mPic.setPadding(hk_corner_LR_padding,hk_corner_TB_padding,hk_corner_LR_padding,hk_corner_TB_padding);
        mPic.setTextSize(hk_text_size);
        if(lableColor!=-1){
            mRoundLinearLayout.getDelegate().setBackgroundColor(lableColor);
        }
        if(labelvisibility!=-1){
            mRoundLinearLayout.setVisibility(labelvisibility);
            mPic.setVisibility(labelvisibility);
        }
        // An empty attribute leaves the layout's label text.
        if (!StringUtils.isEmpty(hk_lable_text)) {
            mRoundTextView.setText(hk_lable_text);
        }
        mRoundTextView.setTextSize(hk_text_size);
        if (hk_lable_bold) {
            // Fake bold is drawn by the paint, so no bold typeface is needed.
            mRoundTextView.getPaint().setFakeBoldText(true);
        }

        initColor();
    }

    /**
     * Returns without changes unless both gradient ends are set. Otherwise it sets a horizontal
     * gradient with corner radius 6 on the label's delegate.
     */
    private void initColor() {
        if (startColor == -1 || endColor == -1) {
            return;
        }
        RoundViewDelegate delegate = mRoundLinearLayout.getDelegate();
        delegate.setGradientOrientation(0);
        delegate.setCornerRadius(6);
        delegate.setGradientColors(startColor, endColor);
    }

    public void loadImage(String url) {
        // Loads into the main image through the rounded default path of ImageLoadHelper.
        ImageLoadHelper.loadRoundedDefault(url, getContext(), mGlideImageView);
    }

    public void loadImage(String url, int defalutImg) {
        ImageLoadHelper.loadRoundedDefault(url, getContext(), mGlideImageView);
    }

    public void setmBottomLeftText(String s) {
        // Null or empty text changes nothing, so an earlier text and the strip's visibility stay
        // as they were.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLeftText.setVisibility(View.VISIBLE);
        mBottomLeftText.setText(s);
    }


    public void setBottomLeftTextSize(int textSize) {
        mBottomLeftText.setTextSize(textSize);
    }

    public void setBottomLayoutVis(boolean vis) {
        mBottomLayout.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    public void setmAnimationViewVis(boolean vis) {
        mAnimationView.setVisibility(vis ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets both ends together and reapplies them; if either is -1, initColor returns early and the
     * current gradient stays.
     */
    public void setStartColor(int start, int end) {
        this.startColor = start;
        this.endColor = end;
        initColor();
    }
    public void setOkImageVis(boolean vis){
        mOkImage.setVisibility(vis?View.VISIBLE:View.GONE);
    }

    public ImageView getImageView() {
        if (mGlideImageView == null) {
            return null;
        }
        return mGlideImageView;
    }

    public void setBottomLeftLablePadding(int l, int t, int r, int b) {
        // Vertical padding goes on the strip container and horizontal padding on the text itself.
        mBottomLayout.setPadding(0, t, 0, b);
        mBottomLeftText.setPadding(l, 0, r, 0);
    }
    public void setLiveFragmentHotImageViewVis(boolean vis){
        mHot.setVisibility(vis?View.VISIBLE:View.GONE);
    }
    public void setLiveFragmentHotLableState(String lableState){
        // Empty text keeps the current label.
        if(!TextUtils.isEmpty(lableState)){
            mRoundTextView.setText(lableState);
        }
    }
    public void setLiveFragmentHotLableStateVisibility(int visibility){
        mRoundLinearLayout.setVisibility(visibility);
    }

    /**
     * An overload taking a color; it recolors only the label's background, not this view's.
     */
    public void setBackground(int color){
        mRoundLinearLayout.getDelegate().setBackgroundColor(color);
    }
    public void setExclusiveVisibility(int visibility){
        mRoundLinearLayout.setVisibility(visibility);
        // Also replaces the label text with a fixed string, whatever visibility is passed.
        mRoundTextView.setText("独家");
    }
    public void setGraphicLabelVisibility(int visibility){
        // Only mPic is affected; the label container keeps its own visibility.
        this.labelvisibility = visibility;
        mPic.setVisibility(visibility);
    }

}
