/*
 * Three-page feature guide in a ViewPager: each page shows one guide image, and only the last page
 * shows a button that opens MainActivity and finishes this Activity. While swiping, the pager
 * background is blended from the current page's color toward the next one, and the indicator image
 * tracks the selected page and hides on the last. initContent uses viewPager and indicatorImage,
 * so initPresenters, which looks them up, must run first.
 */
package com.ralvevel.hk.controller.login;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.view.ActivityStack;

import com.ralvevel.hk.framework.Logger;

/**
 * 新功能引导页
 *
 */

public class AppFeaturesGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView indicatorImage;

    /**
     * Indexed by page position in onPageScrolled, so it needs as many entries as guideImages; with
     * all entries white the blend keeps the background white.
     */
    private int[] bgColors;
    private int[] guideImages = new int[]{
            R.drawable.pic_upgrade1_v2_13,
            R.drawable.pic_upgrade2_v2_13,
            R.drawable.pic_upgrade3_v2_13
    };
    /**
     * Indexed by the selected page; the middle page uses a different image from the outer two.
     */
    private int[] indicatorImages = new int[]{
            R.drawable.ic_loadingpagepoint_v2_13,
            R.drawable.ic_loadingpagepoint2_v2_13,
            R.drawable.ic_loadingpagepoint_v2_13
    };

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_app_features_guide);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        bgColors = new int[]{
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
        };
        viewPager.setAdapter(new AppFeaturesGuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("position:" + position);
                Logger.log("positionOffset:" + positionOffset);
                Logger.log("positionOffsetPixels:" + positionOffsetPixels);
                int currentColor = bgColors[position];
                // Position 2 is the last page and has no next one, so it blends with itself; this
                // ties the listener to exactly three pages. E.g. position 0 at offset 0.5 gives
                // the color halfway between bgColors[0] and bgColors[1], channel by channel.
                int nextColor = bgColors[position != 2 ? position + 1 : position];
                int resultColor = (Integer) new ArgbEvaluator().evaluate(positionOffset, currentColor, nextColor);
                viewPager.setBackgroundColor(resultColor);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorImage.setImageResource(indicatorImages[position]);
                // Hidden on the last page, where the page's own button is shown.
                indicatorImage.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initPresenters() {
        viewPager = findViewById(R.id.mViewPagerGuide);
        indicatorImage = findViewById(R.id.indicator);
    }



    @Override
    protected void onDestroy() {
        ActivityStack.release(this);
        super.onDestroy();
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private class AppFeaturesGuidePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageView imageView = view.findViewById(R.id.mGuideImageView);
            // Drops the image before removing the page so the detached view no longer holds its
            // drawable.
            imageView.setImageBitmap(null);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container below; the page view is
            // returned as its own key object.
            final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_app_features_guide_btn, null);
            TextView quickGoView = view.findViewById(R.id.mQuickGo);
            ImageView imageView = view.findViewById(R.id.mGuideImageView);
            imageView.setImageResource(guideImages[position]);

            // Every other page hides the button explicitly because each page is inflated fresh
            // from the same layout.
            if (position == guideImages.length - 1) {
                quickGoView.setVisibility(View.VISIBLE);
                quickGoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AppFeaturesGuideActivity.this, MainActivity.class));
                        finish();
                    }
                });
            } else {
                quickGoView.setVisibility(View.GONE);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }
}
