/*
 * Hosts a web page in a BridgeWebView and gives its script native features through named bridge
 * handlers: sharing, payment, image preview, base64 image fetch, saving images, analytics events,
 * opening an external browser, reloading and closing. Intent extras supply the page URL and the
 * share options. initWebView configures the view, loads the page with the headers from
 * RequestHeaders, and registers the handlers. HistoryWebViewClient records navigated URLs in
 * urlHistory; the back path trims that list, and its size decides whether the share button shows.
 * Payment has two stages: a handler keeps the page's callback and creates an order whose number is
 * stored in outTradeNo, then checkPayStatus asks the server and reports to the page through its
 * "paySuccess" handler.
 */
package com.ralvevel.hk.controller.html;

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
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.Base64picBean;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.H5PayBean;
import com.ralvevel.hk.bean.HtmlClickUmeng;
import com.ralvevel.hk.bean.OpenBrowserBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayResult;
import com.ralvevel.hk.bean.PayResultBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.bean.SaveImageBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.umeng.UmengEventReporter;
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

import api.DataCallback;
import app.event.FullStateHolder;
import event.PaySuccessEvent;
import event.ReloadEvent;
import com.ralvevel.hk.framework.Logger;

/**
 * Is the ShareHelper.ShareCallback that the share handler installs. Of the four callbacks, only
 * onResult acts, by calling the page's shareSuccess handler.
 */
public class GraphicActivity extends BaseActivity implements ShareHelper.ShareCallback{

    private BridgeWebView webView;
    private ProgressBar progressBar;
    private RelativeLayout backLayout,closeLayout;
    private TextView titleView;

    private ShareHelper shareHelper;
    /**
     * Grows in the String overload of shouldOverrideUrlLoading and shrinks by one entry per
     * goBackPage. When it is empty after a page finishes, the share button can show. initWebView
     * never resets it.
     */
    private List<String> urlHistory = new ArrayList<>();
    private ImageView shareButton;
    /**
     * Holds the last payload parsed by the share handler. It is replaced on each share call.
     */
    private ShareDataBean shareData;

    /**
     * Holds the bridge callback from the most recent payFuction call. It is answered directly in
     * only two cases: an Alipay status of "6001", and a PaySuccessEvent that is not enabled, which
     * sends "-2". Server-confirmed results go to the page through callHandler("paySuccess")
     * instead.
     */
    private CallBackFunction payCallback;
    private UserApiImpl payModel;
    /**
     * Marks the delayed order-status check. onDestroy removes any pending copies of this message.
     */
    private static final int MSG_CHECK_ORDER = -1022;
    /**
     * Carries the result map returned by PayTask.payV2 from the worker thread to this handler.
     */
    private static final int MSG_PAY_RESULT = 1;
    /**
     * Set by the success path of either order-creation call. checkPayStatus does nothing while it
     * is empty, and it is cleared once the server reports code 200.
     */
    private String outTradeNo;
    private LoadingView loadingView;

    /**
     * Both are copied from intent extras in initWebView. openShare gates the share button, and
     * triggerName names the page handler that the share button calls.
     */
    private String triggerName,openShare;

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it runs on that thread's looper. This lets the Alipay worker thread hand its result back to
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // msg.obj is the map from payV2. The status is read and compared as a string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only "6001" goes straight back to the page through payCallback. Every other
                    // status, including unknown ones, schedules an order check 500 ms later. For
                    // example, "8000" posts MSG_CHECK_ORDER, which calls checkPayStatus, and the
                    // page then learns the outcome from the server response.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                        } else {
                            if (TextUtils.equals(resultStatus, "6004")) {
                                messageHandler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                            } else {
                                if (TextUtils.equals(resultStatus, "6001")) {
                                    if (payCallback != null) {
                                        payCallback.onCallBack(resultStatus);
                                    }
                                } else {
                                    messageHandler.sendEmptyMessageDelayed(MSG_CHECK_ORDER, 500);
                                }
                            }
                        }
                    }
                    break;
                case MSG_CHECK_ORDER:
                    // Safe to run with no pending order, because checkPayStatus returns at once
                    // when outTradeNo is empty.
                    checkPayStatus();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initBeforeCreate() {
        // initWebView dereferences shareButton and webView, which are assigned in initPresenters,
        // so those views must be bound before initContent runs.
        setContentView(R.layout.activity_html);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // payModel must exist before any handler registered in initWebView can start a payment.
        payModel = new UserApiImpl(this);
        initWebView();

    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        // Refresh and ReloadEvent also call this method. Each call re-reads the same extras and
        // re-runs the whole setup, including loadUrl and handler registration.
        String url = getIntent().getStringExtra("web_url");
        openShare = getIntent().getStringExtra("open_share");
        triggerName = getIntent().getStringExtra("trigger_name");

        // With an empty URL the method returns before touching the view, so no settings are
        // applied and no handlers are registered.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // The button shows only when open_share is exactly "1". onPageFinished narrows this
        // further.
        shareButton.setVisibility("1".equals(openShare) ? View.VISIBLE : View.GONE);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        // JavaScript is enabled because the bridge handlers depend on page script. Saving
        // passwords and form data is turned off on either side of this line.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Exposed to the page as injectedObject. Its only method that script can call is toString,
        // so a page calling injectedObject.toString() gets back "injectedObject".
        class JsInjectedObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }
        webView.addJavascriptInterface(new JsInjectedObject(), "injectedObject");
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // 设置是否允许webview使用File协议
        webSetting.setAllowFileAccess(false);
        webSetting.setSavePassword(false);
        // The chrome client drives the progress bar and the title. The view client records history
        // and connects the bridge, and DefaultHandler receives bridge messages sent without a
        // handler name.
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new HistoryWebViewClient(webView));
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(url, RequestHeaders.buildHeaders(getContext()));


        // Parses the data into ShareDataBean. Gson returns null for empty input, and then nothing
        // happens. Each call builds a fresh ShareHelper, shows its popup, and registers this
        // activity for its results. The page's callback is never answered here.
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                shareData = gson.fromJson(data, ShareDataBean.class);
                if (shareData!=null){
                    shareHelper = new ShareHelper(GraphicActivity.this);
                    shareHelper.setShareData(shareData);
                    shareHelper.showSharePopup();
                    shareHelper.setShareCallback(GraphicActivity.this);
                }
            }
        });

        webView.registerHandler("Refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                initWebView();
            }
        });

        // Stores the callback before dispatching, so results go to whichever page call came last.
        // pay_type "1" starts Alipay, "2" starts WeChat Pay, and any other value does nothing and
        // never answers the callback.
        webView.registerHandler("payFuction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                payCallback = function;
                Gson gson = new Gson();
                H5PayBean bean = gson.fromJson(data, H5PayBean.class);
                String payType = bean.getPay_type();
                switch (payType){
                    case "1":
                        startAliPay(bean);
                        break;
                    case "2":
                        startWxPay(bean);
                        break;
                    default:
                        break;
                }
            }
        });

        webView.registerHandler("goBackFrontVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // H5 Handle 统一入口
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                H5HandleBean bean = gson.fromJson(data, H5HandleBean.class);
                if (bean==null) return;
                H5JumpHelper.startActivityFromH5(getContext(), bean);
            }
        });

        // H5 请求原生预览格式
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                PicEnlargeBean bean = gson.fromJson(data, PicEnlargeBean.class);
                // The extra key is spelled "iamgeurl", and the receiving activity must read that
                // exact key.
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", bean.getImg_url());
                startActivity(intent);
            }
        });



        // H5 请求获取 Base64
        webView.registerHandler("base64pic", new BridgeHandler() {
            // Answers the callback exactly once. It sends "" for a null bean, for a missing or
            // empty url, for a URL that is not http or https, or when the load fails. Otherwise it
            // sends the base64 text of the decoded bitmap.
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                Base64picBean bean = gson.fromJson(data, Base64picBean.class);
                if(bean==null|| bean.getUrl() == null || bean.getUrl().equals("")) {
                    function.onCallBack("");
                    return;
                }

                // 获取图片 url 并且通过 Glide 加载，然后转成 base64
                String imgUrl = bean.getUrl();
                if (!URLUtil.isNetworkUrl(imgUrl)) {
                    function.onCallBack("");
                    return;
                }
                RequestOptions myOptions = new RequestOptions()
                        .autoClone()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                myOptions.format(DecodeFormat.PREFER_ARGB_8888);
                // SimpleTarget's no-argument constructor asks Glide for the image at its original
                // size. The encoding is done on whatever size is delivered.
                SimpleTarget<Bitmap> glideBitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        super.onLoadFailed(drawable);
                        function.onCallBack("");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        String base64Str = BitmapUtils.bitmapToBase64(resource);
                        function.onCallBack(base64Str);
                    }
                };

                // The load is tied to this activity's context, so Glide can stop the request when
                // the activity is destroyed.
                Glide.with(getContext()).asBitmap()
                        .load(imgUrl)
                        .apply(myOptions)
                        .into(glideBitmapTarget);
            }
        });

        // 友盟埋点 H5 js 调用
        webView.registerHandler("html_click_umeng", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                HtmlClickUmeng bean = gson.fromJson(data, HtmlClickUmeng.class);
                if(bean!=null){
                    UmengEventReporter.reportEvent(getContext(), bean.getKey());
                }
            }
        });

        // H5 Handle 打开外部浏览器
        webView.registerHandler("openBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                OpenBrowserBean bean = gson.fromJson(data, OpenBrowserBean.class);
                if (bean==null || !URLUtil.isNetworkUrl(bean.getWeb_url())) return;

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_uri = Uri.parse(bean.getWeb_url());
                intent.setData(content_uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showShortText(getContext(), "没有可以打开链接的浏览器");
                }
            }
        });

        // H5 图片保存到本地
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When the storage permission is not granted, this call is dropped. The permission
                // answer reaches PermissionUtils through onRequestPermissionsResult, and the page
                // has to ask again.
                boolean has = PermissionUtils.checkStoragePermission(GraphicActivity.this, PermissionUtils.CODE_STORAGE);
                if(!has) {
                    return;
                }
                Gson gson = new Gson();
                SaveImageBean bean = gson.fromJson(data, SaveImageBean.class);
                if(bean==null || bean.getImage_url() == null || !StringUtils.isValidUrl(bean.getImage_url())) {
                    return;
                }
                RequestOptions myOptions = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                myOptions.format(DecodeFormat.PREFER_ARGB_8888);
                // A load failure is silent. On success, a toast appears only when
                // saveBitmapToGallery reports true, and the page is never answered either way.
                SimpleTarget<Bitmap> glideBitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        super.onLoadFailed(drawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource==null) {
                            return;
                        }
                        boolean ret = BitmapUtils.saveBitmapToGallery(getContext(), resource);
                        if(ret) {
                            ToastUtils2.showShortText(getContext(), "保存成功");
                        }

                    }

                };

                Glide.with(getContext()).asBitmap()
                        .load(bean.getImage_url())
                        .apply(myOptions)
                        .into(glideBitmapTarget);

            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * At 100% it marks loadingView done and hides the bar. Any lower value shows the bar with that
     * value, so a later load brings the bar back.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The close button shows only while the web view has back history. It is re-evaluated
            // each time a page title arrives.
            if (webView.canGoBack()) {
                closeLayout.setVisibility(View.VISIBLE);
            } else {
                closeLayout.setVisibility(View.GONE);
            }
            titleView.setText(title);
        }
    }

    /**
     * 拦截web的响应，完成前进后退功能
     */
    class HistoryWebViewClient extends BridgeWebViewClient {

        public HistoryWebViewClient(BridgeWebView webView) {
            super(webView);
        }



        /**
         * Only delegates. History is recorded solely in the String overload below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http")) {
                urlHistory.add(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With sharing enabled, the button stays visible only while urlHistory is empty, that
            // is, before any recorded navigation.
            if ("1".equals(openShare)){
                shareButton.setVisibility(urlHistory.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        // Same rule as onBackPressedSupport: step back in web history if possible, otherwise close
        // the screen.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    goBackPage();
                } else {
                    finish();
                }
            }
        });

        //appbar关闭按钮
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The share button is wired only when trigger_name was supplied. Gson's toJson("{}")
        // yields the quoted JSON string "\"{}\"", and the reply is ignored.
        if (!TextUtils.isEmpty(triggerName)){
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.callHandler(triggerName, new Gson().toJson("{}"), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
            });
        }

    }

    @Override
    protected void initPresenters() {
        // Binds every view used by initWebView, the clients, and the event handlers.
        loadingView = (LoadingView) findTypedView(R.id.mLoadingView);
        webView = (BridgeWebView) findTypedView(R.id.mHtmlWebView);
        progressBar = (ProgressBar) findTypedView(R.id.mProgressBar);
        backLayout = (RelativeLayout) findTypedView(R.id.ti_back);
        closeLayout = (RelativeLayout) findTypedView(R.id.ti_close);
        titleView=(TextView) findTypedView(R.id.titleText);
        shareButton = (ImageView) findTypedView(R.id.mRightImage);
    }


    @Override
    public void onBackPressedSupport(){
        if (webView.canGoBack()){
            goBackPage();
        }else{
            super.onBackPressedSupport();
        }
    }

    /**
     * Goes back one page and drops the newest history entry. The size check keeps an empty list
     * from throwing.
     */
    private void goBackPage() {
        webView.goBack();
        if (urlHistory.size()-1>=0){
            urlHistory.remove(urlHistory.size() - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to UMShareAPI so the share SDK receives results of the screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. The @Subscribe methods below are delivered in the
        // posting thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除cookies
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are detached and JavaScript is disabled before the view is removed from its
        // parent and destroyed. This ensures no callback reaches the destroyed view.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            // Removes any pending order checks so that checkPayStatus cannot run after teardown.
            messageHandler.removeMessages(MSG_CHECK_ORDER);
        }
    }

    @Subscribe
    public void onEvents(EventWXShareBean bean) {
        if (bean == null) {
            return;
        }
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission answers to PermissionUtils, which the saveImage handler relies on.
        PermissionUtils.handlePermissionResult(this, requestCode, grantResults);
    }

    @Subscribe
    public void onEvents(ReloadEvent eventFlagHolder) {
        if (eventFlagHolder == null) {
            return;
        }
        // Puts loadingView back into the loading state, which the chrome client resets at 100%
        // progress, then rebuilds the page.
        if (eventFlagHolder.getEnabled()) {
            loadingView.notifyDataChanged(LoadingView.State.ing);
            initWebView();
        }
    }

    @Subscribe
    public void onEvents(PaySuccessEvent eventFlagHolder) {
        Logger.log("event", "success");
        if (eventFlagHolder == null) {
            return;
        }
        // When enabled, it queries the server. Otherwise it tells the page "-2". checkPayStatus
        // posts PaySuccessEvent(true) itself on code 200, which re-enters here. That repeat check
        // returns at once because outTradeNo was cleared before the post.
        if (eventFlagHolder.getEnabled()) {
            checkPayStatus();
        } else {
            if (payCallback != null) {
                payCallback.onCallBack("-2");
            }
        }
    }

    @Subscribe
    public void onEvents(FullStateHolder eventFlagHolder) {
        Logger.log("event", "success");
        if (eventFlagHolder == null) {
            return;
        }
        // Closes the screen only when the event is enabled and carries a non-empty label.
        if (eventFlagHolder != null && eventFlagHolder.getEnabled()) {
            if (!TextUtils.isEmpty(eventFlagHolder.getLabel())) {
                if (eventFlagHolder.getEnabled()) {
                    finish();
                }
            }

        }
    }

    /**
     * 查询支付状态
     */
    private void checkPayStatus() {
        // Without an order number there is nothing to query, which also stops the re-entry that
        // the PaySuccessEvent post would cause.
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        payModel.getPayResult(outTradeNo, new DataCallback<PayResultBean>() {
            @Override
            public void onSuccess(PayResultBean data) {
                Map<String, String> params = new HashMap<>();
                // The order number is added before the 200 branch clears the field. So with order
                // "A1", the page receives an object with out_trade_no "A1" and is_success "1".
                params.put("out_trade_no", outTradeNo);
                Gson gson = new Gson();

                switch (data.getBusiness_code()) {
                    case 200:
                        // Clearing must happen before the post below, because the synchronous
                        // PaySuccessEvent delivery calls checkPayStatus again.
                        outTradeNo = null;
                        PaySuccessEvent flagHolder = new PaySuccessEvent(true);
                        EventBus.getDefault().post(flagHolder);
                        params.put("is_success", "1");
                        String successHandlerParam = gson.toJson(params);
                        webView.callHandler("paySuccess", successHandlerParam, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                        break;
                    case 500:
                        // On 500 the page gets is_success "0" and the user sees the server's
                        // message. outTradeNo is kept, so a later check queries the same order
                        // again. Other codes change nothing.
                        params.put("is_success", "0");
                        String failHanddlerParma = gson.toJson(params);
                        webView.callHandler("paySuccess", failHanddlerParma, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                        ToastUtils2.showShortText(getContext(), data.getBusiness_message());
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Network or server errors only show a toast. The page is not told, and the order
                // number stays set.
                ToastUtils2.showShortText(getContext(), msg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void startWxPay(H5PayBean payData) {
        showLoadingDialog("正在生成订单");
        // All seven order fields come from the page's payload. The loading dialog is dismissed in
        // both outcomes.
        payModel.createWxPayment(payData.getVip_type(), payData.getActivity_type(), payData.getPrize_type(), payData.getCoupon_id(), payData.getButton_type(), payData.getVip_flag(), payData.getIs_upgrade(), new DataCallback<PayWXData>() {

            @Override
            public void onSuccess(PayWXData data) {
                // The same app id string is passed both to createWXAPI and to registerApp before
                // the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
                outTradeNo = data.getOut_trade_no();
                api.registerApp("YOUR_WX_APP_ID");
                // Every PayReq field is copied unchanged from the server response. sendReq only
                // hands the request to WeChat, and the outcome arrives later through events.
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid();
                request.prepayId = data.getPrepayid();
                request.packageValue = data.getPackageValue();
                request.nonceStr = data.getNoncestr();
                request.timeStamp = data.getTimestamp();
                request.sign = data.getSign();
                api.sendReq(request);
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), "订单生成失败");
            }
        });
    }


    /**
     * 支付宝支付
     */
    private void startAliPay(H5PayBean payData) {
        showLoadingDialog("正在生成订单");
        // Creates the order on the server first. Only its order string and number are used
        // afterwards.
        payModel.createOrder(payData.getVip_type(), payData.getActivity_type(), payData.getPrize_type(), payData.getCoupon_id(), payData.getButton_type(), payData.getVip_flag(), payData.getIs_upgrade(), new DataCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean data) {
                outTradeNo = data.getOut_trade_no();
                final String orderInfo = data.getOrder_string();   // 订单信息

                // payV2 blocks until the user finishes, so it runs on a new thread. Its result
                // returns to the UI thread as MSG_PAY_RESULT.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(GraphicActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message message = new Message();
                        message.what = MSG_PAY_RESULT;
                        message.obj = result;
                        messageHandler.sendMessage(message);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
                // The dialog closes as soon as the thread starts, not when payment ends.
                dismissLoadingDialog();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), "订单生成失败");
            }
        });
    }


    /**
     * Cancel, error and start are deliberately no-ops. Only onResult reports back to the page.
     */
    @Override
    public void onCancel(SHARE_MEDIA arg0) {

    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {

    }

    @Override
    public void onResult(SHARE_MEDIA arg0) {
        // Sends the same empty-data shareSuccess call that the EventWXShareBean subscriber uses.
        webView.callHandler("shareSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onStart(SHARE_MEDIA arg0) {

    }

}
