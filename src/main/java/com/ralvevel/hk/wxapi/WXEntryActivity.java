/*
 * Callback screen that WeChat returns to after a login or share request, and that also receives
 * WeChat's message-display requests. onCreate and onNewIntent pass the intent to the WeChat API,
 * which calls onReq or onResp. A successful login is resolved with two server calls, first the
 * auth code for an access token and openid, then those for the user's union data. The result
 * either logs in through LoginManager or is posted on EventBus as a bind event. Share results are
 * posted on EventBus as an EventWXShareBean.
 */
package com.ralvevel.hk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.EventWXLoginBean;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.WXUnionBean;
import com.ralvevel.hk.controller.UndertakeActivity;
import com.ralvevel.hk.controller.login.LoginManager;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.utils.FastClickGuard;
import com.ralvevel.hk.utils.ShareReporter;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import api.ErrorHandler;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler, ErrorHandler {

    private IWXAPI wxApi;

    private final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private UserApiImpl authModel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed to the Umeng share API after the base class handles
        // them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // An exception while parsing the launching intent is printed and otherwise ignored.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            // 4: 微信展示消息请求（ShowMessageFromWX）
            case 4:
                String messageExt;
                messageExt = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
                Intent intent=new Intent(this, UndertakeActivity.class);
                intent.setAction("weixin_action_custom");
                intent.putExtra("WXExt",messageExt);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The activity finishes after any request type.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // When FastClickGuard.isFastClick() reports true the whole response is ignored.
        if (FastClickGuard.isFastClick()) return;
        // Kept in a field because fetchUserInfo reuses it for the second server call.
        authModel = new UserApiImpl(this);
        if (resp instanceof SendAuth.Resp) {
            //微信授权登陆回掉
            if (resp.errCode == 0) {
                final SendAuth.Resp authResp = (SendAuth.Resp) resp;
                final String params = "appid=" + APP_ID
                        + "&secret=YOUR_WECHAT_APP_SECRET"
                        + "&code=" + authResp.code
                        + "&grant_type=authorization_code";
                // First call: the code is exchanged for an access token and openid, while
                // authResp.state is carried forward to choose between login and binding.
                authModel.getWxUnionByOpenId(params, new DataCallback<WXUnionBean>() {
                    @Override
                    public void onSuccess(WXUnionBean bean) {
                        final String params = "access_token=" + bean.getAccess_token()
                                + "&openid=" + bean.getOpenid();
                        fetchUserInfo(authResp.state, params);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //请重试！或联系客服
                        ToastUtils2.showCenteredShort(getApplication(), "请重试！或联系客服");
                        dismissLoadingAndFinish();
                    }
                });
            } else {
                // Any non-zero errCode, including a refusal, is reported as a cancelled login.
                ToastUtils2.showShortText(getApplication(), "登录取消");
                dismissLoadingAndFinish();
            }
        } else {
            //微信分享回掉
            EventWXShareBean eventWXShareBean = new EventWXShareBean();
            // A success toast and report happen only when ShareReporter.shareData is set;
            // otherwise the posted bean keeps its default success flag.
            if (resp.errCode == 0) {
                if (ShareReporter.shareData != null) {
                    eventWXShareBean.setSuccessBean(true);
                    ShareReporter shareReporter = new ShareReporter();
                    shareReporter.reportShare();
                    ToastUtils2.showShortText(getApplication(), "分享成功！");
                }
            } else {
                ToastUtils2.showShortText(getApplication(), "取消分享！");
            }
            // finish() only schedules the close, so the event posted after it still reaches
            // subscribers.
            finish();
            EventBus.getDefault().post(eventWXShareBean);
        }
    }


    /**
     * 通过openid登录，获取用户信息，
     *
     * @param state  授权请求的 state，为 "wx_login" 时走登录流程
     * @param params 获取用户信息的请求参数
     */
    private void fetchUserInfo(final String state, final String params) {
        authModel.bindWxUnion(params, new DataCallback<WXUnionBean>() {
            @Override
            public void onSuccess(WXUnionBean bean) {
                // Walks the tracked activities from the last entry backwards, finishing each one
                // that is not a BaseActivity until it reaches one, which becomes the context for
                // the login; an empty list ends the flow with nothing done.
                List<Activity> list = MyApplication.getInstance().getActivities();
                if (list.size() <= 0) {
                    return;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    Activity activity = list.get(i);
                    if (activity instanceof BaseActivity) {
                        // The whole bean, serialised to JSON, is what gets passed as openId.
                        final String openId = new Gson().toJson(bean);
                        handleLoginResult(state, bean, activity, openId);
                        break;
                    } else {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                //请重试！或联系客服
                ToastUtils2.showCenteredShort(getApplication(), "请重试！或联系客服");
                dismissLoadingAndFinish();
            }
        });

    }

    /**
     * 关闭所有 BaseActivity 的加载框，再关闭本回调页
     */
    private void dismissLoadingAndFinish() {
        // Every BaseActivity in the list closes its loading dialog, not just the last one; a null
        // list skips this and still finishes.
        List<Activity> list = MyApplication.getInstance().getActivities();
        if (list != null) {
            for (Activity activity : list) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        }
        finish();
    }

    private void handleLoginResult(String state, WXUnionBean bean, Activity activity, String openId) {
        // Any state other than "wx_login", including null, is handled as account binding.
        if ("wx_login".equals(state)) {
            //微信登录，通过openId登录服务器:
            LoginManager.getInstance(activity).loginToServer(SHARE_MEDIA.WEIXIN, bean.getUnionid(), bean.getOpenid(), bean.getHeadimgurl(), bean.getNickname(), "2",openId);
        } else {
            //微信绑定，发送登录事件
            EventWXLoginBean wxLogin = new EventWXLoginBean();
            wxLogin.setLogin(true);
            wxLogin.setOpenid(bean.getOpenid());
            wxLogin.setUnionid(bean.getUnionid());
            EventBus.getDefault().post(wxLogin);
        }
    }

    @Override
    public boolean handleError(AppException e) {
        return false;
    }
}
