/*
 * Runs the launch screen: it refreshes a stored login token if one exists, settles privacy consent
 * through dialogs or a server check, then starts initialization and finally hands off to the next
 * screen. Control passes from onCreate to checkLoginState, then to refreshToken or checkProtocol,
 * and every consent path that does not close the screen ends in startInit. startInit fetches an
 * ad, loads the cached global config, caches the bottom icon, registers deep-link routing and
 * posts a two-second delayed message. WelcomeHandler reacts to that message by reading static
 * flags written by the ad and deep-link callbacks, choosing a target activity, starting it and
 * finishing this one.
 */
package com.ralvevel.hk.controller.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkResponse;
import cn.jiguang.jmlinksdk.api.JMLinkResponseObj;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ADBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.HomeBottomMiddleIcon;
import com.ralvevel.hk.bean.InitConfigBean;
import com.ralvevel.hk.bean.ReFreshTokenBean;
import com.ralvevel.hk.bean.ReadProtocolPopup;
import com.ralvevel.hk.config.AppConfig;
import com.ralvevel.hk.config.InitConfigFactory;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.diversification.ThousandsOfPeopleInterestIActivity;
import com.ralvevel.hk.controller.user.VisitorActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.carsh.DeviceInfo;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.glide.progress.GlideProgressHelper;
import com.ralvevel.hk.utils.glide.progress.GlideProgressListener;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.mydialog.PrivacyProtocolDialog;
import com.ralvevel.hk.widget.mydialog.SecondPrivacyProtocolDialog;
import com.ralvevel.hk.widget.mydialog.UpdateProtocolDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Map;

import api.DataCallback;
import api.ErrorHandler;

public class WelcomeActivity extends AppCompatActivity implements ErrorHandler {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * The only message id posted to WelcomeHandler; it triggers navigation away from the splash.
     */
    private static final int MSG_SPLASH_TIMEOUT = 10220;

    /**
     * Created in onCreate before checkLoginState so that startInit can post to it, and nulled in
     * onDestroy after the pending timeout is removed.
     */
    private WelcomeHandler handler;

    private UserApiImpl accountModel;
    private DataModelImpl splashModel;


    private ImageView adImageView;
    private TextView versionLabel;
    private PreferenceHelper preferences;
    /**
     * Static, so these flags and the ad data are shared by every WelcomeActivity in the process.
     * isFirstLaunch outlives this instance; hasAdData, adImageLoaded and adBean are reset on each
     * start in showSplashScreen.
     */
    private static boolean isFirstLaunch = true;
    private static boolean hasAdData = false;
    private static boolean adImageLoaded = false;
    private static ADBean adBean;
    /**
     * Written by the deep-link callback; when it is non-null at navigation time the handler
     * ignores the splash target and routes by channel instead.
     */
    public static JMLinkResponseObj deepLinkResponse;


    /**
     * 判断隐私协议相关内容
     */
    private void checkProtocol() {
        //隐私协议
        int protocol = preferences.getNumber("protocl", 0);
        // The key "protocl" holds 0 until consent is given, so 0 means consent is still pending:
        // confirming proceeds, and declining opens a second dialog instead of closing.
        if (protocol == 0) {
            PrivacyProtocolDialog privacyProtocolDialog = new PrivacyProtocolDialog(WelcomeActivity.this);
            privacyProtocolDialog.setOnProtocolClickListener(new PrivacyProtocolDialog.ProtocolClickListener() {
                @Override
                public void onConfirm() {//确定概要
                    proceedAfterProtocol();
                }

                @Override
                public void onCancel() {//不同意
                    showVisitorDialog();
                }
            });
            privacyProtocolDialog.show();
        } else {
            // Any stored nonzero value is rewritten as 1; a logged-in user first asks the server
            // whether an updated protocol must be shown.
            preferences.putNumber("protocl", 1);
            if (MyApplication.getInstance().isLoggedIn()) {
                fetchReadProtocol();
            } else {
                startInit();
            }
        }
    }


    private void startInit() {


        // An already set channel is left untouched; initialization runs only when the static field
        // is empty.
        if (TextUtils.isEmpty(MyApplication.channel)) {
            MyApplication.getInstance().initChannel();
        }

        // The splash goes first so that its two-second timer is already running while the config,
        // icon and deep-link work start.
        showSplashScreen();
        loadGlobalConfig();
        fetchBottomIcon();
        registerDeepLink();
    }

    private void showSplashScreen() {


        splashModel = new DataModelImpl(this);
        if (MyApplication.getInstance().isDebugMode()) {
            versionLabel.setVisibility(View.VISIBLE);
            versionLabel.setText("v2.51.9 " + AppConfig.getInstance().getChannel());
        }

        // The ad state is static, so it is reset here; otherwise a previous instance's ad could
        // send this launch to ADActivity.
        hasAdData = false;
        adImageLoaded = false;
        adBean = null;
        loadAd();
        // The handler reads the ad flags only when this fires. For example, if the image finishes
        // at 2.5 s, hasAdData is true but adImageLoaded is still false at 2.0 s, so MainActivity
        // is chosen unless the guide is due.
        handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 2000);
        initImei();
    }

    private void loadGlobalConfig() {
        // An empty cache creates a default config and writes it back. A cache that fails to parse
        // falls back to the default without overwriting the cache, so the next launch tries to
        // parse it again.
        String initConfigCache = preferences.getString("global_config", "");
        InitConfigBean initConfigBean;
        if (TextUtils.isEmpty(initConfigCache)) {
            initConfigBean = InitConfigFactory.createDefaultConfig();
            String json = new Gson().toJson(initConfigBean);
            preferences.putString("global_config", json);
        } else {
            Gson gson = new Gson();
            try {
                JsonElement jsonElement = new JsonParser().parse(initConfigCache);
                initConfigBean = gson.fromJson(jsonElement, InitConfigBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                initConfigBean = InitConfigFactory.createDefaultConfig();
            }
        }
        MyApplication.getInstance().setInitConfig(initConfigBean);
    }

    private void registerDeepLink() {
        Intent intentData = getIntent();
        Uri uriData = intentData.getData();
        JMLinkAPI.getInstance().register(new JMLinkResponse() {
            @Override
            public void response(JMLinkResponseObj jmLinkResponseObj) {
                // Only a non-empty "channel" parameter has an effect. It is stored both in the
                // static field and in preferences, and any value containing "thousandsOfPeople"
                // also marks the channel type that the handler checks later.
                Map<String, String> map = jmLinkResponseObj.paramMap;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String Key = entry.getKey();
                    String Val = entry.getValue();
                    if ("channel".equals(Key)) {
                        if (!TextUtils.isEmpty(Val)) {
                            MyApplication.channel = Val;
                            PreferenceHelper.getInstance(getApplication()).putString("channel", Val);
                            if (Val.contains("thousandsOfPeople")) {
                                MyApplication.isThousandsOfPeopleChannel = true;
                            }
                        }
                    }
                }
                // This is stored even when no channel parameter was present; being non-null alone
                // switches the handler to deep-link routing.
                deepLinkResponse = jmLinkResponseObj;
            }
        });
        JMLinkAPI.getInstance().routerV2(uriData);
    }

    private void checkLoginState() {
        // 判断用户是否登录
        String nowTime = DateUtils.formatMillis(System.currentTimeMillis(), false);
        String time = DateUtils.formatMillis(preferences.getNumber("access_token_expire_at", 0), true);


        try {
            String refreshToken = preferences.getString("refresh_token", "");
            if (DateUtils.getDaysBetween(nowTime, time) < 7 && !refreshToken.equals("")) {
                refreshToken(refreshToken);

            } else {
                checkProtocol();
            }
        } catch (ParseException e) {
            // A ParseException is only logged, and neither refreshToken nor checkProtocol is
            // called.
            e.printStackTrace();
        }

    }

    private void initViews() {
        setContentView(R.layout.activity_welcome);
        adImageView = findViewById(R.id.mADImageView);
        versionLabel = findViewById(R.id.mVersionNameLabel);
        // Any stored "wxappid" is cleared on every splash start.
        if (!"".equals(PreferenceHelper.getInstance(this).getString("wxappid", ""))) {
            PreferenceHelper.getInstance(this).putString("wxappid", "");
        }

    }

    private void loadAdImage(String url) {

        // 进度监听
        GlideProgressHelper.register(url, glideProgressListener);
        RequestOptions options = new RequestOptions()
                .autoClone()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // This target only marks the bitmap as loaded; the visible image is loaded separately
        // below. Either this callback or a progress report of 100 sets adImageLoaded.
        SimpleTarget<Bitmap> customTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                super.onLoadFailed(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                adImageLoaded = true;
            }
        };

        // Exceptions from either load are swallowed, so adImageLoaded stays false and navigation
        // skips the ad screen.
        try {
            Glide.with(this).asBitmap().load(url).apply(options).into(customTarget);
            ImageLoadHelper.loadRoundedPlain(url, this, adImageView);
        } catch (Exception e) {

        }
    }


    private void initImei() {
        // Uses its own "config" SharedPreferences file rather than PreferenceHelper. The device
        // lookup runs only while the cached value is empty, so an empty result is retried on the
        // next launch.
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        try {
            String imei = preferences.getString("imei", "");
            if (imei.isEmpty()) {
                imei = DeviceInfo.getImei(this);
                preferences.edit().putString("imei", imei).apply();
            }
            // MyApplication.imei is assigned only for a non-empty value; any exception leaves it
            // unchanged.
            if (!TextUtils.isEmpty(imei)) {
                MyApplication.imei = imei;
            }
        } catch (Exception e) {
        }
    }


    private void showConfirmDialog() {
        UpdateProtocolDialog updateProtocolDialog = new UpdateProtocolDialog(this);
        updateProtocolDialog.setListener(new UpdateProtocolDialog.OnChoiceListener() {
            @Override
            public void onPositiveClick() {
                submitProtocolAgree();
            }

            @Override
            public void onNegativeClick() {
                // Declining the updated protocol closes the screen before startInit, so no timeout
                // is posted and no navigation happens.
                finish();
            }
        });
        updateProtocolDialog.show();
    }

    private void showVisitorDialog() {
        SecondPrivacyProtocolDialog privacyProtocolDialog = new SecondPrivacyProtocolDialog(WelcomeActivity.this);
        privacyProtocolDialog.setOnProtocolClickListener(new SecondPrivacyProtocolDialog.ProtocolClickListener() {
            @Override
            public void onConfirm() {//同意概要
                proceedAfterProtocol();
            }

            @Override
            public void onCancel() {
                Log.i("WelcomeActivity", "onNegativeClick: ");
                // Request code 1 ties this launch to the branch in onActivityResult that decides
                // between proceeding and closing.
                Intent intent = new Intent(WelcomeActivity.this, VisitorActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        privacyProtocolDialog.show();
    }

    private void proceedAfterProtocol() {
        // Consent is saved before initialization, so later launches skip the dialogs.
        // Application-level setup after consent runs before startInit.
        preferences.putNumber("protocl", 1);
        MyApplication.getInstance().initAfterPrivacyAgreed();
        startInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only RESULT_OK is handled: the "state" extra true proceeds, and false closes. Any
            // other result code leaves this screen open without a timeout posted.
            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("state", false)) {
                    proceedAfterProtocol();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // These two are set before the early-finish check below; handler and the views are not, so
        // onDestroy must tolerate a null handler.
        preferences = PreferenceHelper.getInstance(this);
        accountModel = new UserApiImpl(this);

        // 判断是不是曾经从后台唤醒，如果曾经是在后台，现在是kill后重新启动，这种情况，唤醒后，无需重新初始化App
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The handler has to exist before checkLoginState, because every path into startInit posts
        // the timeout to it.
        handler = new WelcomeHandler(this);
        initViews();

        checkLoginState();
    }


    @Override
    protected void onDestroy() {
        ActivityStack.removeActivity(this);
        if (handler != null) {
            // Removing the pending timeout stops the handler from starting another activity after
            // this one is destroyed.
            handler.removeMessages(MSG_SPLASH_TIMEOUT);
            handler = null;
        }
        // The ad flags are static and are not reset here; showSplashScreen clears them on the next
        // start.
        if (adBean != null && adBean.getAd() != null && !TextUtils.isEmpty(adBean.getAd().getImg_url())) {
            GlideProgressHelper.unregister(adBean.getAd().getImg_url());
        }
        glideProgressListener = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstLaunch) {
            isFirstLaunch = false;
        }

    }

    private void fetchReadProtocol() {
        accountModel.getReadProtocolPopup(new DataCallback<ReadProtocolPopup>() {
            @Override
            public void onSuccess(ReadProtocolPopup readProtocolPopup) {
                // A need_show of 1 asks for consent to the updated protocol; any other value, or
                // an error, goes straight to startInit.
                if (readProtocolPopup.getNeed_show() == 1) {
                    showConfirmDialog();
                } else {
                    startInit();
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                startInit();
            }
        });
    }


    private void refreshToken(String refreshToken) {

        accountModel.refreshToken(refreshToken, new DataCallback<ReFreshTokenBean>() {

            @Override
            public void onSuccess(ReFreshTokenBean cellData) {
                // The new refresh token and expiry are the values checkLoginState reads on the
                // next launch.
                MyApplication.getInstance().setToken(cellData.getAccess_token());
                preferences.putString("refresh_token", cellData.getRefresh_token());
                preferences.putNumber("access_token_expire_at", cellData.getAccess_token_expire_at());
                checkProtocol();
            }

            @Override
            public void onError(int code, String errMsg) {
                // On failure the old tokens stay stored and the consent flow continues regardless.
                ToastUtils2.showLongText(WelcomeActivity.this, errMsg);
                checkProtocol();
            }
        });
    }


    private void fetchBottomIcon() {
        splashModel.getBottomMiddleIcon(new DataCallback<HomeBottomMiddleIcon>() {


            @Override
            public void onSuccess(HomeBottomMiddleIcon cellData) {
                // Errors are ignored, so the previously cached icon JSON stays in place.
                MyApplication.bottomIconIsFold = cellData.getIsFold();
                String json = new Gson().toJson(cellData);
                preferences.putString("main_bottom_mid_icon_json", json);
            }

            @Override
            public void onError(int code, String errMsg) {
            }
        });
    }


    private void loadAd() {


        splashModel.getAd("2", new DataCallback<ADBean>() {

            @Override
            public void onSuccess(ADBean data) {
                // A business code of 204 or a missing ad means no ad; both flags then stay false
                // and the handler skips ADActivity.
                if (data.getBusiness_code() == 204 || data.getAd() == null) {
                    return;
                }
                String imgUrl = data.getAd().getImg_url();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Nothing is recorded if the screen is already finishing; hasAdData here means
                    // only that an ad exists, not that its image has loaded.
                    if (!isFinishing()) {
                        loadAdImage(imgUrl);
                        hasAdData = true;
                        adBean = data;
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });

    }


    private GlideProgressListener glideProgressListener = new GlideProgressListener() {
        @Override
        public void onProgress(int progress) {
            // Reports below 100 are ignored. For example, 99 returns early, while 100 or more
            // marks the image as loaded.
            if (progress < 100) {
                return;
            }
            adImageLoaded = true;
        }
    };


    private void submitProtocolAgree() {

        // The acknowledgement result does not block launch: success and error both continue to
        // startInit.
        accountModel.readProtocol(new DataCallback<EmptyResult>() {
            @Override
            public void onError(int code, String errMsg) {
                startInit();
            }

            @Override
            public void onSuccess(EmptyResult data) {
                startInit();
            }
        });


    }

    @Override
    public boolean handleError(AppException e) {
        return false;
    }


    /**
     * Declared static and holding only a weak reference, so a pending delayed message does not
     * keep a destroyed activity alive; a cleared reference drops the message.
     */
    static class WelcomeHandler extends Handler {

        private WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // MainActivity is the default, and it is used on the deep-link path unless the
            // interest screen is due.
            Class<?> target = MainActivity.class;
            WelcomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Class<?> splashTarget = null;
            if (msg.what == MSG_SPLASH_TIMEOUT) {
                // Priority order is guide first, then the ad screen when both its data and image
                // are ready, then MainActivity with an analytics event.
                if (MyApplication.showAppGuide) {
                    splashTarget = AppGuideActivity.class;
                } else if (hasAdData && adImageLoaded) {
                    splashTarget = ADActivity.class;
                } else {
                    UmengEventReporter.reportEvent(activity, "C0223001");
                    splashTarget = MainActivity.class;
                }
            }

            // 通过深度链接唤醒时不走启动页的跳转目标
            if (deepLinkResponse != null) {
                // The interest screen is shown once per install on this channel. On the first
                // deep-link launch the stored flag goes from 0 to 1 and the target is the interest
                // screen; later launches see 1 and keep MainActivity.
                if (MyApplication.isThousandsOfPeopleChannel) {
                    if (PreferenceHelper.getInstance(activity).getNumber("thousands_of_people_interest", 0) != 1) {
                        PreferenceHelper.getInstance(activity).putNumber("thousands_of_people_interest", 1);
                        target = ThousandsOfPeopleInterestIActivity.class;
                    }
                } else {
                    // Deep links from other channels reset the stored version code to -1.
                    PreferenceHelper.getInstance(activity).putNumber("version_code", -1);
                }
            } else {
                target = splashTarget;
            }
            Intent intent = new Intent(activity, target);
            // The ad is attached whenever adBean is set, even when the target is not ADActivity.
            if (null != adBean) {
                intent.putExtra("ad_data", adBean);
            }
            if (target == ThousandsOfPeopleInterestIActivity.class) {
                intent.putExtra("app_newcomer_guide_activity", 1);
            }
            activity.startActivity(intent);
            // Finishing removes the splash from the back stack once the next screen starts.
            activity.finish();
        }
    }

}
