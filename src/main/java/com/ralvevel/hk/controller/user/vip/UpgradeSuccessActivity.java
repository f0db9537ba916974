/*
 * Confirmation screen shown after a VIP upgrade. It registers itself on ActivityTransitionStack
 * when its content is set up. Both the confirm button and the back action call
 * finishAllWithTransition, and onDestroy posts a FullStateHolder(true) event on the default
 * EventBus.
 */
package com.ralvevel.hk.controller.user.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.view.ActivityTransitionStack;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;

import app.event.FullStateHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * VIP升级：升级成功
 */
public class UpgradeSuccessActivity extends BaseActivity  {

    private RoundRelativeLayout sureButton;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_upgrade_success, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Pushed in initContent, so this screen is on the stack before the button or the back
        // action can finish everything.
        ActivityTransitionStack.push(this);
        toolbar.setTitle("升级成功");
    }

    @Override
    protected void onLayoutReady() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTransitionStack.finishAllWithTransition();
            }
        });
    }

    @Override
    protected void initPresenters() {
        // sureButton is bound here and used in onLayoutReady, so this binding has to happen first.
        sureButton = (RoundRelativeLayout) findTypedView(R.id.sureBt);
    }

    /**
     * onBackClick and the button both end the whole stacked flow, not just this screen.
     */
    @Override
    protected void onBackClick() {
        ActivityTransitionStack.finishAllWithTransition();
    }

    @Override
    protected void onDestroy()     {
        // Runs on every destroy, whichever way the screen closes. The FullStateHolder(true) is handed to
        // EventBus before super.onDestroy().
        EventBus.getDefault().post(new FullStateHolder(true));
        super.onDestroy();

    }
}
