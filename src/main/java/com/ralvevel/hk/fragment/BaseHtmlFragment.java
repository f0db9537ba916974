/*
 * Hosts a web page in a bridge-enabled WebView and serves the page's native requests: sharing,
 * reloading, Alipay and WeChat payment, in-app navigation, image preview, image-to-Base64, opening
 * an external browser and saving images to the gallery. The setup order is fixed: setupViews binds
 * the views, then lazyLoad creates payModel and calls loadWebPage, which configures the WebView,
 * loads the URL from the arguments and registers every bridge handler. The payment paths share
 * outTradeNo, orderQueryUrl and payCallback. The Alipay result passes from a worker thread to
 * payHandler on the main thread, which later calls queryPayResult and reports the outcome back to
 * the page through the "paySuccess" handler.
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
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.ralvevel.hk.widget.LoadingView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.PaySuccessEvent;

import api.DataCallback;
import api.ErrorHandler;

import com.ralvevel.hk.framework.Logger;

public class BaseHtmlFragment extends BaseFragment implements ShareHelper.ShareCallback {

    /**
     * The two `what` codes handled by payHandler; they only need to differ from each other.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_QUERY_ORDER = -1022;
    private ShareHelper shareHelper;
    private ShareDataBean shareData;
    /**
     * Set by the "payFuction" handler and used only when the Alipay result status is "6001", so
     * the page itself handles that case.
     */
    private CallBackFunction payCallback;
    private BridgeWebView webView;
    private  LoadingView loadingView;
    private TextView tvAbout;
    /**
     * Overwritten by every startWeChatPay/startAlipay call and read later by queryPayResult, so a
     * newer payment replaces the order number of an earlier one.
     */
    private String outTradeNo;
    private UserApiImpl payModel;
    private String orderQueryUrl; // 查询订单接口
    /**
     * Collects each overridden URL that contains "http".
     */
    private List<String> loadedUrls = new ArrayList<>();

    /**
     * Asks the server for the state of the last order. It returns early when no order number has
     * been stored yet. It is reached only through MSG_QUERY_ORDER.
     */
    private void queryPayResult() {
        if (TextUtils.isEmpty(outTradeNo)) {
            return;
        }
        payModel.queryPayResult(outTradeNo, orderQueryUrl, new DataCallback<PayResultBean>()
        {
            @Override
            public void onSuccess(PayResultBean bean) {

                // The page receives JSON with the order number and is_success, e.g.
                // {"out_trade_no":"123","is_success":"1"}.
                Map<String, String> map = new HashMap<>();
                map.put("out_trade_no", outTradeNo);
                Gson gson = new Gson();
                // 200 means success and 500 means failure; any other business code falls through
                // with no event, no page callback and no toast.
                switch (bean.getBusiness_code()) {
                    case 200: {
                        // Broadcasts success on the EventBus before telling the page, so native
                        // listeners learn of it even if the page ignores the call.
                        PaySuccessEvent payStateEvent = new PaySuccessEvent(true);
                        EventBus.getDefault().post(payStateEvent);
                        map.put("is_success", "1");
                        String json = gson.toJson(map);
                        webView.callHandler("paySuccess", json, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                    break;
                    // Failure tells the page is_success "0" and shows the server's business
                    // message.
                    case 500: {
                        map.put("is_success", "0");
                        String json = gson.toJson(map);
                        webView.callHandler("paySuccess", json, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                        ToastUtils2.showShortText(getContext(), bean.getBusiness_message());
                    }
                    break;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils2.showShortText(getContext(), errorMsg);
            }
        });
    }


    /**
     * H5 页面唤起微信支付
     */
    private void payWeChatOrder(H5PayBean bean) {
        // Asks the server to create a WeChat order from the page's options. The loading dialog is
        // dismissed on error here or at the end of startWeChatPay on success.
        showLoadingDialog("\u6b63\u5728\u751f\u6210\u8ba2\u5355");
        payModel.createWxPayment(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(), bean.getCoupon_id(), bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<PayWXData>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissProgress();
                ToastUtils2.showShortText(getContext(), "订单生成失败");
            }

            @Override
            public void onSuccess(PayWXData data) {
                startWeChatPay(data);

            }
        });
    }

    /**
     * H5 页面唤起 支付宝
     */
    private void payAlipayOrder(H5PayBean bean) {
        // Alipay counterpart of payWeChatOrder; on success the server's order string is passed to
        // startAlipay.
        showLoadingDialog("\u6b63\u5728\u751f\u6210\u8ba2\u5355");
        payModel.createOrder(bean.getVip_type(), bean.getActivity_type(), bean.getPrize_type(), bean.getCoupon_id(), bean.getButton_type(), bean.getVip_flag(), bean.getIs_upgrade(), new DataCallback<OrderBean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissProgress();
                ToastUtils2.showShortText(getContext(), "订单生成失败");
            }

            @Override
            public void onSuccess(OrderBean bean) {
                startAlipay(bean);

            }
        });
    }


    /**
     * 展示具体的网页
     */
    public static BaseHtmlFragment newInstance(String url) {
        // The URL is stored under "url", the key that loadWebPage reads back with getString.
        BaseHtmlFragment fragment = new BaseHtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a WeChat PayReq from server-signed fields and hands it to the WeChat app.
     */
    private void startWeChatPay(PayWXData data) {
        // The query URL is only replaced when the response carries one, so an earlier non-empty
        // value is kept otherwise.
        if (!TextUtils.isEmpty(data.getOrder_query_url())) {
            orderQueryUrl = data.getOrder_query_url();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        outTradeNo = data.getOut_trade_no();
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        api.sendReq(request);
        // The dialog is closed once the request is sent, without waiting for the payment to
        // finish.
        dismissProgress();
    }


    /**
     * Starts Alipay checkout with the order string, either from the server via payAlipayOrder or
     * passed in directly by the page via "payFuctionZFB".
     */
    private void startAlipay(OrderBean bean) {
        if (!TextUtils.isEmpty(bean.getOrder_query_url())) {
            orderQueryUrl = bean.getOrder_query_url();
        }
        outTradeNo = bean.getOut_trade_no();
        final String orderString = bean.getOrder_string();
        // payV2 blocks until the user leaves the Alipay screen, so it runs on its own thread
        // rather than the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                // The result map is posted to payHandler so that later handling and UI calls run
                // on the thread that owns the handler.
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Runs right after the thread starts, so the dialog closes before the payment result
        // arrives.
        dismissProgress();
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "6001" goes back to the page; the first branch and the final else
                    // both schedule the same server query. So for example "9000" and "4000" both
                    // lead to queryPayResult 500 ms later.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                        payHandler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 500);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // payCallback is null when Alipay was started via "payFuctionZFB", and
                        // then the "6001" result is dropped.
                        if (payCallback != null) {
                            payCallback.onCallBack(resultStatus); //  H5 自己处理
                        }
                    } else { // 其他结果也向服务端查询支付结果
                        payHandler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 500);
                    }
                    break;
                case MSG_QUERY_ORDER:
                    queryPayResult();
                    break;
            }
        }
    };


    /**
     * Configures the WebView, loads the URL with the request headers and registers every bridge
     * handler; it runs again on each "Refresh" call.
     */
    private void loadWebPage() {
        String url = getArguments().getString("url");
        // With no URL, the loading view shows the empty state with an image and an empty hint
        // text, and nothing else is set up.
        if (TextUtils.isEmpty(url)) {
            loadingView.setmEmptyHintText("");
            loadingView.setEmptyImageViewSrc(R.drawable.no_video_introduce);
            loadingView.notifyDataChanged(LoadingView.State.empty);
            return;
        }
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setSavePassword(false); //关闭密码保存提醒功能
        webSettings.setSaveFormData(false); //不保存表单数据
        webSettings.setJavaScriptEnabled(true);  //设置js可用
        //缩放操作
        webSettings.setSupportZoom(false);  //不支持缩放

        webSettings.setAllowFileAccess(false); //禁止访问文件
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Exposes an object named "injectedObject" to JavaScript whose only callable method
        // returns its own name.
        class InjectedObject
        {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";  //供js调用的对象名称
            }
        }
        webView.addJavascriptInterface(new InjectedObject(), "injectedObject");  // 给js 插入这个对象

        webSettings.setUseWideViewPort(true);  // 使用页面的 viewport 宽度
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webSettings.setDomStorageEnabled(true);  // 启用 DOM 存储

        webView.setWebChromeClient(new WebChromeClientImpl());
        webView.setWebViewClient(new WebViewClientImpl(webView));
        // The DefaultHandler receives page messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        //加载网页
        webView.loadUrl(url, RequestHeaders.buildHeaders(getContext()));
        // H5 调起分享
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "\u6307\u5b9aHandler\u63a5\u6536\u6765\u81eaweb\u7684\u6570\u636e\uff1a" + data);
                Gson gson = new Gson();
                // The parsed share data is kept in a field and handed to a new ShareHelper;
                // results return through this fragment's ShareCallback methods.
                shareData = gson.fromJson(data, ShareDataBean.class);
                if (shareData != null) {
                    shareHelper = new ShareHelper(getActivity());
                    shareHelper.setShareData(shareData);
                    shareHelper.showSharePopup();
                    shareHelper.setShareCallback(BaseHtmlFragment.this);
                }
            }
        });
        // H5 请求重新加载页面
        webView.registerHandler("Refresh", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Re-runs the whole setup, so settings are reapplied, the page is reloaded and the
                // handlers are registered again under the same names.
                loadWebPage();
            }
        });
        // H5 统一支付入口：1 支付宝，2 微信
        webView.registerHandler("payFuction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is saved before the order is created so that a later "6001" Alipay
                // status can be answered.
                payCallback = function;
                H5PayBean bean = new Gson().fromJson(data, H5PayBean.class);
                // Pay type "1" goes to Alipay and "2" to WeChat; any other value does nothing and
                // the page gets no reply.
                switch (bean.getPay_type()) {
                    case "1":
                        payAlipayOrder(bean);
                        break;
                    case "2":
                        payWeChatOrder(bean);
                        break;
                }
            }
        });
        // H5 直接传入支付宝订单，无回调
        webView.registerHandler("payFuctionZFB", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Skips server order creation: the page supplies the order string, out_trade_no
                // and optional query URL itself.
                OrderBean bean = new Gson().fromJson(data, OrderBean.class);
                startAlipay(bean);
            }
        });
        // H5 直接传入微信支付参数，无回调
        webView.registerHandler("payFuctionWX", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page supplies the already-signed WeChat parameters, which go straight to
                // startWeChatPay.
                PayWXData payData = new Gson().fromJson(data, PayWXData.class);
                startWeChatPay(payData);
            }
        });
        // H5 页面跳转
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "\u6307\u5b9aHandler\u63a5\u6536\u6765\u81eaweb\u7684\u6570\u636e\uff1a" + data);
                H5HandleBean bean = new Gson().fromJson(data, H5HandleBean.class);
                // JSON that parses to null (for example an empty string) is ignored.
                if (bean == null)
                    return;
                H5JumpHelper.startActivityFromH5(getContext(), bean);
            }
        });
        // 预览大图
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "\u6307\u5b9aHandler\u63a5\u6536\u6765\u81eaweb\u7684\u6570\u636e\uff1a" + data);
                PicEnlargeBean bean = new Gson().fromJson(data, PicEnlargeBean.class);
                // Opens the image viewer activity with the URL under the extra key "iamgeurl",
                // which is the key that activity is given here.
                Intent intent = new Intent(getContext(), UserHeadPortraitoActivity.class);
                intent.putExtra("iamgeurl", bean.getImg_url());
                startActivity(intent);
            }
        });
        // 获取图片的 Base64 数据
        webView.registerHandler("base64pic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Every rejected or failed case answers "" so the page always gets a reply: null
                // bean, null or empty URL, non-http(s) URL or load failure.
                Base64picBean bean = new Gson().fromJson(data, Base64picBean.class);
                if (bean == null){
                    function.onCallBack("");
                    return;
                }
                if (bean.getUrl() == null ||bean.getUrl().equals("")) {   //链接不能为空
                    function.onCallBack(""); //如果图片没有 返回""
                    return;
                }
                String url = bean.getUrl();
                // Only http and https URLs are fetched.
                if (!URLUtil.isNetworkUrl(url)) {
                    function.onCallBack("");
                    return;
                }

                RequestOptions options = new RequestOptions()
                        .autoClone()
                        .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存策略
                options.format(DecodeFormat.PREFER_ARGB_8888);  //32位图
                SimpleTarget<Bitmap> customTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The decoded bitmap is encoded by BitmapUtils and returned to the page on
                        // Glide's callback.
                        String base64 = BitmapUtils.bitmapToBase64(resource);
                        function.onCallBack(base64);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        function.onCallBack("");  // 加载失败作出相应
                    }
                };
                Glide.with(getContext())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(customTarget);
            }
        });
        // 用外部浏览器打开链接
        webView.registerHandler("openBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OpenBrowserBean bean = new Gson().fromJson(data, OpenBrowserBean.class);
                // Null beans and non-network URLs are ignored silently, so only http(s) links
                // leave the app.
                if (bean == null || !URLUtil.isNetworkUrl(bean.getWeb_url()))
                    return;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(bean.getWeb_url());
                intent.setData(content_url);
                // Without a browsable handler for the URL, startActivity throws and a toast is
                // shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils2.showShortText(getContext(), "没有可以打开链接的浏览器");
                }
            }
        });
        // 保存图片到本地
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // No reply is sent to the page on any path; the user only sees a toast when the
                // save succeeds.
                SaveImageBean bean = new Gson().fromJson(data, SaveImageBean.class);
                if (bean == null){
                    return;
                }
                if (bean.getImage_url() == null || !StringUtils.isValidUrl(bean.getImage_url()) )   //链接不能为空
                    return;
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL); //缓存策略
                options.format(DecodeFormat.PREFER_ARGB_8888);  //32位图
                SimpleTarget<Bitmap> customTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A failed save and a failed load both end silently.
                        if (resource != null) {
                            if (BitmapUtils.saveBitmapToGallery(getContext(), resource )) {
                                ToastUtils2.showShortText(getContext(), "\u4fdd\u5b58\u6210\u529f");
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                };
                Glide.with(getContext())
                        .asBitmap()
                        .load(bean.getImage_url())
                        .apply(options)
                        .into(customTarget);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // payModel must exist before any payment handler runs, so it is created before loadWebPage
        // registers them. The activity is cast to ErrorHandler, so the host must implement it.
        payModel = new UserApiImpl((ErrorHandler) getActivity());
        loadWebPage();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_html;
    }

    @Override
    protected void setupViews(View view) {
        // Binds the views that loadWebPage and the client callbacks use later.
        webView = (BridgeWebView) view.findViewById(R.id.mWebView);
        loadingView = (LoadingView) view.findViewById(R.id.mLoadView);
        tvAbout = (TextView) view.findViewById(R.id.tvAbout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so share outcomes reach the
        // ShareCallback methods below.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both overrides only delegate to the default behaviour.
     */
    class WebChromeClientImpl extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }


    /**
     * Extends the bridge client so the bridge's own URL handling still runs through the super
     * call.
     */
    class WebViewClientImpl extends BridgeWebViewClient {
        public WebViewClientImpl(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(android.webkit.WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Hides the loading view once any page finishes loading.
            loadingView.notifyDataChanged(LoadingView.State.done);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http")) {
                loadedUrls.add(url);
            }
            if (url.contains("&loadHeader")) {
                int index = url.lastIndexOf("&");// 去掉最后一个 "&" 及其后的内容
                String trimUrl = url.substring(0, index);
                webView.loadUrl(trimUrl, RequestHeaders.buildHeaders(
                        getContext()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every cookie is cleared when the fragment is created, before any page loads, so each
        // page starts without earlier session cookies.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clients are detached and JavaScript is turned off before the WebView is destroyed, so no
        // callbacks reach the fragment during teardown.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        EventBus.getDefault().unregister(this);
        // Removes any queued MSG_QUERY_ORDER so queryPayResult does not run after the view is
        // gone.
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
        }
        webView.destroy();
    }



    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A finished share is reported to the page through its "shareSuccess" handler with empty
        // data; start, error and cancel are not reported.
        webView.callHandler("shareSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
