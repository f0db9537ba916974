/*
 * A LinearLayout with no added behaviour; both constructors only pass their arguments on.
 */
package com.ralvevel.hk.widget.multipletheme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout of the day/night themed item rows. */
public class ColorLinerLayout extends LinearLayout {

    public ColorLinerLayout(Context context) {
        super(context);
    }

    public ColorLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
