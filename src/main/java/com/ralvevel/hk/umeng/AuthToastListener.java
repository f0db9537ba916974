/*
 * Authorization listener that shows short toasts through the given Context: a message asking the
 * user to install the app on error, and a cancel notice on cancel. Start and completion show
 * nothing.
 */
package com.ralvevel.hk.umeng;

import android.content.Context;

import com.ralvevel.hk.utils.view.ToastUtils2;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * desc   : 第三方授权回调
 */
public class AuthToastListener implements UMAuthListener {
    private Context context;

    public AuthToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Every error shows the same not-installed message, whatever the Throwable is.
        ToastUtils2.showShortText(context, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils2.showShortText(context, "授权请求取消");
    }
}
