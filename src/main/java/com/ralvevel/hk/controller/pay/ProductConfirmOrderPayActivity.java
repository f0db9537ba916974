/*
 * Shows a product's order confirmation screen, takes the buyer through Alipay or WeChat payment,
 * and then opens a result screen based on what the server reports. initContent reads the product
 * id and type from the launching intent and loads the product details into the views that
 * initPresenters found. The sign-up click calls createOrder, which asks the server for an order in
 * the chosen payMethod and hands the reply to startPay. Alipay's result comes back through
 * payHandler, and WeChat's arrives as a PaySuccessEvent on EventBus. Both paths rely on the
 * outTradeNo saved in startPay, which queryPayResult sends to the server before showPayResult
 * opens PayDetailsActivity.
 */
package com.ralvevel.hk.controller.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CommentPayResultBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.ProductOrderBean;
import com.ralvevel.hk.bean.TrainingCampConfirmOrderBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.FullStateHolder;
import event.PaySuccessEvent;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;

/**
 * A single onClick serves the two payment rows and the sign-up button, telling them apart by view
 * id.
 */
public class ProductConfirmOrderPayActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleImage;
    private TextView titleName;
    private TextView liveTimeText;
    private TextView signUpButton;
    /**
     * Defaults to the Alipay branch of startPay unless selectPayMethod changes it. It is sent to
     * the server as a string when the order is created and is passed on to PayDetailsActivity.
     */
    private int payMethod = 1;
    private LinearLayout zfbLayout;
    private LinearLayout wxLayout;
    private ImageView zfbCheckImage;
    private ImageView wxCheckImage;
    /**
     * Tags the messages that carry an Alipay result map to payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private LiveApiImpl liveApi;
    private TextView priceText;
    private TextView oldPriceText;
    /**
     * Set in startPay from the server's order reply. queryPayResult does nothing while it is
     * empty, and a successful payment posts it as the event label.
     */
    private String outTradeNo;
    private TextView nowPriceText;
    private UserApiImpl orderModel;
    private String productId;
    private String productType;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // The return value is discarded; only the status string below drives the
                    // outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // These three statuses are not trusted as final; the server query decides
                    // whether the order was actually paid.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")
                            || TextUtils.equals(resultStatus, "6004")) {
                        queryPayResult();
                    } else {
                        // Status 6001 is ignored without a message, and any other unlisted status
                        // shows a failure toast.
                        if (TextUtils.equals(resultStatus, "6001")) {
                        } else {
                            Toast.makeText(getContext(), "pay_fail", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * Reads the Alipay part of the order reply when payMethod is 1 and the WeChat part when it is
     * 2. Any other value starts no payment and leaves the loading dialog shown by createOrder
     * open.
     */
    private void startPay(ProductOrderBean bean) {
        //支付方式 1=支付宝；2=微信
        switch (payMethod) {
            case 1:
                outTradeNo = bean.getAli_pay_response().getOut_trade_no();
                final String orderString = bean.getAli_pay_response().getOrder_string();
                // payV2 is run on a new thread, and its result map is handed back through
                // payHandler instead of being handled on this thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ProductConfirmOrderPayActivity.this);
                        Map<String, String> resultS = alipay.payV2(orderString, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = resultS;
                        payHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The dialog closes as soon as the thread starts, not when payment ends.
                dismissLoadingDialog();
                break;
            case 2:
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                outTradeNo = bean.getWe_chat_response().getOut_trade_no();
                api.registerApp("YOUR_WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = bean.getWe_chat_response().getAppid();
                req.partnerId = bean.getWe_chat_response().getPartnerid();
                req.prepayId = bean.getWe_chat_response().getPrepayid();
                req.packageValue = bean.getWe_chat_response().getPackageValue();
                req.nonceStr = bean.getWe_chat_response().getNoncestr();
                req.timeStamp = bean.getWe_chat_response().getTimestamp();
                req.sign = bean.getWe_chat_response().getSign();
                // No result comes back here; the outcome arrives later as WeChat's PaySuccessEvent in
                // onEvents, which queries the server.
                api.sendReq(req);
                dismissLoadingDialog();
                break;

        }

    }


    /**
     * Called from the sign-up button, the retry dialog, and a failed result returned from
     * PayDetailsActivity. On success, startPay is what closes the loading dialog; on error, the
     * dialog is closed here and a retry is offered.
     */
    private void createOrder() {
        showLoadingDialog("正在生成订单");
        orderModel.getProductOrder(productId, payMethod + "", new DataCallback<ProductOrderBean>() {
            @Override
            public void onSuccess(ProductOrderBean res) {
                startPay(res);
            }

            @Override
            public void onError(int error, String message) {
                dismissLoadingDialog();
                showRetryDialog();
            }
        });
    }

    /**
     * A business code of 200 opens the success screen and 500 opens the failure screen. Any other
     * code does nothing, and a request error only shows a toast telling the user to check the
     * order later.
     */
    private void queryPayResult() {
        if (TextUtils.isEmpty(outTradeNo)) return;
        orderModel.getCommentPayResult(outTradeNo, new DataCallback<CommentPayResultBean>() {
            @Override
            public void onSuccess(CommentPayResultBean res) {
                switch (res.getBusiness_code()) {
                    case 200:
                        showPayResult(true);
                        break;
                    case 500:
                        showPayResult(false);
                        break;
                }
            }

            @Override
            public void onError(int error, String message) {
                Toast.makeText(getContext(), "查询支付结果失败，请稍后在订单中查看", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Confirming places a new order through createOrder; cancelling only closes the dialog.
     */
    private void showRetryDialog() {
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("购买过程中出现了点问题，请再试一次吧")
                .setTitleText("      ")
                .setPositiveText("再试一次")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        createOrder();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("订单确认");
        productId = getIntent().getStringExtra("product_id");
        productType = getIntent().getStringExtra("product_type");
        orderModel = new UserApiImpl(this);
        liveApi = new LiveApiImpl(this);
        if (TextUtils.isEmpty(productId)) return;
        loadProductInfo(productId);
    }

    /**
     * Errors are ignored, which leaves the views as the layout defined them.
     */
    private void loadProductInfo(String productId) {
        orderModel.confirmTrainingCampOrder(productId, new DataCallback<TrainingCampConfirmOrderBean>() {
            @Override
            public void onSuccess(TrainingCampConfirmOrderBean res) {
                bindProductInfo(res);
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindProductInfo(TrainingCampConfirmOrderBean bean) {
        ImageLoadHelper.loadRounded(bean.getInfo().getImage_url(), getContext(), titleImage);
        titleName.setText(bean.getInfo().getTitle());
        liveTimeText.setText(bean.getInfo().getStart() + "—" +bean.getInfo().getEnd()+" ("+ bean.getInfo().getTime()+")");
        priceText.setText("¥ " + bean.getInfo().getPrice());
        nowPriceText.setText("¥ " + bean.getInfo().getPrice());
        if (!TextUtils.isEmpty(bean.getInfo().getPrefix_price())) {
            oldPriceText.setVisibility(View.VISIBLE);
            // Flag 16 is ORed into the paint's existing flags so that those flags are kept.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | 16);
            oldPriceText.setText(bean.getInfo().getPrefix_price());
        } else {
            oldPriceText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onLayoutReady() {
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    //选择支付方式
    public void selectPayMethod(boolean zfb, boolean wechat) {
        if (zfb) {
            zfbCheckImage.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheckImage.setBackgroundResource(R.drawable.delete_set);
            payMethod = 1;
        }
        if (wechat) {
            zfbCheckImage.setBackgroundResource(R.drawable.delete_set);
            wxCheckImage.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payMethod = 2;

        }
    }


    @Override
    protected boolean isLoginRequired() {
        return false;
    }


    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_live_sign_up, true);
    }

    @Override
    protected void initPresenters() {
        wxCheckImage = (ImageView) findTypedView(R.id.WX_check);
        zfbCheckImage = (ImageView) findTypedView(R.id.ZFB_check);
        zfbLayout = (LinearLayout) findTypedView(R.id.ZFB_layout);
        wxLayout = (LinearLayout) findTypedView(R.id.WX_layout);
        signUpButton = (TextView) findTypedView(R.id.signUpBt);
        titleImage = (ImageView) findTypedView(R.id.title_Image);
        titleName = (TextView) findTypedView(R.id.titleName);
        liveTimeText = (TextView) findTypedView(R.id.textLiveTime);
        priceText = (TextView) findTypedView(R.id.priceText);
        oldPriceText = (TextView) findTypedView(R.id.oldPriceText);
        nowPriceText = (TextView) findTypedView(R.id.nowPriceText);
    }

    /**
     * Request code 10001 is the one onActivityResult checks. On success, a FullStateHolder
     * labelled with outTradeNo is posted and this screen closes. On failure, this screen stays
     * open so that a returned result can start a new order.
     */
    public void showPayResult(boolean payResult) {
        Intent intent = new Intent(getContext(), PayDetailsActivity.class);
        intent.putExtra("pay_result",payResult);
        intent.putExtra("pay_method",payMethod);
        intent.putExtra("product_id",productId);
        intent.putExtra("product_type", productType);
        intent.putExtra("pay_category_type", 2);
        startActivityForResult(intent,10001);
        if (payResult) {
            FullStateHolder labeledFlagHolder = new FullStateHolder();
            labeledFlagHolder.setEnabled(true);
            labeledFlagHolder.setLabel(outTradeNo);
            EventBus.getDefault().post(labeledFlagHolder);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001){
            if (data != null) {
                boolean pay_result = data.getBooleanExtra("pay_result", false);
                if (!pay_result) {
                    createOrder();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ZFB_layout:
                selectPayMethod(true, false);
                break;
            case R.id.WX_layout:
            selectPayMethod(false, true);
                break;
            case R.id.signUpBt:
                createOrder();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(PaySuccessEvent event) {
        Logger.log("event", "success");
        if (null == event) {
            return;
        }
        if (event.getEnabled()) {
            queryPayResult();
        }
    }
}
