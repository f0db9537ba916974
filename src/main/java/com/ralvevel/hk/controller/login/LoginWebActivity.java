/*
 * Loads a QQ OAuth authorization page into a bridge web view. initView looks the view up, and
 * initData loads the fixed login URL into it, so initData expects initView to have assigned
 * webView first.
 */
package com.ralvevel.hk.controller.login;

import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.tencent.tauth.Tencent;

public class LoginWebActivity extends BaseActivity {

    private Tencent tencent;
    /**
     * Authorization request that asks for a token response, a fixed set of scopes and a redirect
     * back to the tauth scheme.
     */
    private String loginUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?status_userip=&scope=add_share,add_topic,list_album,upload_pic,get_simple_userinfo&redirect_uri=auth%3A%2F%2Ftauth.qq.com%2F&response_type=token&client_id=YOUR_QQ_APP_ID";
    private BridgeWebView webView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login_web);
    }

    @Override
    protected void initView() {
        webView = (BridgeWebView) findView(R.id.mWebView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(loginUrl);
    }
}
