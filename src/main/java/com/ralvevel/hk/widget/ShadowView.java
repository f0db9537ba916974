/*
 * Stacks an image over three background layers, each a full-size child whose margins come from XML
 * attributes, so the layers can be offset from the image and from each other. The three-argument
 * constructor reads every margin, the three background drawables and the image corner radius from
 * the ShadowView styleable into fields. It then calls init, which inflates the layout and applies
 * those fields as backgrounds, margins and radius. The order matters: init only reads the fields,
 * so any value not loaded before it runs stays zero.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;

/**
 * .卡片堆叠：图片下方叠放三层阴影背景，各层边距、背景与图片圆角由属性设置
 */
public class ShadowView extends RelativeLayout {
    //.阴影与边距
    private int shadow_bottom_margin_top;
    private int shadow_bottom_margin_bottom;
    private int shadow_bottom_margin_left;
    private int shadow_bottom_margin_right;

    private int shadow_mid_margin_top;
    private int shadow_mid_margin_bottom;
    private int shadow_mid_margin_left;
    private int shadow_mid_margin_right;

    private int shadow_top_margin_top;
    private int shadow_top_margin_bottom;
    private int shadow_top_margin_left;
    private int shadow_top_margin_right;
    //.图片与边距,radius
    private ShapeImageView mImageView;
    private int shadow_img_margin_top;
    private int shadow_img_margin_left;
    private int shadow_img_margin_right;
    private int shadow_img_margin_bottom;
    private int shadow_img_radius;
    //.阴影背景
    private ImageView mShadowBottom;
    private int shadow_bottom_bg;//底
    private ImageView mShadowMid;
    private int shadow_mid_bg;//中
    private ImageView mShadowTop;
    private int shadow_top_bg;//顶


    /**
     * When the view is built from code, no attributes are read: every margin and the radius are
     * zero and the background fields stay zero, so init leaves the layout's own drawables in
     * place.
     */
    public ShadowView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.shadow_view_imageview_layout, this);
        mImageView = findViewById(R.id.mImageView);
        mShadowBottom = findViewById(R.id.bg1);
        mShadowMid = findViewById(R.id.bg2);
        mShadowTop = findViewById(R.id.bg3);
        // From the three-argument constructor the background defaults are nonzero drawables, so
        // this branch runs; when any one field is nonzero, all three are applied together.
        if (shadow_bottom_bg != 0 || shadow_mid_bg != 0 || shadow_top_bg != 0) {
            mShadowBottom.setImageResource(shadow_bottom_bg);
            mShadowMid.setImageResource(shadow_mid_bg);
            mShadowTop.setImageResource(shadow_top_bg);
        }
        //.添加参数
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.setMargins(shadow_img_margin_left, shadow_img_margin_top,
                shadow_img_margin_right, shadow_img_margin_bottom);
        mImageView.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.setMargins(shadow_bottom_margin_left, shadow_bottom_margin_top,
                shadow_bottom_margin_right, shadow_bottom_margin_bottom);
        mShadowBottom.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp3.setMargins(shadow_mid_margin_left, shadow_mid_margin_top,
                shadow_mid_margin_right, shadow_mid_margin_bottom);
        mShadowMid.setLayoutParams(lp3);

        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp4.setMargins(shadow_top_margin_left, shadow_top_margin_top,
                shadow_top_margin_right, shadow_top_margin_bottom);
        mShadowTop.setLayoutParams(lp4);
        // Applied after the margins; the radius is 0 when the attribute is absent.
        mImageView.setCornerRadius(shadow_img_radius);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values are fetched by position within the R.styleable.ShadowView array, so the numeric
        // indices below must stay in step with the declared attribute order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);
        //.阴影间距
        shadow_bottom_margin_top = array.getDimensionPixelSize(9, 0);
        shadow_bottom_margin_bottom = array.getDimensionPixelSize(6, 0);
        shadow_bottom_margin_left = array.getDimensionPixelSize(7, 0);
        shadow_bottom_margin_right = array.getDimensionPixelSize(8, 0);

        shadow_mid_margin_top = array.getDimensionPixelSize(19, 0);
        shadow_mid_margin_bottom = array.getDimensionPixelSize(16, 0);
        shadow_mid_margin_left = array.getDimensionPixelSize(17, 0);
        shadow_mid_margin_right = array.getDimensionPixelSize(18, 0);

        shadow_top_margin_top = array.getDimensionPixelSize(14, 0);
        shadow_top_margin_bottom = array.getDimensionPixelSize(11, 0);
        shadow_top_margin_left = array.getDimensionPixelSize(12, 0);
        shadow_top_margin_right = array.getDimensionPixelSize(13, 0);
        //.图片间距，radius
        shadow_img_margin_top = array.getDimensionPixelSize(3, 0);
        shadow_img_margin_left = array.getDimensionPixelSize(1, 0);
        shadow_img_margin_right = array.getDimensionPixelSize(2, 0);
        shadow_img_margin_bottom = array.getDimensionPixelSize(0, 0);
        //.阴影背景
        shadow_bottom_bg = array.getResourceId(5, R.drawable.buy_course_3);
        shadow_mid_bg = array.getResourceId(15, R.drawable.buy_course_2);
        shadow_top_bg = array.getResourceId(10, R.drawable.buy_course_1);
        //.radius
        shadow_img_radius = array.getDimensionPixelSize(4, 0);
        // Recycled before init, which needs only the copied fields and not the TypedArray.
        array.recycle();
        init(context);
    }

}
