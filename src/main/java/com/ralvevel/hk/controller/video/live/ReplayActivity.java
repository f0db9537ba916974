/*
 * Runs a live-course detail screen: the top area can play the course replay, and the lower area
 * shows price, enrollment and a detail fragment. loadLiveDetail fetches the course into
 * liveDetail, and bindLiveDetail turns it into views. Clicks then branch on login, enrollment,
 * charge and deposit state to enroll, open sign-up or payment pages, launch the live classroom, or
 * fetch a replay URL that playVideo hands to the HKVideoView. While a replay plays, scrolling,
 * lifecycle and a connectivity receiver pause, resume or stop it, each ten-second tick uploads
 * progress, and the Lelink helper can cast currentPlayUrl to a TV. EventBus events switch lives,
 * reload the detail or start casting. Async callbacks check videoView for null because onDestroy
 * clears it.
 */
package com.ralvevel.hk.controller.video.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.BaseReplayVideoBean;
import com.ralvevel.hk.bean.EventWXShareBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.bean.ReplayUrlBean;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.pay.PaymentConfirmationActivity;
import com.ralvevel.hk.controller.user.live.LiveEvaluationActivity;
import com.ralvevel.hk.controller.user.vip.UpgradeVipActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.video.live.DetailAndCourseFragment;
import com.ralvevel.hk.fragment.video.live.ReplayDetailFragment;
import com.ralvevel.hk.lelink.LelinkHelper;
import com.ralvevel.hk.lelink.LelinkStateListener;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.playerbase.HKVideoView;
import com.ralvevel.hk.playerbase.PlayerEventListener;
import com.ralvevel.hk.playerbase.ScreeningActivity;
import com.ralvevel.hk.playerbase.VideoSource;
import com.ralvevel.hk.playerbase.util.OrientationHelper;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.pupwindow.LiveTeacherQrPopup;
import com.ralvevel.hk.pupwindow.OpenPushPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PendingSelection;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PrefKeyUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.ScreenOrientationUtils;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.rxtools.SpanTextBuilder;
import com.ralvevel.hk.utils.data.CountdownTimer;
import com.ralvevel.hk.utils.view.NotificationPermissionHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.mydialog.NetFlowDialog;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import api.DataCallback;

import app.event.CountedFlagHolder;
import app.event.FullStateHolder;
import events.ScreenCastEvent;
import app.event.TextHolder;
import event.TextFlagHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.liushui.textstyleplus.StyleBuilder;

/**
 * Besides handling clicks, the activity is the loading view's retry listener, the course
 * fragment's tab listener and the player's ten-second callback, so those widgets call straight
 * back into the methods below.
 */
public class ReplayActivity extends BaseActivity implements View.OnClickListener, INLoadingView.OnRetryListener,
        DetailAndCourseFragment.TabSelectListener, HKVideoView.TenSecCallback {

    private ImageView handleImage;
    private RoundTextView signUpButton;
    private RoundTextView enterRoomBtn;
    private LinearLayout backIcon;
    private LinearLayout shareIcon;
    private HKVideoView videoView;
    private TextView detailLabel;
    private TextView startTimeText;
    private TextView enrollNumText;
    private RoundTextView canReplayTag;
    private LinearLayout livePlayingLayout;
    private LinearLayout livePlayOverLayout;
    private LinearLayout livePrepareLayout;
    private LinearLayout liveCountDownLayout;
    private TextView liveReplayText;
    private TextView freeText;
    private RelativeLayout backgroundLayout;
    private RelativeLayout rootHandle;
    private TextView countDownText;
    private CountdownTimer timer;
    private TextView originalPriceText;
    private TextView countDownLabel;
    private LinearLayout bottomPayLayout;
    private TextView liveingText;
    private FrameLayout replayDetailContainer;
    private RelativeLayout bottomView;
    private ImageView backImage;
    private RelativeLayout rootLayout;
    private RelativeLayout screenRootLayout;
    private TextView screenStateText;
    private TextView screenNameText;
    private RoundTextView dropScreenBtn;
    private RoundTextView changeDeviceBtn;
    private LinearLayout connectErrorLayout;
    private ImageView screenTvBg;
    private LinearLayout screenTopLayout;
    private TextView screenVideoTitle;
    private INLoadingView loadingView;
    private ImageView coverImage;
    private RoundLinearLayout toVipLayout;
    private TextView reduceText1;
    private TextView reduceText2;
    private RoundTextView exclusiveBtn;
    private LinearLayout leftLayout;
    private LinearLayout modeLayout;
    private TextView proDescText;
    private TextView proTimeText;
    private TextView endDescText;
    private TextView endTimeText;
    private LinearLayout topTipLayout;
    private TextView topTipStateText;
    private TextView topTipTimeText;
    private ImageView proImage;
    private ImageView endImage;
    private TextView ruleText;
    private LinearLayout endTimeLayout;
    private RelativeLayout evaluationLayout;
    private AppBarLayout appBarLayout;
    private StatsModelImpl dataModel;
    private LiveApiImpl liveModel;
    private LiveDetailBean liveDetail;
    public static String currentPlayUrl;
    private ReplayUrlBean replayUrl;
    private ShareHelper shareHelper;
    private OpenPushPopup replayPopup;
    private BaseReplayVideoBean replayVideoBean;
    private NetChangedReceiver netReceiver;
    /**
     * Refreshed on every global layout pass. The app bar offset listener compares the scroll
     * distance against it to decide when the video has scrolled out of view.
     */
    private int videoHeight;
    /**
     * Request code for the evaluation page. A RESULT_OK for it bumps the local comment count in
     * onActivityResult.
     */
    private static final int REQUEST_EVALUATION = 10106;
    private DetailAndCourseFragment courseFragment;
    /**
     * Only CountedFlagHolder events whose count equals this value trigger a detail reload.
     */
    private static final int FLAG_ONE = 1;
    /**
     * Set only when the scroll listener itself paused the player, so scrolling back resumes just
     * those pauses and not ones made by the user or lifecycle. It is reset when a TextHolder event
     * switches lives.
     */
    private boolean pausedByScroll = false;
    private String liveId;
    private String courseId;
    /**
     * Set by startScreenCasting. While it is true, onPause and onResume leave the local player
     * alone, and the network receiver reports a lost Wi-Fi link on the cast overlay.
     */
    private boolean isCasting;
    private LelinkServiceInfo selectedDevice;
    private OrientationHelper orientationHelper;
    private boolean isLandscape;
    /**
     * Stays 0 for the first launch and becomes 1 in onNewIntent. It is passed to
     * DetailAndCourseFragment.newInstance when that fragment is first created.
     */
    private int launchMode;
    private static final int REQUEST_SCREENING = 15620;
    /**
     * Written only by the player's onBufferingChanged callback. While it is true, onPause and
     * onResume skip pausing and resuming the player.
     */
    private boolean userPaused = false;
    /**
     * Becomes true in playVideo and false when a TextHolder event loads another live. Lifecycle
     * pause and resume touch the player only while it is true, so nothing is resumed before any
     * replay started.
     */
    private boolean hasStartedPlayback = false;

    /**
     * Called by DetailAndCourseFragment when a tab changes. Tabs 2 and 3 swap the bottom pay bar
     * for the evaluation entry, and every other index brings the pay bar back. For example,
     * position 0 shows the pay bar and hides evaluationLayout.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == 2 || position == 3) {
            bottomPayLayout.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);
        } else {
            bottomPayLayout.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // launchMode is set before the reload so that a course fragment created afterwards
        // receives 1. initFromIntent then reads the new intent's id and recreates the per-live
        // helpers.
        launchMode = 1;
        initFromIntent(intent);
    }

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so auto-rotate
     * changes are only observed while the page is in front.
     */
    private SettingsObserver settingsObserver;

    /**
     * Registers the connectivity receiver and EventBus here; both are released in onDestroy. The
     * settings observer is only constructed here, because registration follows onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        useStatusBarColor = false;
        if (!AppVersionUtils.isTranslucentDisabled(this)) {
            setupTransparentStatusBar();
        }
        PendingSelection.reset();
        super.onCreate(savedInstanceState);
        registerNetReceiver();
        EventBus.getDefault().register(this);
        settingsObserver = new SettingsObserver(new Handler());
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Supplies the layout that every findViewById in initPresenters looks up, so it has to be set
     * before those lookups run.
     */
    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_replay);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        initFromIntent(getIntent());
    }

    /**
     * Only binds view fields from activity_replay. initFromIntent needs videoView from here
     * because initPlayer installs callbacks on it.
     */
    @Override
    protected void initPresenters() {
        videoView = findViewById(R.id.mHKVideoView);
        backImage = findViewById(R.id.mBackImageView);
        rootLayout = findViewById(R.id.mHandleRootLayout);
        bottomView = findViewById(R.id.mBottomView);
        replayDetailContainer = findViewById(R.id.mReplayDetail);
        screenRootLayout = findViewById(R.id.mScreenRootLayout);
        screenStateText = findViewById(R.id.mScreenState);
        screenNameText = findViewById(R.id.mScreenName);
        dropScreenBtn = findViewById(R.id.mDropScreen);
        changeDeviceBtn = findViewById(R.id.mChangeDevice);
        connectErrorLayout = findViewById(R.id.mEorryConnect);
        screenTvBg = findViewById(R.id.mScreenTVBG);
        screenTopLayout = findViewById(R.id.mScreenTopLayout);
        screenVideoTitle = findViewById(R.id.mScreenVideoTitle);

        detailLabel = findViewById(R.id.mDetailVideoLable);
        loadingView = findViewById(R.id.mLoadingViewIN);
        // Built in code rather than found in the layout. loadLiveDetail loads the course cover
        // into it as well as into handleImage.
        coverImage = new ImageView(this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        handleImage = findViewById(R.id.mHandleImage);
        enterRoomBtn = findViewById(R.id.mEnterIntoLiveRoomBtn);
        backIcon = findViewById(R.id.mHandleBackIcon);
        shareIcon = findViewById(R.id.mHandleShareIcon);
        startTimeText = findViewById(R.id.mStartTime);
        enrollNumText = findViewById(R.id.mEnrollNum);
        canReplayTag = findViewById(R.id.mCanReplay);
        livePlayingLayout = findViewById(R.id.mLivePlaying);
        livePlayOverLayout = findViewById(R.id.mLivePlayOverNoReplay);
        livePrepareLayout = findViewById(R.id.mLivePrepare);
        liveCountDownLayout = findViewById(R.id.mLiveCountDown);
        liveReplayText = findViewById(R.id.mLiveReplay);
        freeText = findViewById(R.id.mFreeText);
        backgroundLayout = findViewById(R.id.mBackground);
        rootHandle = findViewById(R.id.mRootHandle);
        countDownText = findViewById(R.id.mCountDownTextView);
        originalPriceText = findViewById(R.id.mOriginalPrice);

        countDownLabel = findViewById(R.id.mCountDownLable);
        bottomPayLayout = findViewById(R.id.mBottomPay);
        liveingText = findViewById(R.id.mLiveingText);
        signUpButton = findTypedView(R.id.signUpBt);
        toVipLayout = findTypedView(R.id.mToAllVipRL);
        reduceText1 = findTypedView(R.id.mReduceText1);
        reduceText2 = findTypedView(R.id.mReduceText2);
        exclusiveBtn = findTypedView(R.id.mExclusiveLayout);
        leftLayout = findViewById(R.id.mLeftLayout);

        modeLayout = findViewById(R.id.mModeLayout);
        proDescText = findViewById(R.id.mProDesc);
        proTimeText = findViewById(R.id.mProTime);
        endDescText = findViewById(R.id.mEndDesc);
        endTimeText = findViewById(R.id.mEndTime);
        topTipLayout = findViewById(R.id.mTopTipLin);
        topTipStateText = findViewById(R.id.mTopTipState);
        topTipTimeText = findViewById(R.id.mTopTipTime);
        proImage = findViewById(R.id.mProImage);
        endImage = findViewById(R.id.mEndImage);
        ruleText = findViewById(R.id.mRule);
        endTimeLayout = findViewById(R.id.mEndTimeLayout);
        evaluationLayout = findViewById(R.id.mEvalationLayout);
        appBarLayout = findViewById(R.id.mAppBarLayout);
    }

    /**
     * Wires listeners after the views exist. shareHelper is created in initFromIntent, so that
     * must have run before this point or the setShareCallback call has no helper to act on.
     */
    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
        handleImage.setOnClickListener(this);
        enterRoomBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        livePlayingLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        toVipLayout.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        connectErrorLayout.setOnClickListener(this);
        videoView.setTenSecCallback(this);
        // Every share callback is empty, so share results cause no change on this page.
        shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA media) {
            }

            @Override
            public void onStart(SHARE_MEDIA media) {

            }

            @Override
            public void onCancel(SHARE_MEDIA media) {

            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {

            }
        });
        // Recorded on every layout pass rather than once, so the threshold follows size changes
        // such as rotation.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (videoView == null) return;
                videoHeight = videoView.getHeight();
            }
        });
        // Pauses only when the scroll distance exceeds the video height and the player reports
        // state 2 or 3. It resumes only if this listener caused the pause and the player is in
        // state 4. For example, with videoHeight 600, offset -650 pauses, and scrolling back to
        // -500 resumes.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout view, int verticalOffset) {
                if (videoView == null) return;
                if (Math.abs(verticalOffset) > videoHeight) {
                    // 滚动超出视频高度时暂停视频
                    if (videoView.getState() == 2 || videoView.getState() == 3) {
                        videoView.pause();
                        pausedByScroll = true;
                    }
                } else if (pausedByScroll) {
                    // The flag is cleared only after a real resume, so a scroll back while the
                    // player is in another state keeps waiting for a later offset change.
                    if (videoView.getState() == 4) {
                        videoView.resume();
                        pausedByScroll = false;
                    }
                }
            }
        });
    }

    /**
     * Reports the page-open event and rebuilds the per-live objects: a fresh replay bean and share
     * helper, then the player callbacks, data models, the detail request and the push popup. The
     * id comes from the "live_id" extra, or from the "id" query parameter of a VIEW intent.
     */
    private void initFromIntent(Intent intent) {
        UmengEventReporter.reportEvent(this, "C0601002");
        liveId = intent.getStringExtra("live_id");
        replayVideoBean = new BaseReplayVideoBean();
        shareHelper = new ShareHelper(this);
        // This reads the intent passed in as the argument. When that intent is a VIEW action
        // carrying data, its "id" query parameter replaces the live_id extra. If the data has no
        // id, liveId becomes null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (null != uri) {
                liveId = uri.getQueryParameter("id");
            }
        }
        // With an empty id it stops here. The share helper exists, but the models, player
        // callbacks and popup are not set up and no detail request is sent.
        if (TextUtils.isEmpty(liveId)) return;
        initPlayer();
        dataModel = new StatsModelImpl(this);
        liveModel = new LiveApiImpl(this);
        loadLiveDetail(liveId);
        replayPopup = new OpenPushPopup(this);
    }

    /**
     * The null check keeps repeated calls from registering a second receiver. The filter's
     * CONNECTIVITY_CHANGE action is what NetChangedReceiver listens to.
     */
    public void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetChangedReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netReceiver, mFilter);
        }
    }

    /**
     * Toggles enrollment on the server for the current course. isOpen launches the live classroom
     * after success, and checkWatchRule fetches the replay URL after success. Errors are dropped
     * without feedback.
     */
    private void enrollLive(final boolean isOpen, final boolean checkWatchRule) {
        if (liveDetail == null) return;
        String id = "" + liveDetail.getCourse().getId();
        // The request asks for the opposite of the current state. An enrolled user (1) sends "0"
        // to cancel, and anyone else sends "1".
        String is_enroll = liveDetail.getIsEnroll() == 1 ? "0" : "1";
        liveModel.postLiveAction(id, is_enroll, liveDetail.getLive().getId(), new DataCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                if (videoView == null) return;
                // Posted with liveId as its text. Its enabled flag tells subscribers whether this
                // call enrolled (true) or cancelled (false).
                TextFlagHolder textFlag = new TextFlagHolder();
                if (liveDetail.getIsEnroll() == 1) {
                    ToastUtils2.showShortToast(getContext(), "取消报名");
                    textFlag.setEnabled(false);
                } else {
                    textFlag.setEnabled(true);
                    // A free, not-yet-started live that is not within the hour goes to the
                    // notification check. Every other new enrollment shows the teacher QR popup
                    // directly.
                    if (liveDetail.getLive().getLive_status() == 0 && liveDetail.getCourse().getIs_charge() == 0 &&
                            liveDetail.getIs_in_a_hour() != 1) {
                        handleNetworkPlay();
                    } else {
                        showEnrollSuccessDialog();
                    }
                    // Only when the live is running and isOpen is false. When isOpen is true, the
                    // classroom is opened below instead, which avoids launching it twice.
                    if (liveDetail.getLive().getLive_status() == 1 && !isOpen) {
                        checkDataFlowAndPlay();
                    }
                }
                textFlag.setText(liveId);
                EventBus.getDefault().post(textFlag);
                // The local flag is flipped only after the server accepts, and the button is
                // redrawn from the new value. For example, 0 becomes 1 and the button switches to
                // the contact-teacher label with the left price area hidden.
                liveDetail.setIsEnroll(liveDetail.getIsEnroll() == 1 ? 0 : 1);
                updateSignUpButton(liveDetail.getIsEnroll() == 1);
                if (isOpen) {
                    openPolyvCloudClass();
                }
                if (checkWatchRule) {
                    requestReplayUrl();
                }
            }

            @Override
            public void onError(int httpCode, String msg) {
            }
        });
    }

    /**
     * If notifications are disabled, it shows the open-push popup. Otherwise it falls back to the
     * enrollment success popup.
     */
    private void handleNetworkPlay() {
        if (!NotificationPermissionHelper.isNotificationEnabled(getContext())) {
            // Posting through videoView defers the popup to a later pass of the main thread
            // instead of showing it inside the network callback.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    replayPopup.show();
                }
            });
        } else {
            showEnrollSuccessDialog();
        }
    }

    /**
     * Chooses how to cast from the helper's discovered and connected device lists. If nothing is
     * discovered, the screening page opens. If nothing is connected, a single device is selected
     * and cast to directly, while several devices send the user to the screening page. When a
     * device is already connected, nothing happens here.
     */
    private void startCastingSearch() {
        List<LelinkServiceInfo> infos = LelinkHelper.getInstance().getConnectedDevices();
        List<LelinkServiceInfo> serviceInfos = LelinkHelper.getInstance().getServiceInfos();
        if (null == serviceInfos || serviceInfos.size() <= 0) {
            openScreeningPage();
        } else if (null == infos || infos.isEmpty()) {
            // A URL containing the localhost:1707 prefix is refused with a toast instead of being
            // cast. An empty URL is allowed through to the device steps.
            if (TextUtils.isEmpty(currentPlayUrl) || !currentPlayUrl.contains("http://localhost:1707/")) {
                if (serviceInfos.size() > 1) {
                    openScreeningPage();
                } else {
                    LelinkHelper.getInstance().selectServiceInfo(serviceInfos.get(0));
                    startScreenCasting();
                }
            } else {
                ToastUtils2.showTip(getContext(), "已下载的视频，暂不支持投屏播放");
            }
        }
    }

    /**
     * Watches the system auto-rotate setting. It is built with a Handler created on the main
     * thread in onCreate, so each change re-runs syncOrientationLock on that thread.
     */
    private class SettingsObserver extends ContentObserver {
        ContentResolver contentResolver;

        public SettingsObserver(Handler handler) {
            super(handler);
            contentResolver = getContentResolver();
        }

        /**
         * The false argument limits notifications to the exact ACCELEROMETER_ROTATION URI, not its
         * descendants.
         */
        public void registerObserver() {
            contentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            syncOrientationLock();
        }

        public void unregisterObserver() {
            contentResolver.unregisterContentObserver(this);
        }
    }

    /**
     * Hands the current play URL to the helper singleton first, then connects to the given device
     * through the same singleton.
     */
    private void connectLelinkDevice(LelinkServiceInfo serviceInfo) {
        LelinkHelper.getInstance().setPlayUrl(currentPlayUrl);
        LelinkHelper.getInstance().connect(serviceInfo);
    }

    /**
     * Casts to whatever device the helper has selected, either from the single-device path or from
     * the screening page result.
     */
    private void startScreenCasting() {
        selectedDevice = LelinkHelper.getInstance().getSelectedServiceInfo();
        // Without a selected, named device it returns before any state changes, so tapping the
        // error layout to retry does nothing in that case.
        if (selectedDevice == null || TextUtils.isEmpty(selectedDevice.getName())) {
            return;
        }
        // isCasting is set and local playback paused before connecting, so lifecycle callbacks
        // stop driving the local player from here on.
        isCasting = true;
        videoView.pause();
        //连接设备
        connectLelinkDevice(selectedDevice);
        // The listener only updates the cast overlay: a disconnect shows the failure text and the
        // retry layout, and a connect shows the playing text.
        LelinkHelper.getInstance().setStateListener(new LelinkStateListener() {
            @Override
            public void onDisconnected() {
                screenStateText.setText("连接失败");
                connectErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnected() {
                screenStateText.setText("正在播放中");
            }
        });
        screenNameText.setText(selectedDevice.getName());
        screenRootLayout.setVisibility(View.VISIBLE);
        showCastingView();
    }

    /**
     * The path for the live-room entry points. Logged-out users go to login, enrolled users and
     * free-trial paid courses open the classroom, and other paid courses open sign-up. Free
     * courses enroll first and then open the classroom through isOpen.
     */
    private void joinLiveWhenLogged() {
        if (MyApplication.getInstance().isLoggedIn()) {
            if (liveDetail.getIsEnroll() == 1) {
                openPolyvCloudClass();
            } else if (liveDetail.getCourse().getIs_charge() != 0) {
                if (liveDetail.getLive().getFree_learn() == 1) {
                    openPolyvCloudClass();
                } else {
                    openSignUpPage();
                }
            } else {
                enrollLive(true, false);
            }
        } else {
            gotoLogin();
        }
    }


    /**
     * Copies the saved playback point into the source only when a time exists, is non-zero and is
     * not marked ended. For example, time 125 with is_end 0 calls setEndTime(125000), because
     * seconds are scaled to milliseconds. Any missing piece leaves the source untouched.
     */
    private void seekToSavedPosition(VideoSource data) {
        boolean hasReplay = (replayUrl != null && replayUrl.getPlay_time() != null &&
                replayUrl.getPlay_time().getTime() != 0 && replayUrl.getPlay_time().getIs_end() != 1);
        if (hasReplay) {
            data.setEndTime(replayUrl.getPlay_time().getTime() * 1000);
        }
    }

    /**
     * The replay counterpart of joinLiveWhenLogged. Enrolled users and free-trial paid courses
     * fetch the replay URL, other paid courses open sign-up, and free courses enroll with
     * checkWatchRule set so the replay starts once enrollment succeeds.
     */
    private void enterLiveRoom() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            gotoLogin();
            return;
        }
        if (liveDetail.getIsEnroll() == 1) {
            requestReplayUrl();
        } else {
            if (liveDetail.getCourse().getIs_charge() != 0) {
                if (liveDetail.getLive().getFree_learn() == 1) {
                    requestReplayUrl();
                } else {
                    openSignUpPage();
                }
            } else {
                enrollLive(false, true);
            }
        }
    }

    /**
     * Fetches a live's detail and rebuilds the page from it. This runs on first load, on retry,
     * after a switch event and from player callbacks. A response that arrives after onDestroy is
     * ignored through the videoView check.
     */
    private void loadLiveDetail(final String liveId) {
        liveModel.getLiveDetail(liveId, new DataCallback<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean data) {
                // liveDetail is replaced on each success, so click handlers and payment logic
                // always read the latest server state.
                if (videoView == null) return;
                courseId = data.getCourse().getId();
                liveDetail = data;
                UmengEventReporter.reportEvent(ReplayActivity.this, data.getCourse().getIs_charge() == 1 ? "C4401001" : "C4301001");
                shareHelper.setVideoId(liveId);
                loadingView.notifyDataChanged(INLoadingView.State.done);
                loadingView.setVisibility(View.GONE);
                bindLiveDetail(data);
                String coverUrl = data.getCourse().getCurrentCover();
                ImageLoadHelper.loadRoundedSized(coverUrl, ReplayActivity.this, coverImage, 1);
                ImageLoadHelper.loadRoundedSized(coverUrl, ReplayActivity.this, handleImage, 1);
                // Without series courses, a new ReplayDetailFragment replaces the container on
                // every load. With series, DetailAndCourseFragment is created only once, and later
                // reloads keep the existing instance and its tabs.
                if (data.getSeries_courses() == null || data.getSeries_courses().size() == 0) {
                    ReplayDetailFragment replayDetailFragment = ReplayDetailFragment.newInstance(data, "1");
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.mReplayDetail, replayDetailFragment);
                    transaction.show(replayDetailFragment);
                    transaction.commitAllowingStateLoss();
                } else if (courseFragment == null) {
                    // The comment count given here is the starting value that onActivityResult
                    // later increments.
                    courseFragment = DetailAndCourseFragment.newInstance(data, launchMode, liveDetail.getCourse().getComment_count());
                    courseFragment.setTabListener(ReplayActivity.this);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.mReplayDetail, courseFragment);
                    transaction.commitAllowingStateLoss();
                }
                // Auto-entry happens only for logged-in users while the live is running. Enrolled
                // users go through the mobile-data check, free courses are enrolled and opened,
                // and paid unenrolled courses stay on the page.
                if (MyApplication.getInstance().isLoggedIn() && data.getLive().getLive_status() == 1) {
                    if (data.getIsEnroll() == 1) {
                        Log.i("ReplayActivity", "onSuccess: ");
                        checkDataFlowAndPlay();
                    } else if (data.getCourse().getIs_charge() == 0) {
                        enrollLive(true, false);
                    }
                }
            }

            @Override
            public void onError(int httpCode, String msg) {
                // Only a detail that never loaded shows the error; a failed reload keeps the page.
                if (liveDetail == null) loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }


    /**
     * On Wi-Fi it opens the classroom at once. On mobile data it shows a confirmation dialog after
     * 500 ms. With neither network, nothing happens.
     */
    private void checkDataFlowAndPlay() {
        if (liveDetail == null) return;
        if (NetworkStatusUtils.isWifiConnected(getContext())) {
            openPolyvCloudClass();
        } else if (NetworkStatusUtils.isMobileConnected(getContext())) {
            // The Handler is created on the thread that calls this method. Its callers run on the
            // main thread, so the dialog is shown there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDataFlowDialog();
                }
            }, 500);
        }
    }

    /**
     * Resets the cast overlay for a fresh connection: the error layout is hidden and the
     * change-device button is shown.
     */
    private void showCastingView() {
        connectErrorLayout.setVisibility(View.GONE);
        RoundViewDelegate roundViewDelegate = dropScreenBtn.getDelegate();
        // The left corners get radius 1 and the right ones 90, so the drop button reads as the
        // left half of a pair with the change-device button.
        roundViewDelegate.setCornerRadiusTopLeft(1);
        roundViewDelegate.setCornerRadiusBottomLeft(1);
        roundViewDelegate.setCornerRadiusTopRight(90);
        roundViewDelegate.setCornerRadiusBottomRight(90);
        changeDeviceBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The back arrow is hidden in landscape, where the player fills the screen.
     */
    private void updateBackIcon() {
        if (isLandscape) {
            backImage.setVisibility(View.GONE);
        } else {
            backImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the bottom pay bar. Price strategy 4 takes the deposit branch, driven by the deposit
     * stage; any other strategy shows a plain or free price. The sign-up button is first reset by
     * updateSignUpButton, and the deposit branch may then overwrite its text and colors.
     */
    private void updatePriceAndDeposit(LiveDetailBean detailBean) {
        bottomPayLayout.setVisibility(View.VISIBLE);
        updateSignUpButton(detailBean.getIsEnroll() == 1);
        // In the deposit branch, the original price and exclusive tag are hidden by default and
        // re-shown only in the stages that set them below.
        if (detailBean.getPriceStrategy() == 4) {
            topTipLayout.setVisibility(View.VISIBLE);
            originalPriceText.setVisibility(View.GONE);
            exclusiveBtn.setVisibility(View.GONE);
            RoundViewDelegate delegate = signUpButton.getDelegate();
            delegate.setGradientColors(ContextCompat.getColor(this, R.color.CFF961F), ContextCompat.getColor(this, R.color.CFF6363));
            LiveDetailBean.Deposit deposit = detailBean.getDeposit();
            // A deposit-strategy course without deposit data cannot be priced, so the page shows a
            // toast and closes.
            if (deposit == null) {
                ToastUtils2.showToast(getContext(), "数据出错，请联系客服~");
                finish();
                return;
            }
            // Stage 1 shows the deposit price and offer, stage 2 greys the button, stages 3 and 4
            // show the final price with a pay button, and stage 5 hides the tip bar. Any other
            // stage value leaves the defaults set above.
            int state = deposit.getDepositStage();
            if (state == 1) {
                signUpButton.setText("支付定金 ￥" + deposit.getAdvance_deposit_price());
                freeText.setText("￥" + deposit.getAdvance_deposit_price());
                exclusiveBtn.setVisibility(View.VISIBLE);
                exclusiveBtn.setText("预售特惠");
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.setText("支付定金￥" + deposit.getAdvance_deposit_price() + "，限时抵￥" + deposit.getDepositDeduction());
            } else if (state == 2) {
                // Two spans are rendered into freeText: the label at size 40 followed by the final
                // price at size 60.
                new StyleBuilder().addTextStyle("尾款：￥").textSize(40).commit().addTextStyle(deposit.getAdvance_final_price()).textSize(60).commit().show(freeText);
                signUpButton.setText("定金已支付");
                // Both the gradient ends and the background are set to the hint color, so the
                // button appears flat grey rather than orange.
                delegate.setGradientColors(ContextCompat.getColor(this, R.color.textHintColor), ContextCompat.getColor(this, R.color.textHintColor));
                signUpButton.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.textHintColor));
            } else if (state == 3) {
                new StyleBuilder().addTextStyle("尾款：￥").textSize(40).commit().addTextStyle(deposit.getAdvance_final_price()).textSize(60).commit().show(freeText);
                signUpButton.setText("支付尾款");
            } else if (state == 4) {
                new StyleBuilder().addTextStyle("尾款：￥").textSize(40).commit().addTextStyle(deposit.getAdvance_final_price()).textSize(60).commit().show(freeText);
                signUpButton.setText("支付尾款");
                if (!TextUtils.isEmpty(deposit.getFinalDeductionCh())) {
                    originalPriceText.setVisibility(View.VISIBLE);
                    originalPriceText.setText(deposit.getFinalDeductionCh());
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
            } else if (state == 5) {
                signUpButton.setText("联系班主任");
                topTipLayout.setVisibility(View.GONE);
            }

            // The tip bar shows the deposit window for stage 1 and the final-payment window for
            // stages 2 to 4. Stage 5 hid the bar above, so its times are not set.
            if (state == 1) {
                topTipStateText.setText("定金支付时间");
                topTipTimeText.setText(deposit.getAdvance_start_at() + " — " + deposit.getAdvance_end_at());
            } else if (state == 2 || state == 3 || state == 4) {
                topTipStateText.setText("尾款支付时间");
                topTipTimeText.setText(deposit.getPay_final_price_start_at() + " — " + deposit.getPay_final_price_end_at());
            }

        } else {
            // Outside the deposit strategy, the original price is shown only when the VIP flag is
            // 1 and a price string exists.
            topTipLayout.setVisibility(View.GONE);
            if (detailBean.getCourse().getVip_shows().getShow_origin_price() == 1 && !TextUtils.isEmpty(detailBean.getCourse().getPrice())) {
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.setText("原价¥" + detailBean.getCourse().getPrice());
            }
            // For example, is_charge 1 with need_pay_price "99" shows "¥99", and is_charge 0 shows
            // the free label.
            freeText.setText(detailBean.getCourse().getIs_charge() == 0 ? "免费" : "¥" + detailBean.getCourse().getNeed_pay_price());
            if (detailBean.getCourse().getVip_shows().getShow_exclusive() == 1) {
                exclusiveBtn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows the contact-teacher label and hides the left price area for enrolled users. Otherwise
     * it shows the sign-up label with the area visible.
     */
    private void updateSignUpButton(boolean isRegister) {
        signUpButton.setText(isRegister ? "联系班主任" : "立即报名");
        RoundViewDelegate delegate = signUpButton.getDelegate();
        leftLayout.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        // The orange gradient is reapplied on every call, which replaces the grey that deposit
        // stage 2 sets.
        delegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CFF961F), ContextCompat.getColor(getContext(), R.color.CFF6363));
    }

    /**
     * Fills the deposit step panel shown under strategy 4 and hides it for every other strategy.
     * Without deposit data, the panel stays visible but unfilled.
     */
    private void updateDepositViews(LiveDetailBean detailBean) {
        if (detailBean.getPriceStrategy() == 4) {
            modeLayout.setVisibility(View.VISIBLE);
            LiveDetailBean.Deposit deposit = detailBean.getDeposit();
            if (deposit == null) return;
            proDescText.setText("支付定金￥" + deposit.getAdvance_deposit_price() + "，限时抵￥" + deposit.getDepositDeduction());
            proTimeText.setText(deposit.getAdvance_start_at() + " — " + deposit.getAdvance_end_at());
            endDescText.setText("支付课程尾款￥" + deposit.getAdvance_final_price() + "，成功购课");
            endTimeText.setText(deposit.getPay_final_price_start_at() + " — " + deposit.getPay_final_price_end_at());
            // These icons come from the isDeposit and isFinal flags, but stages 1 to 5 overwrite
            // them below. The flags therefore decide the icons only for a stage value outside that
            // range.
            proImage.setImageResource(detailBean.getIsDeposit() == 1 ? R.drawable.ic_complete2_29 : R.drawable.ic_incomplete_2_29);
            endImage.setImageResource(detailBean.getIsFinal() == 1 ? R.drawable.ic_complete2_29 : R.drawable.ic_incomplete_2_29);
            // Stage 1 marks both steps incomplete, stages 2 to 4 mark the deposit complete and the
            // final payment incomplete, and stage 5 marks both complete.
            int stage = deposit.getDepositStage();
            if (stage == 1) {
                proImage.setImageResource(R.drawable.ic_incomplete_2_29);
                endImage.setImageResource(R.drawable.ic_incomplete_2_29);
            }
            if (stage == 2 || stage == 3 || stage == 4) {
                proImage.setImageResource(R.drawable.ic_complete2_29);
                endImage.setImageResource(R.drawable.ic_incomplete_2_29);
            }
            if (stage == 5) {
                proImage.setImageResource(R.drawable.ic_complete2_29);
                endImage.setImageResource(R.drawable.ic_complete2_29);
            }
            // The deposit window is shown only while the deposit can still be paid (stage 1). The
            // final-payment window is hidden once stage 5 is reached.
            if (stage == 1) {
                proTimeText.setVisibility(View.VISIBLE);
            } else {
                proTimeText.setVisibility(View.GONE);
            }
            if (stage == 5) {
                endTimeLayout.setVisibility(View.GONE);
            } else {
                endTimeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            modeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Dispatches every click registered in onLayoutReady by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mHandleBackIcon:
            case R.id.mBackImageView:
                onBackPressedSupport();
                break;
            case R.id.mHandleShareIcon:
                if (liveDetail == null || liveDetail.getShare_data() == null) return;
                shareHelper.setShareData(liveDetail.getShare_data());
                shareHelper.showSharePopup();
                break;
            case R.id.mEnterIntoLiveRoomBtn:
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (liveDetail == null) return;
                // An ended live with a recorded video goes to the replay path. Otherwise, the
                // live-room path runs only when talking is allowed now or the live is running, and
                // any other state ignores the tap.
                if (liveDetail.getLive().getLive_status() == 2 && liveDetail.getLive().getVideo_id() != 0) {
                    enterLiveRoom();
                } else if (liveDetail.getCanTalkNow() == 1 || liveDetail.getLive().getLive_status() == 1) joinLiveWhenLogged();
                break;
            case R.id.signUpBt:
                UmengEventReporter.reportEvent(getContext(), "C2301001");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (liveDetail == null) return;
                // Paid courses send enrolled users to the teacher popup and others to the sign-up
                // page, which needs the live data. Free courses enroll directly unless already
                // enrolled.
                if (liveDetail.getCourse() != null && liveDetail.getCourse().getIs_charge() != 0) {
                    UmengEventReporter.reportEvent(getContext(), "C4402001");
                    if (liveDetail.getIsEnroll() == 1) {
                        showEnrollSuccessDialog();
                    } else {
                        if (liveDetail.getLive() != null) {
                            openSignUpPage();
                        } else {
                            ToastUtils2.showShortToast(getContext(), "数据错误，请稍后再试");
                        }
                    }
                } else {
                    UmengEventReporter.reportEvent(getContext(), "C4302001");
                    if (liveDetail.getIsEnroll() == 1) {
                        showEnrollSuccessDialog();
                        return;
                    }
                    // Both flags are false, so after a free enrollment neither the classroom nor
                    // the replay starts from here; enrollLive's own status checks decide what
                    // follows.
                    enrollLive(false, false);
                }
                break;
            case R.id.mLivePlaying:
                joinLiveWhenLogged();
                break;
            case R.id.mEvalationLayout:
                // The analytics key is chosen by charge state before the login check, so the event
                // is sent even for users who are then sent to login.
                String reportEventKey = liveDetail.getCourse().getIs_charge() == 0 ?
                        "C4304002" : "C4404002";
                UmengEventReporter.reportEvent(getContext(), reportEventKey);
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (liveDetail.getIsEnroll() != 1) {
                    ToastUtils2.showToast(getContext(), "报名后才能参与课程评价哦");
                    return;
                }
                Intent intent = new Intent(this, LiveEvaluationActivity.class);
                // The course id is sent under the "live_id" key, and the result comes back with
                // REQUEST_EVALUATION.
                intent.putExtra("live_id", courseId);
                startActivityForResult(intent, REQUEST_EVALUATION);
                break;
            case R.id.mToAllVipRL:
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // Jump type 1 opens payment confirmation with vip_type "999". Any other value
                // opens the VIP upgrade page.
                if (liveDetail.getCourse().getVip_shows().getRecharge_jump_type() == 1) {
                    Intent intent1 = new Intent(getContext(), PaymentConfirmationActivity.class);
                    intent1.putExtra("vip_type", "999");
                    getContext().startActivity(intent1);
                } else {
                    Intent payintent = new Intent(getContext(), UpgradeVipActivity.class);
                    getContext().startActivity(payintent);
                }
                break;
            case R.id.mRule:
                // Shows the deposit rules as a left-aligned, informational dialog with its buttons
                // hidden. Both listener callbacks only dismiss it.
                final AgreementDialog agreementDialog = new AgreementDialog(this, new TranslateXAnimator());
                agreementDialog.setMessage("1. 定金预付后，可在付尾款时抵扣对应金额，可享受预付优惠\n" +
                        "2. 定金一经支付，不予退还，请您确定后下单")
                        .setTitleText("定金规则")
                        .setGravity(Gravity.LEFT)
                        .setPositiveText("知道了")
                        .setHideButtons(true)
                        .setListener(new AgreementDialog.AgreementListener() {
                            @Override
                            public void onSure() {
                                agreementDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                agreementDialog.dismiss();
                            }
                        }).show();
                break;
            // The retry tap shows the connecting text and then reruns startScreenCasting with the
            // helper's currently selected device.
            case R.id.mEorryConnect:
                screenStateText.setText("连接中…");
                startScreenCasting();
                break;
        }
    }

    /**
     * Switches the page between a full-screen player and the normal 16:9 header with details
     * below.
     */
    private void setFullscreen(boolean isFullScreen) {
        // The app bar is expanded and scrolled to the top first, so the player is fully in view
        // before the layout changes.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
            appBarLayout.scrollTo(0, 0);
        }
        // Full screen swaps in the large TV background, adds top padding, shows the title on the
        // cast overlay, hides the bottom bar and the detail container, and blocks app-bar
        // dragging. Leaving full screen reverses each of these.
        if (isFullScreen) {
            ScreenOrientationUtils.enterFullScreen(getContext(), true, true);
            ScreenOrientationUtils.hideSystemUi(getContext());
            screenTvBg.setImageResource(R.drawable.bg_video_big_tv_v2_12);
            screenTopLayout.setPadding(0, 170, 0, 0);
            screenVideoTitle.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            replayDetailContainer.setVisibility(View.GONE);
            if (appBarLayout != null) {
                // 拦截失效
                appBarLayout.requestDisallowInterceptTouchEvent(true);
                // 锁死 Behavior 的拖拽判定
                CoordinatorLayout.LayoutParams lp =
                        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                if (behavior != null) {
                    // While the callback returns false, the app bar's drag gesture is blocked.
                    // Setting it back to null when leaving full screen restores the default.
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            // 永远返回 false：不允许在全屏时使用手指拖拽改变 AppBar 的状态
                            return false;
                        }
                    });
                }
            }
        } else {
            ScreenOrientationUtils.exitFullScreen(getContext(), true, true);
            ScreenOrientationUtils.resetSystemUi(getContext(), 0);
            screenTvBg.setImageResource(R.drawable.bg_video_small_tv_v2_12);
            screenTopLayout.setPadding(0, 0, 0, 0);
            screenVideoTitle.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            replayDetailContainer.setVisibility(View.VISIBLE);
            if (appBarLayout != null) {
                // 恢复手势分派
                appBarLayout.requestDisallowInterceptTouchEvent(false);
                // 恢复 Behavior 默认状态
                CoordinatorLayout.LayoutParams lp =
                        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(null);
                }
            }
        }
        // The root layout is sized last, after the system UI has changed.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtils.getScreenWidth(this);
        // In normal mode, the height is width × 9 / 16 in integer math. For example, a
        // 1080-pixel-wide screen gives 9720 / 16 = 607.
        params.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : params.width * 9 / 16;
        rootLayout.setLayoutParams(params);
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles. The new
     * orientation alone decides full screen, the player's saved orientation and the back arrow.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) { // 监听横竖屏切换
        super.onConfigurationChanged(newConfig);
        // isLandscape is written only here, and updateBackIcon and the player callbacks read it.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullscreen(isLandscape);
        videoView.setSaveOrientation(isLandscape);
        updateBackIcon();
    }

    /**
     * Handles both back controls and the system back.
     */
    @Override
    public void onBackPressedSupport() {
        // Pages opened from the "ad" source start MainActivity first. The method still goes on to
        // the checks below.
        if ("ad".equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(getContext(), MainActivity.class));
        }
        // The newcomer popup appears once. The preference is set to 1 before showing it, and this
        // back press is consumed. newDeviceTask status 3 is the value requestReplayUrl and
        // playVideo move it to from 2.
        int showStudyOver = PreferenceHelper.getInstance(this).getInt("show_newcomer_study_over", 0);
        if (MyApplication.newDeviceTask != null && MyApplication.newDeviceTask.getStatus() == 3 && showStudyOver == 0) {
            PreferenceHelper.getInstance(ReplayActivity.this).putInt("show_newcomer_study_over", 1);
            showNewcomerPopup();
            return;
        }
        // In landscape, back only returns to portrait. The page finishes only from portrait.
        if (videoView.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Handles results from share, the evaluation page and the screening page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first, so share flows started by ShareHelper
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EVALUATION && resultCode == Activity.RESULT_OK) {
            // The count is incremented locally instead of reloading the detail. This applies only
            // when the series fragment exists; with the single ReplayDetailFragment, nothing is
            // refreshed.
            if (courseFragment != null) {
                int commentNum = liveDetail.getCourse().getComment_count() + 1;
                liveDetail.getCourse().setComment_count(commentNum);
                courseFragment.refreshComments(commentNum);
            }
        }
        // A successful screening result means a device was chosen there, and startScreenCasting
        // reads that selection from the helper.
        if (requestCode == REQUEST_SCREENING && resultCode == Activity.RESULT_OK) {
            startScreenCasting();
        }
    }

    //////////////////////////////////////////////播放//////////////////////////////////////////////////////////////

    private void requestReplayUrl() {
        // Fetches the replay URL for the current live and course and starts playback with it. The
        // ids are stored on replayVideoBean first, because the request reads the course id back
        // from it.
        replayVideoBean.setId(liveDetail.getLive().getId());
        replayVideoBean.setCourse_id(courseId);
        stopReadBook();
        // Moves the newcomer task from status 2 to 3. onBackPressedSupport checks status 3 when it
        // decides on the newcomer popup.
        if (MyApplication.newDeviceTask != null && MyApplication.newDeviceTask.getStatus() == 2) {
            MyApplication.newDeviceTask.setStatus(3);
        }
        // The cover overlay is hidden as soon as the request is sent, and shown again only if the
        // request fails.
        rootHandle.setVisibility(View.GONE);
        liveModel.getReplayUrl(replayVideoBean.getCourse_id(), replayVideoBean.getId(), new DataCallback<ReplayUrlBean>() {
            @Override
            public void onSuccess(ReplayUrlBean data) {
                if (videoView == null) return;
                replayUrl = data;
                playVideo(data.getUrl(), data.getTxUrl(), data.getTx_file_id(), data.getTx_token());
            }

            @Override
            public void onError(int httpCode, String msg) {
                if (videoView == null) return;
                // On failure, the cover overlay comes back so the user can tap again, and the
                // server message is shown.
                rootHandle.setVisibility(View.VISIBLE);
                ToastUtils2.showError(getContext(), msg + "");
            }
        });
    }


    /**
     * Builds a VideoSource from the replay response and starts the player. hasStartedPlayback is
     * set first, which lets lifecycle pause and resume take over from this call on.
     */
    private void playVideo(String url, String txUrl, String file_id, String token) {
        hasStartedPlayback = true;
        videoView.setHasStart(false);
        // The orientation helper is created and aligned with the auto-rotate setting before
        // playback, so the player can follow the device's rotation.
        syncOrientationLock();
        VideoSource data = new VideoSource();
        data.setTitle(url);
        // For example, url A with an empty txUrl leaves currentPlayUrl as A. A non-empty txUrl B
        // is passed to setUserAgent and becomes currentPlayUrl instead, so casting uses B.
        currentPlayUrl = url;
        if (!TextUtils.isEmpty(txUrl)) {
            data.setUserAgent(txUrl);
            currentPlayUrl = txUrl;
        }
        // The file id and token are applied only as a pair. If either is empty, neither is set.
        if (!TextUtils.isEmpty(file_id) && !TextUtils.isEmpty(token)) {
            data.setCookie(file_id);
            data.setToken(token);
        }
        // 记忆上次播放时间点
        seekToSavedPosition(data);
        videoView.setData(data);
        videoView.start();
        if (MyApplication.newDeviceTask != null && MyApplication.newDeviceTask.getStatus() == 2) {
            MyApplication.newDeviceTask.setStatus(3);
        }
    }

    /**
     * Rebuilds the header and status views from a detail response. Every status layout is hidden
     * first, then the live status and timing flags pick the one to show, and the VIP, deposit and
     * price parts follow.
     */
    private void bindLiveDetail(LiveDetailBean data) {
        rootHandle.setVisibility(View.VISIBLE);
        handleImage.setVisibility(View.VISIBLE);
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_20));
        livePlayingLayout.setVisibility(View.GONE);
        livePlayOverLayout.setVisibility(View.GONE);
        livePrepareLayout.setVisibility(View.GONE);
        // The free or paid tag is inflated off-screen, drawn to a bitmap and placed as an image
        // span before the course title. This lets the label sit inline in a single TextView.
        View view = LayoutInflater.from(this).inflate(R.layout.video_details_type_layout, null, false);
        RoundTextView roundTextView = view.findViewById(R.id.mDetailVideoTypeLable);
        roundTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.labelColor));
        roundTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CEEF5FF));
        roundTextView.setText(data.getCourse().getIs_charge() == 0 ? "免费" : "付费");
        Bitmap typeLabel = BitmapUtils.captureViewWithDp(view, this, PrefKeyUtils.getQualityForLength(roundTextView.getText().toString()), 25);
        SpanTextBuilder.getBuilder("").start().setAlign(Layout.Alignment.ALIGN_CENTER).append(" ").setBitmap(typeLabel)
                .append(data.getCourse().getCurrentTitle()).setFlag(1).into(detailLabel);
        startTimeText.setText(data.getLive().getStart_live_at_str());
        enrollNumText.setText(data.getCourse().getEnrolment_people() + "人报名");
        canReplayTag.setVisibility(data.getPlayback() == 1 ? View.VISIBLE : View.GONE);
        // Live status 0 has three outcomes: within the hour it shows the prepare layout with a
        // countdown, during the live time it shows the playing layout, and otherwise it hides the
        // status area and clears the dim background.
        if (data.getLive().getLive_status() == 0) {
            if (data.getIs_in_a_hour() == 1) {
                livePrepareLayout.setVisibility(View.VISIBLE);
                // Inside this branch, getIs_in_a_hour() is already 1, so the whole condition
                // reduces to the user not being enrolled.
                if (data.getIsEnroll() == 0 && (data.getIs_in_a_hour() == 1 || data.getIs_in_live_time() == 1 ||
                        data.getLive().getLive_status() == 1 || data.getLive().getLive_status() == 2)) {
                    enterRoomBtn.setText("报名后观看直播");
                }
                // The start time is compared against the current time in seconds. If the start has
                // already passed, the countdown views are hidden instead of showing a negative
                // value.
                long startTime = data.getLive().getStart_live_at();
                long currentTime = System.currentTimeMillis() / 1000;
                if (startTime < currentTime) {
                    countDownText.setVisibility(View.GONE);
                    countDownLabel.setVisibility(View.GONE);
                } else {
                    // Every call to bindLiveDetail replaces the timer with a new one. When it
                    // finishes, the prepare layout gives way to the playing layout.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The timer receives the remaining seconds. For example, a start of 1000 with
                    // a current time of 940 gives 60.
                    timer = new CountdownTimer(startTime - currentTime, countDownText);
                    timer.start();
                    timer.setOnFinishListener(new CountdownTimer.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            livePrepareLayout.setVisibility(View.GONE);
                            livePlayingLayout.setVisibility(View.VISIBLE); // 直播进行中
                        }
                    });
                }
            } else if (data.getIs_in_live_time() == 1) { // 直播时间内
                // During the live time without the hour flag, the playing entry is shown directly.
                livePlayingLayout.setVisibility(View.VISIBLE);
                livePrepareLayout.setVisibility(View.GONE);
            } else {
                // Outside the hour and the live time, no status layout is shown, and the
                // background is set to the translate color.
                livePrepareLayout.setVisibility(View.GONE);
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.translate));
            }
        } else if (data.getLive().getLive_status() == 1) {// 直播进行中
            livePlayOverLayout.setVisibility(View.GONE);
            livePlayingLayout.setVisibility(View.VISIBLE);
            livePrepareLayout.setVisibility(View.GONE);
        } else if (data.getLive().getLive_status() == 2) { // 直播结束
            livePlayingLayout.setVisibility(View.GONE);
            // An ended live offers a replay only with playback enabled. With a video id, the
            // prepare layout is reused as a replay button; without one, the ended layout is shown
            // with its replay note.
            if (data.getPlayback() == 1) {
                // The replay label depends on enrollment. Unenrolled users of a free-trial course
                // see the trial label instead.
                if (data.getLive().getVideo_id() != 0) {
                    livePlayOverLayout.setVisibility(View.GONE);
                    livePrepareLayout.setVisibility(View.VISIBLE);
                    liveCountDownLayout.setVisibility(View.GONE);
                    enterRoomBtn.setText(data.getIsEnroll() == 0 ? "报名后观看回放" : "点击观看回放");
                    if (data.getIsEnroll() == 0 && data.getLive().getFree_learn() == 1) {
                        enterRoomBtn.setText("开始免费试学~");
                    }
                } else {
                    // Playback is on but there is no video yet, so the ended layout is shown with
                    // the replay note visible.
                    livePlayOverLayout.setVisibility(View.VISIBLE); // 直播已结束
                    livePrepareLayout.setVisibility(View.GONE);
                    liveReplayText.setVisibility(View.VISIBLE);
                }
            } else {
                // Without playback, the ended layout is shown with the replay note hidden.
                livePlayOverLayout.setVisibility(View.VISIBLE); // 直播已结束
                livePrepareLayout.setVisibility(View.GONE);
                liveReplayText.setVisibility(View.GONE);
            }
        }
        // The running-live label is set here for every status, so it is ready whenever the playing
        // layout appears, including when the countdown finishes.
        if (data.getIsEnroll() == 1) {
            liveingText.setText("正在直播，点击进入学习~");
        } else {
            liveingText.setText("报名后观看直播");
            if (data.getLive().getFree_learn() == 1) {
                liveingText.setText("开始免费试学，进入直播间~");
            }
        }
        // With the flag at 1, the message list must hold at least two entries, because items 0 and
        // 1 are read.
        if (data.getCourse().getVip_shows().getShow_up_to_999() == 1) {
            toVipLayout.setVisibility(View.VISIBLE);
            reduceText1.setText(data.getCourse().getVip_shows().getShow_up_to_999_msg().get(0));
            reduceText2.setText(data.getCourse().getVip_shows().getShow_up_to_999_msg().get(1));
        } else {
            toVipLayout.setVisibility(View.GONE);
        }
        // The deposit panel is filled before the pay bar. updatePriceAndDeposit may close the page
        // when deposit data is missing.
        updateDepositViews(data);
        updatePriceAndDeposit(data);
    }

    /**
     * Asks before opening the classroom on mobile data. Only the positive button opens it, and
     * both buttons dismiss.
     */
    private void showDataFlowDialog() {
        final NetFlowDialog dialog = new NetFlowDialog(this);
        // Any exception from building or showing the dialog is caught and dropped, so a failure
        // leaves the user on the page without the prompt.
        try {
            if (dialog.isShowing()) return;
            dialog.setMessage("当前为流量状态，进入直播间会消耗你的流量哦~")
                    .setTitleText("流量提醒")
                    .setPositiveText("继续进入")
                    .setShowSwitch(false)
                    .setHideButtons(false)
                    .setListener(new NetFlowDialog.NetFlowListener() {
                        @Override
                        public void onPositive() {
                            openPolyvCloudClass();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the course's teacher QR code under the enrollment-success title. liveDetail and its
     * course must be loaded first.
     */
    private void showEnrollSuccessDialog() {
        LiveTeacherQrPopup popup = new LiveTeacherQrPopup(this, liveDetail.getCourse().getTeacher_qr(), "报名成功");
        popup.showPopup();
    }

    /**
     * The result arrives in onActivityResult under REQUEST_SCREENING.
     */
    private void openScreeningPage() {
        Intent intent = new Intent(this, ScreeningActivity.class);
        startActivityForResult(intent, REQUEST_SCREENING);
    }

    /**
     * Called from onDestroy. It clears the list returned by the helper's getConnectedDevices, and
     * it is synchronized on this activity instance.
     */
    private synchronized void disconnectLelinkServices() {
        List<LelinkServiceInfo> infos = LelinkHelper.getInstance().getConnectedDevices();
        if (infos != null) {
            infos.clear();
        }
    }

    /**
     * Opens sign-up with the live and course ids. Deposit-strategy courses are gated by stage:
     * stage 2 shows a not-yet-open toast, stages 1, 3 and 4 open the page, and stage 5 does
     * nothing.
     */
    private void openSignUpPage() {
        if (liveDetail == null) return;
        // A deposit-strategy course without deposit data closes the page, as updatePriceAndDeposit
        // does.
        if (liveDetail.getPriceStrategy() == 4) {
            LiveDetailBean.Deposit deposit = liveDetail.getDeposit();
            if (deposit == null) {
                ToastUtils2.showToast(getContext(), "数据发生异常，请联系客服~");
                finish();
                return;
            }
            int stage = deposit.getDepositStage();
            if (stage == 2) {
                ToastUtils2.showToast(getContext(), "尾款支付尚未开始~");
            } else if (stage == 1 || stage == 3 || stage == 4) {
                Intent intent = new Intent(getContext(), LiveSignUpActivity.class);
                intent.putExtra("live_id", liveId);
                intent.putExtra("live_course_id", courseId);
                startActivity(intent);
            }
        } else {
            // Non-deposit strategies always open sign-up with the same two extras.
            Intent intent = new Intent(getContext(), LiveSignUpActivity.class);
            intent.putExtra("live_id", liveId);
            intent.putExtra("live_course_id", courseId);
            startActivity(intent);
        }
    }

    /**
     * Sends the current progress for the replay's video id every ten seconds. It does nothing
     * until the models exist and a replay with a video id has been fetched.
     */
    private void uploadPlayTime() {
        Log.e("tenSecTimer", "upLoadDataPlayTime");
        if (dataModel == null) return;
        if (replayUrl == null || TextUtils.isEmpty(replayUrl.getVideoId()))
            return;
        // Both values are converted from milliseconds to whole seconds by integer division.
        int totalTime = videoView.getDuration() / 1000;
        int currentTime = videoView.getCurrentPosition() / 1000;
        String isEnd = "0";
        // The ended flag is "1" in the first or last 10 seconds. For a 600-second video, position
        // 5 or 595 sends "1", while position 300 sends "0".
        if (currentTime < 10 || totalTime - currentTime < 10) {
            isEnd = "1";
        }
        dataModel.submitFeedback(replayUrl.getVideoId(), currentTime + "", isEnd, totalTime + "");
    }

    /**
     * The settings observer is always unregistered here. Player handling is skipped while casting,
     * before any replay started, or while userPaused is true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        settingsObserver.unregisterObserver();
        if (isCasting) return;
        if (hasStartedPlayback) {
            if (userPaused) return;
            videoView.pause();
        }
    }

    /**
     * Fetches classroom credentials for the course and launches the live classroom. Only business
     * code 200 with data proceeds, and network errors are dropped without feedback.
     */
    private void openPolyvCloudClass() {
        liveModel.getPolyvLive(liveDetail.getCourse().getId(), new DataCallback<PolyvLiveBean>() {
            @Override
            public void onSuccess(PolyvLiveBean data) {
                if (videoView == null) return;
                // A non-200 business code shows the server's message and stops before any
                // configuration is applied.
                if (data.getBusiness_code() != 200) {
                    ToastUtils2.showError(getContext(), data.getBusiness_message() + "");
                    return;
                }
                PolyvLiveBean.PolyvData polyvData = data.getData();
                if (polyvData == null) return;
                // The app-wide classroom configuration is set from the response before the
                // classroom activity is launched with the channel, user and course ids.
                MyApplication.getInstance().initPolyvConfig(polyvData);
                PolyvCloudClassHomeActivity.launch(ReplayActivity.this, polyvData.getChannel_id(), polyvData.getUser_id(), polyvData.getLive_course_id(), true);
            }

            @Override
            public void onError(int httpCode, String msg) {

            }
        });
    }

    //////////////////////////////////////////////事件传递//////////////////////////////////////////////////////////////


    @Subscribe
    public void onEvents(EventWXShareBean event) {
        if (event == null) return;
        event.isSuccessBean();
    }

    /**
     * Switches this page to another live whose id is the event text. The current player is
     * stopped, state tied to the old replay is cleared, and the new detail is loaded. Events with
     * empty text are ignored.
     */
    @Subscribe
    public void onEvents(TextHolder textFlag) {
        if (textFlag != null && !TextUtils.isEmpty(textFlag.getText())) {
            if (videoView != null) videoView.stop();
            if (orientationHelper != null) orientationHelper.disable();
            // With these cleared, lifecycle and scroll handling leave the stopped player alone
            // until the new live starts a replay.
            hasStartedPlayback = false;
            pausedByScroll = false;
            liveId = textFlag.getText();
            loadLiveDetail(textFlag.getText());
        }
    }

    @Subscribe
    public void onEvents(ScreenCastEvent castEvent) {
        UmengEventReporter.reportEvent(getContext(), "C0701013");
        // Request code 10090 is shared with onRequestPermissionsResult. When permission is already
        // granted, the browse and search steps run here. After a later grant, both steps run
        // in onRequestPermissionsResult.
        if (PermissionUtils.checkOrRequest(this, PermissionUtils.CODE_STORAGE)) {
            stopLelinkSearch();
            startCastingSearch();
        }
    }

    /**
     * An enabled FullStateHolder reloads the current detail through onRetry. Disabled or null
     * events are ignored.
     */
    @Subscribe
    public void onEvents(FullStateHolder flag) {
        if (flag == null) return;
        if (flag.getEnabled()) {
            onRetry();
        }
    }

    /**
     * Reloads the detail only for an enabled flag whose count equals FLAG_ONE.
     */
    @Subscribe
    public void onEvents(CountedFlagHolder flag) {
        if (flag == null) return;
        if (flag.getEnabled() && flag.getCount() == FLAG_ONE) {
            loadLiveDetail(liveId);
        }
    }

    //////////////////////////////////////////////系统生命周期//////////////////////////////////////////////////////////////

    @Override
    protected void onResume() {
        // The counterpart to onPause: it re-registers the auto-rotate observer, then resumes the
        // player under the same casting, started and userPaused conditions.
        super.onResume();
        settingsObserver.registerObserver();
        if (isCasting) return;
        if (hasStartedPlayback) {
            if (userPaused) return;
            videoView.resume();
        }
    }

    /**
     * Releases everything registered in onCreate and the Lelink connection list, then clears
     * videoView. Callbacks that arrive later check that field and return early.
     */
    @Override
    protected void onDestroy() {
        // The activity is removed from ActivityStack before super.onDestroy.
        ActivityStack.removeActivity(this);
        super.onDestroy();
        disconnectLelinkServices();
        unregisterNetReceiver();
        // The player is released before the field is nulled. After this point, loadLiveDetail,
        // requestReplayUrl, enrollLive and openPolyvCloudClass responses are all ignored.
        videoView.destory();
        EventBus.getDefault().unregister(this);
        videoView = null;
        // The countdown is cancelled so its finish callback cannot touch the layouts of a
        // destroyed page.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Safe to call once after registerNetReceiver. The field is not cleared, so the null check
     * does not guard against a second call.
     */
    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    /**
     * Second half of the storage-permission flow started in the ScreenCastEvent handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result with the storage code continues to the browse and cast-search
        // steps. Other codes and denials do nothing.
        if (PermissionUtils.isGranted(this, requestCode, grantResults)) {
            if (requestCode == PermissionUtils.CODE_STORAGE) {
                stopLelinkSearch();
                startCastingSearch();
            }
        }
    }

    private void stopLelinkSearch() {
        LelinkHelper.getInstance().startBrowse();
    }


    private void initPlayer() {
        setPlayerCallbacks();
    }

    /**
     * Creates the orientation helper lazily, then enables it only when system auto-rotate is on
     * and the player is not locked. Every other case disables it.
     */
    private void syncOrientationLock() {
        if (orientationHelper == null) {
            orientationHelper = new OrientationHelper(this);
        }
        try {
            // getInt without a default throws when the setting is missing. In that case, the trace
            // is printed and the helper keeps its previous state.
            int isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (isEnabled == 1 && !videoView.getLockState()) {
                orientationHelper.enable();
            } else {
                orientationHelper.disable();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the player's event listener on videoView. initPlayer calls this from
     * initFromIntent, so videoView must already be bound.
     */
    private void setPlayerCallbacks() {
        // The listener routes player events back into this activity. Full-screen changes toggle
        // the orientation helper, buffering updates userPaused, and prepared refreshes the back
        // arrow.
        videoView.setOrientationCallback(new PlayerEventListener() {
            @Override
            public void onPause() {
                // The outer field is checked because onDestroy may have cleared it before a late
                // player event arrives.
                if (ReplayActivity.this.videoView != null) {
                    loadLiveDetail(liveId);
                    if (isLandscape) videoView.setHalfScreen();
                    orientationHelper.disable();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onSeekComplete() {
                Toast.makeText(ReplayActivity.this, "直播回放视频暂不支持添加笔记功能", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStop() {

            }

            // Leaving full screen disables sensor-driven rotation and entering enables it. Before
            // syncOrientationLock has created the helper, both cases are skipped.
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                if (orientationHelper != null && !isFullScreen) {
                    orientationHelper.disable();
                } else {
                    if (orientationHelper != null && isFullScreen) {
                        orientationHelper.enable();
                    }
                }
            }

            @Override
            public void onBufferingChanged(boolean isBuffering) {
                // userPaused follows the buffering flag. While it is true, onPause and onResume do
                // not pause or resume the player.
                userPaused = isBuffering;
            }

            @Override
            public void onStart() {
                onBackPressedSupport();
            }

            @Override
            public void onVideoSizeChanged() {

            }

            @Override
            public void onRetry() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void prepared() {
                // Matches the back arrow to the current orientation once the player is ready, as
                // updateBackIcon does on rotation.
                backImage.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The player calls this every ten seconds, and each tick uploads progress through
     * uploadPlayTime.
     */
    @Override
    public void onTenSecond() {
        uploadPlayTime();
    }

    /**
     * This also runs when a FullStateHolder event with the flag enabled arrives.
     */
    @Override
    public void onRetry() {
        // The loading view's retry button also lands here, because onLayoutReady registers this
        // activity as its retry listener. Both reload the current liveId.
        loadLiveDetail(liveId);
    }

    /**
     * Reacts to connectivity broadcasts. It flags a lost Wi-Fi link while casting, then stops or
     * pauses local playback when the network drops or falls back to mobile data.
     */
    public class NetChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WifiManager.EXTRA_NETWORK_INFO uses the same key as ConnectivityManager's
            // network-info extra. That is why it works for the CONNECTIVITY_CHANGE broadcast
            // registered in registerNetReceiver.
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra && parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // While casting, losing Wi-Fi shows the device-interrupted state and the retry
                // layout. This is checked before the early returns below, so it runs for every
                // broadcast with network info.
                if (isCasting && !NetworkStatusUtils.isWifiConnected(getContext())) {
                    screenStateText.setText("设备中断");
                    connectErrorLayout.setVisibility(View.VISIBLE);
                }
                // If some network is up but this broadcast reports a network that is not
                // connected, it is ignored. This keeps a disconnect of a secondary network from
                // stopping playback.
                if (NetworkStatusUtils.isNetworkConnected(context)) {
                    if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        return;
                    }
                }
                // Playback from the localhost:1707 prefix needs no network, so it is left running.
                if (!TextUtils.isEmpty(currentPlayUrl) && currentPlayUrl.contains("http://localhost:1707/")) {
                    return;
                }
                // With no network at all, a toast is shown, and the player is stopped if it is in
                // state 3.
                if (!NetworkStatusUtils.isMobileConnected(context) && !NetworkStatusUtils.isWifiConnected(context)) {
                    ToastUtils2.showToast(context, getString(R.string.video_detail_net_break));
                    if (videoView != null && videoView.getState() == 3) {
                        videoView.stop();
                    }
                } else if (NetworkStatusUtils.isMobileConnected(context) && !NetworkStatusUtils.isWifiConnected(context)) {
                    // On mobile data only, a player in state 3 is paused and the resume prompt is
                    // shown, unless the "video_play_allow_net_flow" preference is set.
                    if (videoView != null && videoView.getState() == 3 && !PreferenceHelper.getInstance(getContext()).getBoolean("video_play_allow_net_flow")) {
                        videoView.pause();
                        showDataFlowResumeDialog();
                    }
                }
            }
        }
    }

    /**
     * Asks whether to keep playing on mobile data after the receiver paused playback. Only the
     * positive button resumes, and only if the player still exists.
     */
    protected void showDataFlowResumeDialog() {
        final NetFlowDialog dialog = new NetFlowDialog(this);
        // Any exception from building or showing the dialog is caught and dropped, leaving the
        // player paused.
        try {
            if (dialog.isShowing()) return;
            dialog.setMessage("当前为流量状态，继续播放会消耗你的流量哦~")
                    .setTitleText("流量提醒")
                    .setPositiveText("继续播放")
                    .setHideButtons(false)
                    .setListener(new NetFlowDialog.NetFlowListener() {
                        @Override
                        public void onPositive() {
                            if (videoView != null) videoView.resume();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {

        }
    }


}
