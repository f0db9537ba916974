// Stand-in for MPAndroidChart (com.github.mikephil.charting) components.Description: the chart's description text (only switched on or off here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
