/*
 * Authorization listener whose only work is in onComplete, which joins the returned key-value data
 * into text; the other callbacks do nothing.
 */
package com.ralvevel.hk.umeng;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * desc   : 第三方授权回调
 */
public class AuthResultLogger implements UMAuthListener {

    public AuthResultLogger() {
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        // Each entry appends one line, so a map {a=1, b=2} yields "a : 1\nb : 2\n" in the map's
        // iteration order.
        String info = "";
        for (String key : data.keySet()) {
            info = info + key + " : " + data.get(key) + "\n";
        }



    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }
}
