// Stand-in for MPAndroidChart (com.github.mikephil.charting) data.LineData, under the names the code uses: m() = getDataSetCount, k(i) = getDataSetByIndex, E() = notifyDataChanged.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public int m() {
        return dataSets.size();
    }

    public ILineDataSet k(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** Bounds are worked out from the entries at each draw, so there is nothing to recompute here. */
    public void E() {
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
