/*
 * Default delegate for BasePageTransformer; it sets every page's horizontal scale to 0.999 and
 * nothing else.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 空切换效果
 */

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
