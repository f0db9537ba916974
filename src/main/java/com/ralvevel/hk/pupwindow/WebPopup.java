/*
 * Shows a full-screen popup holding a BridgeWebView that loads a given URL with extra request
 * headers and lets the page call into native code. show() tears down any previous window, inflates
 * a fresh layout that starts hidden, configures the WebView, registers the bridge handlers and
 * then displays the window. The ProgressChromeClient makes the content visible once loading
 * reaches 100 percent and notifies the ShareListener. Dismissing the window resets pageLoaded,
 * stops and destroys the WebView, and calls ShareListener.close(). Through named handlers the page
 * can ask to share, close the popup, open a native screen or enlarge a picture.
 */
package com.ralvevel.hk.pupwindow;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.PicEnlargeBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.user.UserHeadPortraitoActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.file.RequestHeaders;

import java.util.Map;

import com.ralvevel.hk.framework.Logger;

public class WebPopup {

    PopupWindow  popupWindow;
    MainActivity activity;

    private BridgeWebView   webView;
    private LinearLayout    rootLayout;
    private View            contentView;
    private ItemClickListener itemClickListener;
    private ShareListener     shareListener;

    private String             url;
    /**
     * True once the current page has reached 100 percent progress. It is reset on each show() and
     * on dismissal, so onPageLoaded fires once per showing.
     */
    private boolean            pageLoaded = false;
    private boolean            autoDismiss = true;

    public WebPopup(MainActivity activity,String url) {
        this.activity = activity;
        this.url = url;
    }

    private void initViews(View view) {
        webView = (BridgeWebView) view.findViewById(R.id.mWebView);
        rootLayout = (LinearLayout) view.findViewById(R.id.mRootLayout);
    }

    private void showPopup() {
        if (popupWindow.isShowing()) {
            return;
        }

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        // The popup is neither focusable nor outside-touchable, so key events such as back go to
        // the activity rather than the popup. Closing happens through dismiss(), the page's
        // goBackFrontVC call, or the paused check in the progress callback.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);

        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            // Captured in a final local so the cleanup destroys the WebView this window displayed,
            // even if a later show() has already reassigned the webView field.
            final BridgeWebView shownWebView = webView;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pageLoaded = false;
                    shownWebView.stopLoading();
                    shownWebView.destroy();
                    if (shareListener != null) {

                        shareListener.close();
                    }
                }
            });
        }
    }

    private void initWebView() {
        WebSettings websettings = webView.getSettings();
        // 存储密码
        websettings.setSavePassword(false);
        // 表单数据
        websettings.setSaveFormData(false);
        // 启用JavaScript
        websettings.setJavaScriptEnabled(true);
        // 不支持缩放
        websettings.setSupportZoom(false);

        //  web页面包含http和https时，http图片等资源也需加载
        websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new ProgressChromeClient());
        // 启用DOM存储API
        websettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new JsWebViewClient(webView));
        //设置背景色为透明色
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setDefaultHandler(new DefaultHandler());

        //设置请求头
        Map<String, String> buildHeaders = RequestHeaders.buildHeaders(activity);
        webView.loadUrl(url, buildHeaders);

        //h5调用原生分享
        webView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                // Gson returns null for null or empty JSON input, which is why the bean is checked
                // before it is forwarded. Without a ShareListener the share request is dropped.
                ShareDataBean shareDataBean = gson.fromJson(data, ShareDataBean.class);
                if(shareDataBean != null && shareListener != null){
                    shareListener.onShare(shareDataBean);
                }
            }
        });

        //h5返回原生点击事件
        webView.registerHandler("goBackFrontVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Lets the page close the popup, which runs the same cleanup as any other
                // dismissal.
                dismiss();
            }
        });

        //h5需要跳转原生，跳转原生方法
        webView.registerHandler("H5Handle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                H5HandleBean h5HandleBean = gson.fromJson(data, H5HandleBean.class);
                // The analytics event is reported before the null check, so it is sent even when
                // the data does not parse into a bean.
                UmengEventReporter.reportEvent(activity, "C2102001");
                if(h5HandleBean == null) return;
                H5JumpHelper.startActivityFromH5(activity, h5HandleBean);
            }
        });
        webView.registerHandler("picEnlarge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.log("webJson", "指定Handler接收来自web的数据：" + data);
                Gson gson = new Gson();
                PicEnlargeBean picEnlargeBean = gson.fromJson(data, PicEnlargeBean.class);
                if (picEnlargeBean == null) return;

                Intent intent = new Intent(activity, UserHeadPortraitoActivity.class);
                // The picture URL is passed as the iamgeurl extra, so the receiving screen has to
                // read that exact key.
                intent.putExtra("iamgeurl",picEnlargeBean.getImg_url());
                activity.startActivity(intent);
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field makes the next show() build a new window and WebView. While the
            // window is not showing, the reference is kept.
            popupWindow = null;
        }
    }

    public void show() {

        // Closing the old window first runs its dismiss cleanup, which destroys the previous
        // WebView before a new one is inflated.
        dismiss();
        pageLoaded = false;
        contentView = LayoutInflater.from(activity).inflate(R.layout.pupwindow_web_layout, null);
        popupWindow = new PopupWindow(contentView);
        // Kept invisible until ProgressChromeClient sees 100 percent, so a half-loaded page is
        // never shown.
        contentView.setVisibility(View.GONE);

        initViews(contentView);
        initWebView();
        showPopup();

    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Checked before the completion branch, so a page whose load finishes while the
            // activity is paused is dismissed and never reported as loaded.
            if (activity.paused) {// activity已暂停时关闭弹窗
                dismiss();
                return;
            }
            // Progress can report 100 more than once, and the pageLoaded guard limits onPageLoaded
            // and the visibility change to the first time.
            if (newProgress >= 100 && !pageLoaded ) {
                pageLoaded = true;
                if (shareListener != null) {
                    shareListener.onPageLoaded();
                }
                contentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    class JsWebViewClient extends BridgeWebViewClient {
        public JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnShareClickListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Reflects only the current showing, because show() and dismissal both reset it.
     */
    public boolean isPageLoaded(){
        return pageLoaded;
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public interface ShareListener {
        void onShare(ShareDataBean shareDataBean);
        //页面加载完成
        void onPageLoaded();

        void close();

    }
}
