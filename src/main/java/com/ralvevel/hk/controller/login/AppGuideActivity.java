/*
 * First-launch guide: a three-page ViewPager of images with an indicator that follows the selected
 * page, and one mQuickGo button in the Activity layout that leaves the guide. The button chooses
 * ThousandsOfPeopleInterestIActivity when the stored "thousands_of_people_interest" flag is not 1
 * and MyApplication.isLiveMode is on, and MainActivity otherwise; it then stores the flag as 1,
 * passes the "app_newcomer_guide_activity" extra and finishes. The pager background blends between
 * per-page colors as in the feature guide, here all R.color.translate. initPresenters looks up the
 * views used later by initContent, so it must run first.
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

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestIActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.PreferenceHelper;

import com.ralvevel.hk.framework.Logger;

/**
 * 应用导航（ 初次启动）
 */

public class AppGuideActivity extends BaseActivity {
    private ViewPager viewPager;
    private TextView quickGoButton;
    private ImageView indicatorImage;

    private int[] bgColors;
    private int[] guideImages = new int[]{
            R.drawable.onboarding1,
            R.drawable.onboarding2,
            R.drawable.onboarding3
    };
    private int[] indicatorImages = new int[]{
            R.drawable.ic_change1,
            R.drawable.ic_change2,
            R.drawable.ic_change3
    };

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_app_guide);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Indexed by position in onPageScrolled, so it must match guideImages in length; equal
        // entries keep the background constant.
        bgColors = new int[]{
                ContextCompat.getColor(this, R.color.translate),
                ContextCompat.getColor(this, R.color.translate),
                ContextCompat.getColor(this, R.color.translate),
        };
        viewPager.setAdapter(new AppGuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("position:" + position);
                Logger.log("positionOffset:" + positionOffset);
                Logger.log("positionOffsetPixels:" + positionOffsetPixels);
                int currentColor = bgColors[position];
                // The last page, position 2, blends with itself; e.g. position 1 at offset 0.25
                // takes a quarter of the way from bgColors[1] to bgColors[2].
                int nextColor = bgColors[position != 2 ? position + 1 : position];
                int resultColor = (Integer) new ArgbEvaluator().evaluate(positionOffset, currentColor, nextColor);
                viewPager.setBackgroundColor(resultColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unlike the feature guide, the indicator stays visible on every page.
                indicatorImage.setImageResource(indicatorImages[position]);
            }
        });
    }

    @Override
    protected void initPresenters() {
        viewPager = (ViewPager) findViewById(R.id.mViewPagerGuide);
        indicatorImage = (ImageView) findViewById(R.id.indicator);
        // The button is part of the Activity layout rather than the pages, so it can be used from
        // any page.
        quickGoButton = (TextView) findViewById(R.id.mQuickGo);
        quickGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to 0 when nothing is stored, so a first run counts as not yet done.
                int isDiversification = PreferenceHelper.getInstance(getContext()).getInt("thousands_of_people_interest", 0);
                Intent intent;
                // Example: flag 0 with isLiveMode true opens the interest screen; flag 1, or
                // isLiveMode false, reports event C0223001 and opens MainActivity.
                if (isDiversification != 1 && MyApplication.isLiveMode) {
                    intent = new Intent(getContext(), ThousandsOfPeopleInterestIActivity.class);
                } else {
                    UmengEventReporter.reportEvent(getContext(), "C0223001");
                    intent = new Intent(getContext(), MainActivity.class);
                }
                // Stored whichever screen was chosen, so later runs of this guide skip the
                // interest screen even if live mode was off this time.
                if (isDiversification != 1) {
                    PreferenceHelper.getInstance(getContext()).putInt("thousands_of_people_interest", 1);
                }
                intent.putExtra("app_newcomer_guide_activity", 1);
                startActivity(intent);
                // finish() removes the guide so Back from the next screen does not return to it.
                finish();
            }
        });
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

    private class AppGuidePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ImageView imageView = (ImageView) view.findViewById(R.id.mGuideImageView);
            // Releases the image before the page is detached.
            imageView.setImageBitmap(null);
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages hold only the image; the exit button is outside the pager.
            final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_app_guide_btn, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.mGuideImageView);
            imageView.setImageResource(guideImages[position]);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
