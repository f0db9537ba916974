/*
 * Confirms and pays for a live course order. initContent builds a BaseLiveBean from the "live_id"
 * and "live_course_id" extras and loads the confirm-order data, which fills the price views and is
 * kept in confirmOrder for later requests. The sign-up button, a retry from the dialog or a failed
 * reply from the result screen calls startPayment, which goes to Alipay or WeChat according to
 * payMethod; both paths create a server order and keep its trade number in outTradeNo. An Alipay
 * result through payHandler or an enabled PaySuccessEvent then leads to queryPayResult, which asks
 * the server for the final status before PayDetailsActivity opens.
 */
package com.ralvevel.hk.controller.video.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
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
import com.ralvevel.hk.bean.BaseLiveBean;
import com.ralvevel.hk.bean.CommentPayResultBean;
import com.ralvevel.hk.bean.LiveConfirmOrderBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.controller.pay.PayDetailsActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PaySuccessEvent;

import com.ralvevel.hk.framework.Logger;

import api.DataCallback;

public class LiveSignUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are stored in payMethod and passed to PayDetailsActivity as "pay_method";
     * startPayment does nothing for any other value.
     */
    private static final int PAY_METHOD_ALIPAY = 1;
    private static final int PAY_METHOD_WECHAT = 2;

    private ImageView wxCheckIcon;
    private ImageView zfbCheckIcon;
    private LinearLayout zfbLayout;
    private LinearLayout wxLayout;
    private TextView signUpButton;
    private ImageView titleImage;
    private TextView titleName;
    private TextView liveTimeText;
    private TextView priceText;
    private TextView oldPriceText;
    private TextView nowPriceText;
    private TextView modeLabel;
    private LiveApiImpl liveApi;
    private BaseLiveBean liveBean;
    /**
     * Null until loadOrderInfo succeeds; startPayment refuses to pay while it is null, and its
     * group, final and deposit flags are sent with both kinds of order request.
     */
    private LiveConfirmOrderBean confirmOrder;
    /**
     * Copied from the order name and passed to the result screen as "vip_name".
     */
    private String vipName;
    /**
     * Trade number of the latest created order, written by both payment paths and read by
     * queryPayResult; each new order overwrites it.
     */
    private String outTradeNo;
    /**
     * Alipay is the default until the user taps the WeChat row.
     */
    private int payMethod = PAY_METHOD_ALIPAY;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_live_sign_up, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        titleBar.setTitle("订单确认");
        String liveId = getIntent().getStringExtra("live_id");
        String courseId = getIntent().getStringExtra("live_course_id");
        // Only the id and course id are filled in: the id keys the confirm-order request, and both
        // ids are sent again when an order is created.
        liveBean = new BaseLiveBean();
        liveBean.setId(liveId);
        liveBean.setCourse_id(courseId);
        liveApi = new LiveApiImpl(this);
        if (liveBean != null) {
            loadOrderInfo();
        }
        stopReadBook();
    }

    @Override
    protected void onLayoutReady() {
        // These listeners use views looked up in initPresenters, so those fields must already be
        // set when this runs.
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        wxCheckIcon = findTypedView(R.id.WX_check);
        zfbCheckIcon = findTypedView(R.id.ZFB_check);
        zfbLayout = findTypedView(R.id.ZFB_layout);
        wxLayout = findTypedView(R.id.WX_layout);
        signUpButton = findTypedView(R.id.signUpBt);
        titleImage = findTypedView(R.id.title_Image);
        titleName = findTypedView(R.id.titleName);
        liveTimeText = findTypedView(R.id.textLiveTime);
        priceText = findTypedView(R.id.priceText);
        oldPriceText = findTypedView(R.id.oldPriceText);
        nowPriceText = findTypedView(R.id.nowPriceText);
        modeLabel = findTypedView(R.id.mModeLable);
    }

    /**
     * The WeChat branch runs last, so passing true for both selects WeChat, and passing false for
     * both changes nothing. For example selectPayMethod(true, false) puts the pay_checkbox_ok
     * drawable on the Alipay row, delete_set on the WeChat row, and sets payMethod to 1.
     */
    public void selectPayMethod(boolean isAli, boolean isWechat) {
        if (isAli) {
            zfbCheckIcon.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheckIcon.setBackgroundResource(R.drawable.delete_set);
            payMethod = PAY_METHOD_ALIPAY;
        }
        if (isWechat) {
            zfbCheckIcon.setBackgroundResource(R.drawable.delete_set);
            wxCheckIcon.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payMethod = PAY_METHOD_WECHAT;
        }
    }

    /**
     * Opens the result screen with request code 10001, which onActivityResult checks for;
     * "pay_category_type" is always 1 here, and the deposit and final flags are added only once
     * the order data has loaded.
     */
    public void openPayDetails(boolean result) {
        Intent intent = new Intent(getContext(), PayDetailsActivity.class);
        intent.putExtra("pay_result", result);
        intent.putExtra("pay_method", payMethod);
        intent.putExtra("vip_name", vipName);
        intent.putExtra("pay_category_type", 1);
        if (confirmOrder != null) {
            int isDeposit = confirmOrder.getIsDeposit();
            int isFinal = confirmOrder.getIsFinal();
            intent.putExtra("isdeposit", isDeposit);
            intent.putExtra("isFinal", isFinal);
        }
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply carrying pay_result false starts a new payment, using whichever method
        // is selected now; a success, a cancelled screen or a missing intent ends here.
        if (resultCode == RESULT_OK && requestCode == 10001 && data != null) {
            boolean paySuccess = data.getBooleanExtra("pay_result", false);
            if (!paySuccess) {
                startPayment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles taps on the WeChat row, the Alipay row and the sign-up button; taps on any other
        // view are ignored.
        if (id != R.id.WX_layout) {
            if (id != R.id.ZFB_layout) {
                if (id == R.id.signUpBt) {
                    startPayment();
                }
            } else {
                selectPayMethod(true, false);
            }
        } else {
            selectPayMethod(false, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so events stop arriving once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(PaySuccessEvent event) {
        Logger.log("event", "success");
        if (event == null) return;
        if (event.getEnabled()) {
            queryPayResult();
        }
    }

    private void loadOrderInfo() {
        // On error nothing is shown and confirmOrder stays null, so a later payment attempt only
        // shows the order-error toast.
        liveApi.getLiveConfirmOrder(liveBean.getId(), new DataCallback<LiveConfirmOrderBean>() {
            @Override
            public void onSuccess(LiveConfirmOrderBean data) {
                confirmOrder = data;
                vipName = data.getName();
                bindOrderInfo(data);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void bindOrderInfo(LiveConfirmOrderBean data) {
        // The current price fills both priceText and nowPriceText, each prefixed with "¥ ".
        ImageLoadHelper.loadRounded(data.getSurface_url(), getContext(), titleImage);
        titleName.setText(data.getName());
        liveTimeText.setText(data.getLive_time());
        priceText.setText("¥ " + data.getPrice());
        if (StringUtils.isNotEmpty(data.getOriginal_price())) {
            oldPriceText.setVisibility(View.VISIBLE);
            // OR-ing in the strike-through flag keeps the paint's existing flags while crossing
            // out the original price.
            oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceText.setText("¥ " + data.getOriginal_price());
        } else {
            oldPriceText.setVisibility(View.GONE);
        }
        nowPriceText.setText("¥ " + data.getPrice());
        // The mode label is shown only for price strategy 4 with a deposit at stage 1, as the
        // advance deposit price joined by "抵" to the deduction amount; in every other case it is
        // left as the layout sets it.
        if (data.getPriceStrategy() == 4) {
            LiveDetailBean.Deposit deposit = data.getDeposit();
            if (deposit == null) return;
            int depositStage = deposit.getDepositStage();
            if (depositStage == 1) {
                modeLabel.setVisibility(View.VISIBLE);
                modeLabel.setText(deposit.getAdvance_deposit_price() + "抵" + deposit.getDepositDeduction());
            }
        }
    }

    private void startPayment() {
        // Both payment paths read the order flags, so nothing is sent without the order data; the
        // toast asks the user to retry instead.
        if (confirmOrder == null) {
            ToastUtils2.show(getContext(), "请求订单出错，请重试！");
            return;
        }
        int method = payMethod;
        if (method != PAY_METHOD_ALIPAY) {
            if (method == PAY_METHOD_WECHAT) {
                payWithWechat();
            }
        } else {
            payWithAlipay();
        }
    }

    private void queryPayResult() {
        // There is nothing to query before an order has been created.
        if (TextUtils.isEmpty(outTradeNo)) return;
        liveApi.getCommentPayResult(outTradeNo, new DataCallback<CommentPayResultBean>() {
            @Override
            public void onSuccess(CommentPayResultBean data) {
                // Business code 200 opens the result screen as paid and 500 opens it as failed;
                // other codes show nothing, and a request error shows a toast.
                int code = data.getBusiness_code();
                // Business code 200 opens the result screen as paid and 500 opens it as failed.
                // Other codes show nothing; a request error shows a toast.
                if (code != 200) {
                    if (code == 500) {
                        openPayDetails(false);
                    }
                } else {
                    openPayDetails(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils2.showShortText(LiveSignUpActivity.this, "支付结果查询失败");
            }
        });
    }

    /**
     * Creates the order, then hands its order string to PayTask.payV2 on a new thread, because
     * that call returns only when the payment flow ends; the result map is posted to payHandler
     * with what = 1. The loading dialog closes as soon as the thread starts, not when payment
     * finishes.
     */
    private void payWithAlipay() {
        showLoadingDialog("正在生成订单");
        liveApi.createOrder(liveBean.getCourse_id(), liveBean.getId(),
                confirmOrder.getIsGroup(), confirmOrder.getIsFinal(), confirmOrder.getIsDeposit(),
                new DataCallback<OrderBean>() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed order request closes the loading dialog and offers a retry.
                        dismissLoadingDialog();
                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(OrderBean data) {
                        outTradeNo = data.getOut_trade_no();
                        String orderString = data.getOrder_string();
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(LiveSignUpActivity.this);
                                Map<String, String> result = alipay.payV2(orderString, true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Copies the server's prepay fields into a PayReq and hands it to the WeChat API. No result
     * comes back through this method, so the outcome is only checked when queryPayResult runs
     * later.
     */
    private void payWithWechat() {
        showLoadingDialog("正在生成订单");
        liveApi.createWxPayOrder(liveBean.getCourse_id(), liveBean.getId(),
                confirmOrder.getIsGroup(), confirmOrder.getIsFinal(), confirmOrder.getIsDeposit(),
                new DataCallback<PayWXData>() {
                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        showRetryDialog();
                    }

                    @Override
                    public void onSuccess(PayWXData data) {
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                        LiveSignUpActivity.this.outTradeNo = data.getOut_trade_no();
                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq req = new PayReq();
                        req.appId = data.getAppid();
                        req.partnerId = data.getPartnerid();
                        req.prepayId = data.getPrepayid();
                        req.packageValue = data.getPackageValue();
                        req.nonceStr = data.getNoncestr();
                        req.timeStamp = data.getTimestamp();
                        req.sign = data.getSign();
                        wxApi.sendReq(req);
                        dismissLoadingDialog();
                    }
                });
    }

    private void showRetryDialog() {
        final AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("购买过程中出现了点问题，请再试一次吧")
                .setTitleText("      ")
                .setPositiveText("再试一次")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        // Retry reruns startPayment with the method selected at that moment before
                        // closing the dialog; cancel only closes it.
                        startPayment();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String status = payResult.getResultStatus();
                if (TextUtils.equals(status, "9000")) {
                    queryPayResult();
                } else if (TextUtils.equals(status, "8000")) {
                    queryPayResult();
                } else if (TextUtils.equals(status, "6004")) {
                    queryPayResult();
                } else if (TextUtils.equals(status, "6001")) {
                    // no message for this status
                } else {
                    Toast.makeText(getContext(), "pay_fail", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
