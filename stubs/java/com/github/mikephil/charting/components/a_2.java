// Stand-in for MPAndroidChart (com.github.mikephil.charting) components.AxisBase, kept under the names the code uses: h0 = setDrawGridLines, g0 = setDrawAxisLine, j0 = setGranularityEnabled, l0 = setGranularity, c0 = setAxisMaximum.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class a_2 extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mGranularityEnabled;
    protected float mGranularity = 1f;
    protected boolean mCustomAxisMax;
    protected float mAxisMaximum;
    protected ValueFormatter mValueFormatter;

    public void h0(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void g0(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void j0(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void l0(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void c0(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public float getGranularity() { return mGranularityEnabled ? mGranularity : 0f; }
    public boolean hasCustomAxisMax() { return mCustomAxisMax; }
    public float getAxisMaximum() { return mAxisMaximum; }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value) : String.valueOf((int) value);
    }
}
