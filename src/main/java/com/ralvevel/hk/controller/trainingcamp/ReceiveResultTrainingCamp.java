/*
 * Shows the outcome of claiming a training camp: the claimed data arrives as the "data" extra, its
 * start time is shown, and the teacher's QR code image is loaded with Glide into a bitmap. Once
 * storage permission is granted, the save button writes that bitmap to the gallery and, when share
 * data exists, opens a share popup and shares to WeChat. Activity results coming back to this page
 * are forwarded to UMShareAPI so that the share flow can complete.
 */
package com.ralvevel.hk.controller.trainingcamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.NewDeviceTaskReceiveTrainingBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ReceiveResultTrainingCamp extends BaseActivity {

    private TextView timeTextView;
    private RoundTextView saveButton;
    private ImageView qrImageView;
    /**
     * Stays null if the extra is missing or has another type, and then initContent returns before
     * setting anything up.
     */
    private NewDeviceTaskReceiveTrainingBean.Data trainingData;
    private ShareHelper shareHelper;
    /**
     * Set only when Glide delivers the image; saveQrCode treats null as a failed save.
     */
    private Bitmap qrBitmap;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_receive_result_training_camp, true);
    }


    @Override
    protected void initContent(Bundle paramBundle) {
        // If the cast throws, finish is requested but the method carries on; trainingData is still
        // null, so the check below returns.
        try {
            trainingData = (NewDeviceTaskReceiveTrainingBean.Data) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
            finish();
        }
        if (trainingData == null) {
            return;
        }
        timeTextView.setText("训练营将于" + trainingData.getStart() + "开放打卡学习");
        RequestOptions options = new RequestOptions().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.empty_square);
        // ARGB_8888 decodes at full colour, and this is the same bitmap that is later saved to the
        // gallery.
        options.format(DecodeFormat.PREFER_ARGB_8888);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                super.onLoadFailed(drawable);
                // On failure qrBitmap stays null, so a later save shows the failure toast.
                ToastUtils2.showShortText(ReceiveResultTrainingCamp.this, "图片解析错误");
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                qrImageView.setImageBitmap(resource);
                qrBitmap = resource;
            }
        };
        Glide.with(this).asBitmap().load(trainingData.getTeacher_qrcode()).apply(options).into(target);
    }

    private void saveQrCode() {
        if (qrBitmap == null) {
            Toast.makeText(this, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean saveImgToGallery = BitmapUtils.saveBitmapToGallery(this, qrBitmap);
        if (saveImgToGallery) {
            Toast.makeText(this, "保存图片成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports, saves and shares only when the check returns true; otherwise it
                // does nothing more.
                if (PermissionUtils.checkAndRequestPermission(ReceiveResultTrainingCamp.this, PermissionUtils.CODE_STORAGE)) {
                    UmengEventReporter.reportEvent(ReceiveResultTrainingCamp.this, "C0226009");
                    saveQrCode();
                    // Saving happens regardless, and sharing is skipped when there is no share
                    // data.
                    if (trainingData == null || trainingData.getShare_data() == null) {
                        return;
                    }
                    // A new ShareHelper is built on each permitted tap.
                    shareHelper = new ShareHelper(ReceiveResultTrainingCamp.this, trainingData.getShare_data());
                    shareHelper.showSharePopup();
                    shareHelper.shareTo(SHARE_MEDIA.WEIXIN);
                }
            }
        });
    }

    @Override
    protected void initPresenters() {
        setTitle("领取成功");
        timeTextView = (TextView) findTypedView(R.id.mTime);
        saveButton = (RoundTextView) findTypedView(R.id.mSaveQRCode);
        qrImageView = (ImageView) findTypedView(R.id.mQRcodeImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that UMShareAPI receives the results of activities started during a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
