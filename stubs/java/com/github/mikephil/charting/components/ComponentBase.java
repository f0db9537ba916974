// Stand-in for MPAndroidChart (com.github.mikephil.charting) components.ComponentBase, under the names the code uses: g = setEnabled, h = setTextColor.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;

    public void g(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void h(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
