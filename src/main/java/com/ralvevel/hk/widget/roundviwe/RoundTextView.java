/*
 * A text view whose background, and text colour while pressed, come from a RoundTextViewDelegate.
 * The delegate can square the measure and refreshes the background after each layout.
 */
package com.ralvevel.hk.widget.roundviwe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView on a RoundViewDelegate background; can be kept square or pill-shaped. */
public class RoundTextView extends AppCompatTextView {
    private final RoundTextViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundTextViewDelegate(this, context, attrs);
        delegate.setBgSelector();
    }

    public RoundTextViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 0 means no square spec; the view then keeps the specs it was given.
        int square = delegate == null ? 0 : delegate.squareMeasureSpec();
        super.onMeasure(square != 0 ? square : widthMeasureSpec, square != 0 ? square : heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the text view's own layout, so a pill radius can use the final height.
        delegate.onLayout();
    }
}
