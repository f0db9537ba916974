/*
 * Full-screen host that places a single ShortVideoMainFragment into its frame layout. It keeps the
 * status bar uncoloured, hides the read-book view, and does not require login.
 */
package com.ralvevel.hk.controller.audio;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.video.shortvideo.ShortVideoMainFragment;

public class ShortVideoHomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the field already holds false for anything the base
        // class does during creation.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_short_video_home_page_layout);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container, so a repeat of this step does
        // not stack copies.
        transaction.replace(R.id.mFrameLayout, ShortVideoMainFragment.newInstance());
        // Commits even if the activity state has already been saved, accepting that the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initPresenters() {
        setReadBookVisible(false);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

}
