/*
 * A ViewPager page transformer that shrinks and fades pages as they move off center. Pages beyond
 * one page width get alpha 0 and scale 0.9. Pages closer than that take scale and alpha from their
 * distance and are shifted toward the center.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static float outScale = 0.9f;
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1) {
            view.setAlpha(0);
            view.setScaleX(outScale);
            view.setScaleY(outScale);
        } else if (position <= 1) {
            // Example: position 0.05 gives scale 0.95 and alpha 0.5 + 0.5 × 0.5 = 0.75. Any
            // distance of 0.1 or more gives scale 0.9 and alpha 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // For a 1000 by 2000 page at scale 0.9, the horizontal margin of 50 minus half the
            // vertical margin of 100 gives a shift of 0.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setAlpha(MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)));
        } else {// (1,+Infinity]
            view.setAlpha(0);
            view.setScaleX(outScale);
            view.setScaleY(outScale);
        }
    }
}
