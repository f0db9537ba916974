/*
 * Drives in-app purchases through Alipay or WeChat Pay and then asks the server for the outcome.
 * startPay stores the activity, method, product and name in static fields and creates an order,
 * and the order reply saves the trade number that queryPayResult later sends. For Alipay, the SDK
 * runs on a background thread and posts a message to payHandler, which triggers the query. For
 * WeChat, the query runs only when onPayResume or checkPayResult is called. All state is static,
 * so only one payment is tracked at a time, and each startPay overwrites the previous one's
 * fields.
 */
package com.ralvevel.hk.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.controller.pay.PayDetailsActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.DataCallback;
import app.event.FullStateHolder;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class PayHelper {
    /**
     * The only message code payHandler acts on.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static BaseActivity activity;
    private static int payMethod;
    private static int productId;
    private static String outTradeNo;
    private static String vipName;

    private static void queryPayResult() {
        new UserApiImpl(activity).getPayResult(outTradeNo, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean bean) {
                // Only codes 200 and 500 show a result; any other code is ignored without
                // feedback.
                switch (bean.getBusiness_code()) {
                    case 200:
                        ToastUtils2.showLongText(activity, "充值成功~");
                        // 发送支付成功事件
                        FullStateHolder holder = new FullStateHolder();
                        holder.setEnabled(true);
                        if (!TextUtils.isEmpty(bean.getVip_type())) {
                            holder.setText(bean.getVip_type());
                        }
                        EventBus.getDefault().post(holder);
                        break;
                    case 500:
                        ToastUtils2.showLongText(activity, "支付失败~");
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showLongText(activity, "支付结果查询失败");
            }
        });
    }

    private static void createWxOrder(String pId, String pCName) {
        activity.showLoadingDialog("正在生成订单");
        // pCName here carries the merge_vip_type that startPay received, not the display name, and
        // the product ID is passed twice.
        new UserApiImpl(activity).createWxPayment(pId, pCName, pId, "", pCName, "", "", new DataCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData data) {
                String appId = "YOUR_WECHAT_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);

                // The trade number must be stored before the WeChat app opens, because the later
                // result query reads it.
                outTradeNo = data.getOut_trade_no();

                api.registerApp(appId);
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackageValue();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                api.sendReq(req);
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                activity.dismissLoadingDialog();
                ToastUtils2.showShortText(activity, "订单生成失败");
            }
        });
    }

    private static void createAlipayOrder(String pId, String pCName) {
        activity.showLoadingDialog("正在生成订单");
        new UserApiImpl(activity).createOrder(pId, pCName, pId, "", pCName, "", "", new DataCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean bean) {
                outTradeNo = bean.getOut_trade_no();

                final String orderString = bean.getOrder_string();
                Runnable payFlowRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user finishes in the Alipay UI, so it runs on its
                        // own thread. Its second argument asks the SDK to show a loading
                        // indicator.
                        PayTask alipay = new PayTask(activity);
                        // 调用SDK支付
                        Map<String, String> result = alipay.payV2(orderString, true);
                        Message msg = new Message();
                        msg.what = MSG_PAY_RESULT;
                        // The result map is attached, but the handler ignores it and asks the
                        // server instead.
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                // 在子线程中发起支付
                Thread payFlowThread = new Thread(payFlowRunnable);
                payFlowThread.start();
                // The loading dialog closes as soon as the thread starts, not when the payment
                // ends.
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                activity.dismissLoadingDialog();
                ToastUtils2.showShortText(activity, "订单生成失败");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private static Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAY_RESULT) {
                checkPayResult();
            }
        }
    };

    /**
     * Reads the static fields set by startPay, so it must follow a startPay call.
     */
    public static void openPayDetails(boolean result) {
        Intent payDetails = new Intent(activity, PayDetailsActivity.class);
        payDetails.putExtra("pay_result", result);
        payDetails.putExtra("pay_method", payMethod);
        payDetails.putExtra("vip_name", vipName);
        activity.startActivity(payDetails);
    }

    public static void startPay(BaseActivity activity, int payMethod, int pId, String pCName, String merge_vip_type) {
        PayHelper.activity = activity;
        PayHelper.payMethod = payMethod;
        PayHelper.productId = pId;
        PayHelper.vipName = pCName;
        // Method 1 is Alipay and 2 is WeChat; any other value creates no order.
        switch (payMethod) {
            case 1:
                createAlipayOrder(pId + "", merge_vip_type);
                break;
            case 2:
                createWxOrder(pId + "", merge_vip_type);
                break;
        }
    }

    static void checkPayResult() {
        queryPayResult();
    }

    public static void showPayFailed() {
        ToastUtils2.showLongText(activity, "支付失败，请重试~");
    }

    /**
     * Queries with the trade number of the most recent order; before any order is created that
     * number is null.
     */
    public static void onPayResume() {
        queryPayResult();
    }
}
