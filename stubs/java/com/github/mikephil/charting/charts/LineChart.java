// Stand-in for MPAndroidChart (com.github.mikephil.charting) charts.LineChart: draws its line data sets on a Canvas (linear or cubic line, fill, circles, icons, values, x labels and axis line), with the y animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws the line data sets on a Canvas. Unlike MPAndroidChart, this view draws no y-axis labels,
 * description or legend, and it handles no touch, drag or zoom.
 */
public class LineChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private boolean mDrawGridBackground = true;
    /**
     * The touch and scale flags are only stored; no code here reads them, so setting them changes
     * nothing on screen.
     */
    private boolean mTouchEnabled = true;
    private boolean mScaleEnabled = true;
    private float mPhaseY = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public LineData getData() { return mData; }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Grows the lines from the bottom to their values over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(15);
        float right = getWidth() - getPaddingRight() - dp(15);
        float top = getPaddingTop() + dp(15);
        float labelSize = dp(10);
        boolean labels = mXAxis.isEnabled();
        float bottom = getHeight() - getPaddingBottom() - (labels ? labelSize + dp(10) : dp(15));
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        if (mData == null || right <= left || bottom <= top) return;

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : ((LineDataSet) set).getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        // The y range comes only from the entries, padded by a tenth on each side, for example
        // values 0 to 50 give -5 to 55. Each set's axis dependency and the y axes' setAxisMaximum
        // are ignored here, unlike MPAndroidChart, which scales each set by its axis.
        float ySpace = (yMax - yMin) * 0.1f;
        if (ySpace == 0) ySpace = Math.max(1f, Math.abs(yMax) * 0.1f);
        float yLow = yMin - ySpace;
        float yHigh = yMax + ySpace;
        float xRange = xMax - xMin == 0 ? 1f : xMax - xMin;

        if (mXAxis.isDrawAxisLineEnabled() && mXAxis.isEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.GRAY);
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, axisY, right, axisY, mPaint);
        }
        if (labels) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(labelSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(mXAxis.getTextColor());
            float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : Math.max(1f, xRange / 6f);
            float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + dp(5) + labelSize : top - dp(5);
            for (float x = xMin; x <= xMax + 0.0001f; x += step) {
                float px = left + (x - xMin) / xRange * (right - left);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, mPaint);
                    mPaint.setColor(mXAxis.getTextColor());
                }
                canvas.drawText(mXAxis.getFormattedLabel(x), px, labelY, mPaint);
            }
        }

        for (ILineDataSet iSet : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) continue;
            float[] px = new float[entries.size()];
            float[] py = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                px[i] = left + (e.getX() - xMin) / xRange * (right - left);
                py[i] = bottom - (e.getY() * mPhaseY - yLow) / (yHigh - yLow) * (bottom - top);
            }
            Path line = new Path();
            line.moveTo(px[0], py[0]);
            for (int i = 1; i < px.length; i++) {
                // Only linear and cubic paths are drawn, because this LineDataSet has no stepped
                // or horizontal-bezier mode.
                if (set.mode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float prevDx = (px[i] - px[Math.max(i - 2, 0)]) * 0.2f;
                    float prevDy = (py[i] - py[Math.max(i - 2, 0)]) * 0.2f;
                    int next = Math.min(i + 1, px.length - 1);
                    float curDx = (px[next] - px[i - 1]) * 0.2f;
                    float curDy = (py[next] - py[i - 1]) * 0.2f;
                    line.cubicTo(px[i - 1] + prevDx, py[i - 1] + prevDy, px[i] - curDx, py[i] - curDy, px[i], py[i]);
                } else {
                    line.lineTo(px[i], py[i]);
                }
            }
            if (set.drawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(px[px.length - 1], bottom);
                fill.lineTo(px[0], bottom);
                fill.close();
                Drawable drawable = set.fillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.fillColor());
                    mPaint.setAlpha(set.fillAlpha());
                    canvas.drawPath(fill, mPaint);
                    mPaint.setAlpha(255);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.lineWidth()));
            mPaint.setColor(set.color());
            canvas.drawPath(line, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < px.length; i++) {
                mPaint.setColor(set.circleColor());
                canvas.drawCircle(px[i], py[i], dp(set.circleRadius()), mPaint);
                if (set.drawCircleHole()) {
                    mPaint.setColor(set.circleHoleColor());
                    canvas.drawCircle(px[i], py[i], dp(set.circleRadius()) / 2f, mPaint);
                }
                Drawable icon = entries.get(i).getIcon();
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() / 2 : (int) dp(4);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() / 2 : (int) dp(4);
                    icon.setBounds((int) px[i] - w, (int) py[i] - h, (int) px[i] + w, (int) py[i] + h);
                    icon.draw(canvas);
                }
            }
            mPaint.setTextSize(dp(set.valueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(set.valueTextColor());
            for (int i = 0; i < px.length; i++) {
                float value = entries.get(i).getY();
                String text = set.formatter() != null ? set.formatter().getFormattedValue(value) : String.valueOf(value);
                canvas.drawText(text, px[i], py[i] - dp(set.circleRadius()) - dp(3), mPaint);
            }
        }
    }
}
