/*
 * A RelativeLayout that inflates a layout holding a main image, three backing images and a
 * Glide-based image view, and switches between a stacked look (main plus backing images) and the
 * plain Glide view. The three-argument constructor reads custom attributes by raw name from the
 * res-auto namespace: a drawable id for each backing image and dp margin strings for each backing
 * image and for the main image. init then inflates the layout, assigns the drawables and applies
 * the margins, converted to pixels through dip2px. setImageUrl and getOverlapImageView turn the
 * stacked look on, and getImageView hands back whichever of the two picture views is visible.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.cirimage.GlideImageView;

public class OverlapImageView extends RelativeLayout {

    private ImageView mImageView;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private GlideImageView mCommonImageView;
    private int shadow_one_bg;
    private int shadow_two_bg;
    private int shadow_three_bg;
    /**
     * Namespace for reading attributes one by one with getAttributeValue, without a styleable
     * array.
     */
    private String auto = "http://schemas.android.com/apk/res-auto";
    /**
     * Each margin field holds the raw attribute text, or null when the attribute is absent; init
     * parses it as a whole number of dp.
     */
    private String shadow_one_margin_top;
    private String shadow_one_margin_bottom;
    private String shadow_one_margin_left;
    private String shadow_one_margin_right;
    private String shadow_two_margin_top;
    private String shadow_two_margin_bottom;
    private String shadow_two_margin_left;
    private String shadow_two_margin_right;
    private String shadow_three_margin_top;
    private String shadow_three_margin_bottom;
    private String shadow_three_margin_left;
    private String shadow_three_margin_right;

    private Context mContext;
    private String shadow_img_margin_top;
    private String shadow_img_margin_left;
    private String shadow_img_margin_right;
    private String shadow_img_margin_bottom;
    private String shadow_img_radius;

    /**
     * Picks by the main image's visibility alone: once setImageUrl or getOverlapImageView has run
     * it is visible, so the caller gets the stacked view; otherwise the Glide view is returned.
     */
    public ImageView getImageView() {
        if (mImageView.getVisibility() == View.VISIBLE) {
            return mImageView;
        } else {
            return mCommonImageView;

        }
    }

    /**
     * Forces the full stacked look, including the third backing image, and hides the Glide view so
     * the returned main image is the one on screen.
     */
    public ImageView getOverlapImageView() {
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView3.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mCommonImageView.setVisibility(View.GONE);
        return mImageView;
    }

    /**
     * A null or empty URL returns before any visibility change, so the view keeps whatever mode it
     * had.
     */
    public void setImageUrl(String mImageUrl) {
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        // Unlike getOverlapImageView, this leaves the third backing image's visibility unchanged.
        mImageView1.setVisibility(View.VISIBLE);
        mImageView2.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        mCommonImageView.setVisibility(View.GONE);

        ImageLoadHelper.loadRounded(mImageUrl, getContext(), mImageView);
    }

    /**
     * Construction from code reads no attributes, so the three drawable ids stay 0 and every
     * margin stays null; init then skips every branch and the inflated layout is used as is.
     */
    public OverlapImageView(Context context) {
        super(context);
        init(context);
    }

    public OverlapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getAttributeResourceValue returns the given default when the attribute is absent, so a
        // view built from XML always has three nonzero drawable ids here.
        shadow_one_bg = attrs.getAttributeResourceValue(auto, "shadow_one_bg", R.drawable.buy_course_3);
        shadow_two_bg = attrs.getAttributeResourceValue(auto, "shadow_two_bg", R.drawable.buy_course_2);
        shadow_three_bg = attrs.getAttributeResourceValue(auto, "shadow_three_bg", R.drawable.buy_course_1);
        shadow_one_margin_top = attrs.getAttributeValue(auto, "shadow_one_margin_top");
        shadow_one_margin_bottom = attrs.getAttributeValue(auto, "shadow_one_margin_bottom");
        shadow_one_margin_left = attrs.getAttributeValue(auto, "shadow_one_margin_left");
        shadow_one_margin_right = attrs.getAttributeValue(auto, "shadow_one_margin_right");
        shadow_two_margin_top = attrs.getAttributeValue(auto, "shadow_two_margin_top");
        shadow_two_margin_bottom = attrs.getAttributeValue(auto, "shadow_two_margin_bottom");
        shadow_two_margin_left = attrs.getAttributeValue(auto, "shadow_two_margin_left");
        shadow_two_margin_right = attrs.getAttributeValue(auto, "shadow_two_margin_right");
        shadow_three_margin_top = attrs.getAttributeValue(auto, "shadow_three_margin_top");
        shadow_three_margin_bottom = attrs.getAttributeValue(auto, "shadow_three_margin_bottom");
        shadow_three_margin_left = attrs.getAttributeValue(auto, "shadow_three_margin_left");
        shadow_three_margin_right = attrs.getAttributeValue(auto, "shadow_three_margin_right");
        shadow_img_margin_top = attrs.getAttributeValue(auto, "shadow_img_margin_top");
        shadow_img_margin_left = attrs.getAttributeValue(auto, "shadow_img_margin_left");
        shadow_img_margin_right = attrs.getAttributeValue(auto, "shadow_img_margin_right");
        shadow_img_margin_bottom = attrs.getAttributeValue(auto, "shadow_img_margin_bottom");
        shadow_img_radius = attrs.getAttributeValue(auto, "shadow_img_radius");
        // init must come after the attribute reads, because it uses these fields to set drawables
        // and margins.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(
                R.layout.overlap_imageview_layout, this);
        // The layout was inflated with this view as its root, so its children can be found
        // directly on this view.
        mImageView = (ImageView) findViewById(R.id.mImageView);
        mImageView1 = (ImageView) findViewById(R.id.bg1);
        mImageView2 = (ImageView) findViewById(R.id.bg2);
        mImageView3 = (ImageView) findViewById(R.id.bg3);
        mCommonImageView = (GlideImageView) findViewById(R.id.mCommonImageView);


        // Skipped only when all three ids are 0, which happens on the code-only constructor path.
        if (shadow_one_bg != 0 || shadow_two_bg != 0 || shadow_three_bg != 0) {
            mImageView1.setImageResource(shadow_one_bg);
            mImageView2.setImageResource(shadow_two_bg);
            mImageView3.setImageResource(shadow_three_bg);

        }

        /**
         * 根据设备分辨率从dp转成px
         */
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel margins start at 0 and are overwritten only inside the matching block below.
        int shadow_img_margin_top_px = 0;
        int shadow_img_margin_left_px = 0;
        int shadow_img_margin_right_px = 0;
        int shadow_img_margin_bottom_px = 0;
        int shadow_one_margin_top_px = 0;
        int shadow_one_margin_left_px = 0;
        int shadow_one_margin_right_px = 0;
        int shadow_one_margin_bottom_px = 0;
        int shadow_two_margin_top_px = 0;
        int shadow_two_margin_left_px = 0;
        int shadow_two_margin_right_px = 0;
        int shadow_two_margin_bottom_px = 0;
        int shadow_three_margin_top_px = 0;
        int shadow_three_margin_left_px = 0;
        int shadow_three_margin_right_px = 0;
        int shadow_three_margin_bottom_px = 0;
        // All four main-image margins must be present, or none is applied. Each must be a plain
        // integer such as "12", because Integer.parseInt throws NumberFormatException on text like
        // "12dp" or "1.5", and that exception ends construction.
        if (!TextUtils.isEmpty(shadow_img_margin_top) && !TextUtils.isEmpty(shadow_img_margin_left)
                && !TextUtils.isEmpty(shadow_img_margin_right) && !TextUtils.isEmpty(shadow_img_margin_bottom)) {
            shadow_img_margin_top_px = dip2px(Integer.parseInt(shadow_img_margin_top), density);
            shadow_img_margin_left_px = dip2px(Integer.parseInt(shadow_img_margin_left), density);
            shadow_img_margin_right_px = dip2px(Integer.parseInt(shadow_img_margin_right), density);
            shadow_img_margin_bottom_px = dip2px(Integer.parseInt(shadow_img_margin_bottom), density);
            // A fresh MATCH_PARENT LayoutParams carries no RelativeLayout rules, so any alignment
            // the inflated layout gave the main image is replaced, not merged.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(shadow_img_margin_left_px, shadow_img_margin_top_px, shadow_img_margin_right_px, shadow_img_margin_bottom_px);
            mImageView.setLayoutParams(params);
        }

        // Same all-or-nothing rule for the first backing image. For example, left 4, top 4, right
        // 4 and bottom 0 at density 2.0 give margins of 8, 8, 8 and 0 px.
        if (!TextUtils.isEmpty(shadow_one_margin_left) && !TextUtils.isEmpty(shadow_one_margin_top)
                && !TextUtils.isEmpty(shadow_one_margin_right) && !TextUtils.isEmpty(shadow_one_margin_bottom)) {
            shadow_one_margin_top_px = dip2px(Integer.parseInt(shadow_one_margin_top), density);
            shadow_one_margin_left_px = dip2px(Integer.parseInt(shadow_one_margin_left), density);
            shadow_one_margin_right_px = dip2px(Integer.parseInt(shadow_one_margin_right), density);
            shadow_one_margin_bottom_px = dip2px(Integer.parseInt(shadow_one_margin_bottom), density);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(shadow_one_margin_left_px, shadow_one_margin_top_px, shadow_one_margin_right_px, shadow_one_margin_bottom_px);
            mImageView1.setLayoutParams(params);
        }

        // Second backing image, with the same four-value requirement and replacement of its
        // params.
        if (!TextUtils.isEmpty(shadow_two_margin_left) && !TextUtils.isEmpty(shadow_two_margin_top)
                && !TextUtils.isEmpty(shadow_two_margin_right) && !TextUtils.isEmpty(shadow_two_margin_bottom)) {
            shadow_two_margin_top_px = dip2px(Integer.parseInt(shadow_two_margin_top), density);
            shadow_two_margin_left_px = dip2px(Integer.parseInt(shadow_two_margin_left), density);
            shadow_two_margin_right_px = dip2px(Integer.parseInt(shadow_two_margin_right), density);
            shadow_two_margin_bottom_px = dip2px(Integer.parseInt(shadow_two_margin_bottom), density);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(shadow_two_margin_left_px, shadow_two_margin_top_px, shadow_two_margin_right_px, shadow_two_margin_bottom_px);
            mImageView2.setLayoutParams(params);
        }

        // Third backing image, handled the same way as the other two.
        if (!TextUtils.isEmpty(shadow_three_margin_left) && !TextUtils.isEmpty(shadow_three_margin_top)
                && !TextUtils.isEmpty(shadow_three_margin_right) && !TextUtils.isEmpty(shadow_three_margin_bottom)) {
            shadow_three_margin_top_px = dip2px(Integer.parseInt(shadow_three_margin_top), density);
            shadow_three_margin_left_px = dip2px(Integer.parseInt(shadow_three_margin_left), density);
            shadow_three_margin_right_px = dip2px(Integer.parseInt(shadow_three_margin_right), density);
            shadow_three_margin_bottom_px = dip2px(Integer.parseInt(shadow_three_margin_bottom), density);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(shadow_three_margin_left_px, shadow_three_margin_top_px, shadow_three_margin_right_px, shadow_three_margin_bottom_px);
            mImageView3.setLayoutParams(params);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28. For negative input the cast truncates toward zero, so
     * -10 at density 1.5 gives -14.5, which becomes -14.
     */
    public static int dip2px(float dpValue, float scale) {
        return (int) (dpValue * scale + 0.5f);
    }


}
