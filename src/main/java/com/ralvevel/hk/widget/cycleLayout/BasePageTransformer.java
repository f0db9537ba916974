package com.ralvevel.hk.widget.cycleLayout;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Abstract class for animation transformers
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * Half of a page's width, used to place the pivot.
     */
    public static final float HALF = 0.5f;

    /**
     * Defaults to the empty transformer. Setting it to null skips the delegate step.
     */
    protected androidx.viewpager.widget.ViewPager.PageTransformer delegate = NonPageTransformer.INSTANCE;

    /**
     * Apply a property transformation to the given page.
     *
     * @param page Apply the transformation to this page
     * @param position Position of page relative to the current front-and-center
     * position of the pager. 0 is front and center. 1 is one full
     * page position to the right, and -1 is one page position to the left.
     */
    @TargetApi(11)
    @Override
    public void transformPage(View page, float position) {

        if(delegate != null){
            // The delegate runs first, so applyTransformation can override anything it sets.
            delegate.transformPage(page, position);
        }

        applyTransformation(page, position);
    }

    protected abstract void applyTransformation(View view, float position);

}
