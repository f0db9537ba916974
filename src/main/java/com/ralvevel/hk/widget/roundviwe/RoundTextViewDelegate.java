/*
 * Adds a pressed text colour on top of the round background. Each time the background is applied,
 * the text colours are replaced by a two-state list: the pressed colour and the current default
 * colour.
 */
package com.ralvevel.hk.widget.roundviwe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvevel.hk.R;

/** Round background of a RoundTextView, plus a text colour while pressed. */
public class RoundTextViewDelegate extends RoundViewDelegate {
    private int textPressColor;

    public RoundTextViewDelegate(TextView view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        // Integer.MAX_VALUE marks the colour as unset, as in the base class.
        textPressColor = ta.getColor(R.styleable.RoundView_rv_textPressColor, Integer.MAX_VALUE);
        ta.recycle();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        setBgSelector();
    }

    @Override
    public void setBgSelector() {
        super.setBgSelector();
        if (textPressColor != Integer.MAX_VALUE) {
            TextView textView = (TextView) view;
            ColorStateList textColors = textView.getTextColors();
            // States are matched in order, so the pressed entry must come before the empty
            // catch-all.
            textView.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{textPressColor, textColors.getDefaultColor()}));
        }
    }
}
