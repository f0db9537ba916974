/*
 * Shows the outcome of a payment, read from intent extras, and decides where the user goes next.
 * initContent picks the success or failure layout and the button text. A phone-binding check
 * records bindState, refreshes the buttons through updateButtons and dismisses the loading view.
 * The action button, the back key and the toolbar arrow all lead to finishPayFlow; the one
 * exception is a failed payment's button, which returns pay_result false to the caller instead. A
 * successful flow clears ActivityStack, routes by payCategoryType, and prompts phone binding while
 * bindState is still 0.
 */
package com.ralvevel.hk.controller.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.login.BindingMoblieActivity;
import com.ralvevel.hk.controller.trainingcamp.TrainingcampActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;

import app.event.CountedFlagHolder;

public class PayDetailsActivity extends BaseActivity {

    private boolean payResult;   // true成功，否则失败
    private int isDeposit;  // 是否定金
    private int isFinal;    // 是否尾款
    private int payMethod;  // 支付方式
    private int payCategoryType; // 支付产品类型
    private String productId;   // 产品id
    private String vipName; // vip名称
    private String productType; // 产品类型
    private int bindState = 0; //0表示未绑定手机号绑定手机号按钮，1表示已绑定

    private TextView actionButton;
    private TextView nameText;


    private TextView titleText;
    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private LoadingView loadingView;
    private TextView unbindPhoneText;
    private TextView bottomTipText;


    @Override
    public void onBackPressedSupport() {
        finishPayFlow(false);
    }

    /**
     * isFromClick separates the action button from back navigation, and for category 2 only the
     * button opens the training camp. After a success, the binding screen opens whenever bindState
     * is 0, for every category and from either entry point. A failed payment just closes this
     * screen.
     */
    private void finishPayFlow(boolean isFromClick) {
        if (payResult) {
            ActivityStack.finishAll();
            ActivityStack.finishAll();
            if (payCategoryType == 2) {
                // 训练营 跳转到训练营页面
                if (!isFromClick) {
                    finish();
                } else {
                    // An empty or missing product_id closes the screen without opening the
                    // training camp.
                    if (TextUtils.isEmpty(productId)) {
                        finish();
                    } else {

                        Intent intent = new Intent(getContext(), TrainingcampActivity.class);
                        intent.putExtra("trainingId", productId);
                        getContext().startActivity(intent);
                        finish();
                    }
                }

            } else {
                // Other categories post a CountedFlagHolder with count 1 through EventBus and do
                // not call finish here.
                CountedFlagHolder countedFlagHolderX = new CountedFlagHolder(true);
                countedFlagHolderX.setCount(1);
                EventBus.getDefault().post(countedFlagHolderX);
            }
            if (bindState == 0) {
                Intent openBindingIntent = new Intent(PayDetailsActivity.this, BindingMoblieActivity.class);
                openBindingIntent.putExtra("boot_binding","2");
                startActivity(openBindingIntent);
            }
        } else {
            finish();
        }
    }

    /**
     * Later writes win here. The deposit text replaces the base label, and the final-payment text
     * replaces both the title and the button, though a deposit's bottom tip stays. For example, a
     * bound category 2 with isDeposit 1 shows "去付尾款". On a failed payment only the phone hint
     * changes, so the button keeps "重新支付".
     */
    private void updateButtons(boolean isBinded) {
        if (payResult) {
            actionButton.setText(payCategoryType == 2 ? "进入训练营" : (isBinded ? "立即学习" : "绑定手机号"));
        }
        if (payResult && isDeposit == 1) {
            titleText.setText("你已成功支付定金");
            bottomTipText.setText("别忘支付尾款哦~");
            actionButton.setText("去付尾款");
        }
        if (payResult && isFinal == 1) {
            titleText.setText("你已成功支付尾款，并已报名成功");
            actionButton.setText("立即学习");
        }
        unbindPhoneText.setVisibility(isBinded ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        //新页面
        ActivityStack.push(this);
        ActivityStack.push(this);

        setTitle("购买结果");

        //校验是否绑定手机号
        BindPhoneUtils.checkBindPhone(getContext(), new BindPhoneUtils.BindPhoneCallback() {
            @Override
            public void onNotBound() {
                updateButtons(false);
                loadingView.notifyDataChanged(LoadingView.State.done);
            }

            @Override
            public void success() {
                bindState = 1;
                updateButtons(true);
                loadingView.notifyDataChanged(LoadingView.State.done);
            }
        });


        // 获取支付结果，并显示对应界面
        payResult = getIntent().getBooleanExtra("pay_result", false);
        // Missing int extras default to 0, which counts as not a deposit, not a final payment and
        // not category 2.
        payMethod = getIntent().getIntExtra("pay_method", 0);
        vipName = getIntent().getStringExtra("vip_name");
        productId = getIntent().getStringExtra("product_id");
        productType = getIntent().getStringExtra("product_type");
        payCategoryType = getIntent().getIntExtra("pay_category_type", 0);
        isDeposit = getIntent().getIntExtra("isdeposit", 0);
        isFinal = getIntent().getIntExtra("isFinal", 0);

        if (payResult) {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(vipName)) {
                titleText.setText("你已成功购买【" + vipName + "】");
            }

            actionButton.setText("立即学习");

            if (StringUtils.isNotEmpty(vipName)) {
                nameText.setText(vipName);
            }

            if (payCategoryType == 2) {
                actionButton.setText("进入训练营");
            }

            // bindState is 1 here only if the binding check has already succeeded. Otherwise the
            // button reads "绑定手机号" (or "进入训练营" for category 2) and the phone hint shows until a
            // callback updates them, before the deposit and final overrides below apply.
            updateButtons(bindState == 1);

            if (isDeposit == 1) {
                titleText.setText("你已成功支付定金");
                bottomTipText.setText("别忘支付尾款哦~");
                actionButton.setText("去付尾款");
            }
            if (isFinal == 1) {
                titleText.setText("你已成功支付尾款，并已报名成功");
                actionButton.setText("立即学习");
            }
        } else {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);

            // A failed payment offers "重新支付", and tapping it returns pay_result false to the
            // caller with RESULT_OK.
            actionButton.setText("重新支付");
        }
    }

    @Override
    protected void onLayoutReady() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payResult) {
                    finishPayFlow(true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", false);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The toolbar arrow behaves like the back key, not like the action button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPayFlow(false);
            }
        });
    }

    @Override
    protected void initPresenters() {
        actionButton = (TextView) findViewById(R.id.mPayDetails_TextView);
        successLayout = findTypedView(R.id.pay_success_layout);
        failLayout = findTypedView(R.id.pay_fail_layout);
        titleText = findTypedView(R.id.vipInfo);
        nameText = findTypedView(R.id.payNameText);
        loadingView = findTypedView(R.id.loadingView);
        // The loading view stays in its loading state until one of the binding callbacks marks it
        // done.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        unbindPhoneText = findTypedView(R.id.mUnBindPhoneTextView);
        bottomTipText = findTypedView(R.id.mBottomTip);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_pay_detalis, true);
    }
}
