/*
 * Runs third-party sign-in for QQ through the Tencent SDK and for WeChat, Sina and other platforms
 * through Umeng authorization, reducing each outcome to a platform plus openid and unionid handed
 * to one LoginCallback. The QQ path goes loginQQ, then QQListener.onComplete parsing the login
 * result, then fetchQQUserInfo, then fetchUnionId, which asks UserApiImpl for the ids using the
 * access token. The Umeng path goes authorize, then umengListener.onComplete, which reads the ids
 * from the returned map. The hosting activity must forward onActivityResult here so SDK results
 * reach these listeners, and the context must be a BaseActivity because it is cast to one.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.QQLoginInfo;
import com.ralvevel.hk.bean.QQUserInfo;
import com.ralvevel.hk.bean.UnionidBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.AuthToastListener;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import api.DataCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录工具类
 */

public class ThirdPartyLogin {
    /**
     * Most methods cast this to Activity or BaseActivity, so any other Context type causes a
     * ClassCastException there.
     */
    private Context context;
    private UMShareAPI shareApi;
    private Tencent tencent;
    /**
     * Null until loginQQ first runs; onActivityResult forwards QQ login results to whatever
     * listener this holds.
     */
    private QQListener qqListener;
    private UserInfo qqUserInfo;
    /**
     * The platform given to the constructor; QQListener reports this value on error or cancel,
     * while the QQ success path in fetchUnionId always reports SHARE_MEDIA.QQ.
     */
    private SHARE_MEDIA shareMedia;
    private LoginCallback loginCallback;
    private UserApiImpl loginModel;

    public ThirdPartyLogin(Context context, SHARE_MEDIA type) {
        this.context = context;
        shareMedia = type;
        shareApi = UMShareAPI.get(context);
        // context is assigned first because the listener built here passes it to the
        // AuthToastListener constructor; umengListener is final, so it is built once and shared by
        // every authorize call.
        umengListener = createUmengListener();
    }

    /**
     * 调用接口获取unionId
     */
    private void fetchUnionId(QQLoginInfo qqLoginInfo) {
        loginModel = new UserApiImpl((BaseActivity) context);
        loginModel.getUnionId(qqLoginInfo.getAccess_token(), new DataCallback<UnionidBean>() {
            @Override
            public void onSuccess(UnionidBean unionidBean) {
                // An empty openid or unionid shows a toast and returns without calling
                // loginCallback, so the caller gets neither success nor error.
                if (TextUtils.isEmpty(unionidBean.getOpenid())) {
                    ToastUtils2.showShortText(context, "验证有误，请重新验证！");
                    return;
                }
                if (TextUtils.isEmpty(unionidBean.getUnionid())) {
                    ToastUtils2.showShortText(context, "验证有误，请重新验证！");
                    return;
                }
                if (loginCallback != null) {
                    loginCallback.onSuccess(SHARE_MEDIA.QQ, unionidBean.getOpenid(), unionidBean.getUnionid());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed request shows a toast and reports the error to loginCallback.
                ToastUtils2.showShortText(context, "验证失败，请重试");
                if (loginCallback != null) {
                    loginCallback.onError(SHARE_MEDIA.QQ);
                }
            }
        });

    }

    /**
     * QQ登录
     */
    public void loginQQ() {
        // A fresh Tencent instance and listener are made on every call, so onActivityResult hands
        // QQ results to the most recent listener.
        tencent = MyApplication.getInstance().createTencentInstance();
        qqListener = new QQListener();
        if (shareApi.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            ((BaseActivity) context).showLoadingDialog("正在唤起应用......");
            //登录验证
            tencent.login((Activity) context, "get_user_info", qqListener);
        } else {
            ToastUtils2.showShortText(context, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
        }

    }

    /**
     * 第三方登录 授权
     */
    public void authorize(SHARE_MEDIA type) {
        // When the app is not installed only a toast is shown and no callback fires.
        if (shareApi.isInstall((Activity) context, type)) {
            ((BaseActivity) context).showLoadingDialog("正在唤起应用......");
            // The stored authorization for this platform is deleted before doOauthVerify starts,
            // and the result of the verify arrives in umengListener.
            shareApi.deleteOauth((Activity) context, type, null);
            shareApi.doOauthVerify((Activity) context, type, umengListener);
            // For WeChat a SendAuth request with the userinfo scope is also sent straight through
            // the WeChat SDK, alongside the Umeng verify.
            if (type == SHARE_MEDIA.WEIXIN){
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wx_binding";
                api.sendReq(req);
            }
        } else {

            ToastUtils2.showShortText(context, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
        }
    }


    final AuthToastListener umengListener;

    private AuthToastListener createUmengListener() {
        return new AuthToastListener(context) {
        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            super.onCancel(share_media, i);
            ((BaseActivity) context).dismissLoadingDialog();
            if (loginCallback != null) {
                loginCallback.onCancel(share_media);
            }
            ToastUtils2.showCenteredShort(context, "授权取消");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            super.onComplete(share_media, i, map);
            ((BaseActivity) context).dismissLoadingDialog();
            ToastUtils2.showShortText(context, "授权成功");
            // Both ids start empty: WeChat takes unionid and openid from the map, Sina takes
            // openid from "uid" and keeps unionid empty, and other platforms report two empty
            // strings. For example, a Sina map with uid 123 yields onSuccess(SINA, "123", ""); a
            // key absent from the map yields null instead.
            String unionid = "";
            String openid = "";
            if (share_media == SHARE_MEDIA.WEIXIN) {
                unionid = map.get("unionid");
                openid = map.get("openid");
            }
            if (share_media == SHARE_MEDIA.SINA) {
                openid = map.get("uid");
            }
            if (loginCallback != null) {
                loginCallback.onSuccess(share_media, openid, unionid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            super.onError(share_media, i, throwable);
            ((BaseActivity) context).dismissLoadingDialog();
            ToastUtils2.showShortText(context, "授权失败");
            if (loginCallback != null) {
                loginCallback.onError(share_media);
            }
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {
            super.onStart(share_media);
        }
    };
    }

    public void fetchQQUserInfo(final QQLoginInfo qqLoginInfo) {
        // tencent is set only by loginQQ, so calling this before loginQQ throws a
        // NullPointerException.
        qqUserInfo = new UserInfo(context, tencent.getQQToken());
        qqUserInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                QQUserInfo parsedUserInfo;
                try {
                    JSONObject object = (JSONObject) o;
                    // Both branches go on to fetchUnionId; the first skips parsing the response
                    // into QQUserInfo. A response without an int "ret" throws JSONException, which
                    // is only printed, so no callback fires.
                    if (object.getInt("ret") == 100030) {
                        fetchUnionId(qqLoginInfo);
                    } else {
                        parsedUserInfo = new Gson().fromJson(String.valueOf(o), QQUserInfo.class);
                        fetchUnionId(qqLoginInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                // A failed user-info request only shows a toast; loginCallback is not told.
                ToastUtils2.showShortText(context, "验证失败，请重试");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }


    public class QQListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The raw login response is parsed into QQLoginInfo, whose access token fetchUnionId
            // later sends to UserApiImpl.
            QQLoginInfo qqLoginInfo = new Gson().fromJson(String.valueOf(o), QQLoginInfo.class);
            ((BaseActivity) context).dismissLoadingDialog();
            fetchQQUserInfo(qqLoginInfo);
        }

        @Override
        public void onError(UiError uiError) {
            ((BaseActivity) context).dismissLoadingDialog();
            ToastUtils2.showShortText(context, "授权失败");
            if (loginCallback != null) {
                loginCallback.onError(shareMedia);
            }
        }

        @Override
        public void onCancel() {
            ((BaseActivity) context).dismissLoadingDialog();
            ToastUtils2.showShortText(context, "授权取消");
            if (loginCallback != null) {
                loginCallback.onCancel(shareMedia);
            }
        }

        @Override
        public void onWarning(int i) {

        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ登录请求码；5650、32973: 友盟授权请求码
        if (requestCode == Tencent.REQUEST_LOGIN) {
            // Request codes other than the three checked are ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (requestCode == 5650) {
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 32973){
            UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isAppInstalled(SHARE_MEDIA shareMedia) {
        return shareApi.isInstall((Activity) context, shareMedia);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        // Only one callback is kept; a later call replaces it, and null leaves results shown only
        // as toasts.
        this.loginCallback = loginCallback;
    }

    //通过回调来解决第三方登录后的事件动作
    public interface LoginCallback {
        /**
         * unionid is empty for Sina and for platforms other than WeChat and QQ, and an id is null
         * when a WeChat or Sina map lacks its key.
         */
        void onSuccess(SHARE_MEDIA platform, String openId, String unionid);

        void onError(SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);

    }


}
