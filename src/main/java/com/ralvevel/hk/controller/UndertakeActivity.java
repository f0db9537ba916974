/*
 * Acts as a pass-through screen: it shows a loading indicator and, each time it resumes, starts
 * MainActivity with the launching intent's data URI and action, then calls closePage.
 */
package com.ralvevel.hk.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.widget.LoadingView;

public class UndertakeActivity extends BaseActivity {
    private LoadingView loadingView;
    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_undertake);
        loadingView=findViewById(R.id.mLoadingView);
        loadingView.notifyDataChanged(LoadingView.State.ing);

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenters() {

    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the redirect runs from onResume, the forward happens again whenever this screen
        // returns to the foreground.
        redirectOnResume();

    }

    private void redirectOnResume() {
        redirectToMain();
    }

    private void redirectToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        Uri intentData = getIntent().getData();
        // Data and action are copied only when present, so MainActivity is opened with the same
        // link or action this screen received.
        if (intentData != null) {
            mainIntent.setData(intentData);
        }
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            mainIntent.setAction(action);
        }
        startActivity(mainIntent);
        closePage();
    }
}
