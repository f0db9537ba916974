/*
 * Page transformer that first runs the delegate inherited from BasePageTransformer. It then
 * shrinks pages toward minScale, 0.85 by default, as they move away from the centre. The pivot
 * shifts so each page shrinks toward the side nearest the centre page.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private float minScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    public ScaleInTransformer(ViewPager.PageTransformer transformer){
        this.delegate = transformer;
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer transformer){
        this.minScale = minScale;
        this.delegate = transformer;
    }

    @TargetApi(11)
    @Override
    public void applyTransformation(View page, float position) {
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);
        if (position < -1) { // [-Infinity,-1) 对应 Left
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {

                // Rises linearly from minScale at -1 to 1 at 0. With 0.85, position -0.5 gives 0.5
                // * 0.15 + 0.85 = 0.925, with the pivot at 0.75 of the width.
                float scaleFactor = (1 + position) * (1 - minScale) + minScale;//由minScale逐渐变大
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (HALF + (-position * HALF)));//设置缩放中心点，使得左右滑动缩放效果一致

            } else {

                // Mirrors the left case: position 0.5 gives 0.925 with the pivot at 0.25 of the
                // width, and at 1 the scale is minScale with the pivot at the left edge.
                float scaleFactor = (1 - position) * (1 - minScale) + minScale; //由1.0逐渐变小

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * ((1 - position) * HALF));
            }
        } else {
            // (1,+Infinity], This page is way off-screen to the right.
            page.setPivotX(0);  //后来设置的中心点  -->从这里开始缩放（实际view中心点并没有变化）
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
