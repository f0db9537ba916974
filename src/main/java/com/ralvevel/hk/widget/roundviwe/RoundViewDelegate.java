/*
 * Holds the shape and colour settings read from the RoundView attributes and turns them into a
 * StateListDrawable set as the view's background. Every setter stores its value and calls
 * setBgSelector, which fills the normal GradientDrawable and, when a pressed colour is set, the
 * pressed one; both drawables are reused between calls. The round views shown call
 * squareMeasureSpec from onMeasure, and call onLayout after their own layout. That second call
 * reapplies the background so a half-height radius tracks the current height. XML radii and
 * strokes are read as pixel sizes.
 */
package com.ralvevel.hk.widget.roundviwe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralvevel.hk.R;

/**
 * Background of the round views: a rounded rectangle (or pill, or per-corner radii) filled with one
 * colour or a two-colour gradient, with an optional stroke and a pressed colour. Radii and stroke
 * widths set from code are in dp.
 */
public class RoundViewDelegate {
    protected final View view;
    protected final Context context;
    private final GradientDrawable gdBackground = new GradientDrawable();
    private final GradientDrawable gdBackgroundPress = new GradientDrawable();
    private int backgroundColor;
    /**
     * Integer.MAX_VALUE here and in strokePressColor means no pressed colour; a real colour with
     * that exact value would be taken as unset.
     */
    private int backgroundPressColor;
    /**
     * With isRadiusHalfHeight on, setBgSelector overwrites this with half the height once the view
     * has one.
     */
    private int cornerRadius;
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BL;
    private int cornerRadius_BR;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;
    private int[] gradientColors;
    private int gradientOrientation;
    /**
     * Reused per-corner radius pairs, x and y, for top-left, top-right, bottom-right and
     * bottom-left in that order.
     */
    private final float[] radiusArr = new float[8];

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        backgroundPressColor = ta.getColor(R.styleable.RoundView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokePressColor = ta.getColor(R.styleable.RoundView_rv_strokePressColor, Integer.MAX_VALUE);
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        isWidthHeightEqual = ta.getBoolean(R.styleable.RoundView_rv_isWidthHeightEqual, false);
        cornerRadius_TL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TL, 0);
        cornerRadius_TR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TR, 0);
        cornerRadius_BL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BL, 0);
        cornerRadius_BR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BR, 0);
        int startColor = ta.getColor(R.styleable.RoundView_rv_startColor, 0);
        int endColor = ta.getColor(R.styleable.RoundView_rv_endColor, 0);
        // A gradient only when both colours are given; one alone is ignored.
        if (ta.hasValue(R.styleable.RoundView_rv_startColor) && ta.hasValue(R.styleable.RoundView_rv_endColor)) {
            gradientColors = new int[]{startColor, endColor};
        }
        gradientOrientation = ta.getInt(R.styleable.RoundView_rv_gradientOrientation, 0);
        ta.recycle();
    }

    protected int dp2px(float dp) {
        // Example: 8 dp at density 3 is 24 + 0.5, cast to 24 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // A plain colour ends any gradient set before.
        this.gradientColors = null;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    /** Fills the background with a gradient from startColor to endColor. */
    public void setGradientColors(int startColor, int endColor) {
        this.gradientColors = new int[]{startColor, endColor};
        // backgroundColor matches the start colour so setDrawable knows the normal state takes the
        // gradient.
        this.backgroundColor = startColor;
        setBgSelector();
    }

    public void setBackgroundColors(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public void setGradientColor(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public void setColors(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    /** 0 = left to right, 1 = top to bottom. */
    public void setGradientOrientation(int orientation) {
        this.gradientOrientation = orientation;
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadius) {
        // Has no effect while any per-corner radius is above zero, since those win in setDrawable.
        this.cornerRadius = dp2px(cornerRadius);
        setBgSelector();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dp2px(strokeWidth);
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    public void setIsWidthHeightEqual(boolean isWidthHeightEqual) {
        this.isWidthHeightEqual = isWidthHeightEqual;
        setBgSelector();
    }

    public void setTopLeftRadius(int radius) {
        this.cornerRadius_TL = dp2px(radius);
        setBgSelector();
    }

    public void setTopRightRadius(int radius) {
        this.cornerRadius_TR = dp2px(radius);
        setBgSelector();
    }

    public void setBottomLeftRadius(int radius) {
        this.cornerRadius_BL = dp2px(radius);
        setBgSelector();
    }

    public void setBottomRightRadius(int radius) {
        this.cornerRadius_BR = dp2px(radius);
        setBgSelector();
    }

    public void setCornerRadiusTopLeft(int radius) {
        setTopLeftRadius(radius);
    }

    public void setCornerRadiusTopRight(int radius) {
        setTopRightRadius(radius);
    }

    public void setCornerRadiusBottomLeft(int radius) {
        setBottomLeftRadius(radius);
    }

    public void setCornerRadiusBottomRight(int radius) {
        setBottomRightRadius(radius);
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    /** The views' onMeasure spec: a square as large as the view's longer side while width and height are kept equal, else 0. */
    public int squareMeasureSpec() {
        // The view's current size is used, so this is 0 until the first layout has given it a
        // size.
        if (isWidthHeightEqual && view.getWidth() > 0 && view.getHeight() > 0) {
            // Example: 60 by 90 gives EXACTLY 90 for both sides.
            return View.MeasureSpec.makeMeasureSpec(Math.max(view.getWidth(), view.getHeight()), View.MeasureSpec.EXACTLY);
        }
        return 0;
    }

    /** The views' onLayout: a pill's radius follows the new height. */
    public void onLayout() {
        if (isRadiusHalfHeight) {
            setBgSelector();
        }
    }

    private void setDrawable(GradientDrawable gd, int color, int strokeColor) {
        // A drawable gets the gradient when its colour equals backgroundColor. So a pressed state
        // with no colour of its own, or one equal to it, shows the gradient too.
        if (gradientColors != null && color == backgroundColor) {
            // Any orientation other than 1 is treated as left to right.
            gd.setOrientation(gradientOrientation == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                    : GradientDrawable.Orientation.LEFT_RIGHT);
            gd.setColors(gradientColors);
        } else {
            gd.setColor(color);
        }
        // One corner above zero is enough to use all four corner values; the others, at zero, give
        // square corners.
        if (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BR > 0 || cornerRadius_BL > 0) {
            radiusArr[0] = radiusArr[1] = cornerRadius_TL;
            radiusArr[2] = radiusArr[3] = cornerRadius_TR;
            radiusArr[4] = radiusArr[5] = cornerRadius_BR;
            radiusArr[6] = radiusArr[7] = cornerRadius_BL;
            gd.setCornerRadii(radiusArr);
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        gd.setStroke(strokeWidth, strokeColor);
    }

    /** Applies the background; views call it again from onLayout when the radius is half the height. */
    public void setBgSelector() {
        // Before the first layout the height is 0, and the radius from XML or code stays. Example:
        // height 90 gives a radius of 45.
        if (isRadiusHalfHeight && view.getHeight() > 0) {
            cornerRadius = view.getHeight() / 2;
        }
        // A fresh state list each time, built around the two reused drawables.
        StateListDrawable bg = new StateListDrawable();
        setDrawable(gdBackground, backgroundColor, strokeColor);
        // With neither press colour set, the pressed state is left out and only the normal
        // drawable is shown.
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            // A missing pressed fill or stroke falls back to its normal value.
            setDrawable(gdBackgroundPress, backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                    strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
            bg.addState(new int[]{android.R.attr.state_pressed}, gdBackgroundPress);
        }
        // Added last because a state list takes the first entry that matches, and the empty set
        // matches every state.
        bg.addState(new int[]{}, gdBackground);
        view.setBackground(bg);
    }
}
