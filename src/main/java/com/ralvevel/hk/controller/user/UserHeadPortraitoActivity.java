/*
 * Shows one image full screen. initContent takes the URL from the "iamgeurl" extra, and Glide
 * loads it with pic_poto as placeholder, handing the drawable to the ScaleView found in
 * initPresenters. The close icon finishes the activity.
 */
package com.ralvevel.hk.controller.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.scale.ScaleView;

public class UserHeadPortraitoActivity extends BaseActivity implements View.OnClickListener{

    private ScaleView scaleImage;
    private ImageView closeIcon;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setReadBookVisible(false);
        String imageUrl = getIntent().getStringExtra("iamgeurl");
        // A missing or empty URL returns here, before the close icon's listener below is set.
        if(TextUtils.isEmpty(imageUrl)) return;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.pic_poto);
        // A custom target receives the drawable itself, so the ScaleView is filled through
        // setImageDrawable instead of Glide binding an ImageView.
        Glide.with(this).load(imageUrl).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                try {
                    scaleImage.setImageDrawable(resource);
                } catch (Exception e) {

                }

            }
        });

        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        scaleImage = findViewById(R.id.mUserIcon);
        closeIcon = findViewById(R.id.mCloseIcon);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.mCloseIcon) {
            finish();
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        // Uses plain setContentView, unlike the setContentWithReadBook call in the other two
        // pages.
        setContentView(R.layout.activity_user_head_portraito);
    }
}
