/*
 * Paints a horizontal three-color gradient with a curved bottom edge. A rectangle fills all but
 * the bottom mRadius pixels, and a quadratic arc bulges down into that strip. Colors and radius
 * come from XML attributes and can be replaced through setters. They are read again on every draw.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;

public class CurveView extends LinearLayout {

    private Context mContext;

    private Paint mPaint;

    private int mRadius;

    private int mBgColor;

    private int mHeight;
    private int mWidth;
    private int startColor;
    private int centerColor;
    private int endColor;

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the CurveView styleable. Colors default to fully
        // transparent and the radius to 0, in which case the rectangle covers the full height.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CurveView);
        mRadius = ta.getDimensionPixelSize(0, 0);
        mBgColor = ta.getColor(1, 0x00000000);
        startColor = ta.getColor(4, 0x00000000);
        centerColor = ta.getColor(2, 0x00000000);
        endColor = ta.getColor(3, 0x00000000);
        ta.recycle();
        mContext = context;
        mPaint = new Paint();
        setDividerDrawable(context.getResources().getDrawable(R.color.C182E46));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHeight = getHeight();
        mWidth = getWidth();

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(mBgColor);

        int[] colrs = {startColor, centerColor, endColor};

        // 水平渐变的矩形区域
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, 0, colrs, null, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);

        Rect rect = new Rect(0, 0, mWidth, mHeight - mRadius);
        canvas.drawRect(rect, mPaint);

        mPaint.setColor(mBgColor);

        // 底部弧形
        Path path = new Path();
        path.moveTo(0, mHeight - mRadius);
        // The arc joins the rectangle's bottom corners, with its control point at bottom center.
        // With width 400, height 200 and radius 40, the ends sit at y 160 and the lowest point at
        // y 180, so the arc fills only half the strip.
        path.quadTo(mWidth / 2, mHeight, mWidth, mHeight - mRadius);

        // The paint still holds the gradient shader, so the arc continues the rectangle's colors.
        canvas.drawPath(path, mPaint);
    }

    /**
     * Setters only store the value; it is used on the next onDraw pass.
     */
    public void setmBgColor(int mBgColor) {
        this.mBgColor = mBgColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }
}
