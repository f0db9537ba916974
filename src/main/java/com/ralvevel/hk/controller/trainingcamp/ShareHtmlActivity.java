/*
 * Shows a web page whose address comes from the "web_url" extra in a bridge-enabled WebView, and
 * lets the user share the "share_data" extra from the toolbar's right image. initPresenters finds
 * the WebView, initContent configures and loads it, and onLayoutReady wires the share button. The
 * activity keeps the ShareHelper from the latest click so that a granted storage permission can
 * retry that share through shareToLastMedia. The share outcome callbacks have empty bodies.
 */
package com.ralvevel.hk.controller.trainingcamp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.PermissionUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:训练营分享h5页面
 */
public class ShareHtmlActivity extends BaseActivity implements ShareHelper.ShareCallback {

    /**
     * Assigned in initPresenters. initContent dereferences it, so it must already be set when
     * initContent runs.
     */
    private BridgeWebView webView;
    private ShareDataBean shareData;
    /**
     * Null until the first share click and replaced on each later click.
     * onRequestPermissionsResult reads it to retry the share.
     */
    private ShareHelper shareUtil;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_share_html, true);
    }

    @Override
    protected void initContent(Bundle state) {
        toolbar.setRightImage(R.drawable.share);
        String mWebUrl = getIntent().getStringExtra("web_url");
        // The share data is read before the empty-URL check, so the share button still has data
        // when no page is loads.
        shareData = (ShareDataBean) getIntent().getSerializableExtra("share_data");
        // With a missing or empty URL the WebView is left unconfigured and blank.
        if (TextUtils.isEmpty(mWebUrl)) return;
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The only member exposed to JavaScript is toString. A page that calls
        // injectedObject.toString() gets the string "injectedObject" back.
        class InjectedJsObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }
        webView.addJavascriptInterface(new InjectedJsObject(), "injectedObject");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new ShareChromeClient());
        // The bridge client needs the view itself so it can pass JsBridge messages between the
        // page and Java.
        webView.setWebViewClient(new ShareWebViewClient(webView));
        // Handles bridge calls from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.loadUrl(mWebUrl);
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without share_data the click does nothing. Each click builds a new helper, which
                // replaces the one kept for permission retries.
                if (shareData != null) {
                    shareUtil = new ShareHelper(ShareHtmlActivity.this);
                    shareUtil.setShareData(shareData);
                    shareUtil.showSharePopup();
                    shareUtil.setShareCallback(ShareHtmlActivity.this);
                }
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initPresenters() {
        webView = findTypedView(R.id.mHtmlWebView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. An empty result, as with a cancelled request,
        // shows a reminder, and only the first grant result is checked.
        switch (requestCode){
            case PermissionUtils.CODE_STORAGE:
                if (null == grantResults || grantResults.length == 0){
                    ToastUtils2.showShortRes(ShareHtmlActivity.this,R.string.permissions_remind);
                }else {
                    //1、获取读取本地内存卡操作的权限
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // The message warns that denied storage access can affect one of the share
                        // targets.
                        String str = "获取手机内存卡读取操作权限已被禁止，可能会影响QQ分享操作";
                        Toast.makeText(this,str , Toast.LENGTH_SHORT).show();
                    }else{
                        // The helper is null if the user never tapped share, and then nothing
                        // happens.
                        if (shareUtil!=null){
                            shareUtil.shareToLastMedia();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Both overrides only call super, so the page behaves as with a plain WebChromeClient.
     */
    class ShareChromeClient extends WebChromeClient {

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
     * Adds nothing to BridgeWebViewClient. The constructor passes the view on so the bridge can
     * dispatch messages.
     */
    class ShareWebViewClient extends BridgeWebViewClient {

        public ShareWebViewClient(com.github.lzyzsd.jsbridge.BridgeWebView webView) {
            super(webView);
        }

    }
}
