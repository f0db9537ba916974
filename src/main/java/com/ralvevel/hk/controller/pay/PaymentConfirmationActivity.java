/*
 * Runs a VIP purchase confirmation page. It loads an order quote from the server using the
 * vip_type, button_type and vip_flag intent extras plus any chosen coupon, shows one matching plan
 * panel and price, and starts payment through Alipay or WeChat. Alipay's payV2 runs on a
 * background thread and posts its result map to payHandler, while a WeChat result arrives as a
 * PaySuccessEvent through EventBus. Both routes can lead to queryPayResult, which looks up the
 * order stored in outTradeNo and on success posts a FullStateHolder, saves vip_type and opens
 * PayDetailsActivity. Picking a coupon goes through CouponActivity and reloads the quote with the
 * returned couponId.
 */
package com.ralvevel.hk.controller.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayOrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.screen.DecimalMath;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.widget.LoadingView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.RoundingMode;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PaySuccessEvent;
import app.event.FullStateHolder;

import api.DataCallback;

import com.ralvevel.hk.framework.Logger;

/**
 * 支付确认页
 */
public class PaymentConfirmationActivity extends BaseActivity implements View.OnClickListener, LoadingView.RetryListener {
    /**
     * Request code passed to startActivityForResult when CouponActivity is opened;
     * onActivityResult only reads a couponId when the result carries this code.
     */
    public static final int couponRequestCode = 10001;
    private TextView allVipDailyText, peicetext, disPrice, saleprice, lifepricetext, reduceText;
    private TextView classPriceText, classNameText, classInfoText, allVipInfoText, lifeInfoText, lifeVipNameText, classGroupInfoText, reTextGroup, priceGrouptext, classGroupNameText;
    private LinearLayout ZFB_layout, WX_layout, couponLayout, lifeVipLayout;
    private RelativeLayout allVipLayout, classVipLayout, customerService, classGroupVipLayout;
    private ImageView ZFB_check, WX_check;
    /**
     * Payment channel codes are 1 for Alipay and 2 for WeChat; onClick dispatches on payMethod,
     * and the value is also passed to PayDetailsActivity as pay_method.
     */
    private static final int defaultPayMethod = 1;
    private int payMethod = defaultPayMethod;
    private LoadingView loadingView;
    /**
     * Set from the server quote in bindVipInfo. It picks the plan panel, the analytics event and
     * the vip_type value saved after payment. It stays 0 until the first quote loads, so until
     * then every check treats it like the fallback class.
     */
    private int vipClass;
    private String vipName;
    /**
     * Taken from the vip_type intent extra and sent unchanged to every order call and to
     * CouponActivity.
     */
    private String vipType;
    private String buttonType;
    private String vipFlag;
    /**
     * Written by whichever create call succeeded last, before payment starts; queryPayResult does
     * nothing while it is empty.
     */
    private String outTradeNo;
    /**
     * Starts empty. bindVipInfo replaces it with the server's coupon_id and CouponActivity's
     * result replaces it again, and each order request sends the current value.
     */
    private String couponId = "";

    /**
     * Receives the Alipay result map from the payment thread. The handler is created with the
     * activity, so handleMessage runs on that thread, and only what == 1 is handled.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息
                // Codes 9000, 8000 and 6004 all go to the server query rather than being trusted
                // directly. 6001 returns silently, and any other code opens the details page as a
                // failure.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    queryPayResult();
                } else {
                    // On a cancelled payment the user stays on this page and can pay again; no
                    // details page is shown.
                    if (TextUtils.equals(resultStatus, "6001")) {//取消支付
                        return;
                    }
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    openPayDetails(false);
                }
            }
        }
    };
    private UserApiImpl orderModel;
    private TextView mPayTextView;
    private TextView classDailyText;

    /**
     * Needs outTradeNo from an earlier order call; without one it does nothing. Called both from
     * the Alipay handler and from PaySuccessEvent.
     */
    private void queryPayResult() {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        orderModel.getPayResult(outTradeNo, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean data) {
                // Only codes 200 and 500 act; any other code leaves the page as it is. The 500
                // branch sends no vip_name, unlike openPayDetails.
                switch (data.getBusiness_code()) {
                    case 200:
                        // Maps the plan class to the stored VIP level: 3 stays 3 and 2 stays 2,
                        // while 4, 0 and every other value become 1.
                        int vipType = 1;
                        if (vipClass == 3) {
                            vipType = 3;
                        } else if (vipClass == 2) {
                            vipType = 2;
                        }
                        //发送通知更新会员状态
                        FullStateHolder event = new FullStateHolder();
                        // Subscribers receive enabled = true and count = the mapped level. The
                        // text is set only when the server returned a non-empty vip_type.
                        event.setEnabled(true);
                        event.setCount(vipType);
                        if (!TextUtils.isEmpty(data.getVip_type())) {
                            event.setText(data.getVip_type());
                        }
                        EventBus.getDefault().post(event);
                        //保存会员状态
                        PreferenceHelper.getInstance(PaymentConfirmationActivity.this).putInt("vip_type", vipType);
                        // Runs after the event is posted and the level is saved under vip_type, so
                        // the details page opens with the new state already in place.
                        openPayDetails(true);
                        break;
                    case 500:
                        // Opens the same failure screen as openPayDetails(false), but without a
                        // vip_name extra.
                        Intent intent1 = new Intent(getContext(), PayDetailsActivity.class);
                        intent1.putExtra("pay_result", false);
                        intent1.putExtra("pay_method", payMethod);
                        startActivity(intent1);
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed query only shows a toast; no details page opens and the order number is
                // kept, so a later PaySuccessEvent can query it again.
                Toast.makeText(getContext(), "支付结果查询失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The WeChat result does not come back here; it arrives later as a PaySuccessEvent.
     * outTradeNo must be stored before sendReq so that queryPayResult can look the order up. The
     * loading dialog is closed on both success and error.
     */
    private void createWeChatOrder() {
        showLoadingDialog("正在生成订单");
        orderModel.createWxPayment(vipType, "", "", couponId, buttonType, vipFlag, "", new DataCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData mPayWXData) {
                // A new IWXAPI is created and registered for every order, using the same app id
                // string in both calls.
                IWXAPI api = WXAPIFactory.createWXAPI(PaymentConfirmationActivity.this, "YOUR_WECHAT_APP_ID", true);
                outTradeNo = mPayWXData.getOut_trade_no();
                api.registerApp("YOUR_WECHAT_APP_ID");
                PayReq request = new PayReq();
                request.appId = mPayWXData.getAppid();
                request.partnerId = mPayWXData.getPartnerid();
                request.prepayId = mPayWXData.getPrepayid();
                request.packageValue = mPayWXData.getPackageValue();
                request.nonceStr = mPayWXData.getNoncestr();
                request.timeStamp = mPayWXData.getTimestamp();
                request.sign = mPayWXData.getSign();
                // sendReq hands control to WeChat, and the loading dialog is closed right after
                // the hand-off rather than when payment ends.
                api.sendReq(request);
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                Toast.makeText(getContext(), "订单生成失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createAlipayOrder() {
        showLoadingDialog("正在生成订单");
        orderModel.createOrder(vipType, "", "", couponId, buttonType, vipFlag, "", new DataCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean data) {
                // Stored before the payment thread starts, so the handler's queryPayResult can
                // already find the order.
                outTradeNo = data.getOut_trade_no();
                final String orderString = data.getOrder_string();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the user leaves the Alipay flow, which is why it runs
                        // on its own thread; the true argument asks the SDK to show its own
                        // loading indicator.
                        PayTask alipay = new PayTask(PaymentConfirmationActivity.this);
                        Map<String, String> result = alipay.payV2(orderString, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // Moves the result map back to payHandler; msg.what = 1 is the only value
                        // the handler acts on.
                        payHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // Runs as soon as the thread starts, so the dialog is gone while Alipay is still
                // open.
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                Toast.makeText(getContext(), "订单生成失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each class branch shows exactly one of the four plan panels and hides the other three. Class
     * 2 is the yearly all-VIP panel, 3 the panel priced without a year suffix, 4 the group panel,
     * and any other value the per-class panel.
     */
    private void bindVipInfo(PayOrderBean data) {
        vipClass = data.getVip_class();
        vipName = data.getVip_name();
        couponId = data.getCoupon_id();
        if (vipClass == 2) {
            allVipLayout.setVisibility(View.VISIBLE);
            classVipLayout.setVisibility(View.GONE);
            lifeVipLayout.setVisibility(View.GONE);
            classGroupVipLayout.setVisibility(View.GONE);
            allVipInfoText.setText(data.getIntroduction());
            peicetext.setText("¥" + data.getPrice() + "/年");
            String moneyOneYear = data.getPrice() + "";
            // The daily figure is price divided by 365, rounded HALF_UP to one decimal here. For
            // example, a price of 198 gives 0.5424… and shows as "低至0.5元一天".
            String day = DecimalMath.divideScale(moneyOneYear, "365", RoundingMode.HALF_UP, 1);
            allVipDailyText.setText("低至" + day + "元一天");
        } else if (vipClass == 3) {
            lifeVipLayout.setVisibility(View.VISIBLE);
            allVipLayout.setVisibility(View.GONE);
            classVipLayout.setVisibility(View.GONE);
            lifepricetext.setText("¥" + data.getPrice());
            lifeVipNameText.setText(data.getVip_name());
            lifeInfoText.setText(data.getIntroduction());
            // This branch fills no daily price, because the panel shows the plain price only.
            classGroupVipLayout.setVisibility(View.GONE);
        } else if (vipClass == 4) {
            classGroupVipLayout.setVisibility(View.VISIBLE);
            classVipLayout.setVisibility(View.GONE);
            allVipLayout.setVisibility(View.GONE);
            lifeVipLayout.setVisibility(View.GONE);
            classGroupNameText.setText(data.getVip_name());
            classGroupInfoText.setText(data.getIntroduction());
            String moneyOneYear = data.getPrice() + "";
            // This branch rounds to two decimals instead of one, so the same price of 198 shows
            // 0.54.
            String day = DecimalMath.divideScale(moneyOneYear, "365", RoundingMode.HALF_UP, 2);
            reTextGroup.setText("低至" + day + "元一天");
            priceGrouptext.setText("¥" + data.getPrice() + "/年");
        } else {
            classVipLayout.setVisibility(View.VISIBLE);
            allVipLayout.setVisibility(View.GONE);
            lifeVipLayout.setVisibility(View.GONE);
            classGroupVipLayout.setVisibility(View.GONE);
            classNameText.setText(data.getVip_name() + "");
            classInfoText.setText(data.getIntroduction());
            String moneyOneYear = data.getPrice() + "";
            // Uses the same two-decimal rounding as the group panel; the fallback panel also
            // covers a vipClass of 0 or 1.
            String day = DecimalMath.divideScale(moneyOneYear, "365", RoundingMode.HALF_UP, 2);
            classDailyText.setText("低至" + day + "元一天");
            classPriceText.setText("¥" + data.getPrice() + "/年");
        }

        // The coupon row appears only when at least one coupon is available. A positive couponId
        // shows the discount, and an empty couponId shows the number available. A couponId of "0"
        // or below sets neither text, so the previous text stays.
        if (data.getCoupon_total() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(couponId)) {
                if (Integer.parseInt(couponId) > 0) {//选中优惠券 根据couponId的值来判断
                    disPrice.setText("- ¥ " + data.getDiscount() + " ");
                    reduceText.setText("省" + data.getDiscount() + "元");
                }
            } else {
                disPrice.setText(data.getCoupon_total() + "张可用");
                reduceText.setText("");
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // The payable price always comes from now_price, whichever panel or coupon state was
        // chosen.
        saleprice.setText("￥" + data.getNow_price());
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Registers this page in the activity stack before anything is loaded.
        ActivityStack.push(this);
        orderModel = new UserApiImpl(this);
        // The three extras are stored once and reused by every quote, order and coupon request.
        // Without a vip_type no quote is requested, so loadingView never reaches done.
        vipType = getIntent().getStringExtra("vip_type");
        buttonType = getIntent().getStringExtra("button_type");
        vipFlag = getIntent().getStringExtra("vip_flag");
        if (StringUtils.isNotEmpty(vipType)) {
            loadPayOrder();
        }
    }

    @Override
    protected void onLayoutReady() {
        // Wires the four clickable views to onClick and the loading view's retry to onRetry; the
        // views come from the lookups in initPresenters.
        ZFB_layout.setOnClickListener(this);
        WX_layout.setOnClickListener(this);
        mPayTextView.setOnClickListener(this);
        customerService.setOnClickListener(this);

        loadingView.setOnRetryListener(this);
    }

    /**
     * When both flags are true the WeChat block runs last and wins. With both flags false neither
     * the icons nor payMethod change.
     */
    public void selectPayMethod(boolean alipay, boolean wx) {
        if (alipay) {
            ZFB_check.setBackgroundResource(R.drawable.pay_checkbox_ok);
            WX_check.setBackgroundResource(R.drawable.delete_set);
            payMethod = 1;
        }
        if (wx) {
            ZFB_check.setBackgroundResource(R.drawable.delete_set);
            WX_check.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payMethod = 2;
        }
    }

    @Override
    public void onRetry() {
        // Puts the loading view back into its loading state before asking for the quote again.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadPayOrder();
    }

    @Override
    protected void initPresenters() {
        toolbar.setTitle("购买VIP");

        // Looks up every view that bindVipInfo, selectPayMethod and the listeners use. Some fields
        // bind to ids with different names, for example allVipDailyText to reText1.
        WX_check = (ImageView) findTypedView(R.id.WX_check);
        ZFB_check = (ImageView) findTypedView(R.id.ZFB_check);
        ZFB_layout = (LinearLayout) findTypedView(R.id.ZFB_layout);
        WX_layout = (LinearLayout) findTypedView(R.id.WX_layout);
        mPayTextView = (TextView) findTypedView(R.id.mPayTextView);
        allVipDailyText = (TextView) findTypedView(R.id.reText1);
        peicetext = (TextView) findTypedView(R.id.peicetext);
        allVipLayout = (RelativeLayout) findTypedView(R.id.allVipLayout);
        classVipLayout = (RelativeLayout) findTypedView(R.id.classVipLayout);
        lifeVipLayout = (LinearLayout) findTypedView(R.id.lifeVipLayout);

        classDailyText = (TextView) findTypedView(R.id.classReText);
        classPriceText = (TextView) findTypedView(R.id.classPriceText);
        customerService = (RelativeLayout) findTypedView(R.id.customerService);
        disPrice = (TextView) findTypedView(R.id.disPrice);
        saleprice = (TextView) findTypedView(R.id.saleprice);
        reduceText = (TextView) findTypedView(R.id.reduceText);
        lifepricetext = (TextView) findTypedView(R.id.lifepricetext);
        loadingView = (LoadingView) findTypedView(R.id.mLoadingView);
        couponLayout = (LinearLayout) findTypedView(R.id.couponLayout);

        classGroupVipLayout = (RelativeLayout) findTypedView(R.id.classGroupVipLayout);
        classGroupNameText = (TextView) findTypedView(R.id.classGroupNameText);
        reTextGroup = (TextView) findTypedView(R.id.reTextGroup);
        priceGrouptext = (TextView) findTypedView(R.id.priceGrouptext);

        classNameText = (TextView) findTypedView(R.id.classNameText);
        classGroupInfoText = (TextView) findTypedView(R.id.classGroupInfoText);
        allVipInfoText = (TextView) findTypedView(R.id.allVipInfoText);
        lifeInfoText = (TextView) findTypedView(R.id.lifeInfoText);
        classInfoText = (TextView) findTypedView(R.id.classInfoText);
        lifeVipNameText = (TextView) findTypedView(R.id.lifeVipNameText);
    }


    /**
     * Sends the outcome, the chosen channel and the plan name from the last quote to
     * PayDetailsActivity, without finishing this page.
     */
    public void openPayDetails(boolean result) {
        Intent intent = new Intent(this, PayDetailsActivity.class);
        intent.putExtra("pay_result", result);
        intent.putExtra("pay_method", payMethod);
        intent.putExtra("vip_name", vipName);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK, the coupon request code and non-null data. The quote is then reloaded
        // so that the price and coupon row reflect the new couponId.
        if (resultCode == RESULT_OK && requestCode == couponRequestCode) {
            if (data != null) {
                couponId = data.getStringExtra("couponId");
                loadingView.notifyDataChanged(LoadingView.State.ing);
                loadPayOrder();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.WX_layout://微信
                selectPayMethod(false, true);
                break;
            case R.id.ZFB_layout://支付宝
                selectPayMethod(true, false);
                break;
            case R.id.mPayTextView://立即支付
                UmengEventReporter.reportEvent(this, "C1602001");
                // Reports one analytics event for every tap, then one extra log entry chosen by
                // plan class. Class 4 adds no extra entry, and 0, 1 and other values share the
                // last code.
                if (vipClass == 3) {
                    SlsLogHelper.logAppEvent(this, "C1602003");
                } else if (vipClass == 2) {
                    SlsLogHelper.logAppEvent(this, "C1602004");
                } else if (vipClass != 4) {
                    SlsLogHelper.logAppEvent(this, "C1602005");

                }
                // Only 1 and 2 start an order; any other payMethod makes the tap do nothing beyond
                // the analytics calls.
                switch (payMethod) {
                    case 1:
                        createAlipayOrder();
                        break;
                    case 2:
                        createWeChatOrder();
                        break;

                }
                break;
            case R.id.customerService://优惠券
                UmengEventReporter.reportEvent(this, "C1602002");
                // Opens the coupon list for the current vip_type and waits for a result, which
                // onActivityResult handles under couponRequestCode.
                Intent intent = new Intent(this, CouponActivity.class);
                intent.putExtra("vip_type", vipType);
                startActivityForResult(intent, couponRequestCode);
                break;
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers with EventBus after the base onCreate and stays registered until onDestroy, so
        // a PaySuccessEvent reaches this page while the WeChat app is in front.
        super.onCreate(savedInstanceState);
        // 注册eventbus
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
        if (event == null) return;
        if (event.getEnabled()) {
            queryPayResult();
        }
    }


    @Override
    protected void initBeforeCreate() {
        // Sets the page layout before the view lookups in initPresenters.
        setContentWithReadBook(R.layout.activity_payment_confirmation, true);
    }

    /**
     * Sends the current vipType, couponId, vipFlag and buttonType. Success marks loadingView done
     * and fills the page through bindVipInfo. Failure switches loadingView to its error state, and
     * its retry calls this method again through onRetry.
     */
    private void loadPayOrder() {
        orderModel.createPayOrder(vipType, couponId, vipFlag, buttonType, new DataCallback<PayOrderBean>() {
            @Override
            public void onSuccess(PayOrderBean data) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                bindVipInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }
}
