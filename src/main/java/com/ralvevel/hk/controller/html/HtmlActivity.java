/*
 * Hosts a login-required web page in a JS-bridge WebView and exposes native features to it:
 * sharing, Alipay and WeChat payment, opening app screens and the browser, saving or
 * Base64-encoding images, and reporting analytics events. loadWebPage reads the URL and flags from
 * the launching intent, configures the WebView and registers the bridge handlers. The two WebView
 * clients then drive the progress bar, title, close button and share icon, while urlHistory
 * mirrors link navigation. Payments store outTradeNo and orderQueryUrl, and checkPayStatus later
 * asks the server for the outcome and reports it to the page. The main-thread handler carries
 * Alipay results and delayed checks, and EventBus events can reload the page, re-check payment,
 * report shares or close the screen.
 */
package com.ralvevel.hk.controller.html;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.ralvevel.hk.bean.Base64picBean;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.H5PayBean;
import com.ralvevel.hk.bean.HtmlClickUmeng;
import com.ralvevel.hk.bean.MedalShareBean;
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
import com.ralvevel.hk.controller.community.CommunityUploader;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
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

import event.ReloadEvent;
import event.PaySuccessEvent;
import com.ralvevel.hk.event.RefreshEvent;
import app.event.FullStateHolder;

import api.DataCallback;

import com.ralvevel.hk.framework.Logger;

/**
 * Implements ShareHelper.ShareCallback so a share started from the page's share handler can report
 * its outcome back into the page.
 */
public class HtmlActivity extends BaseActivity implements ShareHelper.ShareCallback {

    private BridgeWebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the URLs of links the page followed. shouldOverrideUrlLoading pushes them and
     * goBackInWebView pops them. While the list is empty the page is the one first loaded, which
     * is the only page where onPageFinished brings the share icon back.
     */
    private List<String> urlHistory = new ArrayList();
    /**
     * openShareFlag equal to "1" enables the share icon. triggerName is the name of the page-side
     * handler that the share icon calls. It comes from the intent and can be replaced by
     * openNativeShareBtn.
     */
    private String openShareFlag, triggerName;
    private ShareDataBean shareData;
    private RelativeLayout backLayout, closeLayout;
    private TextView titleView;
    private RoundTextView returnButton, searchLayout;
    private ImageView rightImage, rightNoPaddingImage;
    private TextView rightTextButton, placeholderView;
    private LoadingView loadingView;


    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_html);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // payModel must exist before loadWebPage registers the payment handlers, because
        // requestAlipayOrder, requestWechatOrder and checkPayStatus all call it.
        payModel = new UserApiImpl(this);
        // loadWebPage uses the views bound in initPresenters (returnButton, rightImage, webView),
        // so those fields must already be set when this runs.
        loadWebPage();
    }

    @Override
    protected void onLayoutReady() {
        // Matches onBackPressed. The button first steps back through web history and closes the
        // screen only when no earlier page is left.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    goBackInWebView();
                } else {
                    finish();
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the page handler named by triggerName. The page's reply is ignored.
                webView.callHandler(triggerName, new Gson().toJson("{}"), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        });
    }

    /**
     * Maps page load progress onto the progress bar and loading view, and keeps the title bar text
     * and close button in step with the page.
     */
    class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At 100 the page counts as loaded. The loading view is set to done, which also ends
            // the loading state that an enabled ReloadEvent sets. Any lower value shows the bar at
            // that percentage.
            if (newProgress == 100) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The close button appears only when there is web history to step back through. With
            // no history the back button already closes the screen, so a separate close button
            // would be redundant.
            closeLayout.setVisibility(HtmlActivity.this.webView.canGoBack() ? View.VISIBLE : View.GONE);
            titleView.setText(title);
        }
    }

    @Override
    protected void initPresenters() {
        // Binds every view that later code dereferences. This includes the click listeners set in
        // onLayoutReady, the WebView clients and loadWebPage.
        loadingView = findTypedView(R.id.mLoadingView);
        webView = findTypedView(R.id.mHtmlWebView);
        progressBar = findTypedView(R.id.mProgressBar);
        backLayout = findTypedView(R.id.ti_back);
        closeLayout = findTypedView(R.id.ti_close);
        titleView = findTypedView(R.id.titleText);
        rightImage = findTypedView(R.id.mRightImage);
        rightTextButton = findTypedView(R.id.mRightTextBtn);
        returnButton = findTypedView(R.id.mReturnBtn);
        searchLayout = findTypedView(R.id.mSearchLayout);
        placeholderView = findTypedView(R.id.mPlaceholder);
        rightNoPaddingImage = findTypedView(R.id.mRightNoPaddingImage);

    }

    /**
     * Extends the bridge client so bridge traffic is still handled by the superclass. It adds
     * share-icon visibility, history tracking and header-carrying reloads on top.
     */
    class PageWebViewClient extends BridgeWebViewClient {

        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With sharing enabled, the share icon reappears after a load only while urlHistory is
            // empty, that is, on the first page. Pages reached by links keep it hidden.
            if ("1".equals(openShareFlag)) {
                rightImage.setVisibility(urlHistory.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Any URL that contains http and does not start with yy: counts as navigation. The
            // share icon hides, and the URL is recorded so back navigation can pop it.
            if (url.contains("http") && !url.startsWith("yy:")) {
                rightImage.setVisibility(View.GONE);
                urlHistory.add(url);
            }
            // A URL carrying the &loadHeader marker is reloaded with the app's request headers.
            // Everything from the last & onward is cut, so a?id=1&loadHeader becomes a?id=1.
            // Returning true stops the WebView from loading the marked URL itself.
            if (url.contains("&loadHeader")) {
                String newUrl = url.substring(0, url.lastIndexOf("&"));
                HtmlActivity.this.webView.loadUrl(newUrl, RequestHeaders.buildHeaders(getContext()));
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * 返回上一页
     */
    private void goBackInWebView() {
        // The share icon is hidden first, and onPageFinished decides again once the earlier page
        // loads. The size check leaves an empty history untouched instead of calling remove(-1),
        // which would throw.
        rightImage.setVisibility(View.GONE);
        webView.goBack();
        if (urlHistory.size() - 1 >= 0) {
            urlHistory.remove(urlHistory.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // System back walks web history first. The activity closes only once the WebView has
        // nothing to go back to.
        if (webView.canGoBack()) {
            goBackInWebView();
        } else {
            super.onBackPressed();
        }
    }

    private ShareHelper shareHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the Umeng share API, so it can finish share
        // flows that returned through another app's screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // From Android 9 one WebView data directory cannot be used by two processes. When this
        // activity runs in a process whose name differs from the package name, WebView data gets a
        // suffix named after that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取进程的名字
     */
    private String getCurrentProcessName(Context context) {
        // Finds this process by matching its pid in the running-process list. Returns null for a
        // null context or when no entry matches.
        if (context == null) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {
            if (appProcessInfo.pid == android.os.Process.myPid()) {
                return appProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * outTradeNo is the order being paid, set by launchAlipay and launchWechatPay. checkPayStatus
     * does nothing while it is empty, and it is cleared on confirmed success. orderQueryUrl
     * changes only when an order supplies a non-empty value, so otherwise the previous one is
     * kept.
     */
    private String outTradeNo, orderQueryUrl;
    private UserApiImpl payModel;

    /**
     * 查询支付结果
     */
    private static final int MSG_CHECK_ORDER = -1022;

    /**
     * The handler is created during field initialisation on the UI thread. As a result, the Alipay
     * result produced on a worker thread is processed here on the UI thread.
     */
    private static final int MSG_PAY_RESULT = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_CHECK_ORDER runs a server-side status check. MSG_PAY_RESULT handles Alipay's
            // result map. 104 hides the return-to-search banner five seconds after loadWebPage
            // shows it.
            switch (msg.what) {
                case MSG_CHECK_ORDER:
                    checkPayStatus();
                    break;
                case MSG_PAY_RESULT:   // 支付宝结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Every status except 6001 leads to a server check 500 ms later, because the
                    // server's record decides the outcome. 6001 instead passes the status straight
                    // to the stored payFuction callback, if there is one, and no check is
                    // scheduled.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (payCallback != null) {
                            payCallback.onCallBack(resultStatus);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    }
                    break;
                case 104:
                    returnButton.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Asks the server about outTradeNo at orderQueryUrl and reports the outcome through the page's
     * paySuccess handler, with JSON such as {"out_trade_no":"A1","is_success":"1"}. Only business
     * codes 200 and 500 produce a reply. Any other code leaves the page unanswered and outTradeNo
     * in place.
     */
    private void checkPayStatus() {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        payModel.queryPayResult(outTradeNo, orderQueryUrl, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean data) {
                Map<String, String> params = new HashMap<>();
                params.put("out_trade_no", outTradeNo);
                Gson gson = new Gson();
                switch (data.getBusiness_code()) {
                    case 200:
                        // outTradeNo is cleared before PaySuccessEvent(true) is posted. This
                        // activity also receives that event and calls checkPayStatus again, which
                        // then returns at the empty check instead of querying and posting a second
                        // time.
                        outTradeNo = null;
                        PaySuccessEvent flagHolder = new PaySuccessEvent(true);
                        EventBus.getDefault().post(flagHolder);
                        params.put("is_success", "1");
                        String str = gson.toJson(params);
                        webView.callHandler("paySuccess", str, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                        break;
                    // A 500 keeps outTradeNo, so a later PaySuccessEvent(true) can query the same
                    // order again. The page gets is_success 0 and the user sees the server's
                    // message.
                    case 500:
                        params.put("is_success", "0");
                        String str2 = gson.toJson(params);
                        webView.callHandler("paySuccess", str2, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                        ToastUtils2.showShortText(getContext(), data.getBusiness_message());
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {
                // On a failed query the user gets a toast only, and the page receives no
                // paySuccess call.
                ToastUtils2.showShortText(getContext(), message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieSyncManager.createInstance has to run before getInstance, which otherwise throws.
        // Closing this screen removes all cookies held by the process-wide CookieManager, not only
        // those set by this page.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and JavaScript is turned off before destroy, so no page callback or
        // bridge handler reaches this activity's views during teardown. The WebView is also taken
        // out of its parent before it is destroyed.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        EventBus.getDefault().unregister(this);
        // Pending status checks and the banner-hiding message are dropped, so neither runs after
        // the WebView has been destroyed.
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_ORDER);
            handler.removeMessages(104);
        }

    }

    @Subscribe
    public void onEvents(ReloadEvent enabledBean) {
        if (enabledBean == null) {
            return;
        }
        if (enabledBean.getEnabled()) {
            loadingView.notifyDataChanged(LoadingView.State.ing);
            loadWebPage();
        }
    }

    /**
     * Holds the bridge callback of the most recent payFuction call. A 6001 Alipay result answers
     * through it with the status, and PaySuccessEvent(false) answers with -2. It is never cleared,
     * so later events reuse the last call's callback.
     */
    private CallBackFunction payCallback;

    /**
     * The launch intent is read on every run, so Refresh and ReloadEvent reload the original URL,
     * not the page currently shown. The search banner is set up before the URL check, so it can
     * show even without a URL. An empty URL leaves the WebView unconfigured with no bridge handler
     * registered.
     */
    private void loadWebPage() {

        String url = getIntent().getStringExtra("web_url");
        openShareFlag = getIntent().getStringExtra("open_share");
        triggerName = getIntent().getStringExtra("trigger_name");
        String fromSearch = getIntent().getStringExtra("from_search");
        if (!TextUtils.isEmpty(fromSearch)) {
            returnButton.setText("想找“" + fromSearch + "”搜索结果？点击返回搜索页");
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Message 104 hides the banner after 5 * 1000 = 5000 ms. onDestroy removes it if it is
            // still pending.
            handler.sendEmptyMessageDelayed(104, 5 * 1000);
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The share icon starts visible only when open_share is "1". Navigation hides it, and
        // onPageFinished restores it on the first page.
        rightImage.setVisibility("1".equals(openShareFlag) ? View.VISIBLE : View.GONE);
        // JavaScript and DOM storage are enabled for the page and the bridge. File access, zoom
        // and form or password saving are disabled. The compatibility mixed-content mode lets some
        // insecure subresources load on an https page.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        class InjectedObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }
        // Pages see an object named injectedObject. The only method it exposes to JavaScript
        // returns that same name.
        webView.addJavascriptInterface(new InjectedObject(), "injectedObject");
        // The page is laid out at the width its viewport meta tag asks for, then zoomed out to fit
        // the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new PageWebViewClient(webView));
        // Bridge messages sent without a handler name go to the library's DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        // The first load carries the app's request headers, the same headers that &loadHeader
        // reloads add.
        webView.loadUrl(url, RequestHeaders.buildHeaders(getContext()));
        // Parses the share payload and does nothing when Gson yields null, for example for empty
        // data. A new ShareHelper is created for each request with this activity as its callback,
        // so a finished share reaches onResult and is reported to the page.
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                shareData = gson.fromJson(data, ShareDataBean.class);
                if (shareData != null) {
                    shareHelper = new ShareHelper(HtmlActivity.this);
                    shareHelper.setShareData(shareData);
                    shareHelper.showSharePopup();
                    shareHelper.setShareCallback(HtmlActivity.this);
                }
            }
        });

        // Lets the page ask for a fresh load of the intent URL through loadWebPage, without the
        // loading view change that ReloadEvent adds.
        webView.registerHandler("Refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                loadWebPage();
            }
        });

        // pay_type "1" creates an Alipay order on the server and pay_type "2" a WeChat order; any
        // other type does nothing. The callback is stored first, so results that arrive later can
        // answer this call.
        webView.registerHandler("payFuction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                payCallback = function;
                Gson gson = new Gson();
                H5PayBean bean = gson.fromJson(data, H5PayBean.class);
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

        // The page supplies a ready Alipay order, so no server order is created. payCallback keeps
        // whatever value it had before.
        webView.registerHandler("payFuctionZFB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OrderBean bean = gson.fromJson(data, OrderBean.class);
                launchAlipay(bean);
            }
        });

        // The page supplies ready WeChat payment fields, so no server order is created.
        // payCallback keeps whatever value it had before.
        webView.registerHandler("payFuctionWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                PayWXData bean = gson.fromJson(data, PayWXData.class);
                launchWechatPay(bean);
            }
        });

        // Closes the whole screen, whatever web history there is.
        webView.registerHandler("goBackFrontVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // The share icon shows only when the page names a non-empty trigger handler and sends
        // status 1. The new name is what the icon's click calls from then on.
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

        // Switches the title bar to the live-home layout: a search box replaces the title and
        // placeholder, a fixed live icon appears, and a text button shows only for status 1. The
        // button reports a fixed analytics event and opens the redirect_package target. The search
        // box opens SearchActivity with search_source live_home_page.
        webView.registerHandler("openNativeLiveBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OpenNativeLiveBtn liveButton = gson.fromJson(data, OpenNativeLiveBtn.class);
                searchLayout.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                rightTextButton.setVisibility(liveButton.getStatus() == 1 ? View.VISIBLE : View.GONE);
                rightTextButton.setText(liveButton.getButton_name());
                rightNoPaddingImage.setVisibility(View.VISIBLE);
                rightNoPaddingImage.setImageResource(R.drawable.ic_mylive_2_34);
                rightTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEventReporter.reportEvent(getContext(), "C4204001");
                        H5JumpHelper.startActivityFromH5(getContext(), liveButton.getRedirect_package());
                    }
                });
                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        intent.putExtra("search_source", "live_home_page");
                        startActivity(intent);
                    }
                });
            }
        });

        // Hands the parsed payload to H5JumpHelper, which chooses the app screen to open. A
        // payload that parses to null is ignored.
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                H5HandleBean h5HandBean = new Gson().fromJson(data, H5HandleBean.class);
                if (h5HandBean != null) {
                    H5JumpHelper.startActivityFromH5(getContext(), h5HandBean);
                }
            }
        });

        // Reports the key sent by the page as an analytics event. A payload that parses to null is
        // ignored.
        webView.registerHandler("html_click_umeng", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                HtmlClickUmeng htmlClick = new Gson().fromJson(data, HtmlClickUmeng.class);
                if (htmlClick != null) {
                    UmengEventReporter.reportEvent(getContext(), htmlClick.getKey());
                }
            }
        });

        // Opens UserHeadPortraitoActivity with the page's img_url under the extra iamgeurl.
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                PicEnlargeBean picEnlargeBean = new Gson().fromJson(data, PicEnlargeBean.class);
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", picEnlargeBean.getImg_url());
                startActivity(intent);
            }
        });

        // Fills the medal card in this activity's layout from the payload and makes it visible.
        // After 400 ms it renders the card to a bitmap file, uploads it through CommunityUploader,
        // and answers the page with the upload key, or with an empty string on failure.
        webView.registerHandler("medalShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                Gson gson = new Gson();
                MedalShareBean medalShareBean = gson.fromJson(data, MedalShareBean.class);
                LinearLayout medalRoot = findViewById(R.id.mMedalRoot);
                medalRoot.setVisibility(View.VISIBLE);
                ImageView UserIcon = findViewById(R.id.mUserIcon);
                TextView UserName = findViewById(R.id.mUserName);
                ImageView background = findViewById(R.id.background);
                ImageView medalIcon = findViewById(R.id.medalIcon);
                TextView keyWords = findViewById(R.id.keyWords);
                TextView HowMany = findViewById(R.id.mHowMany);
                ImageView Grade = findViewById(R.id.mGrade);
                TextView SignInDaysReminder = findViewById(R.id.mSignInDaysReminder);
                ImageView Icon = findViewById(R.id.mIcon);
                ImageView projectIcon = findViewById(R.id.projectIcon);
                ImageView Subscript = findViewById(R.id.mSubscript);
                ImageLoadHelper.loadRounded(medalShareBean.getUserInfo().getAvatar(), getContext(), UserIcon);
                // Level 0 hides the grade badge. Any other level shows it with levelImg.
                if (medalShareBean.getMedalInfo().getLevel() != 0) {
                    Grade.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadPlain(medalShareBean.getMedalInfo().getLevelImg(), getContext(), Grade);
                } else {
                    Grade.setVisibility(View.GONE);
                }
                UserName.setText(medalShareBean.getUserInfo().getUsername());
                HowMany.setText(medalShareBean.getMedalInfo().getOrder() + "");
                SignInDaysReminder.setText(medalShareBean.getMedalInfo().getDesc());
                ImageLoadHelper.loadPlain(medalShareBean.getImages().getBackgroundImg(), getContext(), background);
                ImageLoadHelper.loadPlain(medalShareBean.getMedalInfo().getCompleted_icon(), getContext(), medalIcon);
                keyWords.setText(medalShareBean.getMedalInfo().getName());
                SignInDaysReminder.setText(medalShareBean.getMedalInfo().getDesc());
                ImageLoadHelper.loadPlain(medalShareBean.getImages().getQrCode(), getContext(), Icon);
                ImageLoadHelper.loadRounded(medalShareBean.getImages().getLogo(), getContext(), projectIcon);
                ImageLoadHelper.loadRounded(medalShareBean.getMedalInfo().getLevelImg(), getContext(), Subscript);
                // 等图片加载后再截取分享图并上传
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String shareWebIcon = BitmapUtils.saveBitmapToFile(BitmapUtils.viewToBitmap(medalRoot)).getPath();
                        CommunityUploader.uploadQiniuWithType("3", 1, new CommunityModelImpl(HtmlActivity.this), shareWebIcon, 0, 0, new CommunityUploader.UploadCallback() {
                            @Override
                            public void onFailure(int code) {
                                callback.onCallBack("");
                            }

                            @Override
                            public void onSuccess(int picID, String key, int width, int height) {
                                callback.onCallBack(key);
                            }
                        });
                    }
                }, 400);
            }
        });

        // Replies with the Base64 text of the image at the given URL. Every branch answers the
        // page: a missing, empty or non-network URL and a failed load reply with an empty string.
        webView.registerHandler("base64pic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                Base64picBean base64picBean = gson.fromJson(data, Base64picBean.class);
                if (base64picBean != null && !(base64picBean.getUrl() == null) && !(base64picBean.getUrl().equals(""))) {
                    String imageUrl = base64picBean.getUrl();
                    // URLUtil.isNetworkUrl accepts only http and https URLs, so other schemes are
                    // refused before Glide is asked to load anything.
                    if (!URLUtil.isNetworkUrl(imageUrl)) {
                        function.onCallBack("");
                        return;
                    }
                    RequestOptions requestOptions = new RequestOptions().autoClone().diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
                    SimpleTarget target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            function.onCallBack("");
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            String baseStr = BitmapUtils.bitmapToBase64(resource);
                            function.onCallBack(baseStr);
                        }
                    };
                    Glide.with(getContext()).asBitmap().load(imageUrl).apply(requestOptions).into(target);

                } else {
                    function.onCallBack("");
                }
            }
        });

        // Opens a network URL in an external browser. A null payload or a non-http(s) URL is
        // ignored, and a missing browser app produces a toast instead of a crash.
        webView.registerHandler("openBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OpenBrowserBean openBrowserBean = new Gson().fromJson(data, OpenBrowserBean.class);
                if (openBrowserBean == null || !URLUtil.isNetworkUrl(openBrowserBean.getWeb_url())) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(openBrowserBean.getWeb_url()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showShortText(getContext(), "没有可以打开链接的浏览器");
                }
            }
        });

        // Posts an enabled RefreshEvent for other EventBus subscribers. Nothing is sent back to
        // the page.
        webView.registerHandler("refreshHomePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                RefreshEvent refreshHomePage = new RefreshEvent();
                refreshHomePage.setEnabled(true);
                EventBus.getDefault().post(refreshHomePage);
            }
        });

        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saving happens only when the storage permission check passes. Otherwise the
                // request is dropped, and a later permission grant does not replay it.
                if (PermissionUtils.checkPermission(HtmlActivity.this, PermissionUtils.CODE_STORAGE)) {
                    saveImage(data);
                }
            }

            private void saveImage(String data) {
                SaveImageBean bean = new Gson().fromJson(data, SaveImageBean.class);
                // A null payload, a missing URL or one rejected by StringUtils.isUrl ends the
                // request with no feedback.
                if (bean == null || bean.getImage_url() == null || !StringUtils.isUrl(bean.getImage_url())) {
                    return;
                }
                RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
                options.placeholder(R.drawable.empty_square);
                options.format(DecodeFormat.PREFER_ARGB_8888);
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils2.showShortText(HtmlActivity.this, "图片解析错误");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The success toast shows only when saveBitmapToGallery returns true. A
                        // failed save gives no message.
                        if (resource != null && BitmapUtils.saveBitmapToGallery(getContext(), resource))
                            ToastUtils2.showShortText(HtmlActivity.this, "保存成功");
                    }
                };
                Glide.with(HtmlActivity.this).asBitmap().load(bean.getImage_url()).apply(options).into(target);
            }
        });
    }

    /**
     * The loading dialog stays up while the server creates a WeChat order from the page's options.
     * On success launchWechatPay dismisses it after sending the request. On error it is dismissed
     * here with a toast.
     */
    private void requestWechatOrder(H5PayBean bean) {
        showLoadingDialog("正在生成订单");
        payModel.createWxPayment(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(), bean.getCoupon_id(),
                bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<PayWXData>() {
                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        ToastUtils2.showShortText(getContext(), "订单生成失败");
                    }

                    @Override
                    public void onSuccess(PayWXData data) {
                        launchWechatPay(data);
                    }
                });
    }

    /**
     * Same flow as requestWechatOrder, but the server returns an Alipay order string that
     * launchAlipay hands to the Alipay SDK.
     */
    private void requestAlipayOrder(H5PayBean bean) {
        showLoadingDialog("正在生成订单");
        payModel.createOrder(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(), bean.getCoupon_id(),
                bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<OrderBean>() {

                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        ToastUtils2.showShortText(getContext(), "订单生成失败");
                    }

                    @Override
                    public void onSuccess(OrderBean data) {
                        launchAlipay(data);
                    }
                });
    }

    /**
     * Stores outTradeNo, and the query URL when it is non-empty, for later status checks. It then
     * sends a PayReq built from the server-signed fields to WeChat. Nothing here waits for the
     * outcome; the stored order lets a later PaySuccessEvent(true) query it.
     */
    private void launchWechatPay(PayWXData data) {
        if (!TextUtils.isEmpty(data.getOrder_query_url())) {
            orderQueryUrl = data.getOrder_query_url();
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        outTradeNo = data.getOut_trade_no();
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = data.getAppid();
        payReq.partnerId = data.getPartnerid();
        payReq.prepayId = data.getPrepayid();
        payReq.packageValue = data.getPackageValue();
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = data.getTimestamp();
        payReq.sign = data.getSign();
        wxapi.sendReq(payReq);
        dismissLoadingDialog();
    }

    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread. Its result map is posted as
     * MSG_PAY_RESULT for the handler on the UI thread. The true argument asks the SDK to show its
     * own loading indicator.
     */
    private void launchAlipay(OrderBean data) {
        if (!TextUtils.isEmpty(data.getOrder_query_url())) {
            orderQueryUrl = data.getOrder_query_url();
        }
        outTradeNo = data.getOut_trade_no();
        final String orderString = data.getOrder_string();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(HtmlActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // The order dialog closes as soon as the payment thread starts, not when the payment ends.
        dismissLoadingDialog();
    }

    /**
     * Cancelled, failed and started shares are not reported to the page. Only onResult and a
     * successful EventWXShareBean send shareSuccess.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Tells the page that the share finished. Its reply is ignored.
        webView.callHandler("shareSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Subscribe
    public void onEvents(EventWXShareBean bean) {
        if (bean == null) return;

        if (bean.isSuccessBean()) {
            webView.callHandler("shareSuccess", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to PermissionUtils, which the saveImage handler's check
        // relies on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onPermissionResult(this, requestCode, grantResults);
    }


    @Subscribe
    public void onEvents(PaySuccessEvent getEnabled) {
        Logger.log("event", "success");
        if (getEnabled == null) {
            return;
        }
        if (getEnabled.getEnabled()) {
            checkPayStatus();
        } else {
            if (payCallback != null) {
                payCallback.onCallBack("-2");
            }
        }
    }

    @Subscribe
    public void onEvents(FullStateHolder labeledFlagHolder) {
        Logger.log("event", "success");
        if (labeledFlagHolder != null) {
            if (!labeledFlagHolder.getEnabled() || TextUtils.isEmpty(labeledFlagHolder.getLabel())) {
                return;
            }
            if (labeledFlagHolder.getEnabled())
                finish();
        }
    }

}
