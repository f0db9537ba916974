/*
 * Launch ad screen: shows the image from the "ad_data" intent extra beside a countdown button and
 * then moves on to MainActivity through goToMain. The main page opens when the countdown finishes,
 * when the countdown button is tapped to skip, or when the user comes back after the mImageBtn
 * view was tapped. That tap opens the ad's redirect through H5JumpHelper, reports the click with
 * AdPresenter, and clears adNotClicked so onResume moves on. initContent uses adTimeButton, so
 * initPresenters, which finds the views, has to run before it.
 */
package com.ralvevel.hk.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ADBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.mvp.presenter.AdPresenter;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.progress.GlideProgressHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.time.ADTimeButton;

/**
 * 启动广告
 *
 */

public class ADActivity extends BaseActivity implements ADTimeButton.OnTimeChangedListener, View.OnClickListener {

    private ADTimeButton adTimeButton;
    private ImageView adImageView;
    private RoundTextView imageButton;
    private ADBean adData;
    private boolean adNotClicked = true;//为 false 时回到页面即进入主页
    /**
     * Created only after a usable image URL is found, so onClick treats null as no ad loaded.
     */
    private AdPresenter adClickReporter;

    //跳转到主页面
    private void goToMain() {
        // Event C0223001 is also reported by AppGuideActivity on its way to MainActivity.
        UmengEventReporter.reportEvent(this, "C0223001");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        closePage();
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_ad_layout, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

        // Started before the ad data check, so the countdown runs even when nothing is shown.
        adTimeButton.start();
        adData = (ADBean) getIntent().getSerializableExtra("ad_data");
        if (adData == null || adData.getAd() == null || TextUtils.isEmpty(adData.getAd().getImg_url())) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk
        // cache.
        RequestOptions options = new RequestOptions().autoClone().diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(getContext())
                .load(adData.getAd().getImg_url())
                .apply(options)
                .into(adImageView);

        adClickReporter = new AdPresenter(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        adTimeButton.setOnTimeChangedListener(this);
        adTimeButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    @Override
    public void onTick(int sec) {

    }

    @Override
    public void onFinish() {
        goToMain();
    }

    @Override
    protected void initPresenters() {
        adTimeButton = (ADTimeButton) findViewById(R.id.mAdTimeButton);
        adImageView = (ImageView) findViewById(R.id.mGlideImageView);
        imageButton = (RoundTextView) findViewById(R.id.mImageBtn);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.mAdTimeButton) {//跳过
            adTimeButton.cancle();
            adNotClicked = false;
            goToMain();

        } else if (resId == R.id.mImageBtn) {
            if (adData == null || adData.getAd() == null || adClickReporter == null) {
                return;
            }
            UmengEventReporter.reportEvent(this, "C2101001");
            AppConstants.VALUE_ZERO_STRING_H3 = "1";
            adTimeButton.cancle();
            adNotClicked = false;

            H5HandleBean redirect_package = adData.getAd().getRedirect_package();

            H5JumpHelper.startActivityFromAd(getContext(), redirect_package, "ad");

            adNotClicked = false;
            // The click is reported only when the ad carries an id.
            if (adData.getAd() != null && adData.getAd().getId() != null) {
                adClickReporter.reportAdClick(adData.getAd().getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Uses the same non-empty URL check as the load, and clears Glide's memory cache to free
        // the ad bitmap.
        if (adData != null && adData.getAd() != null && !TextUtils.isEmpty(adData.getAd().getImg_url())) {
            GlideProgressHelper.unregister(adData.getAd().getImg_url());
        }
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a skip or ad tap, coming back here goes straight to MainActivity instead of
        // showing the ad again.
        if (!adNotClicked) {
            goToMain();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
