// Stand-in for MPAndroidChart (com.github.mikephil.charting) interfaces.datasets.ILineDataSet: the type a LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
