/*
 * Shows one certificate, fetched by the id in the launching Intent's diploma_id extra, and lets
 * the user share a picture of it. initPresenters binds the views. initContent reads the id,
 * creates the API model and share helper, and starts the load. onLayoutReady wires the back, share
 * and retry listeners. loadDiploma moves the LoadingView to done or error and, on success, fills
 * the name, date and summary text through showDiploma.
 */
package com.ralvevel.hk.controller.user.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.DiplomaBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.widget.LoadingView;
import com.umeng.socialize.UMShareAPI;

import api.DataCallback;

public class CertificateActivity extends BaseActivity implements LoadingView.RetryListener {

    private Toolbar toolbar10;
    private TextView titleTextView;
    private ImageView shareButton;
    private TextView infoTextView;
    private TextView nameTextView;
    private TextView dateTextView;
    private View screenshotLayout;
    private LoadingView loadingView;
    private UserApiImpl model;
    private ShareHelper shareHelper;
    private String diplomaId;

    private void showDiploma(DiplomaBean diploma) {
        // ORs the underline flag into the existing paint flags, so flags already set on the name's
        // paint are kept.
        nameTextView.getPaint().setFlags(nameTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        nameTextView.setText(diploma.getUsername());
        dateTextView.setText(diploma.getDate());
        // setBold and setAlign are applied before any text is appended. The summary mixes fixed
        // text with the software name and username from the bean and is written into infoTextView
        // in one call.
        SpanTextBuilder.getBuilder("")
                .setBold()
                .setAlign(Layout.Alignment.ALIGN_CENTER)
                .append("经过不懈的努力")
                .append("你出色的完成了")
                .append(diploma.getSoftware_name() + "\n")
                .setForegroundColor(getResources().getColor(R.color.labelHintColor))
                .append(diploma.getUsername() + "\n")
                .append("完成率超过")
                .append("100%")
                .setForegroundColor(getResources().getColor(R.color.labelHintColor))
                .append("的同学，名列前茅！")
                .into(infoTextView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_certificate);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // titleTextView is assigned only in initPresenters, so initPresenters has to run before
        // this method or this line throws a NullPointerException.
        titleTextView.setText("证书");
        // getStringExtra returns null when the extra is absent, and that null is passed to
        // getDiploma as is.
        diplomaId = getIntent().getStringExtra("diploma_id");
        model = new UserApiImpl(this);
        shareHelper = new ShareHelper(this);
        loadDiploma();
    }

    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);

        toolbar10.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the current on-screen certificate layout, so the shared image shows
                // whatever the view holds at tap time, including before the load has finished.
                Bitmap layoutOne = BitmapUtils.getViewBitmap(screenshotLayout, getContext());
                Bitmap image2 = BitmapFactory.decodeResource(getResources(), R.drawable.pic_screenshot_v2_8);
                // The fixed drawable is stacked under the captured layout, and the combined bitmap
                // is sent as the share thumbnail.
                Bitmap result = BitmapUtils.appendBitmapVertically(layoutOne, image2);
                ShareDataBean shareDataBean = new ShareDataBean();
                // The share type codes are opaque values that ShareHelper consumes. Keep them as
                // they are.
                shareDataBean.setType("15");
                shareHelper.setShareData(shareDataBean);
                shareHelper.setShareType("7");
                shareHelper.setThumbnail(result);
                shareHelper.showSharePopup();
            }
        });
    }

    @Override
    protected void initPresenters() {
        infoTextView = (TextView) findTypedView(R.id.textinfo);
        nameTextView = (TextView) findTypedView(R.id.nameText);
        loadingView = (LoadingView) findTypedView(R.id.loadingView);
        dateTextView = (TextView) findTypedView(R.id.dateText);
        titleTextView = (TextView) findTypedView(R.id.mTitle);
        shareButton = (ImageView) findTypedView(R.id.mShareBtn);
        screenshotLayout = findTypedView(R.id.reLayoutOne);
        toolbar10 = (Toolbar) findTypedView(R.id.appbar_layout_toolbar);
    }

    @Override protected boolean isLoginRequired() {
        return false;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI after the base handling, so share flows
        // opened from the popup get their results back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void loadDiploma() {
        model.getDiploma(diplomaId, new DataCallback<DiplomaBean>() {
            @Override public void onSuccess(DiplomaBean diploma) {
                // The loading view is marked done before showDiploma runs, so an exception while
                // filling the views leaves the state as done.
                loadingView.notifyDataChanged(LoadingView.State.done);
                showDiploma(diploma);
            }

            @Override public void onError(int errorCode, String message) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    @Override public void onRetry() {
        // Retries with the same diplomaId that initContent read from the Intent.
        loadDiploma();
    }
}
