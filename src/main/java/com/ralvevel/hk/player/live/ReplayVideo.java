/*
 * Plays a recorded lesson inside the GSY video player, fetching the replay URL on the first start
 * tap and adding speed, line switching, login and pay prompts, and what happens when playback
 * ends. A tap on start goes through onClick to clickHandle: a logged-out user is sent to the login
 * screen, the first tap calls loadData, which fetches the URL, calls setUp and re-sends the same
 * click, and later taps go to the base player. Entering full screen creates a second ReplayVideo;
 * startWindowFullscreen copies this instance's state into it and resolveNormalVideoShow copies it
 * back on exit. The two instances link through currentSamleView and share one mHandler. A set of
 * show-flags records which tips are visible so setFullScreenUI and setMoietyScreenUI can redraw
 * them after each window change.
 */
package com.ralvevel.hk.player.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvevel.hk.framework.Logger;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.listener.VideoShareClickListener;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseReplayVideoBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ReplayUrlBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.umeng.UmengEventReporter;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.model.CatalogueRepository;
import com.ralvevel.hk.net.model.LiveApi;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.player.VideoUrl;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.MultipleView;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.ralvevel.hk.widget.cirimage.GlideImageView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.time.TimeButton;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 回放播放器
 */
public class ReplayVideo extends StandardGSYVideoPlayer {
    /**
     * Message codes read by mHandler. SWITCH_LINE_TIME switches at once to the second line,
     * SWITCH_LINE is the one-second buffering tick, MORE_OPERAION_TIP hides the full-screen hint,
     * MEMORY_TIP hides the resume-position prompt, and VIP_TIP swaps the VIP shortfall banner for
     * the upgrade button.
     */
    private static final int SWITCH_LINE_TIME = 20026;
    private static final int SWITCH_LINE = 20027;
    private static final int MORE_OPERAION_TIP = 20028;
    private static final int MEMORY_TIP = 20100;
    private static final int VIP_TIP = 20101;

    /**
     * Playback lines. Both list-taking setUp overloads replace this list and play the entry at
     * mSourcePosition. The full-screen copy is given this same list reference.
     */
    private List<VideoUrl> mUrlList = new ArrayList<>();// 线路集合

    private BaseReplayVideoBean baseReplayVideoBean;

    private String id, course_id;
    public RoundLinearLayout mPlayMemoryLin;// 播放记录 跳转
    private RelativeLayout mBottomTip;// 底部提示
    private LinearLayout mAlreatNoVipLin, mAlreatRechargeLin, mCollectionLine, mToNextVideoLin, mGoPayLin;// 开通vip
    private LinearLayout mGoShare;//vip不足提示-分享按钮
    private RelativeLayout recommendLayout;// 推荐视频View
    private RelativeLayout mMoreOperation;
    private TextView mAlreatVipType, mAlreatToVipBtn, mMultipleLable, mGoPay, mToNextVideo, recommendName;//  recommendName 推荐视频名字
    private RoundTextView mToNextCancleBtn, watchNow;// watchNow   观看 推荐按钮
    private RelativeLayout recommendImageLayout, mMultipleRel, pictureCourseBtLayout;// 推荐图片, 倍速view rel
    private LinearLayout VrecommendLayout;// 点播推荐视频 V
    private LinearLayout HrecommendLayout;// 点播推荐视频 H
    private TimeButton mToNextTimeBtn;
    private String next_video_id;
    private TextView payinfoText;// 提示文案
    private View backGroundView;// 推荐视频模糊背景

    private LinearLayout pictureCourseBt;// 图文按钮
    private TextView mTopTitle;// top title
    private LinearLayout mMoreOperationBoard;

    private String video_type;
    /**
     * Public, and set by initLinstener to the built-in completion logic. Calling
     * setOnAutoComplttion with another listener replaces the next-lesson and recommendation
     * behaviour completely.
     */
    public AutoCompletionListener onAutoCompltion;// 视频播放完成回调
    /**
     * These flags mirror whether each tip is visible. The visibility setters update them on both
     * instances, and they are reapplied to the views whenever the player moves between inline and
     * full screen.
     */
    private boolean isShowPlayMemory, isShowAlreatNoVipLin, isShowAlreatToVipBtn, isShowToNextVideo, isShowSourceTip;// isShowSourceTip - 源提示

    private TextView mProgressMemoryTime;// 跳转时间
    private String mMemoryProgress;
    private boolean is_collect;

    private ImageView mBack, mCancleMemory, mDownSourceTipCancle;
    private GlideImageView recommendImage;// 推荐图片
    private MultipleView mMultipleView;
    private RoundRelativeLayout mDownSourceTip;// 网络提示

    private Switch mSwitchAutoPlay, mSwitchMultiple;

    private LinearLayout rePlay;//reolay按钮
    private LinearLayout vReplay; // 推荐视频框消失按钮
    private ImageView mMoreOperationTip;// more opreation tip
    /**
     * Index into mUrlList used by setUp. It starts at 0 and only SwitchingLine changes it, to 1.
     */
    private int mSourcePosition = 0; // 线路
    private String classs_type = "";
    /**
     * Current playback speed as text, for example "1.25". It is shown on the speed label and
     * parsed with Float.valueOf in swichMultip.
     */
    private String multipleSample = "1.0";
    private boolean is_Recommend_video = false;
    /**
     * When true, playback completion leaves full screen instead of counting down to the next
     * lesson or showing recommendations.
     */
    private boolean isShowCertificateView = false;//是不是 结课证书

    private CatalogueRepository model;
    private boolean isAutoCompltion = false; // 是否播放完成
    private List<VideoBean> recommendVideoBeans;
    /**
     * The other instance of the pair. startWindowFullscreen points it at the new full-screen
     * player, and resolveNormalVideoShow points it at the player handed back when full screen
     * closes.
     */
    private ReplayVideo currentSamleView; // get 全屏的sampleView
    /**
     * Number of SWITCH_LINE ticks so far. It is reset to 0 when it reaches 5 and the line is
     * switched.
     */
    private int buffer_time;// 缓冲计时
    private View playview;
    private RecyclerView recommendRecyclerView;

    private LiveApi liveModel;

    /**
     * While true, a tap on start fetches the replay URL through loadData instead of playing, and a
     * tap on the thumbnail is forwarded to the start button. A successful fetch sets it back to
     * false.
     */
    private boolean isFristClickStartBtn = false;// 是否第一次点击播放按钮
    private String picTextUrl;// 图文
    private CollectionCallback collectionCallback;
    private VideoPlayBean videoPlayBean;
    private VideoShareClickListener onVideoShareClickListener;
    private SwitchLineCallback switchLineCallback;

    /**
     * The handler is an anonymous inner class tied to the instance that created it. Because
     * startWindowFullscreen gives the same handler to the full-screen copy, its messages still act
     * on the creating instance's fields; that is why MORE_OPERAION_TIP also hides the hint on
     * currentSamleView. The no-argument Handler uses the looper of the thread that builds the
     * view.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_LINE_TIME:
                    // 回调加载全屏状态
                    if(isIfCurrentIsFullscreen()){
                        switchLineCallback.onSwitchLine();
                    }
                    SwitchingLine();
                    Logger.e("SampleVideo Switch -----start switch");
                    break;
                case SWITCH_LINE:
                    // Buffering watchdog. Each message adds one. Below 5 it posts itself again one
                    // second later; at exactly 5 it resets the count, shows a slow-network toast
                    // and switches line. If the first tick arrives immediately, the switch happens
                    // about four seconds later. A count above 5, for example one copied from the
                    // other instance, just stops the ticking.
                    buffer_time++;
                    Logger.e("SampleVideo Switch -----tiem" + buffer_time);
                    if (buffer_time == 5) {
                        buffer_time = 0;
                        ToastUtils2.show(getActivityContext(), "当前网络加载速度过慢，已为您自动切换线路，请耐心等待~");
                        mHandler.sendEmptyMessage(SWITCH_LINE_TIME);
                    } else if (buffer_time < 5) {
                        mHandler.sendEmptyMessageDelayed(SWITCH_LINE, 1000);
                    }
                    break;
                case MORE_OPERAION_TIP:
                    mMoreOperationTip.setVisibility(GONE);
                    if (currentSamleView != null) {
                        currentSamleView.mMoreOperationTip.setVisibility(GONE);
                    }
                    break;
                case MEMORY_TIP:
                    // Sent four seconds after setmMemoryProgress, so the resume-position prompt
                    // hides itself.
                    setPlayMemoryVisibility(false);// play memory tip
                    break;
                case VIP_TIP:
                    // The shortfall banner is hidden and the upgrade button shown in its place,
                    // keeping both show-flags in step.
                    setAlreatNoVipLinVisibiility(false);// alreat no vip lin
                    setAlreatToVipBtnVisibility(true);// tip ViP
                    break;
            }
        }
    };

    public ReplayVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ReplayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplayVideo(Context context) {
        super(context);
    }

    /**
     * mSeekRatio is the divisor the base player applies to horizontal swipe seeks, so 10 makes
     * each swipe seek a tenth as far.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mSeekRatio = 10f;
        mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_dialog_progress));
        initView();
    }

    /**
     * Looks up the child views in the replay_video layout returned by getLayoutId. It must run
     * before initLinstener, which attaches listeners to these fields. The speed list starts
     * hidden, with its label showing the inactive background.
     */
    private void initView() {

        mBack = findViewById(R.id.back);
        mTopTitle = findViewById(R.id.title);
        mBottomTip = findViewById(R.id.mBottomTip);


        mAlreatNoVipLin = findViewById(R.id.mAlreatNoVipLin);
        mAlreatVipType = findViewById(R.id.mVIPTypeText);
        mAlreatToVipBtn = findViewById(R.id.mAlreatToVipBtn);

        mToNextVideoLin = findViewById(R.id.mJumpNextVideoLin);
        mToNextTimeBtn = findViewById(R.id.mTimeBtn);
        mToNextCancleBtn = findViewById(R.id.mCancleBtn);

        mAlreatRechargeLin = findViewById(R.id.mAlreatRechargeLin);
        mGoPay = findViewById(R.id.mGoPay);
        mGoShare = findViewById(R.id.mGoShare);
        mGoPayLin = findViewById(R.id.mGoPayLin);
        payinfoText = findViewById(R.id.payinfoText);// 提示文案
        mCollectionLine = findViewById(R.id.mCollectionLine);
        mMultipleLable = findViewById(R.id.mMultipleTextView);
        mMultipleView = findViewById(R.id.mMultipleView);
        mPlayMemoryLin = findViewById(R.id.mJumpPlayTimeLin);
        mProgressMemoryTime = findViewById(R.id.mProgressMemoryTime);
        mToNextVideo = findViewById(R.id.mToNextVideo);
        mCancleMemory = findViewById(R.id.mCancleMemory);
        mDownSourceTip = findViewById(R.id.mDownSourceTip);
        mDownSourceTipCancle = findViewById(R.id.mDownSourceTipCancle);
        recommendRecyclerView = findViewById(R.id.recommendRecyclerView);

        recommendLayout = findViewById(R.id.recommendLayout);
        HrecommendLayout = findViewById(R.id.HrecommendLayout);
        VrecommendLayout = findViewById(R.id.VrecommendLayout);

        recommendImage = findViewById(R.id.recommendImage);
        recommendName = findViewById(R.id.recommendName);
        recommendImageLayout = findViewById(R.id.recommendImageLayout);
        watchNow = findViewById(R.id.watchNow);

        rePlay = findViewById(R.id.rePlay);
        vReplay = findViewById(R.id.vReplay);
        backGroundView = findViewById(R.id.backGroundView);
        mMultipleRel = findViewById(R.id.mMultipleRel);
        pictureCourseBt = findViewById(R.id.pictureCourseBt);
        pictureCourseBtLayout = findViewById(R.id.pictureCourseBtLayout);
        mMoreOperation = findViewById(R.id.mMoreOperation);
        mMoreOperationBoard = findViewById(R.id.mMoreOperationBoard);
        mMultipleView.setVisibility(GONE);
        mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);

        mSwitchAutoPlay = findViewById(R.id.mSwitchAutoPlay);
        mSwitchMultiple = findViewById(R.id.mSwitchMultiple);
        mMoreOperationTip = findViewById(R.id.mMoreOperationTip);
        initLinstener();
    }

    /**
     * Every control routes to this.onClick, which first does the base or start-button handling and
     * then calls click. Each switch gets its listener before it is set from preferences. As a
     * result, restoring a checked switch fires the listener and writes the same value back, while
     * an unchecked default does not fire at all.
     */
    private void initLinstener() {

        mMultipleRel.setOnClickListener(this);
        mAlreatToVipBtn.setOnClickListener(this);
        mGoPayLin.setOnClickListener(this);
        mGoShare.setOnClickListener(this);
        mToNextVideo.setOnClickListener(this);
        mCancleMemory.setOnClickListener(this);
        mDownSourceTipCancle.setOnClickListener(this);
        rePlay.setOnClickListener(this);
        vReplay.setOnClickListener(this);
        watchNow.setOnClickListener(this);
        recommendImageLayout.setOnClickListener(this);
        pictureCourseBt.setOnClickListener(this);
        pictureCourseBtLayout.setOnClickListener(this);

        mMoreOperation.setOnClickListener(this);
        mCollectionLine.setOnClickListener(this);
        mMoreOperationBoard.setOnClickListener(this);
        mMoreOperationTip.setOnClickListener(this);

        mMultipleView.setClickCallback(new MultipleView.ClickCallback() {
            @Override
            public void onItemSelected(String multiple) {
                // A chosen speed is applied at once, and the list closes with its label reset. The
                // speed is also saved under setting_multiple only when the record-speed preference
                // holds "1".
                mMultipleLable.setText(multiple + "");
                swichMultip(multiple);
                mMultipleView.setVisibility(GONE);
                mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
                multipleSample = multiple;
                PreferenceHelper  prefsUtil = PreferenceHelper.getInstance(ReplayVideo.this.getContext());
                String showflag = prefsUtil.get("setting_record_multiple", new String[0]);
                if ("1".equals(showflag)) {
                    //记录速率
                    prefsUtil.put("setting_multiple", multiple);
                }
            }
        });

        // Completion handler. Both instances are marked complete so the later recommendation check
        // sees the same state whichever window is active. With no next lesson (id empty or "0") or
        // with a certificate, the certificate case leaves full screen and the other case loads
        // recommendations only if they are enabled. Otherwise the next-lesson countdown starts.
        setOnAutoComplttion(new AutoCompletionListener() { // 视频播放完成
            @Override
            public void onAutoComplete() {
                isAutoCompltion = true;
                if (currentSamleView != null) {
                    currentSamleView.isAutoCompltion = true;
                }
                if (TextUtils.isEmpty(next_video_id) || "0".equals(next_video_id) || isShowCertificateView) // 没有下一节课跳转到 推荐视频
                {
                    if (!isShowCertificateView) {
                        if (is_Recommend_video) {
                            loadRecommendData();
                        }
                    } else {
                        GSYBaseVideoPlayer.backFromWindowFull(getActivityContext());// 结课证书
                    }
                } else {
                    // The next start tap must fetch a URL again, because the countdown leads to a
                    // different lesson.
                    isFristClickStartBtn = true;
                    ToNext();

                }
            }
        });

        // 自动播放的 switch 监听事件
        mSwitchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores "1" or "0" under setting_auto_playt. This class only reads the value back
                // to set the switch.
                PreferenceHelper prefsUtil = PreferenceHelper.getInstance(getContext());
                if (isChecked) {
                    //自动播放
                    prefsUtil.put("setting_auto_playt", "1");
                } else {
                    //手动播放
                    prefsUtil.put("setting_auto_playt", "0");
                }
            }
        });

        // 调整倍速的 switch 监听事件
        mSwitchMultiple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper prefsUtil = PreferenceHelper.getInstance(getContext());
                if (isChecked) {
                    //记录播放速率
                    prefsUtil.put("setting_record_multiple", "1");
                } else {
                    //不记录播放速率
                    prefsUtil.put("setting_record_multiple", "0");
                    // Turning off speed recording also resets the stored speed to "1.0", so no
                    // earlier speed is carried into a later session.
                    prefsUtil.put("setting_multiple", "1.0");
                }
            }
        });

        // Both switches are restored from preferences; any value other than "1" leaves a switch
        // off.
        String isAutoPlay = getPrefsAccessorValue("setting_auto_playt");
        String isRecordMultiple = getPrefsAccessorValue("setting_record_multiple");

        mSwitchAutoPlay.setChecked("1".equals(isAutoPlay));
        mSwitchMultiple.setChecked("1".equals(isRecordMultiple));
    }

    /**
     * Reads a string preference through PreferenceHelper, using the same call form as the other
     * preference reads in this class.
     */
    private String getPrefsAccessorValue(final String key) {
        return PreferenceHelper.getInstance(getContext()).get(key, new String[0]);
    }

    public void setBaseReplayVideoBean(BaseReplayVideoBean baseReplayVideoBean) {
        this.baseReplayVideoBean = baseReplayVideoBean;
    }

    @Override
    public void onVideoResume() {
        // Resume only acts when paused with a saved position above 0: it seeks back, starts the
        // player and sets state 2, the base playing state. The position is then cleared so a
        // second resume does not seek again. Errors from the media player are printed and
        // otherwise ignored.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                if (mCurrentPosition > 0 && GSYVideoManager.instance().getMediaPlayer() != null) {
                    GSYVideoManager.instance().getMediaPlayer().seekTo(mCurrentPosition);
                    GSYVideoManager.instance().getMediaPlayer().start();
                    setStateAndUi(2);
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoPause() {
        // State 1 is the base preparing state. Setting mPauseBeforePrepared tells the base player
        // not to start once preparation ends.
        if (mCurrentState == 1) {
            mPauseBeforePrepared = true;
        }
        try {
            if (GSYVideoManager.instance().getMediaPlayer() != null && GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                // Only a player that is actually playing is paused. State 5 is the base paused
                // state, and the position is saved before pausing so onVideoResume and
                // SwitchingLine can return to it.
                setStateAndUi(5);
                mCurrentPosition = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                if (GSYVideoManager.instance().getMediaPlayer() != null) {
                    GSYVideoManager.instance().getMediaPlayer().pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void swichMultip(String multiple) {
        // Float.valueOf throws NumberFormatException for text that is not a number, so callers
        // must pass strings such as "1.0".
        setSpeed(Float.valueOf(multiple));
    }

    @Override
    protected void updateStartImage() {
        // Chooses the start-button icon from the player state: pause while playing, an error icon
        // after an error, and the play icon for every other state.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mStartButton.setImageResource(R.drawable.live_video_play_pause_btn);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mStartButton.setImageResource(R.drawable.video_click_error_selector);
        } else {
            mStartButton.setImageResource(R.drawable.live_video_play_start_btn);
        }
    }

    @Override
    public void showWifiDialog() {
        // A URL pointing at localhost plays with no network check. Otherwise playback starts when
        // a network is available, and a toast is shown when none is. The first line in mUrlList
        // must exist here.
        if (mUrlList.get(0).getUrl().contains("localhost")) {
            startPlayLogic();
        } else {
            if (NetworkStatusUtils.isWifiConnected(mContext)) {
                startPlayLogic();
            }
            if (NetworkStatusUtils.isNetworkAvailable(mContext)) {
                startPlayLogic();
            } else {//无网
                ToastUtils2.show(mContext, "暂无网络，请连接网络，稍后重试。");
            }

        }
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.ic_shrink_v2_5;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.ic_fullscreen_v2_5;
    }

    /**
     * 点击锁屏按钮
     */
    @Override
    protected void lockTouchLogic() {
        // Toggles the screen lock and its icon. Locking also hides all controls; unlocking leaves
        // them as they are.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.ic_unlock_v2_5);
            mLockCurScreen = false;
        } else {
            mLockScreen.setImageResource(R.drawable.ic_lock_v2_5);
            mLockCurScreen = true;
            hideAllWidget();
        }
    }

    @Override
    public void onClick(View v) {
        // A new CatalogueRepository and LiveApi are created on every click by casting the activity
        // context to ErrorHandler. The host activity must implement ErrorHandler, or the cast
        // throws ClassCastException.
        model = new CatalogueRepository((ErrorHandler) getActivityContext());
        liveModel = new LiveApi((ErrorHandler) getActivityContext());
        int i = v.getId();
        // The start button goes through the login and URL-fetch gate in clickHandle. A thumbnail
        // tap before the URL is fetched is turned into a start-button click; every other view gets
        // the base handling.
        if (i == R.id.start) {
            clickHandle(v);
        } else if (isFristClickStartBtn && i == R.id.thumb) {
            getStartButton().performClick();
        } else {
            super.onClick(v);
        }
        // Runs for every clicked view, including start, after the base handling, to apply this
        // class's extra actions.
        click(v);
    }

    /**
     * 控件点击事件
     */
    private void click(View view) {
        switch (view.getId()) {
            case R.id.mMoreOperation:
                UmengEventReporter.onEvent(getActivityContext(), "");
                // Toggles the more-options board between visible and gone.
                mMoreOperationBoard.setVisibility(mMoreOperationBoard.getVisibility() == VISIBLE ? GONE : VISIBLE);
                break;
            case R.id.mMultipleRel:
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (mMultipleView.getVisibility() == VISIBLE) {
                    mMultipleView.setVisibility(GONE);
                    mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
                } else {
                    mMultipleView.setVisibility(VISIBLE);
                    mMultipleLable.setBackgroundResource(R.drawable.video_multiple);
                }
                break;
            // Opens the pay screen with the course class type. The first-click flag is set first
            // so the start tap after coming back fetches the URL again.
            case R.id.mAlreatToVipBtn: // to geo VIP
                isFristClickStartBtn = true;
                UmengEventReporter.onEvent(getActivityContext(), "");
                UmengEventReporter.onEvent(getActivityContext(), "");
                Intent intent = new Intent(getActivityContext(), PayActivity.class);
                intent.putExtra("class_type", classs_type);
                getActivityContext().startActivity(intent);
                break;
            case R.id.mCancleMemory:
                // Hides the resume-position prompt through the setter so the show-flags on both
                // instances stay in step.
                setPlayMemoryVisibility(false);
                break;

            case R.id.mToNextVideo:
                UmengEventReporter.onEvent(getActivityContext(), "");
                startNextVideo();
                break;

            case R.id.mDownSourceTipCancle: // 取消提示
                setDownSourceTipVisibility(false);
                break;

            case R.id.mCollectionLine: // 视屏收藏
                UmengEventReporter.onEvent(getActivityContext(), "");
                // Collecting is left to the host through collectionCallback; nothing happens if no
                // callback is set.
                if (collectionCallback != null) {
                    collectionCallback.onCollect();
                }
                break;
            case R.id.mGoShare: // 分享
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (onVideoShareClickListener != null) {
                    onVideoShareClickListener.onClick();
                }
                break;
            case R.id.mGoPayLin:
                // Same as the upgrade button, but the pay screen only opens once a videoPlayBean
                // has been set.
                isFristClickStartBtn = true;
                UmengEventReporter.onEvent(getActivityContext(), "");
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (videoPlayBean != null) {
                    Intent it = new Intent(getActivityContext(), PayActivity.class);
                    it.putExtra("class_type", classs_type);
                    getActivityContext().startActivity(it);
                }
                break;
            case R.id.pictureCourseBtLayout: // 全屏 图文按钮
                UmengEventReporter.onEvent(getActivityContext(), "");
                strActHtml();
                break;

            case R.id.mMoreOperationTip:
                mMoreOperationTip.setVisibility(GONE);
                if (currentSamleView != null) {
                    currentSamleView.mMoreOperationTip.setVisibility(GONE);
                }
                break;

            case R.id.pictureCourseBt:
                UmengEventReporter.onEvent(getActivityContext(), "");
                strActHtml();
                break;
            case R.id.rePlay:
            // Replay turns recommendations off and clears the completion flag on both instances.
            // It then taps start, which goes through clickHandle, and hides the recommendation
            // overlay.
            case R.id.vReplay:
                is_Recommend_video = false;
                isAutoCompltion = false;
                if (currentSamleView != null) {
                    currentSamleView.isAutoCompltion = false;
                }
                getStartButton().performClick();
                setRePlay();
                break;
            case R.id.watchNow:
            case R.id.recommendImageLayout: // 播放视频
                // Both the watch-now button and the cover image open the first recommended video;
                // an empty or missing list does nothing.
                if (recommendVideoBeans != null && recommendVideoBeans.size() != 0) {
                    UmengEventReporter.onEvent(getActivityContext(), "");
                    VideoBean videoBean = recommendVideoBeans.get(0);
                    strActVideo(videoBean);
                }
                break;
        }
    }

    /**
     * 图文详情
     */
    private void strActHtml() {
        // Opens the picture-and-text page in HtmlActivity under the web_url extra for a logged-in
        // user; a logged-out user goes to login instead. An empty URL only shows a toast.
        if (MyApplication.getInstance().getIsLogion()) {
            if (StringUtils.isNotEmpty(picTextUrl)) {
                Intent intent = new Intent(getActivityContext(), HtmlActivity.class);
                intent.putExtra("web_url", picTextUrl);
                getActivityContext().startActivity(intent);
            } else {
                ToastUtils2.show(mContext, "");
            }
        } else {
            strAct();
        }
    }

    /**
     * 数据加载
     */
    private void loadData(final View view) {
        // Keeps the start view so setAlreatRechargeLinGone can make it clickable again. Both the
        // lesson id and course id must be present, or an error toast is shown and nothing is
        // fetched.
        playview = view;
        if (baseReplayVideoBean != null && !TextUtils.isEmpty(baseReplayVideoBean.getId()) && !TextUtils.isEmpty(baseReplayVideoBean.getCourse_id())) {
            model = new CatalogueRepository((ErrorHandler) getActivityContext());
            liveModel = new LiveApi((ErrorHandler) getActivityContext());
            liveModel.getReplayUrl(baseReplayVideoBean.getCourse_id(), baseReplayVideoBean.getId(), new HttpCallback<ReplayUrlBean>() {
                @Override
                public void onSuccess(ReplayUrlBean data) {
                    // The URL arrives. The flag is cleared first, so the onClick(view) below
                    // reaches clickHandle's last branch and the base player starts playing. Trace:
                    // first tap, then loadData, then success, then flag false, then onClick, then
                    // super.onClick starts the video.
                    isFristClickStartBtn = false;
                    // The replay has a single line, wrapped in a one-entry list with an empty
                    // label.
                    VideoUrl videoUrl = new VideoUrl("", data.getUrl());
                    List<VideoUrl> urlList = new ArrayList<>();
                    urlList.add(videoUrl);
                    setUp(urlList, false, baseReplayVideoBean.getTitle());
                    // The URL is also stored in a static field on DetailPlayActivity so that
                    // screen can read it.
                    DetailPlayActivity.playUrl = data.getUrl();
                    getBackButton().setVisibility(View.VISIBLE);
                    onClick(view);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            ToastUtils2.showText(getActivityContext(), "出了点问题，请重新播放！");
        }
    }

    private void clickHandle(final View v) {
        // Three cases in order: a logged-out user is sent to login, a first tap fetches the URL,
        // and any later tap is handled by the base player.
        if (!MyApplication.getInstance().getIsLogion()) { // 没有登录
            strAct();
        } else if (isFristClickStartBtn) {
            // On the first play the inline picture-and-text button gives way to the overlay
            // button, which then follows the top bar through setViewShowState.
            if (StringUtils.isNotEmpty(picTextUrl)) { // 首次播放有图文按钮
                pictureCourseBt.setVisibility(View.GONE);
                pictureCourseBtLayout.setVisibility(View.VISIBLE);
            }
            UmengEventReporter.onEvent(getActivityContext(), "");
            loadData(v);
        } else {// 非第一次点击播放
            super.onClick(v);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class builds the full-screen ReplayVideo. The state below is copied into it so
        // the full-screen player continues with the same line, speed, flags and callbacks.
        ReplayVideo sampleVideo = (ReplayVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        try {
            // Only these first three assignments sit inside the try; an exception here is dropped
            // and the remaining copies still run.
            sampleVideo.mSourcePosition = mSourcePosition;//赋值选择的线路
            currentSamleView = sampleVideo;
            // Sharing the handler means timed messages such as MORE_OPERAION_TIP keep reaching the
            // instance that created it.
            sampleVideo.mHandler = mHandler;
        } catch (Exception e) {
        }
        sampleVideo.mUrlList = mUrlList;//赋值切换的集合
        sampleVideo.baseReplayVideoBean = baseReplayVideoBean;
        sampleVideo.multipleSample = multipleSample;
        sampleVideo.isFristClickStartBtn = isFristClickStartBtn;
        sampleVideo.video_type = video_type;
        sampleVideo.next_video_id = next_video_id;
        sampleVideo.is_collect = is_collect;
        sampleVideo.isShowPlayMemory = isShowPlayMemory;
        sampleVideo.isShowAlreatToVipBtn = isShowAlreatToVipBtn;
        sampleVideo.isShowToNextVideo = isShowToNextVideo;
        sampleVideo.mMemoryProgress = mMemoryProgress;
        sampleVideo.isShowSourceTip = isShowSourceTip;
        sampleVideo.isShowCertificateView = isShowCertificateView;
        sampleVideo.is_Recommend_video = is_Recommend_video;
        sampleVideo.isAutoCompltion = isAutoCompltion;
        Logger.e(">>>>>>>>>>>>全屏时sampleVideo" + sampleVideo.mProgressMemoryTime.hashCode());
        Logger.e("" + mProgressMemoryTime.hashCode());
        sampleVideo.recommendVideoBeans = recommendVideoBeans;
        sampleVideo.classs_type = classs_type;
        sampleVideo.picTextUrl = picTextUrl;
        sampleVideo.buffer_time = buffer_time;
        // The full-screen copy's switch fields are pointed at this instance's Switch views. The
        // setChecked calls in setFullScreenUI therefore act on these shared switches.
        sampleVideo.mSwitchMultiple = mSwitchMultiple;
        sampleVideo.mSwitchAutoPlay = mSwitchAutoPlay;
        sampleVideo.switchLineCallback = switchLineCallback;
        // With all flags copied, the tips are drawn on the new player.
        setFullScreenUI(sampleVideo);// 全屏设置 tip 状态
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // On return from full screen, state is copied back from the player that was full screen.
        // Changes made there, such as a switched line, speed or completion, therefore carry on
        // inline.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            ReplayVideo sampleVideo = (ReplayVideo) gsyVideoPlayer;
            currentSamleView = sampleVideo;
            // isShowAlreatNoVipLin and isShowSourceTip are not copied here. The VIP setter already
            // writes its flag on both instances, while the source-tip flag stays per instance.
            mSourcePosition = sampleVideo.mSourcePosition;//赋值选择的线路
            baseReplayVideoBean = sampleVideo.baseReplayVideoBean;
            multipleSample = sampleVideo.multipleSample;
            isFristClickStartBtn = sampleVideo.isFristClickStartBtn;
            video_type = sampleVideo.video_type;
            next_video_id = sampleVideo.next_video_id;
            is_collect = sampleVideo.is_collect;
            isShowPlayMemory = sampleVideo.isShowPlayMemory;
            isShowAlreatToVipBtn = sampleVideo.isShowAlreatToVipBtn;
            isShowToNextVideo = sampleVideo.isShowToNextVideo;
            mHandler = sampleVideo.mHandler;
            mMemoryProgress = sampleVideo.mMemoryProgress;
            is_Recommend_video = sampleVideo.is_Recommend_video;
            isAutoCompltion = sampleVideo.isAutoCompltion;
            recommendVideoBeans = sampleVideo.recommendVideoBeans;
            mProgressMemoryTime = sampleVideo.mProgressMemoryTime;
            classs_type = sampleVideo.classs_type;
            picTextUrl = sampleVideo.picTextUrl;
            buffer_time = sampleVideo.buffer_time;
            mSwitchAutoPlay = sampleVideo.mSwitchAutoPlay;
            mSwitchMultiple = sampleVideo.mSwitchMultiple;
            switchLineCallback = sampleVideo.switchLineCallback;
            // Re-prepares from the shared URL list at the copied mSourcePosition, so a line chosen
            // in full screen is the one set up inline.
            setUp(mUrlList, mCache, mCachePath, mTitle);
            setMoietyScreenUI(); // 半屏设置 tip 状态
        }
    }

    /**
     * 全屏下各种元素
     */
    private void setFullScreenUI(ReplayVideo sampleVideo) {
        sampleVideo.mMultipleLable.setText(multipleSample + "");
        sampleVideo.mMultipleView.setSelect(multipleSample);
        sampleVideo.mPlayMemoryLin.setVisibility(isShowPlayMemory ? VISIBLE : GONE);
        sampleVideo.mAlreatNoVipLin.setVisibility(isShowAlreatNoVipLin ? VISIBLE : GONE);
        sampleVideo.mAlreatToVipBtn.setVisibility(isShowAlreatToVipBtn ? VISIBLE : GONE);
        sampleVideo.mToNextVideo.setVisibility(isShowToNextVideo ? VISIBLE : GONE);
        sampleVideo.mProgressMemoryTime.setText(mMemoryProgress);
        sampleVideo.mDownSourceTip.setVisibility(isShowSourceTip ? VISIBLE : GONE);
        sampleVideo.pictureCourseBtLayout.setVisibility(StringUtils.isNotEmpty(picTextUrl) ? VISIBLE : GONE);

        sampleVideo.mSwitchMultiple.setChecked("1".equals(getPrefsAccessorValue("setting_record_multiple")));
        sampleVideo.mSwitchAutoPlay.setChecked("1".equals(getPrefsAccessorValue("setting_auto_playt")));

        String isShowTip = PreferenceHelper.getInstance(getContext()).get("more_operation_tip", new String[0]);
        if (TextUtils.isEmpty(isShowTip)) {
            sampleVideo.mMoreOperationTip.setVisibility(VISIBLE);
            sampleVideo.mHandler.sendEmptyMessageDelayed(MORE_OPERAION_TIP, 5000);
            PreferenceHelper.getInstance(getContext()).put("more_operation_tip", "1");
        }
        // This instance is not full screen, so only the inline bottom tip is hidden.
        setBottomTipVisibility(false);// half screen tip hide
    }

    /**
     * 半屏下各种元素
     */
    private void setMoietyScreenUI() {
        mMultipleLable.setText(multipleSample + "");
        mMultipleView.setSelect(multipleSample);
        mPlayMemoryLin.setVisibility(isShowPlayMemory ? VISIBLE : GONE);
        mAlreatNoVipLin.setVisibility(isShowAlreatNoVipLin ? VISIBLE : GONE);
        mAlreatToVipBtn.setVisibility(isShowAlreatToVipBtn ? VISIBLE : GONE);
        mToNextVideo.setVisibility(isShowToNextVideo ? VISIBLE : GONE);
        mProgressMemoryTime.setText(mMemoryProgress);
        mDownSourceTip.setVisibility(isShowSourceTip ? VISIBLE : GONE);
        setBottomTipVisibility(false);// half screen tip hide
    }

    // 视频播放完成
    @Override
    public void onAutoCompletion() {// GSY播放完成
        // The base completion handling runs first; the listener then decides whether to count down
        // to the next lesson, show recommendations or leave full screen.
        super.onAutoCompletion();
        if (onAutoCompltion != null) {
            onAutoCompltion.onAutoComplete();
        }
    }

    /**
     * Sets the speed label, the list selection and the playback speed. Unlike a pick in the speed
     * list, this does not save the speed to preferences.
     */
    public void setMultipleSample(String sample) {
        multipleSample = sample;
        mMultipleView.setSelect(sample); // 设置倍率显示
        mMultipleLable.setText(sample + "");
        swichMultip(sample); // 切换倍率
    }

    public void setFristClickStartBtn(boolean fristClickStartBtn) {
        isFristClickStartBtn = fristClickStartBtn;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setShowCertificateView(boolean fristShowCertificateView) {
        isShowCertificateView = fristShowCertificateView;
    }

    public void setShowRecommendVideo(boolean isShow) {
        is_Recommend_video = isShow;
    }

    public void setMoreOperaionTipVis() {
    }

    public void setOnAutoComplttion(AutoCompletionListener listener) {
        this.onAutoCompltion = listener;
    }

    public void setOnVideoShareClickListener(VideoShareClickListener listener) {
        this.onVideoShareClickListener = listener;
    }

    /**
     * Pattern shared by the tip setters below: in full screen the view on currentSamleView is
     * changed, otherwise this instance's own view, and the flag is stored on both instances. If
     * the needed view or peer is missing, the method returns before the flags are updated.
     */
    public void setPlayMemoryVisibility(boolean isShow) { // 播放记录 tip
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView == null) return;
            currentSamleView.mPlayMemoryLin.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            if (mPlayMemoryLin == null) return;
            mPlayMemoryLin.setVisibility(isShow ? VISIBLE : GONE);
        }
        if (currentSamleView != null) {
            currentSamleView.isShowPlayMemory = isShow;
        }
        isShowPlayMemory = isShow;
    }

    public void setAlreatNoVipLinVisibiility(boolean isShow) { // Vip 不足提示
        // This instance's view is null-checked first even in full screen, where only the peer's
        // view is changed.
        if (mAlreatNoVipLin == null) return;
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView == null) return;
            currentSamleView.mAlreatNoVipLin.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            mAlreatNoVipLin.setVisibility(isShow ? VISIBLE : GONE);
        }
        if (currentSamleView != null) {
            currentSamleView.isShowAlreatNoVipLin = isShow;
        }
        isShowAlreatNoVipLin = isShow;
    }

    public void setAlreatToVipBtnVisibility(boolean isShow) { // 去升级按钮
        if (mAlreatToVipBtn == null) return;
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView == null) return;
            currentSamleView.mAlreatToVipBtn.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            mAlreatToVipBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
        if (currentSamleView != null) {
            currentSamleView.isShowAlreatToVipBtn = isShow;
        }
        isShowAlreatToVipBtn = isShow;
    }

    public void setToNextVideoBtnVisibility(boolean isShow) { // 下节课
        if (mToNextVideo == null) return;
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView == null) return;
            currentSamleView.mToNextVideo.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            mToNextVideo.setVisibility(isShow ? VISIBLE : GONE);
        }
        if (currentSamleView != null) {
            currentSamleView.isShowToNextVideo = isShow;
        }
        isShowToNextVideo = isShow;
    }

    public void setBottomTipVisibility(boolean isShow) { // 底部 Tip
        // In full screen both instances' bottom tips change; inline only this one's does. No flag
        // is kept, so window switches do not redraw this tip.
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView != null) {
                currentSamleView.mBottomTip.setVisibility(isShow ? VISIBLE : GONE);
            }
            mBottomTip.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            mBottomTip.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setDownSourceTipVisibility(boolean isShow) { // 源提示
        // The source tip's flag is stored only on this instance, not on currentSamleView.
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView != null && currentSamleView.mDownSourceTip != null) {
                currentSamleView.mDownSourceTip.setVisibility(isShow ? VISIBLE : GONE);
            }

            if (mDownSourceTip == null) return;
            mDownSourceTip.setVisibility(isShow ? VISIBLE : GONE);
        } else {
            if (mDownSourceTip == null) return;
            mDownSourceTip.setVisibility(isShow ? VISIBLE : GONE);
        }
        isShowSourceTip = isShow;
    }

    /**
     * Shows the next-lesson panel and starts a countdown of 4 on the timer button; the lesson
     * opens when it ends. The cancel and tick listeners are set again on every call, and
     * cancelling stops the timer and hides the panel.
     */
    public void ToNext() { // 自动播放下节课
        mToNextVideoLin.setVisibility(VISIBLE);
        mToNextTimeBtn.start(4);
        mToNextCancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToNextTimeBtn.cancle();
                mToNextVideoLin.setVisibility(GONE);
                UmengEventReporter.onEvent(getActivityContext(), "");
            }
        });

        mToNextTimeBtn.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {

            @Override
            public void onTick(int time) {
                // Each tick shows the remaining count and keeps the panel visible.
                mToNextTimeBtn.setText(time + "");
                mToNextVideoLin.setVisibility(VISIBLE);
            }

            @Override
            public void onFinish() {
                mToNextVideoLin.setVisibility(GONE);
                startNextVideo();
            }
        });
    }

    private void startNextVideo() {
        // Opens DetailPlayActivity with a BaseVideoBean under the bean key, holding next_video_id.
        // The video type is added only when it is not empty.
        Intent intent = new Intent(getActivityContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(next_video_id);
        if (!TextUtils.isEmpty(video_type)) {
            baseVideoBean.setVideo_type(video_type);
        }
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        getActivityContext().startActivity(intent);
    }

    public void setNext_video_id(String next_video_id) {
        this.next_video_id = next_video_id;
    }

    public void setIs_collect(boolean is_collect) { // 收藏
        this.is_collect = is_collect;
        // The collect control is hidden once the lesson is collected and shown while it is not.
        mCollectionLine.setVisibility(is_collect ? GONE : VISIBLE);
    }

    /**
     * Shows the resume time on both instances and queues MEMORY_TIP, which hides the prompt 4000
     * ms later. Each call queues one more message.
     */
    public void setmMemoryProgress(String mMemoryProgress) { // 播放时间
        this.mMemoryProgress = mMemoryProgress;
        mProgressMemoryTime.setText(mMemoryProgress);
        Logger.e("" + mProgressMemoryTime.hashCode());
        if (currentSamleView != null) {
            Logger.e("" + currentSamleView.mProgressMemoryTime.hashCode());
            currentSamleView.mProgressMemoryTime.setText(mMemoryProgress);
        }
        mHandler.sendEmptyMessageDelayed(MEMORY_TIP, 4000);
    }

    // ------ jump login activity
    private void strAct() {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        getActivityContext().startActivity(intent);
    }

    /**
     * Closes the recharge box. Only after loadData has recorded a start view is the first-click
     * flag set again and that view made clickable, so the next tap fetches the URL.
     */
    public void setAlreatRechargeLinGone() { // 关闭充值框 , 点击播放
        mAlreatRechargeLin.setVisibility(GONE);
        if (playview != null) {
            isFristClickStartBtn = true;// 可点击
            playview.setClickable(true);
        }
    }

    /**
     * 显示推荐视频
     */
    public void showRecommend() {
        recommendLayout.setVisibility(VISIBLE);
        backGroundView.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(GONE);
        mStartButton.setVisibility(GONE);
        mLockScreen.setVisibility(GONE);
        isFristClickStartBtn = false;
        if (isIfCurrentIsFullscreen()) { // 全屏
            HrecommendLayout.setVisibility(VISIBLE);
            VrecommendLayout.setVisibility(GONE);
            ShowRecommendRecyclerview();
        } else {
            HrecommendLayout.setVisibility(GONE);
            VrecommendLayout.setVisibility(VISIBLE);
            showVRecommendView();
        }
    }

    /**
     * loadRecommendData
     */
    public void loadRecommendData() {
        mBottomContainer.setVisibility(INVISIBLE);
        mMultipleLable.setVisibility(View.INVISIBLE);
        pictureCourseBtLayout.setVisibility(INVISIBLE);
        if (currentSamleView != null) {
            currentSamleView.mBottomContainer.setVisibility(INVISIBLE);
        }
        if (is_Recommend_video) {
            boolean isAutomplete = currentSamleView != null ? currentSamleView.isAutoCompltion : isAutoCompltion;
            if (isAutomplete) { // 播放完成
                if (recommendVideoBeans != null) { // 有推荐数据
                    showRecommend();
                } else {
                    // With no recommendation data, only a new repository is created; nothing is
                    // shown.
                    model = new CatalogueRepository((ErrorHandler) getActivityContext());
                }
            }
        }
    }

    private void showVRecommendView() {
        // The card shows the first recommended video, but is filled only when the list holds at
        // least two entries.
        if (recommendVideoBeans != null) { // 推荐视频不为空
            if (recommendVideoBeans.size() > 1) {
                final VideoBean bean = recommendVideoBeans.get(0);
                recommendImage.loadImage(bean.getImg_cover_url(), R.drawable.empty_img);
                recommendName.setText(bean.getVideo_title());
            }
        }
    }

    /**
     * Builds the horizontal recommendation list each time it is called. Vertical scrolling is
     * disabled, items are spaced by a 14 divider in the transparent colour, and tapping an item
     * opens that video.
     */
    private void ShowRecommendRecyclerview() {
        // 列表
        new SuperWrapperBuilder(mContext)
                .setRecyclerView(recommendRecyclerView)
                .setItemLayout(R.layout.item_sample_video_recommend_layout)
                .setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addItemDecoration(new DividerItemDecoration(mContext, RecyclerView.HORIZONTAL, R.color.translate, 14))
                .setConvertCallback("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object bean, int position) {
                        final VideoBean item = (VideoBean) bean;
                        GlideImageView mVideoImage = holder.getView(R.id.mVideoImage);
                        mVideoImage.loadImage(item.getImg_cover_url(), R.drawable.empty_img);
                        holder.setText(R.id.mVideoLable, item.getVideo_title());
                        holder.getConvertView().setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UmengEventReporter.onEvent(getActivityContext(), "");
                                strActVideo(item);
                            }
                        });
                    }
                }).build().setData(recommendVideoBeans, true);
    }

    /**
     * Opens DetailPlayActivity for the given video by id alone, with no video type.
     */
    private void strActVideo(final VideoBean item) {
        Intent intent = new Intent(getActivityContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(item.getVideo_id());
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        getActivityContext().startActivity(intent);
    }

    /**
     * Removes the recommendation overlay and brings back the speed control before replay.
     */
    private void setRePlay() {
        backGroundView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        mMultipleRel.setVisibility(VISIBLE);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    /**
     * Asks before playing over mobile data; confirming fetches the URL through loadData and closes
     * the dialog. Any exception while building or showing the dialog is dropped.
     */
    private void showNetDialog(final View v) {  // 切换网络提示
        final CommonDialog dialog = new CommonDialog(getActivityContext());
        try {
            if (!dialog.isShowing()) {
                dialog.setMessage("您当前正在使用移动网络，继续播放将消耗流量？")
                        .setSubMessage("")
                        .setCancelableOutside(false)
                        .setOnDialogClickListener(new CommonDialog.CommonDialogListener() {
                            @Override
                            public void onConfirm() {// 继续播放
                                loadData(v);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        // When the surface size changes, the saved paused frame is released.
        releasePauseCoverWhenSizeChangeAndBitmap();
    }

    /**
     * surface 尺寸改变时释放暂停封面图
     */
    protected void releasePauseCoverWhenSizeChangeAndBitmap() {
        try {
            // Only a live bitmap is recycled, and only when the pause cover is enabled. The field
            // is set to null so the recycled bitmap is not drawn again.
            if (mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled() && mShowPauseCover) {
                mFullPauseBitmap.recycle();
                mFullPauseBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWorkErrorLogic() {// 网络错误后从当前位置重新加载
        // The position is read before the player is released. After 500 ms it becomes the start
        // seek and the view is reset to reload. Example: an error at 65000 ms resumes at 65000 ms.
        final long currentPosition = getCurrentPositionWhenPlaying();
        GSYVideoManager.instance().releaseMediaPlayer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekOnStart(currentPosition);
                onVideoReset();
            }
        }, 500);
    }

    public boolean setUp(List<VideoUrl> url, boolean cacheWithPlay, String title) {
        // The list is stored for later line switches and the entry at mSourcePosition is played.
        // Example: after SwitchingLine sets it to 1, the second URL is used. The list must have an
        // entry at that index.
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    public boolean setUp(List<VideoUrl> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        return setUp(url.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.replay_video;
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // When the controls auto-hide, an open speed list closes with them and the bottom tip
        // appears in their place.
        if (mMultipleView.getVisibility() == VISIBLE) { // 隐藏倍速列表
            mMultipleView.setVisibility(INVISIBLE);
            mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
        }
        setBottomTipVisibility(true);// show bottom tip
    }

    /**
     * 触屏
     */
    @Override
    protected void onClickUiToggle() {
        // After the base toggle, the bottom tip shows only while the bottom bar is hidden, so the
        // two never appear together. An open speed list is always closed.
        super.onClickUiToggle();
        if (mBottomContainer.getVisibility() == VISIBLE) { // 底部
            setBottomTipVisibility(false);
        } else {
            setBottomTipVisibility(true);
        }
        if (mMultipleView.getVisibility() == VISIBLE) { // 隐藏倍速列表
            mMultipleView.setVisibility(INVISIBLE);
            mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        resolveRotateUI();
    }

    private void resolveRotateUI() {
        // Once something has played, the surface rotation is reapplied when a new surface arrives.
        if (mHadPlay) {
            mTextureView.setRotation(mRotate);
            mTextureView.requestLayout();
        }
    }


    public void setClass_type(String class_type) {
        classs_type = class_type;
    }

    // 控件显示/隐藏
    @Override
    protected void setViewShowState(View view, int visibility) {
        // Extends the top bar's show and hide. Past the normal state, the speed label, and in full
        // screen the more-options button, follow it. The options board is always collapsed and the
        // speed control always follows. The picture-and-text overlay follows only after the inline
        // button was hidden on first play and a URL exists.
        super.setViewShowState(view, visibility);
        if (view.getId() == R.id.layout_top) {
            if (mCurrentState != CURRENT_STATE_NORMAL) {
                mMultipleLable.setVisibility(visibility);
                if (mIfCurrentIsFullscreen) {
                    mMoreOperation.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);// 全屏时显示/隐藏更多操作
                }
            }
            mMoreOperationBoard.setVisibility(GONE);
            mMultipleRel.setVisibility(visibility);
            if (pictureCourseBt.getVisibility() == View.GONE && StringUtils.isNotEmpty(picTextUrl)) {// 有图文按钮
                pictureCourseBtLayout.setVisibility(visibility);
            }
        }
    }

    public void setPicTextView(String url) {
        // A non-empty URL shows the inline picture-and-text button. An empty one leaves the button
        // as it was.
        picTextUrl = url;
        if (pictureCourseBt != null) {
            if (StringUtils.isNotEmpty(picTextUrl)) { // 有图文
                pictureCourseBt.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCollectionCallback(CollectionCallback collectionCallback) {
        this.collectionCallback = collectionCallback;
    }

    public void setSwichLineCallback(SwitchLineCallback switchLineCallback){this.switchLineCallback= switchLineCallback;}


    @Override
    public void onConfigurationChanged(final Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
    }

    public interface AutoCompletionListener {
        void onAutoComplete();
    }

    public interface CollectionCallback {
        void onCollect();
    }

    public interface SwitchLineCallback {
        void onSwitchLine();
    }

    private void SwitchingLine() {
        // Reads the second line, so mUrlList needs at least two entries by this point. Pausing
        // first saves mCurrentPosition. The player is then released and its timer and controls
        // cleared.
        final String url = mUrlList.get(1).getUrl();
        onVideoPause();
        final long currentPosition = mCurrentPosition;
        GSYVideoManager.instance().releaseMediaPlayer();
        cancelProgressTimer();
        hideAllWidget();
        // After 500 ms the view is set up on the second URL, seeks to the saved position and
        // starts. Example: a position of 30000 ms resumes there on the new line. The progress
        // timer and controls are cleared again after starting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUp(url, mCache, mCachePath, mTitle);
                setSeekOnStart(currentPosition);
                startPlayLogic();
                cancelProgressTimer();
                hideAllWidget();
            }
        }, 500);
        // Set before the delayed restart runs, so any setUp call or full-screen copy made in
        // between already uses the second line.
        mSourcePosition = 1;
    }
}
