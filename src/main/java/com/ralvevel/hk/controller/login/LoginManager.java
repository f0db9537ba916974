/*
 * Coordinates sign-in through QQ, WeChat, Weibo and a one-login phone flow, sending the platform
 * identity to the account server and applying what it returns. getInstance keeps one static
 * instance bound to a BaseActivity and rebuilds it, together with the shared share API and models,
 * when another BaseActivity asks. QQ goes from startThirdPartyLogin through QqLoginListener,
 * fetchQqUserInfo and fetchUnionidAndLogin to loginToServer; Weibo reaches loginToServer from
 * shareListener, and both end in handleLoginResponse, which branches on out_line. Binding and
 * one-login screen results return through onActivityResult, and completed logins run
 * onLoginSuccess, which stores the session, posts LoginStateEvent and starts follow-up requests.
 */
package com.ralvevel.hk.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.geetest.onelogin.OneLoginHelper;
import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.BdingVerificationCodeBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GiftInfoBean;
import com.ralvevel.hk.bean.IsCopyDeviceTagBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetTaskBean;
import com.ralvevel.hk.bean.QQLoginInfo;
import com.ralvevel.hk.bean.QQUserInfo;
import com.ralvevel.hk.bean.UnionidBean;
import com.ralvevel.hk.bean.UserBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.user.GiftPopupwindowActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.AuthToastListener;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BundleCache;
import com.ralvevel.hk.utils.CountdownNotifier;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.TimeoutNotifier;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import api.DataCallback;
import com.ralvevel.hk.event.LoginStateEvent;
import event.NewComerEvent;
import event.TagSyncEvent;

public class LoginManager {
    // Static instance
    private static LoginManager sInstance;

    // Activity request codes
    private static final int REQUEST_LOGIN_VIA_ONE = 10045;
    /**
     * Both request codes are compared in onActivityResult; the binding code is also passed to
     * startActivityForResult by handleLoginResponse.
     */
    private static final int REQUEST_BINDING_MOBILE = 10046;

    // Login type constants
    public static final String TYPE_QQ = "QQ";
    /**
     * startThirdPartyLogin switches on these exact strings, so callers must pass this spelling for
     * WeChat.
     */
    public static final String TYPE_WECHAT = "WECHART";
    public static final String TYPE_WEIBO = "WEIBO";
    public static final String TYPE_ONE_LOGIN = "ONE_LOGIN";

    // Core fields

    private Activity activity;
    private Tencent tencent;

    // Login state fields
    private UserBean pendingUser;
    /**
     * Holds the code last chosen by saveLoginType; setLoginType writes the preference without
     * updating this field.
     */
    private int loginType;
    /**
     * Platform of the last registration that succeeded; it is set before handleLoginResponse runs
     * because completeLogin there and the binding branch of onActivityResult read it, together
     * with pendingUser.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Duplicate-submit guard: loginToServer clears it before calling the server and drops any call
     * made while it is false; it is set back on a server error, in onLoginSuccess, and in the
     * out_line 2 to 5 branches of handleLoginResponse and the out_line 4 branch of
     * loginWithOneLogin.
     */
    private boolean canSubmit = true;

    private QqLoginListener qqListener;
    /**
     * Filled by QqLoginListener from the Tencent login response; fetchUnionidAndLogin reads its
     * access token, so it must be set before that call.
     */
    private QQLoginInfo qqLoginInfo;

    // Social share API
    private static UMShareAPI shareApi;

    // Models
    private static UserApiImpl accountModel;
    /**
     * Static like shareApi and accountModel, these are replaced by init whenever a new instance is
     * built, so all calls use the models of the latest BaseActivity.
     */
    private static StatsModelImpl statsModel;

    private UserInfo tencentUserInfo;
    /**
     * Reused message dialog for showFrequentLoginDialog, created once per instance in the
     * constructor.
     */
    private AgreementDialog loadingDialog;

    /**
     * Handles the Weibo authorization started in startThirdPartyLogin: cancel and error close the
     * loading dialog with a toast, completion logs in with the Sina fields.
     */
    final AuthToastListener shareListener = new AuthToastListener(activity) {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            super.onCancel(platform, action);
            ((BaseActivity) activity).dismissLoadingDialog();
            ToastUtils2.showShortText(activity, "授权取消");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            super.onComplete(platform, action, data);
            ((BaseActivity) activity).showLoadingDialog("正在登录");
            // Only Sina results are acted on; the whole returned map is serialized to JSON as the
            // last argument, with an empty userId and social type 3, so loginToServer relies on
            // the uid alone.
            if (platform == SHARE_MEDIA.SINA) {
                String avatar = data.get("iconurl");
                String nickname = data.get("name");
                String openid = data.get("uid");
                String extra = new Gson().toJson(data);
                loginToServer(platform, "", openid, avatar, nickname, "3", extra);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            super.onError(platform, action, t);
            ((BaseActivity) activity).dismissLoadingDialog();
            ToastUtils2.showShortText(activity, "授权失败");
        }
    };

    // Private constructor
    private LoginManager(final Activity activity) {
        this.activity = activity;
        // QqLoginListener is created here so one listener object serves both tencent.login and the
        // Tencent branch of onActivityResult.
        tencent = MyApplication.getInstance().createTencentInstance();
        qqListener = new QqLoginListener();
        loadingDialog = new AgreementDialog(this.activity);
    }

    /**
     * Fetch the QQ unionid and log in to the server.
     */
    private void fetchUnionidAndLogin(final String avatar, final String nickname, final String extraInfo) {
        // If the loading dialog cannot be shown, the unionid request is not sent at all.
        try {
            ((BaseActivity) activity).showLoadingDialog("正在登录");
        } catch (Exception ex) {
            ((BaseActivity) activity).dismissLoadingDialog();
            return;
        }
        // Uses the QQ access token to get the openid and unionid from the server; both must be
        // non-empty before the QQ login, with social type 1, is sent.
        accountModel.getUnionId(qqLoginInfo.getAccess_token(), new DataCallback<UnionidBean>() {
            @Override
            public void onSuccess(UnionidBean data) {
                if (TextUtils.isEmpty(data.getOpenid())) {
                    ToastUtils2.showShortText(activity, "验证有误，请重新验证！");
                    ((BaseActivity) activity).dismissLoadingDialog();
                    return;
                }
                if (TextUtils.isEmpty(data.getUnionid())) {
                    ToastUtils2.showShortText(activity, "验证有误，请重新验证！");
                    ((BaseActivity) activity).dismissLoadingDialog();
                    return;
                }
                loginToServer(SHARE_MEDIA.QQ, data.getUnionid(), data.getOpenid(), avatar, nickname, "1", extraInfo);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils2.showShortText(activity, "登录失败，请重试");
                ((BaseActivity) activity).dismissLoadingDialog();
            }
        });
    }

    /**
     * Send WeChat authorization request.
     */
    private void sendWechatAuth() {
        // Builds an authorization request for the user info scope and sends it; the method returns
        // without waiting for any result.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        wxApi.sendReq(req);
    }

    /**
     * Persists the platform's login type first, then runs the shared success path.
     */
    private void completeLogin(SHARE_MEDIA platform, UserBean user) {
        saveLoginType(platform);
        onLoginSuccess(user);
    }

    /**
     * Order matters: close the one-login page, then store the token and user id and the profile
     * preferences, then post LoginStateEvent and start the follow-up requests.
     */
    public void onLoginSuccess(UserBean user) {
        OneLoginHelper.with().dismissAuthActivity();
        ToastUtils2.showShortText(activity, "登录成功~");
        // The numeric id is turned into a string by concatenation, so id 42 is stored as "42".
        MyApplication.getInstance().setToken(user.getAccess_token());
        MyApplication.getInstance().setUserId(user.getId() + "");
        PreferenceHelper.getInstance(activity).putString(
                "user_name", user.getUsername()); // 用户昵称
        PreferenceHelper.getInstance(activity).putString(
                "refresh_token", user.getRefresh_token());// 刷新令牌
        PreferenceHelper.getInstance(activity).putString(
                "avator", user.getAvator());// 用户头像
        PreferenceHelper.getInstance(activity).putInt("vip_type",
                user.getVip_class());// vip_type
        PreferenceHelper.getInstance(activity).putInt(
                "access_token_expire_at",
                user.getAccess_token_expire_at());// access_token_expire_at
        // Asks the progress DAO to create its progress_memory table at each login.
        com.ralvevel.hk.download.user_db.ProgressMemoryDao.getInstance(activity)
                .createTable("progress_memory");
        // Phone is written only when present, so an earlier stored user_phone stays when the
        // server returns none.
        if (!TextUtils.isEmpty(user.getPhone())) {
            PreferenceHelper.getInstance(activity)
                    .putString("user_phone", user.getPhone());
        }
        // Update Jpush ID
        uploadPushRegistrationId(JPushInterface.getRegistrationID(activity));
        EventBus.getDefault().post(new LoginStateEvent(true));
        // Re-enables loginToServer for the next attempt once the session is stored.
        canSubmit = true;
        uploadLoginStatsIfNeeded();
        // The loading dialog is closed when the gift request returns; if that request fails, the
        // current activity is finished.
        showGiftIfNeeded();
        handleNewDeviceTask();
        reportFormSource();
        if (MyApplication.isLiveMode) {
            showCopyDeviceTagIfNeeded();
        }
    }

    /**
     * 上报OneLoginManager.intentExtras中的来源场景参数
     */
    private void reportFormSource() {
        // Reads the source scene kept statically by OneLoginManager; with no extras or no
        // form_source, nothing is logged.
        Bundle intentExtras = OneLoginManager.intentExtras;
        if (intentExtras == null) {
            return;
        }
        String formSource = intentExtras.getString("form_source");
        if (TextUtils.isEmpty(formSource)) {
            return;
        }
        String key = null;
        // Maps known sources to button keys, e.g. center_self_avatar gives key 6, which is logged
        // with 2 as the second value; an unlisted source leaves key null and returns.
        switch (formSource) {
            case "video_detail_play":
                key = "1";
                break;
            case "video_detail_collection":
                key = "2";
                break;
            case "video_detail_download":
                key = "3";
                break;
            case "read_book_play":
                key = "4";
                break;
            case "center_self_avatar":
                key = "6";
                break;
            case "newcomer_home_btn":
                key = "15";
                break;
            case "login_form_home_bottom_tip":
                key = "14";
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SlsLogHelper.logButtonClick(activity, key, "2");
    }

    /**
     * Show dialog indicating copied device tag.
     */
    private void showDeviceTagDialog(String message) {
        // Uses the application's current activity rather than the stored one and skips the dialog
        // when there is none or it is finishing; confirming closes it and runs syncBusinessData.
        Activity current = MyApplication.getInstance().currentActivity;
        if (current == null || current.isFinishing()) {
            return;
        }
        final AgreementDialog dialog = new AgreementDialog(current);
        dialog.setMessage(message).setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                dialog.dismiss();
                syncBusinessData();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 重复登陆
     */
    private void showFrequentLoginDialog(String message) {
        // Does nothing once the stored activity is finishing; confirm closes the dialog and opens
        // MainActivity, cancel only closes it.
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog.setMessage(message).setTitleText("小虎提示").setHideButtons(true).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                loadingDialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }
        }).show();
    }

    /**
     * Save login type in preferences.
     */
    private void saveLoginType(SHARE_MEDIA platform) {
        // Mapping: Sina is 1, WeChat 2, QQ 3, and anything else, including null, is 4. The binding
        // result in onActivityResult uses the same numbers.
        if (platform == SHARE_MEDIA.SINA) {
            loginType = 1;
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            loginType = 2;
        } else if (platform == SHARE_MEDIA.QQ) {
            loginType = 3;
        } else {
            loginType = 4;
        }
        // The chosen code is kept both in the field and in the login_type preference.
        PreferenceHelper.getInstance(activity).putInt("login_type", loginType);
    }

    /**
     * 获取实例
     */
    public synchronized static LoginManager getInstance(Activity activity) {
        // An existing instance is rebuilt only when a different activity that is a BaseActivity is
        // passed; any other activity gets the current instance back.
        if (sInstance != null) {
            if (sInstance.activity != activity && activity instanceof BaseActivity) {
                init(activity);
            }
            return sInstance;
        } else {
            // With no instance yet, a non-BaseActivity falls back to the first BaseActivity in the
            // application's activity list; if there is none, sInstance stays null and null is
            // returned.
            if (activity instanceof BaseActivity) {
                init(activity);
            } else {
                List<Activity> activities = MyApplication.getInstance().getActivities();
                for (int i = 0; i < activities.size(); i++) {
                    Activity acti = activities.get(i);
                    if (acti != null && acti instanceof BaseActivity) {
                        init(acti);
                        break;
                    }
                }
            }
        }
        return sInstance;
    }

    private static void init(Activity activity) {
        // Replaces the singleton and the static share API and models together; the casts need a
        // BaseActivity, which getInstance checks before each call.
        sInstance = new LoginManager(activity);
        shareApi = UMShareAPI.get(activity);
        accountModel = new UserApiImpl((BaseActivity) activity);
        statsModel = new StatsModelImpl((BaseActivity) activity);
    }

    /**
     * 检查数据统计是否需要上传
     */
    private void uploadLoginStatsIfNeeded() {
        // Nothing is uploaded while logged out; otherwise the upload runs when no time is stored
        // or the stored time is not today, and a time that fails to parse skips the upload.
        String lastTime = PreferenceHelper.getInstance(activity).getString(
                "up_loginstats_lasttime");
        if (!MyApplication.getInstance().isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(lastTime)) {
            uploadLoginStats();
        } else {
            try {
                if (!DateUtils.isToday(lastTime)) {
                    uploadLoginStats();
                }
            } catch (ParseException e) {
            }
        }
    }

    /**
     * 上传登录统计并记录上传时间
     */
    private void uploadLoginStats() {
        // Clears the stats model cache and stamps the current time, so a later check on the same
        // day skips this.
        statsModel.clearCache();
        PreferenceHelper.getInstance(activity).putString(
                "up_loginstats_lasttime", DateUtils.now());
    }

    /**
     * @param shareMedia 分享到的平台
     * @param userId     平台唯一标识
     * @param openId     平台唯一标识
     * @param avator     头像
     * @param username   昵称
     * @param socialType 由于微博的unionId为空，所以需要传入secialtype判断授权类型
     */
    public void loginToServer(final SHARE_MEDIA shareMedia, final String userId, final String openId, String avator,
                              String username, final String socialType, String temporaryToken) {
        // Rejects the call only when both identifiers are empty; a Weibo call with an empty userId
        // but a uid still goes on.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(userId)) {
            ToastUtils2.showLongText(activity, "登录错误，请重试！");
            ((BaseActivity) activity).dismissLoadingDialog();
            return;
        }
        // Lets one registration through at a time: a second call while one is pending just closes
        // the loading dialog and returns.
        if (canSubmit) {
            canSubmit = false;
        } else {
            ((BaseActivity) activity).dismissLoadingDialog();
            return;
        }
        // 调接口 完成注册和登录
        accountModel.registerUser(username, avator, openId, userId, socialType, temporaryToken,
                new DataCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        // Stores the platform before handleLoginResponse, which passes this field
                        // to completeLogin.
                        LoginManager.this.shareMedia = shareMedia;
                        handleLoginResponse(userBean);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ((BaseActivity) activity).dismissLoadingDialog();
                        canSubmit = true;
                    }
                });
    }

    /**
     * 发起第三方登录
     */
    public void startThirdPartyLogin(String loginType) {
        // QQ and WeChat first check that the app is installed and otherwise only show a toast;
        // Weibo skips that check, and ONE_LOGIN does nothing here.
        switch (loginType) {
            case TYPE_QQ:
                UmengEventReporter.reportEvent(activity, "C0101001");
                if (shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    ((BaseActivity) activity).showLoadingDialog("正在唤起应用......");
                    // Logs out any earlier Tencent session so login starts a new authorization,
                    // whose result reaches qqListener.
                    tencent.logout(activity);
                    tencent.login(activity, "get_user_info", qqListener);
                } else {
                    ToastUtils2.showShortText(activity, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
                }
                break;
            case TYPE_WECHAT:
                UmengEventReporter.reportEvent(activity, "C0101002");
                if (shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ((BaseActivity) activity).showLoadingDialog("正在唤起应用......");
                    sendWechatAuth();
                } else {
                    ToastUtils2.showShortText(activity, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
                }
                break;
            case TYPE_WEIBO:
                ((BaseActivity) activity).showLoadingDialog("正在唤起应用......");
                shareApi.doOauthVerify(activity, SHARE_MEDIA.SINA, shareListener);
                break;
            case TYPE_ONE_LOGIN:
                break;
        }
    }

    /**
     * 处理一些回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for Tencent.REQUEST_LOGIN go to the Tencent SDK with the QQ listener.
        if (requestCode == Tencent.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        } else if (requestCode == REQUEST_LOGIN_VIA_ONE && resultCode == Activity.RESULT_OK) {
            // A one-login result carries the user in user_data; login type 4 is stored, the
            // success path runs, and the activity is closed.
            UserBean user = (UserBean) data.getSerializableExtra("user_data");
            setLoginType(4);
            onLoginSuccess(user);
            activity.finish();
        } else if (requestCode == REQUEST_BINDING_MOBILE && resultCode == Activity.RESULT_OK) {
            ToastUtils2.showShortText(activity, "绑定成功");
            // After mobile binding, the user and platform kept from handleLoginResponse complete
            // the login; without them, the login_data bundle supplies a binding bean whose login
            // type 1, 2 or 3 picks Sina, WeChat or QQ, and any other type is ignored.
            if (pendingUser != null && shareMedia != null) {
                completeLogin(shareMedia, pendingUser);
                return;
            } else {
                if (data != null) {
                    Bundle loginData = data.getBundleExtra("login_data");
                    if (loginData == null) {
                        return;
                    }
                    BdingVerificationCodeBean mBinding = (BdingVerificationCodeBean) loginData.getSerializable("binding_mobile");
                    if (mBinding == null) {
                        return;
                    }
                    int type = mBinding.getLoginType();
                    if (type == 1) {
                        completeLogin(SHARE_MEDIA.SINA, mBinding.getUserInfo());
                    } else if (type == 2) {
                        completeLogin(SHARE_MEDIA.WEIXIN, mBinding.getUserInfo());
                    } else if (type == 3) {
                        completeLogin(SHARE_MEDIA.QQ, mBinding.getUserInfo());
                    }
                }
            }
        } else {
            // Any other result is forwarded to the Umeng share API.
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startActivityFromIntent(Intent intent) {
        // Attaches cached bundle data to the intent; callers put their data into BundleCache
        // first, as showGiftIfNeeded does with gift_data.
        BundleCache cache = BundleCache.getInstance();
        activity.startActivity(cache.attachCache(intent));
    }

    /**
     * 通过QQ登录回调的参数获得QQ所需要的授权信息(昵称、头像)
     */
    public void fetchQqUserInfo() {
        // Builds the user info request from tencent's QQ token, so the token and openid set by
        // QqLoginListener must come first.
        tencentUserInfo = new UserInfo(activity, tencent.getQQToken());
        tencentUserInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject jResponse = ((JSONObject) response);
                    String info = jResponse.toString();
                    // When ret is 100030, login goes on with an empty avatar and nickname and the
                    // raw response as extra info; otherwise the avatar and nickname are parsed
                    // from the response.
                    if (jResponse.getInt("ret") == 100030) {
                        fetchUnionidAndLogin("", "", info);
                        return;
                    }
                    // 得到QQ空间的用户昵称和头像
                    QQUserInfo qqUserInfo = new Gson().fromJson(String.valueOf(response), QQUserInfo.class);
                    fetchUnionidAndLogin(qqUserInfo.getFigureurl_qq_2(), qqUserInfo.getNickname(), info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError error) {
                ToastUtils2.showShortText(activity, "登录失败，请重试");
                ((BaseActivity) activity).dismissLoadingDialog();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int arg0) {

            }
        });
    }

    /**
     * 处理注册结果
     */
    public void handleLoginResponse(UserBean user) {
        ((BaseActivity) activity).dismissLoadingDialog();
        // Kept so that a later mobile binding result in onActivityResult can finish the login with
        // this user.
        pendingUser = user;
        // Branches on out_line: 1 completes login and, for vip_class 1, 2, 3 or 5 without a phone,
        // opens mobile binding without waiting for a result; 2 opens phone verification and closes
        // this activity; 3 and 5 open binding for a result; 4 shows the frequent-login dialog; any
        // other value does nothing.
        if (user.getOut_line() == 1) {
            // 登录成功
            completeLogin(shareMedia, user);
            // 绑定手机号
            if ((user.getVip_class() == 1 || user.getVip_class() == 2 || user.getVip_class() == 3 || user.getVip_class() == 5) && TextUtils.isEmpty(user.getPhone())) {
                Intent intent = new Intent(activity, BindingMoblieActivity.class);
                intent.putExtra("boot_binding", "1");
                activity.startActivity(intent);
            }
        } else if (user.getOut_line() == 2) {
            canSubmit = true;
            Intent intent = new Intent(activity, VerifyPhoneActivity.class);
            intent.putExtra("p", user.getPhone());
            activity.startActivity(intent);
            activity.finish();
        } else if (user.getOut_line() == 3) {
            // 我们去绑定手机号
            canSubmit = true;
            Intent intent = new Intent(activity, BindingMoblieActivity.class);
            // The token is sent as "Bearer-" followed by the access token, so token abc becomes
            // Bearer-abc.
            intent.putExtra("t", "Bearer" + "-" + user.getAccess_token());
            intent.putExtra("out_line", "3");
            activity.startActivityForResult(intent, REQUEST_BINDING_MOBILE);
        } else if (user.getOut_line() == 4) {
            canSubmit = true;
            ((BaseActivity) activity).dismissLoadingDialog();
            showFrequentLoginDialog("您账号近期频繁登录，今日已无法登录，请明日再来学习哦~若非您本人操作，建议及时修改账号密码");
        } else if (user.getOut_line() == 5) {
            // 我们去绑定手机号
            canSubmit = true;
            Intent intent = new Intent(activity, BindingMoblieActivity.class);
            intent.putExtra("t", "Bearer" + "-" + user.getAccess_token());
            intent.putExtra("out_line", "5");
            activity.startActivityForResult(intent, REQUEST_BINDING_MOBILE);
        }
    }

    private void showGiftIfNeeded() {
        accountModel.getGiftInfo(new DataCallback<GiftInfoBean>() {
            @Override
            public void onSuccess(GiftInfoBean data) {
                ((BaseActivity) activity).dismissLoadingDialog();
                // Only business code 200 opens the gift popup; the data goes into BundleCache
                // before the start so that startActivityFromIntent can attach it.
                if (data.getBusiness_code() == 200) {
                    Intent intent = new Intent(activity, GiftPopupwindowActivity.class);
                    BundleCache.getInstance().put("gift_data", data);
                    startActivityFromIntent(intent);
                }
            }

            @Override
            public void onError(int code, String message) {
                ((BaseActivity) activity).dismissLoadingDialog();
                activity.finish();
            }
        });
    }


    /**
     * 保存登录类型
     */
    private void setLoginType(int type) {
        // Writes only the preference, unlike saveLoginType, which also updates loginType.
        PreferenceHelper.getInstance((activity)).putInt("login_type", type);
    }

    private void syncBusinessData() {
        // On success shows a toast and posts an enabled TagSyncEvent; errors are ignored.
        accountModel.getBusinessList(new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean data) {
                ToastUtils2.showShortText(activity, "同步成功");
                TagSyncEvent flagHolder = new TagSyncEvent();
                flagHolder.setEnabled(true);
                EventBus.getDefault().post(flagHolder);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void showCopyDeviceTagIfNeeded() {
        // Runs only in live mode; the dialog appears when the business code is 200 and is_show is
        // true.
        accountModel.checkCopyDeviceTag(new DataCallback<IsCopyDeviceTagBean>() {
            @Override
            public void onSuccess(IsCopyDeviceTagBean bean) {
                if (bean.getBusiness_code() == 200 && bean.isIs_show())
                {
                    showDeviceTagDialog(bean.getBusiness_message());
                }

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void uploadPushRegistrationId(String rid) {
        // Sends the push registration id through removeFavoriteByKey; both outcomes are ignored.
        accountModel.removeFavoriteByKey(rid, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void handleNewDeviceTask() {
        accountModel.getNewDeviceTask(new DataCallback<NewDeviceTaskGetTaskBean>() {
            @Override
            public void onSuccess(NewDeviceTaskGetTaskBean response) {
                // Stores the task globally; status 2 starts the timeout notifier, status 5 cancels
                // the countdown and, when login came from newcomer_home_btn, posts an enabled
                // NewComerEvent; other statuses are only stored.
                MyApplication.newDeviceTask = response;
                if (response.getStatus() == 2) {
                    TimeoutNotifier.getInstance().start();
                } else if (response.getStatus() == 5) {
                    CountdownNotifier.getInstance(0).cancel();
                    Bundle intentExtras = OneLoginManager.intentExtras;
                    if (intentExtras == null) {
                        return;
                    }
                    if ("newcomer_home_btn".equals(intentExtras.getString("form_source"))) {
                        NewComerEvent holder = new NewComerEvent();
                        holder.setEnabled(true);
                        EventBus.getDefault().post(holder);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    public void loginWithOneLogin(String phone, String token, String accessToken) {
        // Handles only out_line 1, which stores type 4 and runs onLoginSuccess, and out_line 4,
        // which shows the frequent-login dialog; other values and errors change no state.
        accountModel.bindUserAccount(phone, token, accessToken, new DataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (data.getOut_line() == 1) {
                    setLoginType(4);
                    onLoginSuccess(data);
                } else if (data.getOut_line() == 4) {// 重复登录
                    canSubmit = true;
                    // The loading dialog is closed only when the activity is a BaseActivity.
                    if(activity instanceof BaseActivity){
                        ((BaseActivity) activity).dismissLoadingDialog();
                    }
                    showFrequentLoginDialog("您账号近期频繁登录，今日已无法登录，请明日再来学习哦~若非您本人操作，建议及时修改账号密码");
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }


    /**
     * Receives Tencent login results: cancel and error close the loading dialog with a toast;
     * completion parses the token info and starts fetchQqUserInfo.
     */
    public class QqLoginListener implements IUiListener {
        @Override
        public void onCancel() {
            ((BaseActivity) activity).dismissLoadingDialog();
            ToastUtils2.showShortText(activity, "授权请求取消");
        }

        @Override
        public void onComplete(Object response) {
            // The raw response is parsed into QQLoginInfo; the openid is set when present, and
            // user info is fetched only when both the access token and expiry are present,
            // otherwise the flow stops here.
            qqLoginInfo = new Gson().fromJson(String.valueOf(response), QQLoginInfo.class);
            if (qqLoginInfo == null) {
                ToastUtils2.showShortText(activity, "登录失败，请重新登录");
                return;
            }
            if (tencent != null && !TextUtils.isEmpty(qqLoginInfo.getOpenid())) {
                tencent.setOpenId(qqLoginInfo.getOpenid());
            }
            if (tencent != null && qqLoginInfo != null && !TextUtils.isEmpty(qqLoginInfo.getAccess_token()) && !TextUtils.isEmpty(qqLoginInfo.getExpires_in())) {
                tencent.setAccessToken(qqLoginInfo.getAccess_token(), qqLoginInfo.getExpires_in());
                fetchQqUserInfo();
            }
        }

        @Override
        public void onError(UiError arg0) {
            ((BaseActivity) activity).dismissLoadingDialog();
            ToastUtils2.showShortText(activity, "遇到了一些错误,未检测到该应用，请确认安装该应用,再重试");
        }

        @Override
        public void onWarning(int i) {

        }
    }
}
