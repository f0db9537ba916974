/*
 * Hands background drawing to a RoundViewDelegate built from the XML attributes. The delegate can
 * force a square measure and refreshes the background after each layout.
 */
package com.ralvevel.hk.widget.roundviwe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout on a RoundViewDelegate background. */
public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this, context, attrs);
        delegate.setBgSelector();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate gives 0 when no square is wanted, and the given specs are then used. It
        // reads the last laid-out size, so the first measure is never squared.
        int square = delegate == null ? 0 : delegate.squareMeasureSpec();
        super.onMeasure(square != 0 ? square : widthMeasureSpec, square != 0 ? square : heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        delegate.onLayout();
    }
}
