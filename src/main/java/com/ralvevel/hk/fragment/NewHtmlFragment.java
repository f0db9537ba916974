/*
 * Hosts a WebView page inside a fragment and connects it to native features through a JsBridge
 * handler table: sharing, Alipay and WeChat payment, image loading and saving, opening a browser,
 * in-app navigation and event reporting. Page JavaScript calls named handlers with JSON strings,
 * and Gson turns them into beans. Payment flows store the merchant order number and query URL in
 * fields. Later, a posted message or an EventBus event runs checkPayResult, which reports the
 * outcome back to the page. Settings and handlers are applied in initWebView, which lazyLoad calls
 * only after payModel exists. onDestroyView clears cookies, destroys the WebView and unregisters
 * from EventBus.
 */
package com.ralvevel.hk.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.Base64picBean;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.H5PayBean;
import com.ralvevel.hk.bean.HtmlClickUmeng;
import com.ralvevel.hk.bean.OpenBrowserBean;
import com.ralvevel.hk.bean.OpenNativeLiveBtn;
import com.ralvevel.hk.bean.OpenNativeShareBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.bean.SaveImageBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralvevel.hk.framework.Logger;

import app.event.FullStateHolder;
import event.PaySuccessEvent;
import com.ralvevel.hk.event.RefreshEvent;

import api.DataCallback;
import api.ErrorHandler;

/**
 * Also serves as the ShareHelper callback, so share results reach the page through the
 * shareSuccess handler.
 */
public class NewHtmlFragment extends BaseFragment implements ShareHelper.ShareCallback {
   
    /**
     * Created in lazyLoad before initWebView, so every bridge payment path can rely on it being
     * non-null once the page is loaded.
     */
    private UserApiImpl payModel;
    private ShareHelper shareHelper;
    private BridgeWebView webView;
    private LoadingView loadingView;
    private TextView titleView;
    /**
     * Only the value "1" counts; initWebView and onPageFinished both compare against it.
     */
    private String openShare; //判断是否是分享页面
    private String triggerName; //h5右上角按钮类型
    /**
     * Set by payWithWechat and payWithAlipay and cleared only when a query returns business code
     * 200; checkPayResult does nothing while it is empty.
     */
    private String outTradeNo; //商户订单号
    /**
     * Replaced only when a new order carries a non-empty query URL, so an earlier order's URL
     * stays in use otherwise.
     */
    private String orderQueryUrl;
    private RelativeLayout backLayout, closeLayout;
    private ProgressBar progressBar;
    private ImageView rightImage;
    private TextView rightTextButton;
    /**
     * Assigned only by the payFuction handler, so it may be null or still hold an earlier
     * request's callback when a payment starts through another handler.
     */
    private CallBackFunction payCallback; //缓存支付结果回调
    
    private ShareDataBean shareData; //分享需要携带的数据

    /**
     * goBackInWebView drops the last entry and onPageFinished shows the share image only while the
     * list is empty.
     */
    private List<String> urlHistory = new ArrayList<>();



    private static final int PERMISSION_REQUEST_CODE = 103;

    /**
     * Negative so it cannot clash with MSG_PAY_RESULT; removed in onDestroyView so a pending poll
     * does not run against a destroyed WebView.
     */
    private static final int MSG_CHECK_ORDER = -1022; //检测支付结果
    private static final int MSG_PAY_RESULT = 1;

    /**
     * Runs on the looper of the thread that created the fragment, which lets the Alipay worker
     * thread hand its result back and lets delayed order checks be scheduled and cancelled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_ORDER:
                    checkPayResult();
                    break;
                case MSG_PAY_RESULT:
                    // msg.obj is the result map returned by PayTask.payV2 in payWithAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only "6001" goes straight back to the page. "9000", "8000", "6004" and every
                    // other status schedule a query after 500 ms, so the server decides the
                    // outcome. For example "4000" falls to the last branch and triggers
                    // checkPayResult.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        //支付成功直接轮询请求接口
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    } else if(TextUtils.equals(resultStatus, "6001")) {
                        //用户取消
                        if (payCallback != null) {
                            // The page receives the raw status string, here "6001", and no server
                            // query is made.
                            payCallback.onCallBack(resultStatus);
                        }
                    } else {
                        //支付失败后进行验证
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    }
                // Breaks out of the outer switch; other message codes are ignored.
                break;
            }
        }
    };

    /**
     * Argument keys are read back in initWebView; no "from_main" is stored, so setupViews reads 0
     * and keeps the back and close buttons visible.
     */
    public static NewHtmlFragment newInstance(String url, String openShare, String triggerName) {
        NewHtmlFragment fragment = new NewHtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("open_share", openShare);
        bundle.putString("trigger_name", triggerName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passing 1 for fromMain hides the back and close buttons in setupViews; any other value
     * leaves them visible.
     */
    public static NewHtmlFragment newInstanceFromMain(String url, String openShare, String triggerName,int fromMain) {
        NewHtmlFragment fragment = new NewHtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("open_share", openShare);
        bundle.putString("trigger_name", triggerName);
        bundle.putInt("from_main", fromMain);
        fragment.setArguments(bundle);
        return fragment;
    }

    //处理WEB页面返回逻辑
    private void goBackInWebView() {
        // The share image is hidden on each back step; onPageFinished may show it again once the
        // previous page finishes loading.
        rightImage.setVisibility(View.GONE);
        webView.goBack();
        // Guards the removal so that going back with an empty history does not throw.
        if (urlHistory.size() - 1 >= 0) {
            urlHistory.remove(urlHistory.size() - 1);
        }
    }

    //检测订单支付状态，发出事件
    private void checkPayResult() {
        // Returns early when no order is pending. This makes repeated PaySuccessEvents and stale
        // delayed messages harmless after a success has cleared the number.
        if (TextUtils.isEmpty(outTradeNo)) return;
        // The query runs on the order number and URL saved when the order was started; the result
        // is forwarded to the page as JSON through the paySuccess handler.
        payModel.queryPayResult(outTradeNo, orderQueryUrl, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean data) {
                Map<String, String> map = new HashMap<>();
                map.put("out_trade_no", outTradeNo);
                Gson gson = new Gson();
                // Only 200 and 500 are handled; any other business code ends the check silently
                // and schedules no further poll.
                switch (data.getBusiness_code()) {
                    case 200:
                        //发出事件
                        outTradeNo = null;
                        EventBus.getDefault().post(new PaySuccessEvent(true));
                        // The page receives a JSON object such as
                        // {"out_trade_no":"<number>","is_success":"1"}; key order follows the
                        // HashMap.
                        map.put("is_success", "1");
                        String succUrl = gson.toJson(map);
                        webView.callHandler("paySuccess", succUrl, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {}
                        });
                        return;
                    case 500:
                        // On failure outTradeNo is kept, so a later event or check can query the
                        // same order again.
                        map.put("is_success", "0");
                        String failUrl = gson.toJson(map);
                        webView.callHandler("paySuccess", failUrl, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {}
                        });
                        ToastUtils2.showShortText(getContext(), data.getBusiness_message());
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed query only shows the message; the page is not told and no retry is
                // scheduled.
                ToastUtils2.showShortText(getContext(), message);
            }
        });
    }

    //微信支付
    private void requestWechatOrder(H5PayBean bean) {
        // The dialog is closed in onError or at the end of payWithWechat, once the order request
        // has finished.
        showLoadingDialog("正在生成订单");
        //请求创建订单接口
        payModel.createWxPayment(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(),
                bean.getCoupon_id(), bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<PayWXData>() {
                    // Order creation failed, so no order number is stored and nothing reaches the
                    // page callback.
                    @Override
                    public void onError(int code, String message) {
                        dismissProgress();
                        ToastUtils2.showShortText(getContext(), "订单生成失败");
                    }

                    @Override
                    public void onSuccess(PayWXData data) {
                        payWithWechat(data);
                    }
                });
    }

    //支付宝支付
    private void requestAlipayOrder(H5PayBean bean) {
        showLoadingDialog("正在生成订单");
        // Same parameters as the WeChat request, but the server returns an Alipay order string
        // instead of a WeChat prepay bundle.
        payModel.createOrder(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(),
                bean.getCoupon_id(), bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<OrderBean>() {
                    @Override
                    public void onError(int code, String message) {
                        dismissProgress();
                        ToastUtils2.showShortText(getContext(), "订单生成失败");
                    }

                    @Override
                    public void onSuccess(OrderBean orderBean) {
                        payWithAlipay(orderBean);
                    }
                });
    }

    //接收H5微信下单数据
    //调起微信下单操作
    private void payWithWechat(PayWXData orderBean) {
        // An empty query URL in the new order leaves the previous orderQueryUrl in place.
        if (!TextUtils.isEmpty(orderBean.getOrder_query_url())) {
            orderQueryUrl = orderBean.getOrder_query_url();
        }
        // The API is registered with the app id before sendReq. sendReq only hands the request to
        // WeChat; no payment result comes back here. The order number stored below is what a later
        // checkPayResult uses.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        outTradeNo = orderBean.getOut_trade_no();
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        // Each PayReq field is copied unchanged from the server order, including the signature, so
        // the app signs nothing itself.
        request.appId = orderBean.getAppid();
        request.partnerId = orderBean.getPartnerid();
        request.prepayId= orderBean.getPrepayid();
        request.packageValue = orderBean.getPackageValue();
        request.nonceStr= orderBean.getNoncestr();
        request.timeStamp= orderBean.getTimestamp();
        request.sign= orderBean.getSign();
        wxapi.sendReq(request);
        // The loading dialog closes as soon as the request is handed off, not when payment
        // finishes.
        dismissProgress();
    }

    //调起支付宝支付宝操作
    private void payWithAlipay(OrderBean orderBean) {
        if (!TextUtils.isEmpty(orderBean.getOrder_query_url())) {
            orderQueryUrl = orderBean.getOrder_query_url();
        }
        // Stored before the payment thread starts, so the MSG_PAY_RESULT follow-up already has an
        // order to query.
        outTradeNo = orderBean.getOut_trade_no();
        final String orderString = orderBean.getOrder_string();
        // payV2 blocks until the Alipay flow finishes, so it runs on a separate thread. The result
        // map returns through the handler as MSG_PAY_RESULT and is handled there.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String,String> result = payTask.payV2(orderString,true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Runs right after the thread starts; it does not wait for the payment result.
        dismissProgress();
    }

    @Override
    protected int getLayoutId() {
        // The fragment reuses the HTML activity's layout, so setupViews looks up the same view
        // ids.
        return R.layout.activity_html;
    }

    //H5相关功能处理
    private void initWebView() {
        H5HandleBean data = (H5HandleBean) getArguments().getSerializable("data");
        String web_url = getArguments().getString("web_url");
        openShare = getArguments().getString("open_share");
        triggerName = getArguments().getString("trigger_name");
        // With no URL the method returns before settings, clients or bridge handlers are applied,
        // so the page stays empty and no handlers answer calls.
        if (TextUtils.isEmpty(web_url)) return;
        // The share image starts visible only for share pages; the openNativeShareBtn handler and
        // onPageFinished can change it later.
        rightImage.setVisibility("1".equals(openShare) ? View.VISIBLE : View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Exposes only toString to page scripts, under the global name injectedObject.
        class InjectedObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }

        //JS 接口
        webView.addJavascriptInterface(new InjectedObject(), "injectedObject");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // These clients must be set before loadUrl; PageClient passes bridge URLs to the JsBridge
        // client and sends every other link out of this WebView.
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        // The first request carries the extra headers built by RequestHeaders; later navigations
        // open in a new HtmlActivity instead.
        webView.loadUrl(web_url, RequestHeaders.buildHeaders(getContext()));
        // Each registered name is a function the page can call with a JSON string. Gson returns
        // null for an empty payload, which is why shareData is checked.
        webView.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                shareData = gson.fromJson(data, ShareDataBean.class);
                if (shareData == null) return;
                // A fresh ShareHelper is created for each share request, and its callback is this
                // fragment so onResult can notify the page.
                shareHelper = new ShareHelper(getActivity());
                shareHelper.setShareData(shareData);
                shareHelper.showSharePopup();
                shareHelper.setShareCallback(NewHtmlFragment.this);
            }
        });

        // Runs the whole initWebView again: it reloads the start URL from the arguments and
        // reapplies settings and handler registrations.
        webView.registerHandler("Refresh", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                initWebView();
            }

        });

        //支付选择回调
        webView.registerHandler("payFuction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Cached before ordering so later results, such as a cancel or a failed
                // PaySuccessEvent, can be reported to this same page call.
                payCallback = function;
                Gson gson = new Gson();
                H5PayBean bean = gson.fromJson(data, H5PayBean.class);
                // "1" starts an Alipay order and "2" a WeChat order; any other pay_type does
                // nothing and the cached callback is never answered.
                switch (bean.getPay_type()) {
                    case "1":
                        requestAlipayOrder(bean);
                        break;
                    case "2":
                        requestWechatOrder(bean);
                        break;
                }
            }
        });

        //支付宝支付
        webView.registerHandler("payFuctionZFB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OrderBean orderBean = gson.fromJson(data, OrderBean.class);
                payWithAlipay(orderBean);
            }
        });

        //微信支付
        webView.registerHandler("payFuctionWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                PayWXData orderBean = gson.fromJson(data, PayWXData.class);
                payWithWechat(orderBean);
            }
        });

        // Lets the page trigger the same back behaviour as the native back button.
        webView.registerHandler("goBackFrontVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                handleBackPress();
            }
        });
        
        // The trigger name becomes the bridge handler that the share image calls when tapped. An
        // empty name always hides the image; otherwise status 1 shows it.
        webView.registerHandler("openNativeShareBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OpenNativeShareBean bean = gson.fromJson(data, OpenNativeShareBean.class);
                triggerName = bean.getTriggerName();
                if (TextUtils.isEmpty(triggerName)) {
                    rightImage.setVisibility(View.GONE);
                } else {
                    rightImage.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Button text, visibility and target come from the page. The click listener captures this
        // call's bean, so each new call replaces the target.
        webView.registerHandler("openNativeLiveBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OpenNativeLiveBtn liveBtn = gson.fromJson(data, OpenNativeLiveBtn.class);
                rightTextButton.setVisibility(liveBtn.getStatus() == 1 ? View.VISIBLE : View.GONE);
                rightTextButton.setText(liveBtn.getButton_name());
                rightTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        H5JumpHelper.startActivityFromH5(getContext(), liveBtn.getRedirect_package());
                    }
                });
            }
        });
        // Null beans are skipped; navigation is delegated entirely to H5JumpHelper.
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                H5HandleBean h5HandleBean = gson.fromJson(data, H5HandleBean.class);
                if (h5HandleBean != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), h5HandleBean);
                }
            }
        });
        // Forwards the page's key unchanged as a Umeng event id.
        webView.registerHandler("html_click_umeng", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                HtmlClickUmeng htmlClickUmeng = gson.fromJson(data, HtmlClickUmeng.class);
                if (htmlClickUmeng != null) {
                    UmengEventReporter.reportEvent(getContext(), htmlClickUmeng.getKey());
                }
            }
        });

        // Opens the image viewer with the page's URL under the extra name "iamgeurl", which the
        // viewer activity reads.
        webView.registerHandler("picEnlarge", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                PicEnlargeBean picEnlargeBean = gson.fromJson(data, PicEnlargeBean.class);
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", picEnlargeBean.getImg_url());
                startActivity(intent);
            }
        });
        // The callback is always answered: with "" for a missing, empty or non-network URL or a
        // failed load, and otherwise with the Base64 text of the decoded bitmap.
        webView.registerHandler("base64pic", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                Gson gson = new Gson();
                Base64picBean bean = gson.fromJson(data, Base64picBean.class);
                if (bean == null || bean.getUrl() == null || bean.getUrl().equals("")) {
                    function.onCallBack("");
                    return;
                }
                String url = bean.getUrl();
                // URLUtil.isNetworkUrl accepts only http and https URLs, so file and data URLs
                // return "".
                if (!URLUtil.isNetworkUrl(url)) {
                    function.onCallBack("");
                    return;
                }
                RequestOptions options = new RequestOptions().autoClone().diskCacheStrategy(DiskCacheStrategy.ALL);
                options.format(DecodeFormat.PREFER_ARGB_8888);
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 传递结果
                        String result = BitmapUtils.bitmapToBase64(resource);
                        function.onCallBack(result);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        function.onCallBack("");
                    }
                };

                // Glide loads asynchronously and calls the target on the main thread, so the
                // bridge callback runs there.
                Glide.with(getContext())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(target);
            }
        });

        // Only http and https URLs are passed on, as a VIEW intent in the BROWSABLE category to an
        // external app; if none can handle it a toast is shown instead.
        webView.registerHandler("openBrowser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OpenBrowserBean openBrowserBean = gson.fromJson(data, OpenBrowserBean.class);
                if (openBrowserBean == null || !URLUtil.isNetworkUrl(openBrowserBean.getWeb_url())) return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(openBrowserBean.getWeb_url());
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showShortText(getContext(), "没有可以打开链接的浏览器");
                }
            }
        });
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When the storage check fails, the request is dropped here and the page gets no
                // reply.
                if (PermissionUtils.checkStoragePermission(getActivity(), PermissionUtils.CODE_STORAGE)) {
                    saveImage(data);
                }
            }

            private void saveImage(String data) {
                Gson gson = new Gson();
                SaveImageBean bean = gson.fromJson(data, SaveImageBean.class);
                if (bean == null || bean.getImage_url() == null) {
                    return;
                }
                // Invalid URLs are ignored without a message; only load failures show a toast.
                if (StringUtils.isValidUrl(bean.getImage_url())) {
                    RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.drawable.empty_square);
                    options.format(DecodeFormat.PREFER_ARGB_8888);
                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                // Only success shows a toast; a failed save stays silent.
                                boolean isSaveSuccess = BitmapUtils.saveBitmapToGallery(getContext(), resource);
                                if (isSaveSuccess) {
                                    ToastUtils2.showShortText(getActivity(), "保存成功");
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils2.showShortText(getActivity(), "图片解析错误");
                        }
                    };

                    Glide.with(getContext())
                            .asBitmap()
                            .load(bean.getImage_url())
                            .apply(options)
                            .into(target);
                }
            }
        });

    }

    /**
     * Goes back in the WebView history first; once there is nothing left, the back press passes to
     * the host activity.
     */
    public void handleBackPress()
    {
        if (webView.canGoBack()) {
            goBackInWebView();
        } else {
            requireActivity().onBackPressed();
        }
    }

    //分享按钮回调
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only a successful share reaches the page, with an empty payload.
        webView.callHandler("shareSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {}
        });

    }

    /**
     * Share start, error and cancel are ignored; the page only hears about success.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host context is cast to ErrorHandler, so the containing activity must implement it
        // or this line throws ClassCastException.
        payModel = new UserApiImpl((ErrorHandler) getContext());
        initWebView();
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // onCreate already registers, and EventBus throws on a second register. This check matters
        // when the view is rebuilt after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Both branches end up in goBackInWebView or the activity's back press, matching
                // handleBackPress.
                if (webView.canGoBack()) {
                    goBackInWebView();
                } else {
                   handleBackPress();
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });
        
        //H5点击后请求后台事件
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler name comes from triggerName. Gson encodes the Java string "{}" as a
                // JSON string, so the page receives "\"{}\"" rather than an empty object.
                webView.callHandler(triggerName, new Gson().toJson("{}"), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {}
                });
            }
        });
    }

    @Override
    protected void setupViews(View view) {
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        webView = (BridgeWebView) findView(R.id.mHtmlWebView);
        progressBar = (ProgressBar) findView(R.id.mProgressBar);
        backLayout = (RelativeLayout) findView(R.id.ti_back);
        closeLayout = (RelativeLayout) findView(R.id.ti_close);
        titleView = (TextView) findView(R.id.titleText);
        rightImage = (ImageView) findView(R.id.mRightImage);
        rightTextButton = (TextView) findView(R.id.mRightTextBtn);
        // contentView and viewState are inherited from BaseFragment. A missing "from_main"
        // argument reads as 0, which keeps back and close visible.
        contentView = findView(R.id.mStatusBar);
        viewState = getArguments().getInt("from_main");
        backLayout.setVisibility(viewState==1?View.GONE:View.VISIBLE);
        closeLayout.setVisibility(viewState==1?View.GONE:View.VISIBLE);
        updateViewVisibility();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Umeng share SDK so its callbacks, including onResult,
        // fire after returning from the share target.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    class ChromeClient extends WebChromeClient
    {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // The loading view is marked done only at 100 percent; every other value keeps the
            // progress bar showing.
            if(newProgress == 100) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                progressBar.setVisibility(View.GONE);
            }else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // The close button appears only when the WebView has history to go back through.
            if (NewHtmlFragment.this.webView.canGoBack()) {
                closeLayout.setVisibility(View.VISIBLE);
            } else {
                closeLayout.setVisibility(View.GONE);
            }
            titleView.setText(s);
        }

    }


    class PageClient extends BridgeWebViewClient
    {

        public PageClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // For share pages the image shows only while urlHistory is empty; other pages keep
            // whatever visibility was set earlier.
            if ("1".equals(openShare)) {
                rightImage.setVisibility(urlHistory.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge client consumes its own message URLs. Any other URL opens in a new
            // HtmlActivity, and returning true stops this WebView from loading it.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            Intent intmt = new Intent(getContext(),HtmlActivity.class);
            intmt.putExtra("web_url",url);
            startActivity(intmt);
            return true;
        }
    }


    @Subscribe
    public void onEvents(RefreshEvent enlistFlagHolder){
        // An enabled refresh resets the loading view and reruns initWebView, which reloads the
        // start URL.
        if(enlistFlagHolder==null) return;
        if(enlistFlagHolder.getEnabled()){
            loadingView.notifyDataChanged(LoadingView.State.ing);//刷新
            initWebView();
        }

    }

    @Subscribe
    public void onEvents(EventWXShareBean holder) {
        if (holder == null) return;
        // Only successful WeChat shares reach the page, through the same shareSuccess handler that
        // onResult uses.
        if (holder.isSuccessBean()) {
            webView.callHandler("shareSuccess", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {}
            });
        }
    }

    //支付结果反馈
    @Subscribe
    public void onEvents(PaySuccessEvent wxPayHolder) {
        Logger.log("event","success");
        // true runs a server query for the pending order; false sends "-2" to the cached payment
        // callback without querying.
        if(wxPayHolder ==null) return;
        if (wxPayHolder.getEnabled()) {
            checkPayResult();
        } else if (payCallback != null){
            payCallback.onCallBack("-2");
        }
    }

    @Subscribe
    public void onEvents(FullStateHolder holder){
        Logger.log("event","success");
        // The guard already requires an enabled holder with a label, so the inner check always
        // holds when reached.
        if(holder ==null||!holder.getEnabled()||TextUtils.isEmpty(holder.getLabel())) return;
        if(holder.getEnabled()){
           handleBackPress();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here once per instance; afterViewCreated skips its own register because of
        // this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {

        // Teardown order matters: clients are detached and JavaScript disabled before destroy, so
        // no callbacks or bridge handlers reach a destroyed view.
        super.onDestroyView();

        //清除缓存
        CookieSyncManager.createInstance(MyApplication.getInstance().getApplication());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.destroy();
        // Unregistered in onDestroyView although registered in onCreate; a rebuilt view registers
        // again in afterViewCreated.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Only the poll message is removed; without this a delayed check could touch the
            // destroyed WebView.
            handler.removeMessages(MSG_CHECK_ORDER);
        }
    }


}
