package com.ralvevel.hk.controller.community;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevel.hk.bean.UpyunResultBean;

import com.upyun.library.listener.UpCompleteListener;

class UpyunResultCallback implements UpCompleteListener {
    final UpyunUploadTask uploadTask;

    UpyunResultCallback(UpyunUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    /**
     * A failed upload is reported to the callback as a failure. Otherwise the JSON reply is parsed,
     * and an empty url counts as a failure.
     */
    @Override
    public void onComplete(boolean b, String s) {
        if (!b) {
            uploadTask.callback.onFailure(uploadTask.type);
            return;
        }
        Gson gson = new Gson();
        UpyunResultBean mUpyunResutBean = gson.fromJson(s, UpyunResultBean.class);
        String url = mUpyunResutBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            uploadTask.callback.onFailure(uploadTask.type);
        } else {
            uploadTask.callback.onSuccess(uploadTask.type, url, mUpyunResutBean.getImageheight(), mUpyunResutBean.getImagewidth());
        }
    }
}
