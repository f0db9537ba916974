/*
 * Hosts the payment screen by placing a PayFragment in its root frame. It picks the download
 * variant from an intent extra and passes class_type and button_type along.
 */
package com.ralvevel.hk.controller.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.pay.PayFragment;
import com.ralvevel.hk.utils.view.ActivityStack;

public class PayActivity2 extends BaseActivity {
    private String classType = "";
    private  String buttonType;




    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_pay, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the stack before pushing leaves this activity as the only entry in
        // ActivityStack when a payment starts.
        ActivityStack.clear();
        ActivityStack.push(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
         classType = getIntent().getStringExtra("class_type");
        buttonType = getIntent().getStringExtra("button_type");
        String isDownLoad= getIntent().getStringExtra("isDownLoad");
        PayFragment fragment ;
        // Only the exact value "isDownLoad" picks the download fragment, and a missing or
        // different extra gets the regular one.
        if("isDownLoad".equals(isDownLoad)){
            fragment = PayFragment.newInstanceForDownload(classType, buttonType,isDownLoad);
        }else {
            fragment = PayFragment.newInstance(classType, buttonType);
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.mRootFrameLayout, fragment).commitAllowingStateLoss();

    }

    @Override
    protected void initPresenters() {

    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

}
