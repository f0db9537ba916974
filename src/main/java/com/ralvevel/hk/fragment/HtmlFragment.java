/*
 * Hosts a bridge-enabled WebView that loads the URL given at creation and lets the page call
 * native features through named bridge handlers: sharing, in-app jumps, image preview, base64
 * image export, opening an external browser, saving images and payment. A payment starts in a
 * bridge handler, goes through an order request on payModel, and then to the Alipay or WeChat SDK.
 * Both launch paths record outTradeNo and orderQueryUrl, which queryPayResult later sends to the
 * server, and the outcome goes back to the page through the "paySuccess" handler. The Alipay
 * result arrives on a worker thread and is passed to the main thread by payHandler. setupWebView
 * needs webView from setupViews and payModel from lazyLoad before any handler runs.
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

import androidx.annotation.NonNull;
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
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.Base64picBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.H5PayBean;
import com.ralvevel.hk.bean.OpenBrowserBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.bean.SaveImageBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.DataCallback;
import api.ErrorHandler;
import event.PaySuccessEvent;
import com.ralvevel.hk.framework.Logger;
import org.greenrobot.eventbus.EventBus;

public class HtmlFragment extends BaseFragment implements ShareHelper.ShareCallback {




    /**
     * Assigned in setupViews; every bridge registration and callHandler goes through it, and
     * onDestroy destroys it last.
     */
    private BridgeWebView webView;


    /**
     * Message codes for payHandler: PAY_RESULT_WHAT carries the raw Alipay result map in obj, and
     * QUERY_RETRY_WHAT carries nothing and triggers a server query.
     */
    private static final int PAY_RESULT_WHAT = 1;
    private static final int QUERY_RETRY_WHAT = -1022;

    /**
     * Overwritten only when a new order supplies a non-empty query URL, so an order without one
     * keeps the URL of the previous order.
     */
    private String orderQueryUrl;
    /**
     * Set by each launch path before the SDK is called; queryPayResult returns at once while this
     * is null or empty.
     */
    private String outTradeNo;

    private UserApiImpl payModel;
    private List<String> loadedUrls = new ArrayList<>();
    /**
     * Holds the callback of the latest "payFuction" call only; the "payFuctionZFB" path leaves it
     * unchanged, so a cancelled direct Alipay order reports to whichever earlier page call is
     * stored here.
     */
    private CallBackFunction payCallback;
    private ShareHelper shareHelper;
    private ShareDataBean shareData;


    /**
     * Asks the server about outTradeNo and reports the outcome to the page as JSON. Example: on
     * code 200 the page receives {"out_trade_no":"<no>","is_success":"1"}. Codes other than 200
     * and 500 are ignored, and nothing here schedules another query.
     */
    private void queryPayResult() {
        if (TextUtils.isEmpty(outTradeNo)){
            return;
        }
        payModel.queryPayResult(outTradeNo, orderQueryUrl, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean payResultBean) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("out_trade_no", outTradeNo);
                Gson gson = new Gson();

                switch (payResultBean.getBusiness_code()) {
                    case 200:// 成功
                        // Only the success branch posts this event, so subscribers elsewhere in
                        // the app are told only about a confirmed payment.
                        PaySuccessEvent event = new PaySuccessEvent(true);
                        EventBus.getDefault().post(event);
                        resultMap.put("is_success", "1");
                        String json = gson.toJson(resultMap);
                        webView.callHandler("paySuccess", json, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                        break;
                    case 500:  // 失败

                        resultMap.put("is_success", "0");
                        String json1 = gson.toJson(resultMap);
                        webView.callHandler("paySuccess", json1, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        });
                        // On failure the page gets is_success "0" and the user also sees the
                        // server's own business message.
                        ToastUtils2.showShortText(getContext(), payResultBean.getBusiness_message());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A network or API error only shows a toast; the page gets no "paySuccess" call in
                // this case.
                ToastUtils2.showShortText(getContext(), errorMsg);
            }
        });
    }


    /**
     * Shows a loading dialog that is closed on both paths: the error branch below closes it, and
     * on success launchWxPay closes it after dispatching the request.
     */
    private void requestWxOrder(H5PayBean bean) {
        showLoadingDialog("正在生成订单");
        payModel.createWxPayment(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(),
                bean.getCoupon_id(), bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<PayWXData>() {
                    @Override
                    public void onSuccess(PayWXData payWXData) {
                        // 使用成功回调结果
                        launchWxPay(payWXData);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // 处理错误
                        dismissProgress();
                        ToastUtils2.showShortText(getContext(), "订单生成失败");
                    }
                });
    }

    /**
     * Mirrors requestWxOrder for Alipay: on success launchAlipay closes the loading dialog, and on
     * error this method closes it.
     */
    private void requestAlipayOrder(H5PayBean bean) {
        showLoadingDialog("正在生成订单");
        payModel.createOrder(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(), bean.getCoupon_id(),
                bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                launchAlipay(orderBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissProgress();
                ToastUtils2.showShortText(getContext(), "订单生成失败");
            }
        });
    }

    /**
     * Stores the page URL under the key "url"; setupWebView reads it back with getString, which
     * works because a String is what was put in.
     */
    public static HtmlFragment newInstance(String url) {
        HtmlFragment htmlFragment = new HtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        htmlFragment.setArguments(bundle);
        htmlFragment.setArguments(bundle);
        return htmlFragment;
    }


    /**
     * Turns server-signed order data into a PayReq and hands it to the WeChat app; this method
     * only dispatches the request and does not wait for the payment outcome.
     */
    private void launchWxPay(PayWXData payWXData) {
        if (!TextUtils.isEmpty(payWXData.getOrder_query_url())) {
            orderQueryUrl = payWXData.getOrder_query_url();
        }
        String appId = "YOUR_WECHAT_APP_ID";

        final IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), appId, true);
        // Recorded before dispatch so that a later query targets this order and not an earlier
        // one.
        outTradeNo = payWXData.getOut_trade_no();
        // Registration with the API instance happens before sendReq.
        msgApi.registerApp(appId);

        PayReq request = new PayReq();
        // The request's appId comes from the server data, not from the local appId used to create
        // the API instance.
        request.appId = payWXData.getAppid();
        request.partnerId = payWXData.getPartnerid();
        request.prepayId = payWXData.getPrepayid();
        request.packageValue = payWXData.getPackageValue();
        request.nonceStr = payWXData.getNoncestr();
        request.timeStamp = payWXData.getTimestamp();
        request.sign = payWXData.getSign();
        msgApi.sendReq(request);
        // Closes the dialog opened by requestWxOrder; on the direct "payFuctionWX" path no dialog
        // was opened here.
        dismissProgress();
    }


    /**
     * Records the order identifiers, then runs the Alipay SDK with the server-built order string
     * on a separate thread.
     */
    private void launchAlipay(OrderBean orderBean) {
        if (!TextUtils.isEmpty(orderBean.getOrder_query_url())) {
            orderQueryUrl = orderBean.getOrder_query_url();
        }
        outTradeNo =orderBean.getOut_trade_no();

        final String orderString = orderBean.getOrder_string();

        // payV2 blocks until the user finishes or leaves the Alipay flow, so it runs off the main
        // thread; the result map is passed to payHandler, which handles it on the handler's
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderString, true);

                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // Runs right after the thread starts, without waiting for the payment to finish.
        dismissProgress();

    }

    /**
     * Configures the WebView, loads the argument URL with the app's request headers and registers
     * every bridge handler. If the URL is empty it returns before anything is set up, so no
     * handler exists. "Refresh" calls this again, which reloads the original argument URL rather
     * than the current page and registers the same handler names again.
     */
    private void setupWebView() {
        WebSettings settings;

        String url = getArguments().getString("url");
        if (TextUtils.isEmpty(url))return;

        settings = webView.getSettings();
        // The WebView stores no passwords or form data, has zoom off and has no file-scheme
        // access.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        // Compatibility mode lets the WebView decide case by case whether insecure subresources
        // load on a secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Only toString is annotated, so the sole member script can call on "injectedObject"
        // returns that fixed string.
        class InjectedObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }


        webView.addJavascriptInterface(new InjectedObject(), "injectedObject");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(url, RequestHeaders.buildHeaders(getContext()));


        // Parses the share payload and shows a share popup. A new ShareHelper is built on each
        // call, and this fragment is its callback, so a completed share reaches onResult.
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                shareData = gson.fromJson(data, ShareDataBean.class);
                if (shareData != null) {
                    shareHelper = new ShareHelper(getActivity());
                    shareHelper.setShareData(shareData);
                    shareHelper.showSharePopup();
                    shareHelper.setShareCallback(HtmlFragment.this);
                }
            }
        });

        webView.registerHandler("Refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setupWebView();
            }
        });

        // Keeps this call's callback for payHandler, then routes by pay_type: "1" goes to the
        // Alipay order request, "2" to the WeChat order request, and any other value does nothing.
        webView.registerHandler("payFuction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                payCallback = function;
                Gson gson = new Gson();
                H5PayBean bean = gson.fromJson(data, H5PayBean.class);

                // 支付方式 1 支付宝 2 微信
                switch (bean.getPay_type()) {
                    case "1":
                        requestAlipayOrder(bean);
                        break;
                    case "2":
                        requestWxOrder(bean);
                        break;

                }

            }
        });


        // The page supplies a complete Alipay order itself, so no order request or loading dialog
        // is involved; the result still goes through payHandler.
        webView.registerHandler("payFuctionZFB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OrderBean orderData = gson.fromJson(data, OrderBean.class);
                launchAlipay(orderData);
            }
        });

        // Same as the Alipay variant, but for WeChat: page-supplied PayReq fields go straight to
        // launchWxPay.
        webView.registerHandler("payFuctionWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                PayWXData orderData = gson.fromJson(data, PayWXData.class);
                launchWxPay(orderData);
            }
        });

        //H5跳转页面协议
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                // A null bean, which is the result for empty input, skips the jump; otherwise
                // H5JumpHelper chooses the target screen from the bean.
                H5HandleBean bean = gson.fromJson(data, H5HandleBean.class);
                if (bean != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), bean);
                }
            }
        });

        //展示指定图片
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                PicEnlargeBean bean = gson.fromJson(data, PicEnlargeBean.class);
                // The extra key "iamgeurl" must stay spelled exactly like this, because the
                // receiving activity can only read the image URL under the same key.
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", bean.getImg_url());
                startActivity(intent);
            }
        });

        //将图片转成base64格式返回
        webView.registerHandler("base64pic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Gson gson = new Gson();
                Base64picBean bean = gson.fromJson(data, Base64picBean.class);
                if (bean != null) {
                    if (bean.getUrl() != null && !bean.getUrl().equals("")) {
                        String imageUrl = bean.getUrl();
                        if (!URLUtil.isNetworkUrl(imageUrl)) {
                            callback.onCallBack("");
                            return;
                        }
                        RequestOptions options = new RequestOptions()
                                .autoClone()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        options.format(DecodeFormat.PREFER_ARGB_8888);


                        // Glide calls this asynchronously after the download, so the callback
                        // replies to the page later than the handler returns.
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap b, Transition<? super Bitmap> g) {
                                String base64 = BitmapUtils.bitmapToBase64(b);
                                callback.onCallBack(base64);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                callback.onCallBack("");
                            }
                        };
                        // The Glide request is tied to the fragment's context, and the target
                        // below gives the only reply to the page.
                        Glide.with(getContext()).asBitmap().load(imageUrl).apply(options).into(target);


                    } else {
                        callback.onCallBack("");
                    }
                } else {
                    callback.onCallBack("");
                }


            }
        });

        //在外部浏览器打开网页
        webView.registerHandler("openBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only http and https URLs are opened; null data, a missing URL or any other
                // scheme returns silently, and no bridge callback is ever called.
                Gson gson = new Gson();
                OpenBrowserBean bean = gson.fromJson(data, OpenBrowserBean.class);
                if (bean == null || bean.getWeb_url() == null) {
                    return;
                }
                Uri content_url = Uri.parse(bean.getWeb_url());
                String scheme = content_url.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                //启动手机默认浏览器
                Intent intent = new Intent();
                // The BROWSABLE category limits the match to activities that may be opened from a
                // link; if none exists, the user gets a toast instead of a crash.
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showShortText(getContext(), "没有可以打开链接的浏览器");
                }
            }
        });

        //保存图片
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Downloads the image only when StringUtils.isValidUrl accepts the URL, then
                // writes it to the gallery. The user sees a toast only when saving returns true;
                // invalid URLs, load failures and save failures pass silently, and the page gets
                // no reply.
                SaveImageBean bean = gson.fromJson(data, SaveImageBean.class);
                if (bean != null) {
                    if (bean != null) {
                        if (bean.getImage_url() != null) {
                            boolean istrue = StringUtils.isValidUrl(bean.getImage_url());
                            if (istrue) {
                                RequestOptions options = new RequestOptions()
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                                options.format(DecodeFormat.PREFER_ARGB_8888);


                                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            boolean isSave = BitmapUtils.saveBitmapToGallery(getContext(), resource);
                                            if (isSave) {
                                                ToastUtils2.showShortText(getContext(), "保存成功");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }
                                };
                                Glide.with(getContext()).asBitmap().load(bean.getImage_url()).apply(options).into(target);
                            }

                        }
                    }
                }
            }
        });


    }


    /**
     * Routes payment messages on the thread that built the fragment. Status "6001" is the only one
     * that skips the query and passes the status string to payCallback; "9000", "8000", "6004" and
     * any unlisted status schedule one QUERY_RETRY_WHAT 500 ms later. Example: "8000" gives a
     * single query about half a second later.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_RETRY_WHAT:
                    queryPayResult();
                    break;
                case PAY_RESULT_WHAT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payHandler.sendEmptyMessageDelayed(QUERY_RETRY_WHAT, 500);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            payHandler.sendEmptyMessageDelayed(QUERY_RETRY_WHAT, 500);
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            payHandler.sendEmptyMessageDelayed(QUERY_RETRY_WHAT, 500);
                        }else if (TextUtils.equals(resultStatus, "6001")) {
                            if (payCallback!= null){
                                payCallback.onCallBack(resultStatus);
                            }
                        }
                        else {
                            payHandler.sendEmptyMessageDelayed(QUERY_RETRY_WHAT, 500);
                        }
                    }
                    break;

            }

        }
    };

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The host activity must implement ErrorHandler or this cast throws; payModel is created
        // before setupWebView so the payment handlers can use it.
        payModel =new UserApiImpl((ErrorHandler) getActivity());
        setupWebView();
    }


    /**
     * Only calls the default behaviour; it exists so the WebView has an explicit chrome client.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Adds URL handling on top of the bridge client, which needs the same BridgeWebView to deliver
     * bridge messages.
     */
    class PageWebViewClient extends BridgeWebViewClient {

        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Matches "http" anywhere in the URL, so https URLs are collected too.
            if (url.contains("http")) {
                loadedUrls.add(url);
            }
            if (url.contains("&loadHeader")) {
                String removeHeeader = url.substring(0, url.lastIndexOf("&"));
                //加载头部
                HtmlFragment.this.webView.loadUrl(removeHeeader, RequestHeaders.buildHeaders(getContext()));
                return true;
            }
            // All other URLs, including bridge message URLs, are handled by BridgeWebViewClient.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so shares that return from other apps can fire this
        // fragment's ShareCallback methods.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears every WebView cookie when the fragment is created, so the page starts without an
        // earlier session; the sync flushes the removal.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_html;
    }

    @Override
    protected void setupViews(View v) {
        // Must run before lazyLoad, because setupWebView dereferences webView.
        webView = (BridgeWebView) v.findViewById(R.id.mWebView);
    }

    @Override
    public void onDestroy() {
        // Detaches the clients and JavaScript first, then removes pending payHandler messages so a
        // delayed QUERY_RETRY_WHAT cannot call queryPayResult, which uses webView, after
        // webView.destroy runs last.
        super.onDestroy();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        EventBus.getDefault().unregister(this);
        if (payHandler!=null){
            payHandler.removeCallbacksAndMessages(null);
        }
        webView.destroy();
    }


    @Override
    public void onCancel(SHARE_MEDIA arg0) {
    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
    }

    /**
     * Of the share callbacks only a finished share reaches the page, as "shareSuccess" with an
     * empty payload; cancel, error and start are not reported.
     */
    @Override
    public void onResult(SHARE_MEDIA arg0) {
        webView.callHandler("shareSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onStart(SHARE_MEDIA arg0) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
