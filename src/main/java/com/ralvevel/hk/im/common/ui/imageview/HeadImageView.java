/*
 * A CircleImageView that loads its picture through ImageLoadHelper.
 */
package com.ralvevel.hk.im.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;

/** Round IM avatar. */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the url, this view's context, the drawable R.drawable.pic_poto and this view itself
     * to ImageLoadHelper.loadImage.
     */
    public void loadAvatar(String url) {
        ImageLoadHelper.loadImage(url, getContext(), R.drawable.pic_poto, this);
    }
}
