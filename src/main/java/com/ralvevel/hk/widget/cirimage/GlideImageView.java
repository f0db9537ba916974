package com.ralvevel.hk.widget.cirimage;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/** ShapeImageView that loads its picture from a URL, showing the placeholder until it arrives or on failure. */
public class GlideImageView extends ShapeImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, int placeholderRes) {
        Glide.with(getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(this);
    }
}
