/*
 * Shows a web page in a restricted WebView, taking its URL from the "privacy_agreement" intent
 * extra, and closes when the toolbar's navigation icon is tapped. onCreate applies the WebView
 * settings, clears cached data, then loads the URL. buildComplianceReport reads a given
 * WebSettings back and logs a labelled summary.
 */
package com.ralvevel.hk.controller.html;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvevel.hk.R;

import java.lang.reflect.Method;

public class WelcomePrivacyAgreement extends AppCompatActivity {
    private WebView webView;
    private Toolbar toolbar;

    /**
     * Each setting becomes one labelled line and the result is logged as a warning under tag
     * "PrivacyCompliance". For safe browsing the labels are reversed, since enabled is the
     * desirable state. The annotation silences lint about getters that need newer API levels.
     */
    @SuppressLint("NewApi")
    private void buildComplianceReport(WebSettings settings) {
        StringBuilder report = new StringBuilder("WebView隐私合规检测:\n");
        report.append("JavaScript: ")
                .append(settings.getJavaScriptEnabled() ? "⚠️ 违规" : "✅ 安全").append("\n");

        report.append("DOM存储: ")
                .append(settings.getDomStorageEnabled() ? "⚠️ 违规" : "✅ 安全").append("\n");

        report.append("安全浏览: ")
                .append(settings.getSafeBrowsingEnabled() ? "✅ 启用" : "⚠️ 禁用").append("\n");

        report.append("文件访问: ")
                .append(settings.getAllowFileAccess() ? "⚠️ 违规" : "✅ 安全").append("\n");

        report.append("网络状态: ")
                .append(settings.getAllowContentAccess() ? "⚠️ 违规" : "✅ 安全").append("\n");

        // The cache mode is appended as its raw int constant, not as a label.
        report.append("缓存策略: ")
                .append(settings.getCacheMode()).append("\n"); // 显示缓存模式枚举值

        // The getter is found by reflection, so any exception appends the failure text and the
        // report still continues.
        try {
            // 反射读取文件URL访问设置
            Method m = WebSettings.class.getMethod("getAllowFileAccessFromFileURLs");
            report.append("文件URL访问: ")
                    .append((Boolean) m.invoke(settings) ? "⚠️ 违规" : "✅ 安全");
        } catch (Exception e) {
            report.append("反射检测失败");
        }

        // 输出初始加载的URL
        report.append("初始加载URL: ").append(getIntent().getStringExtra("privacy_agreement"));
        Log.w("PrivacyCompliance", report.toString());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain mWebView and appbar_layout_toolbar, or the later calls on them
        // throw.
        setContentView(R.layout.welcom_privacy_agreement);

        webView = findViewById(R.id.mWebView);
        WebSettings settings = webView.getSettings();
        // Settings are applied before any load. JavaScript stays on while storage, database, file
        // and content access are off.
        settings.setGeolocationEnabled(false);  // 禁用地理位置
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(false);   // 禁用DOM存储
        settings.setDatabaseEnabled(false);     // 禁用Web SQL数据库
        settings.setAllowFileAccess(false);     // 禁止文件访问
        settings.setAllowContentAccess(false);  // 禁止content协议
        // An HTTPS page will not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 禁止混合内容

        // Passing true also deletes the disk cache files, not just the in-memory cache.
        webView.clearCache(true);    // 清除缓存
        webView.clearHistory();      // 清除历史记录
        toolbar = findViewById(R.id.appbar_layout_toolbar);

        String url = getIntent().getStringExtra("privacy_agreement");
        // A missing or empty extra skips loading and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
