/*
 * Loads a paid course's price breakdown, lets the user pick Alipay or WeChat Pay, starts the
 * chosen payment and confirms the outcome with the server. initContent reads the course id and
 * button type, and loadCourse fetches a PayPgcBean that bindCourse puts on screen. The pay button
 * asks the server for an order in the chosen method, and each order callback stores outTradeNo.
 * The Alipay result returns through the main-thread handler, while WeChat completion reaches
 * onEvents as a PaySuccessEvent. Both paths end in queryPayStatus, which reads the shared
 * outTradeNo and opens PayDetailsActivity with the server's verdict.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayPgcBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.screen.DecimalMath;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.OverlapImageView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PaySuccessEvent;

import api.DataCallback;

import com.ralvevel.hk.framework.Logger;

public class PayPgcActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderNumberText, titleText;
    private RecyclerView recyclerView;
    private TextView priceText, salePriceText, reduceText;
    private ImageView avatarImage, wxCheck, zfbCheck;
    private LinearLayout zfbLayout, wxLayout;
    private TextView payButton, nameText;
    private OverlapImageView coverImage;

    private LoadingView loadingView;

    private static final int PAY_RESULT_CODE = 1;

    /**
     * 1 selects Alipay and 2 selects WeChat, so Alipay is the default until the user taps the
     * WeChat row; the value also goes to the result screen.
     */
    private int payMethod = 1;

    private UserApiImpl payModel;

    private String courseId;

    /**
     * Set from the order response just before a payment is launched; queryPayStatus does nothing
     * while it is still empty.
     */
    private String outTradeNo;

    /**
     * Read from the launching intent and sent unchanged with both order requests.
     */
    private String buttonType;

    /**
     * Filled with the course title in bindCourse; it is still null if a result screen opens before
     * the course has loaded.
     */
    private String vipName;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_pay_pgc, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        payModel = new UserApiImpl(this);
        courseId = getIntent().getStringExtra("course_id");
        buttonType = getIntent().getStringExtra("button_type");
        // Without a course id nothing is requested, so the loading view is never moved to done or
        // error.
        if (!StringUtils.isNotEmpty(courseId)) return;
        loadCourse();
    }

    @Override
    protected void onLayoutReady() {
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * If both flags are true the WeChat block runs last and wins; if both are false, neither the
     * checkmarks nor payMethod change.
     */
    public void selectPayMethod(boolean isAlipay, boolean isWeChat) {
        if (isAlipay) {
            zfbCheck.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheck.setBackgroundResource(R.drawable.delete_set);
            payMethod = 1;
        }
        if (isWeChat) {
            zfbCheck.setBackgroundResource(R.drawable.delete_set);
            wxCheck.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payMethod = 2;
        }
    }

    @Override
    protected void initPresenters() {
        // The view fields are assigned here, so onClick and bindCourse rely on this running before
        // them.
        toolbar.setTitle("");

        coverImage = findTypedView(R.id.cover_url);
        avatarImage = findTypedView(R.id.mUserIconImage);
        orderNumberText = findTypedView(R.id.order_number);
        titleText = findTypedView(R.id.title);
        nameText = findTypedView(R.id.name);
        priceText = findTypedView(R.id.price);
        salePriceText = findTypedView(R.id.saleprice);
        wxCheck = findTypedView(R.id.WX_check);
        zfbCheck = findTypedView(R.id.ZFB_check);
        zfbLayout = findTypedView(R.id.ZFB_layout);
        wxLayout = findTypedView(R.id.WX_layout);
        payButton = findTypedView(R.id.mPayTextView);
        recyclerView = findTypedView(R.id.recyclerView);
        reduceText = findTypedView(R.id.reduceText);
        loadingView = findTypedView(R.id.loadingView);
    }

    /**
     * Passes the outcome, the method used and the course title to the result screen.
     */
    public void openPayResult(boolean isSuccess) {
        Intent intent = new Intent(this, PayDetailsActivity.class);
        intent.putExtra("pay_result", isSuccess);
        intent.putExtra("pay_method", payMethod);
        intent.putExtra("vip_name", vipName);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ZFB_layout:
                selectPayMethod(true, false);
                break;
            case R.id.WX_layout:
                selectPayMethod(false, true);
                break;
            // A logged-out user is sent to login instead of paying; a payMethod other than 1 or 2
            // starts no payment.
            case R.id.mPayTextView:
                UmengEventReporter.reportEvent(this, "");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                switch (payMethod) {
                    case 1:
                        payWithAlipay();
                        break;
                    case 2:
                        payWithWechat();
                        break;
                }
                break;
        }
    }


    private void loadCourse() {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }

        // On failure only the loading view switches to its error state, and the course views stay
        // empty.
        payModel.createPgcPayOrder(courseId, new DataCallback<PayPgcBean>() {
            @Override
            public void onSuccess(PayPgcBean data) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                bindCourse(data);
            }

            @Override
            public void onError(int error, String message) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    private void bindCourse(PayPgcBean payPgcBean) {
        vipName = payPgcBean.getTitle();
        coverImage.setImageUrl(payPgcBean.getCover_url());
        ImageLoadHelper.loadCircle(payPgcBean.getAvator(), getContext(), avatarImage);
        nameText.setText(payPgcBean.getName());
        titleText.setText(payPgcBean.getTitle());
        salePriceText.setText(payPgcBean.getNow_price() + "");
        priceText.setText(payPgcBean.getPrice() + "");
        // The discounts arrive as money strings and are summed with DecimalMath.add2, starting
        // from an empty string; with an empty list the sum stays "" rather than "0", so reduceText
        // is set to an empty string.
        String money = "";
        for (int i = 0; i < payPgcBean.getList().size(); i++) {
            money = DecimalMath.add2(money, payPgcBean.getList().get(i).getMoney());
        }
        if (!"0".equals(money)) {
            reduceText.setText(money + "");
        }
        // Each list row shows one discount's name and amount, with a one-pixel divider between
        // rows.
        new SuperWrapperBuilder(PayPgcActivity.this)
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_pay_pgc_layout)
                .setItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, R.color.Ceeeeee, 1))
                .setLayoutManager(new LinearLayoutManager(PayPgcActivity.this, LinearLayoutManager.VERTICAL, false) {
                    // Returning false turns off the RecyclerView's own vertical scrolling.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                }).config("convert_commend", new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object item, int itemPosition) {
                PayPgcBean.ListBean bean = (PayPgcBean.ListBean) item;
                holder.setText(R.id.name, bean.getName());
                holder.setText(R.id.info, bean.getMoney() + "");
            }
        }).build().setData(payPgcBean.getList(), true);

    }

    private void queryPayStatus() {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }

        // Code 200 stores vip_type 2 and opens the success screen, 500 opens the failure screen,
        // and any other code opens nothing; the server's message is shown as a toast for every
        // successful reply.
        payModel.getBaseBusiness(outTradeNo, new DataCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean data) {
                switch (data.getBusiness_code()) {
                    case 200:
                        PreferenceHelper.getInstance(PayPgcActivity.this).put("vip_type", 2);
                        openPayResult(true);
                        break;
                    case 500:
                        openPayResult(false);
                        break;
                }
                ToastUtils2.showShortText(getContext(), data.getBusiness_message());
            }

            @Override
            public void onError(int error, String message) {

            }
        });
    }

    //handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 matches the message built in payWithAlipay, whose obj is the result map from
            // PayTask.payV2.
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Statuses 9000, 8000 and 6004 all lead to a server query, so the business
                    // code decides success rather than the client status; 6001, the cancel status,
                    // returns without opening any screen, and every other status opens the failure
                    // screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        queryPayStatus();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            return;
                        } else {
                            openPayResult(false);
                        }
                    }
                    break;
            }
        }
    };


    private void payWithAlipay() {
        showLoadingDialog("正在生成订单");
        // The order reply carries both the trade number used later by queryPayStatus and the
        // signed order string passed to the Alipay SDK.
        payModel.getOrder(courseId, buttonType, new DataCallback<OrderBean>() {
            @Override
            public void onSuccess(final OrderBean data) {
                outTradeNo = data.getOut_trade_no();
                final String orderString = data.getOrder_string();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayPgcActivity.this);
                        // payV2 blocks until the Alipay flow finishes, which is why it runs on a
                        // separate thread and hands its result back through the handler.
                        Map<String, String> result = alipay.payV2(orderString, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // The handler was created with the activity, so handleMessage runs on the
                        // main thread, where it may safely update UI and start activities.
                        handler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The dialog is dismissed as soon as the thread starts, not when the payment
                // finishes.
                dismissLoadingDialog();
            }

            @Override
            public void onError(int error, String message) {
                dismissLoadingDialog();
            }
        });

    }

    private void payWithWechat() {
        showLoadingDialog("正在生成订单");
        // The reply's fields are copied one for one into a PayReq; sendReq only hands the request
        // to WeChat, and this screen learns of completion only through onEvents.
        payModel.createWxPayOrder(courseId, buttonType, new DataCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData data) {
                IWXAPI api = WXAPIFactory.createWXAPI(PayPgcActivity.this,
                        "", true);
                outTradeNo = data.getOut_trade_no();
                api.registerApp("");

                PayReq req = new PayReq();
                req.appId = data.getAppid();

                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();

                req.packageValue = data.getPackageValue();

                req.nonceStr = data.getNoncestr();

                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();

                api.sendReq(req);
                dismissLoadingDialog();
            }

            @Override
            public void onError(int error, String message) {
                dismissLoadingDialog();

            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription limited to this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        ActivityStack.clear();
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null event is ignored, and an event whose flag is false triggers nothing; only an enabled
     * one starts the server status query.
     */
    @Subscribe
    public void onEvents(PaySuccessEvent flagHolder) {
        Logger.log("event", "success");
        if (flagHolder == null) {
            return;
        }

        if (flagHolder.getEnabled()) {
            queryPayStatus();
        }

    }
}
