package com.ralvevel.hk.core;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.controller.login.LoginDispatcher;
import com.ralvevel.hk.im.widget.UKToolbar;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.player.audio.read.ReadBookAudioActivity;
import com.ralvevel.hk.player.audio.read.ReadBookAudioPlayer;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.pupwindow.NewDeviceTaskPopup;
import com.ralvevel.hk.utils.view.TrafficDialogManager;
import com.ralvevel.hk.utils.glide.WatcherImageLoader;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;

import org.greenrobot.eventbus.EventBus;

import api.DataCallback;
import byc.imagewatcher.ImageWatcherHelper;
import api.ErrorHandler;
import event.GoHomeEvent;

/**
 * Base of the app's screens. Two hook sets run from onCreate, in this order:
 * A: initBeforeCreate (sets the content through
 * setContentWithReadBook/setContentLayout(int,boolean)), initPresenters, initContent, then
 * onLayoutReady once the content is laid out;
 * B: setContentLayout()/initContentView/initLayout/setLayout/initContentLayout, then
 * bindViews/initView/initViews, initData, then initListeners/initListener/bindListeners.
 */
public abstract class BaseActivity extends AppCompatActivity implements ErrorHandler {

    /** The toolbar of the base layout; shown when the content is set with a toolbar. */
    protected UKToolbar toolbar;
    /** The same bar under the name the older screens use. */
    protected UKToolbar titleBar;
    /** The line under the toolbar. */
    protected View toolbarLine;
    protected ProgressDialog loadingDialog;
    /** The full-screen picture viewer (imageWatcher.show); made in onCreate, made again by initImageWatcher. */
    protected ImageWatcherHelper imageWatcher;

    /** Subclasses clear this before super.onCreate to keep their own status bar colour. */
    protected boolean useStatusBarColor = true;
    private FrameLayout readBookLayout;
    /** Set by setContentWithReadBook: the page shows the read-book bar while a book plays. */
    private boolean withReadBook;
    private HKImageView readBookCover;
    private ImageView readBookPlay;
    /** Connectivity changes after the first (sticky) one reach onNetworkChanged. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                onNetworkChanged();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useStatusBarColor) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            if (setDarkStatusStyle()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        initImageWatcher();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initBeforeCreate();
        setContentLayout();
        initContentView();
        initLayout();
        setLayout();
        initContentLayout();
        initPresenters();
        bindViews();
        initView();
        initViews();
        initContent(savedInstanceState);
        initData(savedInstanceState);
        initListeners();
        initListener();
        bindListeners();
        getWindow().getDecorView().post(() -> {
            if (!isFinishing()) {
                onLayoutReady();
            }
        });
    }

    protected void initImageWatcher() {
        imageWatcher = ImageWatcherHelper.with(this, new WatcherImageLoader()).setTranslucentStatus(0).setErrorImageRes(R.mipmap.error_picture);
    }

    /**
     * Declared by every screen; not a gate: the login screens themselves and the first-launch
     * guide answer true, so screens check login on the actions that need it (gotoLogin,
     * startActivityIfLoggedIn).
     */
    protected boolean isLoginRequired() {
        return false;
    }

    /** Dark status-bar icons over the light bar; screens with a dark header answer false. */
    protected boolean setDarkStatusStyle() {
        return true;
    }

    /** Declared by screens that must not close on a swipe; there is no swipe-back here. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected void initBeforeCreate() {
    }

    protected void initPresenters() {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void onLayoutReady() {
    }

    protected void setContentLayout() {
    }

    protected void initContentView() {
    }

    protected void initLayout() {
    }

    protected void setLayout() {
    }

    protected void initContentLayout() {
    }

    protected void bindViews() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected boolean hasTitleBar() {
        return true;
    }

    protected boolean isDividerEnabled() {
        return false;
    }

    /** The toolbar's back arrow. */
    protected void onBackClick() {
        closePage();
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    public void goBack() {
        onBackPressed();
    }

    public void handleBackPress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The back key (and goBack); subclasses override it to intercept leaving. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    public void onRetry() {
    }

    protected void onRefresh() {
    }

    protected void onLoadMore(int stage) {
    }

    /**
     * Puts the layout under the base toolbar (hidden when withToolbar is false, for layouts that
     * bring their own) above the read-book player bar.
     */
    public void setContentWithReadBook(int layoutId, boolean withToolbar) {
        setContentView(R.layout.activity_base);
        toolbar = titleBar = findViewById(R.id.mBaseToolbar);
        toolbar.setVisibility(withToolbar && hasTitleBar() ? View.VISIBLE : View.GONE);
        toolbar.setNavigationOnClickListener(v -> onBackClick());
        toolbar.setNavigationIcon(shouldShowBackButton() ? toolbar.getNavigationIcon() : null);
        toolbarLine = findViewById(R.id.mBaseDivider);
        toolbarLine.setVisibility(withToolbar && isDividerEnabled() ? View.VISIBLE : View.GONE);
        readBookLayout = findViewById(R.id.mReadBookLayout);
        readBookCover = findViewById(R.id.mBaseReadBookCover);
        readBookPlay = findViewById(R.id.mBaseReadBookPlay);
        readBookCover.setOnClickListener(v -> startActivity(new Intent(this, ReadBookAudioActivity.class)));
        readBookPlay.setOnClickListener(v -> toggleReadBook());
        findViewById(R.id.mBaseReadBookClose).setOnClickListener(v -> stopReadBook());
        withReadBook = true;
        getLayoutInflater().inflate(layoutId, (FrameLayout) findViewById(R.id.mBaseContent), true);
    }

    /** As setContentWithReadBook, without the read-book bar. */
    public void setContentLayout(int layoutId, boolean withToolbar) {
        setContentWithReadBook(layoutId, withToolbar);
        withReadBook = false;
        setReadBookVisible(false);
    }

    /** Older screens set their content with these names. */
    public void bindLayout(int layoutId, boolean withToolbar) {
        setContentLayout(layoutId, withToolbar);
    }

    public void inflateContent(int layoutId, boolean withToolbar) {
        setContentLayout(layoutId, withToolbar);
    }

    /** The main screens keep the bar without a back arrow. */
    public void setupToolbarExtras() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    /** Older screens set their content with this name. */
    public void initLayout(int layoutId, boolean withToolbar) {
        setContentLayout(layoutId, withToolbar);
    }

    public void setReadBookVisible(boolean visible) {
        if (readBookLayout != null && (readBookLayout.getVisibility() == View.VISIBLE) != visible) {
            readBookLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            onReadBookStateChanged(visible);
        }
    }

    /** The bar shows while a book plays or is paused (as MainActivity's), with its cover and state. */
    public void refreshReadBookBar() {
        ReadBookAudioPlayer player = ReadBookAudioPlayer.getInstance();
        BaseVideoView videoView = player.getVideoView();
        boolean show = withReadBook && MyApplication.getInstance().isLoggedIn() && videoView != null
                && player.isManualSwitch && player.getDetail() != null;
        setReadBookVisible(show);
        if (show) {
            readBookCover.loadImage(player.getDetail().getBook_info().getCover(), R.drawable.empty_img);
            readBookPlay.setImageResource(videoView.getState() == 3 ? R.drawable.ic_stop_v2_16 : R.drawable.ic_start_v2_16);
        }
    }

    /** The bar's button: pauses a playing book, else resumes it. */
    private void toggleReadBook() {
        ReadBookAudioPlayer player = ReadBookAudioPlayer.getInstance();
        BaseVideoView videoView = player.getVideoView();
        if (videoView == null || !player.isManualSwitch) return;
        boolean pause = videoView.getState() == 3;
        if (pause) {
            player.pausePlayback();
        } else {
            player.resume();
        }
        readBookPlay.setImageResource(pause ? R.drawable.ic_start_v2_16 : R.drawable.ic_stop_v2_16);
        onVideoPauseChanged(pause);
    }

    /** Ends the book's playback (the screen plays its own media) and hides the bar. */
    protected void stopReadBook() {
        ReadBookAudioPlayer player = ReadBookAudioPlayer.getInstance();
        player.stopPlayback();
        player.isManualSwitch = false;
        setReadBookVisible(false);
    }

    /** The book was paused (true) or resumed (false) from the bar. */
    protected void onVideoPauseChanged(boolean isPause) {
    }

    /** The bar was shown (true) or hidden. */
    protected void onReadBookStateChanged(boolean isVisible) {
    }

    /** The network changed while this screen lives. */
    protected void onNetworkChanged() {
    }

    /** The open-VIP prompt; its confirm hands action on to onVideoPlayAction. */
    public void showOpenVipDialog(String hint, int action) {
        TrafficDialogManager.getInstance(this).showOpenPrompt(hint, () -> onVideoPlayAction(action));
    }

    /** The new-device task popup, when the server gave a task (MyApplication.newDeviceTask). */
    public void showNewcomerPopup() {
        if (MyApplication.newDeviceTask != null && !isFinishing()) {
            NewDeviceTaskPopup popup = new NewDeviceTaskPopup(this, MyApplication.newDeviceTask);
            popup.setListener(new NewDeviceTaskPopup.NewDeviceTaskListener() {
                @Override
                public void onStudy() {
                    // the lessons are on the home tab
                    popup.dismiss();
                    EventBus.getDefault().post(new GoHomeEvent(true));
                }

                @Override
                public void onRegister() {
                    popup.dismiss();
                    gotoLogin();
                }
            });
            popup.show();
        }
    }

    /** A confirmed play prompt (showOpenVipDialog) with its action. */
    protected void onVideoPlayAction(int action) {
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public BaseActivity getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    /** Lays the content under a transparent status bar. */
    public void setupTransparentStatusBar() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showErrorToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public <T extends View> T findTypedView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    /** Keeps one dialog; while it shows, a new call is ignored. */
    public void showLoadingDialog(String text) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    public void showProgress(String text) {
        showLoadingDialog(text);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void gotoLogin() {
        LoginDispatcher.getInstance(this).handleActivityResult(null);
    }

    public void goLogin() {
        gotoLogin();
    }

    /** The login flow, told which screen asked for it (the "form_source" extra, as BaseFragment hands it). */
    public void goLoginWithSource(String source) {
        Intent data = new Intent();
        data.putExtra("form_source", source);
        LoginDispatcher.getInstance(this).handleActivityResult(data);
    }

    public void loginWithSource(String source) {
        goLoginWithSource(source);
    }

    /** Called by the player screens once playback has started. */
    protected void onPlayerStarted() {
    }

    public void closePage() {
        finish();
    }

    /** Opens clazz when logged in, else the login flow. */
    public void startActivityIfLoggedIn(Class<?> clazz) {
        if (MyApplication.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, clazz));
        } else {
            gotoLogin();
        }
    }

    /** The course's live room: its Polyv channel from the server, then the live screen (as BaseFragment.openPolyvLive). */
    public void openLiveRoom(String liveCourseId) {
        if (TextUtils.isEmpty(liveCourseId)) return;
        new LiveApiImpl(this).getPolyvLive(liveCourseId, new DataCallback<PolyvLiveBean>() {
            @Override
            public void onSuccess(PolyvLiveBean business) {
                if (business.getBusiness_code() != 200) {
                    ToastUtils2.showCenteredLong(BaseActivity.this, "" + business.getBusiness_message());
                    return;
                }
                PolyvLiveBean.PolyvData polyvData = business.getData();
                if (polyvData == null) return;
                MyApplication.getInstance().initPolyvConfig(polyvData);
                PolyvCloudClassHomeActivity.launch(BaseActivity.this, polyvData.getChannel_id(), polyvData.getUser_id(), polyvData.getLive_course_id(), true);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /** An expired or refused login (the codes net.ApiCode names) clears the user and asks to log in again, once for all the requests it failed. */
    @Override
    public boolean handleError(AppException e) {
        if (e.getCode() == ApiCode.UNAUTHORIZED || e.getCode() == ApiCode.CODE_40001) {
            if (MyApplication.getInstance().isLoggedIn()) {
                MyApplication.getInstance().clearUser();
                gotoLogin();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshReadBookBar();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        dismissLoadingDialog();
        super.onDestroy();
    }
}
