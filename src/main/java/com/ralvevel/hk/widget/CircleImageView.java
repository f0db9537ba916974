/*
 * A ShapeImageView switched to circle mode during construction, so both constructors, including
 * inflation from XML, give a round image.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvevel.hk.widget.cirimage.ShapeImageView;

/** Round avatar image. */
public class CircleImageView extends ShapeImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCircle(true);
    }
}
