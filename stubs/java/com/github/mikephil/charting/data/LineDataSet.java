// Stand-in for MPAndroidChart (com.github.mikephil.charting) data.LineDataSet: the entries of one line and how it is drawn (colours, widths, circles, fill, value labels, mode).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * There are only two modes, where MPAndroidChart also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    List<Entry> values;
    final String label;
    Mode mode = Mode.LINEAR;
    /**
     * The axis dependency is stored but never read, so every set is drawn on the same data-derived
     * scale.
     */
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    ValueFormatter valueFormatter;
    int color = Color.rgb(140, 234, 255);
    int circleColor = Color.rgb(140, 234, 255);
    int circleHoleColor = Color.WHITE;
    float valueTextSize = 17f;
    int valueTextColor = Color.BLACK;
    float lineWidth = 2.5f;
    float circleRadius = 8f;
    int fillAlpha = 85;
    int fillColor = Color.rgb(140, 234, 255);
    Drawable fillDrawable;
    boolean drawFilled;
    boolean drawCircleHole = true;
    /**
     * Nothing here reads the highlight colour, because this chart has no tap highlighting.
     */
    int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<Entry>();
        this.label = label;
    }

    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<Entry>();
    }

    public List<Entry> getValues() { return values; }
    public void setMode(Mode mode) { this.mode = mode; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }
    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }
    public void setColor(int color) { this.color = color; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public void setValueTextSize(float size) { this.valueTextSize = size; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }
    public void setLineWidth(float width) { this.lineWidth = width; }
    public void setCircleRadius(float radius) { this.circleRadius = radius; }
    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    public void setHighLightColor(int color) { this.highLightColor = color; }
    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }
    public void setFillColor(int color) { this.fillColor = color; this.fillDrawable = null; }
    public void setFillDrawable(Drawable drawable) { this.fillDrawable = drawable; }

    public Mode mode() { return mode; }
    public ValueFormatter formatter() { return valueFormatter; }
    public int color() { return color; }
    public int circleColor() { return circleColor; }
    public int circleHoleColor() { return circleHoleColor; }
    public float valueTextSize() { return valueTextSize; }
    public int valueTextColor() { return valueTextColor; }
    public float lineWidth() { return lineWidth; }
    public float circleRadius() { return circleRadius; }
    public int fillAlpha() { return fillAlpha; }
    public int fillColor() { return fillColor; }
    public Drawable fillDrawable() { return fillDrawable; }
    public boolean drawFilled() { return drawFilled; }
    public boolean drawCircleHole() { return drawCircleHole; }
}
