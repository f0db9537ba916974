/*
 * Extends the GSY standard player with this app's playback screen. The first start is gated behind
 * login, a local download lookup and a mobile-data prompt, and playback comes from a list of
 * alternative lines; panels for resume, membership, next video, recommendations and settings sit
 * on top. Going full screen makes the library create a second SampleVideo: startWindowFullscreen
 * copies this instance's state into it, shares this Handler with it and keeps it in
 * currentSamleView, and resolveNormalVideoShow copies the state back when full screen ends.
 * Because of this, the visibility setters write both the widget on the visible instance and the
 * matching flag on both instances. When playback ends, onAutoCompletion hands off to a listener
 * that picks the next video, the certificate or the recommendations.
 */
package com.ralvevel.hk.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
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
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.StudySoftWareOverBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.SoftwareStudyOverActivity;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.listener.VideoShareClickListener;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.net.model.CatalogueRepository;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.download.DownloadCache;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.MultipleView;
import com.ralvevel.hk.widget.cirimage.GlideImageView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.dialog.CommonDialog;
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

public class SampleVideo extends StandardGSYVideoPlayer {

    /**
     * Alternative playback lines for the same video. setUp picks the entry at mSourcePosition, and
     * SwitchingLine reads entry 1, so line switching needs at least two entries.
     */
    private List<VideoUrl> mUrlList = new ArrayList<>();
    /**
     * Message ids for mHandler. Their values only need to be distinct from each other.
     */
    private static final int SWITCH_LINE_TIME = 20026;
    private static final int SWITCH_LINE = 20027;
    private static final int MORE_OPERAION_TIP = 20028;
    private static final int MEMORY_TIP = 20100;
    private static final int VIP_TIP = 20101;
    /**
     * Index into mUrlList of the line now in use. It starts at 0 and SwitchingLine sets it to 1.
     * It is copied to and from the full-screen copy, so after leaving full screen setUp resumes on
     * the same line.
     */
    private int mSourcePosition = 0; //线路切换
    private BaseVideoBean baseVideoBean;
    /**
     * Playback speed as text, parsed by swichMultip with Float.valueOf. The default "1.0" means
     * normal speed.
     */
    private String multipleSample = "1.0";
    private ImageView mBack;
    private LinearLayout mAlreatNoVipLin;
    private TextView mAlreatVipType;
    private LinearLayout mAlreatRechargeLin;
    /**
     * While true, the start button runs clickHandle's gated flow (login, local cache, network
     * prompt) instead of the base play/pause. toPlayLocalVideo clears it once playback is set up;
     * the pay buttons, auto-completion and setAlreatRechargeLinGone set it again.
     */
    private boolean isFristClickStartBtn;
    public VideoPlayBean videoPlayBean;
    public RoundLinearLayout mPlayMemoryLin;
    private TextView mProgressMemoryTime;
    private String next_video_id;
    private boolean is_collect;
    private String picTextUrl;
    private TextView mToNextVideo;
    private LinearLayout mToNextVideoLin;
    private ImageView mCancleMemory;
    private TimeButton mToNextTimeBtn;
    private RoundTextView mToNextCancleBtn;
    private RoundRelativeLayout mDownSourceTip;
    private ImageView mDownSourceTipCancle;
    private RelativeLayout mBottomTip;
    private GlideImageView recommendImage;
    private TextView recommendName;
    private RecyclerView recommendRecyclerView;
    private RelativeLayout recommendImageLayout;
    private RoundTextView watchNow;
    private LinearLayout rePlay, vReplay;
    private RelativeLayout recommendLayout;

    private LinearLayout HrecommendLayout;
    private LinearLayout VrecommendLayout;
    private View backGroundView;
    private CatalogueRepository model;
    private TextView mTopTitle;

    public AutoCompletionListener onAutoCompltion;
    /**
     * The isShow flags hold the last requested panel state so that setFullScreenUI and
     * setMoietyScreenUI can redraw the panels on whichever instance becomes visible.
     */
    private boolean isShowPlayMemory;
    private boolean isShowAlreatNoVipLin;
    private boolean isShowAlreatToVipBtn;
    private boolean isShowToNextVideo;
    private boolean isShowCertificateView = false;
    /**
     * When true and playback ends with no usable next_video_id and no certificate, the
     * recommendation overlay is loaded. A replay click resets it to false.
     */
    private boolean is_Recommend_video = false;
    /**
     * Set by the completion listener and cleared by replay. loadRecommendData reads the
     * full-screen copy's value when one exists.
     */
    private boolean isAutoCompltion = false;
    private boolean isShowSourceTip;
    private VideoShareClickListener onVideoShareClickListener;
    private String video_type;

    private String classs_type = "";
    private LinearLayout mCollectionLine;
    private RelativeLayout mMultipleRel;
    private TextView mMultipleLable;
    private MultipleView mMultipleView;
    private String mMemoryProgress;
    private TextView mAlreatToVipBtn;
    private TextView mGoPay;
    private LinearLayout mGoPayLin;
    private LinearLayout mGoShare;
    private TextView payinfoText;
    private Switch mSwitchAutoPlay, mSwitchMultiple;
    private RelativeLayout mMoreOperation, mMoreOperationBoard;//更多操作mMoreOperation 相对布局点击事件，操作邦定相对布局
    private ImageView mMoreOperationTip;//更多操作提示图片
    private TextView reportBt;//报错
    /**
     * The view passed to loadData. setAlreatRechargeLinGone only re-enables it when this is
     * non-null.
     */
    private View playview;
    private LinearLayout pictureCourseBt;
    private RelativeLayout pictureCourseBtLayout;
    /**
     * Recommended videos fetched once by loadRecommendData and reused afterwards. Index 0 is the
     * featured item for the portrait card and the watch-now button.
     */
    private List<VideoBean> recommendVideoBeans;
    /**
     * In the normal instance, this is the full-screen copy made by startWindowFullscreen;
     * resolveNormalVideoShow sets it to the copy being closed. Methods write through it so both
     * instances stay in step.
     */
    private SampleVideo currentSamleView;
    /**
     * Number of one-second SWITCH_LINE ticks counted so far. It runs from 0 to 5 and is reset to 0
     * when the switch fires.
     */
    private int buffer_time;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_LINE:
                    // Each tick adds one and reschedules itself one second later while the count
                    // is under 5. Starting from 0, the fifth message makes the count 5, resets it
                    // to 0, shows a toast and posts SWITCH_LINE_TIME.
                    buffer_time++;
                    Logger.e("SampleVideo Switch -----tiem" + buffer_time);
                    if (buffer_time == 5) {
                        buffer_time = 0;
                        ToastUtils2.show(getActivityContext(), "当前网络加载速度过慢，已为您自动切换线路，请耐心等待~");
                        mHandler.sendEmptyMessage(SWITCH_LINE_TIME);
                    }else {
                        if (buffer_time < 5){
                            mHandler.sendEmptyMessageDelayed(SWITCH_LINE, 1000);
                        }
                    }
                    break;
                case SWITCH_LINE_TIME:
                    // switchLineCallback is called without a null check, so a caller that can
                    // reach this message in full screen must have set it with
                    // setSwichLineCallback.
                    if (isIfCurrentIsFullscreen()){
                        switchLineCallback.onSwitchLine();
                    }
                    SwitchingLine();
                    Logger.e("SampleVideo Switch -----start switch");
                    break;
                case MORE_OPERAION_TIP:
                    // The tip is hidden on both instances because the message may have been
                    // scheduled from either the normal view or its full-screen copy.
                    mMoreOperationTip.setVisibility(GONE);
                    if (currentSamleView != null){
                        currentSamleView.mMoreOperationTip.setVisibility(GONE);
                    }
                    break;
                case MEMORY_TIP:
                    setPlayMemoryVisibility(false);
                    break;
                // After the delayed VIP_TIP message, the non-member banner gives way to the
                // go-to-membership button.
                case VIP_TIP:
                    setAlreatNoVipLinVisibiility(false);
                    setAlreatToVipBtnVisibility(true);
                    break;
                default:
                    break;
            }
        }
    };


    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        // mSeekRatio is a field of the library base class, overridden here before the views are
        // bound.
        mSeekRatio = 10;
        mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_dialog_progress));
        initView();
    }



    /**
     * Binds every custom widget from the sample_video layout returned by getLayoutId. It must run
     * before initLinstener and before any setter that touches these fields.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTopTitle = (TextView) findViewById(R.id.title);
        mBottomTip = (RelativeLayout) findViewById(R.id.mBottomTip);
        mAlreatNoVipLin = (LinearLayout) findViewById(R.id.mAlreatNoVipLin);
        mAlreatVipType = (TextView) findViewById(R.id.mVIPTypeText);
        mAlreatToVipBtn = (TextView) findViewById(R.id.mAlreatToVipBtn);

        mToNextVideoLin = (LinearLayout) findViewById(R.id.mJumpNextVideoLin);
        mToNextTimeBtn = (TimeButton) findViewById(R.id.mTimeBtn);
        mToNextCancleBtn = (RoundTextView) findViewById(R.id.mCancleBtn);

        mAlreatRechargeLin = (LinearLayout) findViewById(R.id.mAlreatRechargeLin);
        mGoPay = (TextView) findViewById(R.id.mGoPay);
        mGoShare = (LinearLayout) findViewById(R.id.mGoShare);
        mGoPayLin = (LinearLayout) findViewById(R.id.mGoPayLin);
        payinfoText = (TextView) findViewById(R.id.payinfoText);
        mCollectionLine = (LinearLayout) findViewById(R.id.mCollectionLine);
        mMultipleLable = (TextView) findViewById(R.id.mMultipleTextView);
        mMultipleView = (MultipleView) findViewById(R.id.mMultipleView);


        mPlayMemoryLin = (RoundLinearLayout) findViewById(R.id.mJumpPlayTimeLin);
        mProgressMemoryTime = (TextView) findViewById(R.id.mProgressMemoryTime);
        Logger.e("" + mProgressMemoryTime.hashCode());
        mToNextVideo = (TextView) findViewById(R.id.mToNextVideo);
        mCancleMemory = (ImageView) findViewById(R.id.mCancleMemory);
        mDownSourceTip = (RoundRelativeLayout) findViewById(R.id.mDownSourceTip);
        mDownSourceTipCancle = (ImageView) findViewById(R.id.mDownSourceTipCancle);

        recommendRecyclerView = (RecyclerView) findViewById(R.id.recommendRecyclerView);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommendLayout);
        HrecommendLayout = (LinearLayout) findViewById(R.id.HrecommendLayout);
        VrecommendLayout = (LinearLayout) findViewById(R.id.VrecommendLayout);
        recommendImage = (GlideImageView) findViewById(R.id.recommendImage);
        recommendName = (TextView) findViewById(R.id.recommendName);
        recommendImageLayout = (RelativeLayout) findViewById(R.id.recommendImageLayout);
        watchNow = (RoundTextView) findViewById(R.id.watchNow);
        rePlay = (LinearLayout) findViewById(R.id.rePlay);
        vReplay = (LinearLayout) findViewById(R.id.vReplay);
        backGroundView = findViewById(R.id.backGroundView);
        mMultipleRel = (RelativeLayout) findViewById(R.id.mMultipleRel);
        pictureCourseBt = (LinearLayout) findViewById(R.id.pictureCourseBt);
        pictureCourseBtLayout = (RelativeLayout) findViewById(R.id.pictureCourseBtLayout);
        mMoreOperation = (RelativeLayout) findViewById(R.id.mMoreOperation);
        mMoreOperationBoard = (RelativeLayout) findViewById(R.id.mMoreOperationBoard);
        // The speed menu starts collapsed, with its label showing the unselected background. click
        // toggles the two together.
        mMultipleView.setVisibility(GONE);
        mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
        mSwitchAutoPlay = (Switch) findViewById(R.id.mSwitchAutoPlay);
        mSwitchMultiple = (Switch) findViewById(R.id.mSwitchMultiple);
        mMoreOperationTip = (ImageView) findViewById(R.id.mMoreOperationTip);
        reportBt = (TextView) findViewById(R.id.reportBt);
        // ORs in the underline flag so that the paint's existing flags are kept.
        reportBt.getPaint().setFlags(reportBt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        initLinstener();

    }

    /**
     * Routes all custom widget clicks to onClick, which lets the base class and click() handle
     * them. It also installs the default end-of-playback listener and the two settings switches,
     * whose states persist in PreferenceHelper.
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
        reportBt.setOnClickListener(this);


        // Installed through the public setter, so a caller that replaces the listener also drops
        // this next/certificate/recommend logic.
        setOnAutoComplttion(new AutoCompletionListener() {
            @Override
            public void onCompletion() {
                // The flag is set on both instances before branching, because loadRecommendData
                // may run on either one and checks the copy's value first.
                isAutoCompltion = true;
                if (currentSamleView != null) {
                    currentSamleView.isAutoCompltion = true;
                }
                // The branches are checked in order: a real next_video_id (not empty and not "0")
                // with no certificate starts the countdown; otherwise a certificate leaves full
                // screen and fetches it; otherwise, if recommendations are on, they are loaded.
                if (!TextUtils.isEmpty(next_video_id) && !"0".equals(next_video_id) && !isShowCertificateView){
                    // Re-arms the gated start flow so that the next start press goes through
                    // clickHandle again.
                    isFristClickStartBtn = true;
                    ToNext();
                }else if (isShowCertificateView){
                    // Full screen is exited before the certificate screen opens, so the new
                    // activity starts over the normal-sized player.
                    backFromWindowFull(getActivityContext());
                    setShowCertificate();
                }else if (is_Recommend_video && !isShowCertificateView) {
                    loadRecommendData();
                }
            }
        });
        mSwitchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Stores the auto-play choice as "1" or "0" under setting_auto_playt. The same key
                // is read back below and in setFullScreenUI.
                PreferenceHelper prefsUtil = PreferenceHelper.getInstance(getContext());
                if (b) {
                    prefsUtil.put("setting_auto_playt", "1");
                } else {
                    prefsUtil.put("setting_auto_playt", "0");
                }
            }
        });

        mSwitchMultiple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                PreferenceHelper prefsUtil = PreferenceHelper.getInstance(getContext());
                if (b) {
                    prefsUtil.put("setting_record_multiple", "1");
                } else {
                    prefsUtil.put("setting_record_multiple", "0");
                    // Turning off speed memory also resets the stored speed to "1.0", so a later
                    // read of setting_multiple falls back to normal speed.
                    prefsUtil.put("setting_multiple", "1.0");
                }
            }
        });

        // Initial switch states come from the preferences. A missing value does not equal "1", so
        // the switch starts unchecked.
        String settingAutoplayt = getPrefsAccessorValue("setting_auto_playt");
        String recordmultiple = getPrefsAccessorValue("setting_record_multiple");
        mSwitchAutoPlay.setChecked("1".equals(settingAutoplayt));
        mSwitchMultiple.setChecked("1".equals(recordmultiple));
    }

    private String getPrefsAccessorValue(String key) {
        return PreferenceHelper.getInstance(getContext()).get(key);
    }

    /**
     * Needs model, which onClick creates on every click, and a bean with a video id; otherwise
     * nothing happens. On success it opens the completion screen with the returned bean; failures
     * are ignored.
     */
    private void setShowCertificate() {
        if (model != null && baseVideoBean != null && StringUtils.isNotEmpty(baseVideoBean.getVideo_id())) {
            model.getStudySoftwareOver(baseVideoBean.getVideo_id(), new HttpCallback<StudySoftWareOverBean>() {
                @Override
                public void onSuccess(StudySoftWareOverBean studySoftWareOverBean) {
                    Intent intent = new Intent(getActivityContext(), SoftwareStudyOverActivity.class);
                    intent.putExtra("studysoftwareoverbean", studySoftWareOverBean);
                    getActivityContext().startActivity(intent);
                }

                @Override
                public void onFailure(int code, String s) {
                }
            });
        }
    }

    public void setBaseVideoBean(BaseVideoBean baseVideoBean) {
        this.baseVideoBean = baseVideoBean;
    }


    /**
     * Parses the speed text and applies it to the player; for example "1.5" gives 1.5f. Text that
     * is not a number makes Float.valueOf throw NumberFormatException.
     */
    private void swichMultip(String multipleSample) {
        this.setSpeed(Float.valueOf(multipleSample));
    }

    @Override
    protected void updateStartImage() {
        // Chooses the start button icon from the base class state: pause while playing, an error
        // icon on error, and the start icon in every other state.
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
        // Reads entry 0, so mUrlList must be non-empty when the base class calls this.
        if (mUrlList.get(0).getUrl().contains("localhost")){
            startPlayLogic();
        }else {
            //处理播放流量
            if (NetworkStatusUtils.isWifi(mContext)) {//wifi环境
                startPlayLogic();
            }
            if (NetworkStatusUtils.isNetworkConnected(mContext)) {
                startPlayLogic();
            } else {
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

    @Override
    public void onClick(View view) {
        // The activity context is cast to ErrorHandler on every click, so the hosting activity
        // must implement it or a ClassCastException is thrown. A fresh repository replaces model
        // each time.
        model = new CatalogueRepository((ErrorHandler) getActivityContext());
        int i = view.getId();
        // The start button goes through clickHandle. While the gated flow is armed, a thumbnail
        // tap is turned into a start button click so that it takes the same path. All other views
        // go to the base class first.
        if (i == R.id.start) {
            clickHandle(view);
        } else if (isFristClickStartBtn && i == R.id.thumb) {
            getStartButton().performClick();
        } else {
            super.onClick(view);
        }
        // Runs for every view after the dispatch above, so the custom ids handled in click() also
        // pass through the base onClick.
        click(view);
    }

    /**
     * Handles this player's own controls: the speed and more-options menus, membership and pay
     * screens, the resume and next-video panels, share and collect callbacks, replay,
     * recommendations and the report screen. Ids not listed fall through with no effect.
     */
    private void click(View view) {
        switch (view.getId()){
            case R.id.mMoreOperation:
                UmengEventReporter.onEvent(getActivityContext(), "");
                // Toggles the options board between visible and gone on each tap.
                mMoreOperationBoard.setVisibility(mMoreOperationBoard.getVisibility() == VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.mMultipleRel:
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (mMultipleView.getVisibility() == View.VISIBLE) {
                    mMultipleView.setVisibility(GONE);
                    mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
                } else {
                    mMultipleView.setVisibility(VISIBLE);
                    mMultipleLable.setBackgroundResource(R.drawable.video_multiple);
                }
                break;

            case R.id.mAlreatToVipBtn:
                // Re-arms the gated start so that after paying, the next start press re-runs the
                // login and cache checks.
                isFristClickStartBtn = true;
                UmengEventReporter.onEvent(getActivityContext(),"");
                UmengEventReporter.onEvent(getActivityContext(),"");
                Intent AlreatNoVipinent = new Intent(getActivityContext(), PayActivity.class);
                // The current class type is passed to the pay screen under "class_type".
                AlreatNoVipinent.putExtra("class_type",classs_type);
                getActivityContext().startActivity(AlreatNoVipinent);
                break;
            case R.id.mCancleMemory:
                setPlayMemoryVisibility(false);
                break;
            case R.id.mToNextVideo:
                UmengEventReporter.onEvent(getActivityContext(), "");
                startNextVideo();
                break;
            case R.id.mDownSourceTipCancle:
                setDownSourceTipVisibility(false);
                break;
            case R.id.mCollectionLine:
                UmengEventReporter.onEvent(getActivityContext(), "");
                // Collecting is delegated to the host through CollectionCallback, and nothing
                // happens if no callback is set.
                if (collectionCallback != null){
                    collectionCallback.onCollect();
                }
                break;
            case R.id.mGoShare:
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (onVideoShareClickListener != null) {
                    onVideoShareClickListener.onClick();
                }

                break;
            case R.id.mGoPayLin:
                isFristClickStartBtn = true;
                UmengEventReporter.onEvent(getActivityContext(),"");
                UmengEventReporter.onEvent(getActivityContext(),"");
                // The pay screen opens only when videoPlayBean has been set by the caller.
                if (videoPlayBean != null) {
                    Intent noVipinent = new Intent(getActivityContext(), PayActivity.class);
                    noVipinent.putExtra("class_type",classs_type);
                    getActivityContext().startActivity(noVipinent);
                }
                break;
            case R.id.pictureCourseBtLayout:
                UmengEventReporter.onEvent(getActivityContext(), "");
                strActHtml();
                break;
            case R.id.mMoreOperationTip:
                mMoreOperationTip.setVisibility(GONE);
                if (currentSamleView != null){
                    currentSamleView.mMoreOperationTip.setVisibility(GONE);
                }
                break;
            case R.id.pictureCourseBt:
                UmengEventReporter.onEvent(getActivityContext(), "");
                strActHtml();
                break;
            case R.id.rePlay:
            // Replay clears the recommend and completion flags on both instances before
            // restarting, so finishing the replay will not reopen the recommendations unless
            // setShowRecommendVideo is called again. setRePlay then hides the overlay.
            case R.id.vReplay:
                is_Recommend_video = false;
                isAutoCompltion = false;
                if (currentSamleView != null){
                    currentSamleView.isAutoCompltion = false;
                }
                getStartButton().performClick();
                setRePlay();
                break;
            case R.id.watchNow:
            case R.id.recommendImageLayout:
                // Both the watch-now button and the featured card open the first recommended
                // video, and only when the list is non-empty.
                if (recommendVideoBeans != null && recommendVideoBeans.size() != 0) {
                    UmengEventReporter.onEvent(getActivityContext(), "");
                    strActVideo(recommendVideoBeans.get(0));
                }
                break;
            case  R.id.reportBt:
                Intent intent = new Intent(getActivityContext(), RetroactionActivity.class);
                getActivityContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens picTextUrl in HtmlActivity under "web_url" for logged-in users. An empty URL shows a
     * toast, and logged-out users are sent to login.
     */
    private void strActHtml() {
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
     * Remembers the clicked view for setAlreatRechargeLinGone and creates the repository. A
     * missing bean or video id stops here with an error toast.
     */
    private void loadData(View playview) {
        this.playview = playview;
        if (baseVideoBean == null || TextUtils.isEmpty(baseVideoBean.getVideo_id())) {
            ToastUtils2.showMessage(getActivityContext(), "出了点问题，请重新播放！");
            return;
        }
        model = new CatalogueRepository((ErrorHandler) getActivityContext());
    }

    /**
     * First-press flow for a logged-in user. If a local download path exists, it plays that path
     * directly. Otherwise it asks first on mobile data without Wi-Fi, or goes straight to
     * loadData. Once the flow is disarmed, the press is plain base-class play/pause, and
     * logged-out users go to login.
     */
    private void clickHandle(View view) {
        if (MyApplication.getInstance().getIsLogion()) {
            if (isFristClickStartBtn) {
                // With a picture-text URL, the plain button is replaced by its layout variant,
                // which setViewShowState then shows and hides with the top bar.
                if (StringUtils.isNotEmpty(picTextUrl)) {
                    pictureCourseBt.setVisibility(GONE);
                    pictureCourseBtLayout.setVisibility(VISIBLE);
                }
                UmengEventReporter.onEvent(getActivityContext(), "");
                if (baseVideoBean == null || TextUtils.isEmpty(baseVideoBean.getVideo_id())) {
                    ToastUtils2.showMessage(getActivityContext(), "出了点问题，请重新播放！");
                    return;
                }
                // An empty result means the video has not been downloaded for this id and type.
                String videoUrl = DownloadCache.getLocalPath(getActivityContext(), baseVideoBean.getVideo_id(), video_type);
                if (TextUtils.isEmpty(videoUrl)) {
                    if (!NetworkStatusUtils.isWifi(mContext) && NetworkStatusUtils.isMobile(mContext)) {
                        showNetDialog(view);
                    } else {
                        loadData(view);
                    }
                } else {
                    if (!videoUrl.endsWith("") && !videoUrl.startsWith("http")) {
                        videoUrl = "http://localhost:1707/" + videoUrl + "/playlist.m3u8";
                        DetailPlayActivity.localPlayUrl = videoUrl;
                    }
                    model = new CatalogueRepository((ErrorHandler) getActivityContext());
                    toPlayLocalVideo(view, videoUrl);
                }
            } else {
                super.onClick(view);
            }
        } else {
            strAct();
        }
    }


    /**
     * Wraps the single URL in a one-entry list and plays it. setUp indexes that list by
     * mSourcePosition, so this only works while mSourcePosition is 0. The base onClick then starts
     * playback, and the gated flow is disarmed.
     */
    private void toPlayLocalVideo(View view, String videoUrl) {
        VideoUrl localSource = new VideoUrl("", videoUrl);
        List<VideoUrl> list = new ArrayList<>();
        list.add(localSource);
        if (baseVideoBean != null && !TextUtils.isEmpty(baseVideoBean.getVideo_id())) {
            setUp(list, false, baseVideoBean.getVideo_titel());
            getBackButton().setVisibility(VISIBLE);
            super.onClick(view);
            isFristClickStartBtn = false;
        } else {
            ToastUtils2.showMessage(getActivityContext(), "出了点问题，请重新播放！");
        }
    }

    /**
     * Moves playback to the second line at the current position: it reads entry 1, pauses, saves
     * the position and releases the player. After 500 ms it sets up the new URL with the same
     * cache settings, seeks back and starts. mSourcePosition becomes 1 at once, so later
     * list-based setUp calls also use that line.
     */
    private void SwitchingLine() {

        final String url = mUrlList.get(1).getUrl();
        onVideoPause();
        // The position is captured after pausing and before release, so the delayed restart seeks
        // to where the old line stopped.
        final long position = mCurrentPosition;
        GSYVideoManager.instance().releaseMediaPlayer();
        cancelProgressTimer();
        hideAllWidget();
        // The delay gives the release time to finish before a new player is set up on the same
        // manager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUp(url, mCache, mCachePath, mTitle);
                setSeekOnStart(position);
                startPlayLogic();
                cancelProgressTimer();
                hideAllWidget();
            }
        }, 500);

        mSourcePosition = 1;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // The base class builds the full-screen instance; a null result is passed back unchanged.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);

        SampleVideo sampleVideo = (gsyBaseVideoPlayer == null) ? null : (SampleVideo) gsyBaseVideoPlayer;

        if (sampleVideo == null) {
            return null;
        }


        // Sharing mHandler means delayed messages queued from the copy still run against this
        // original instance.
        try{
            sampleVideo.mSourcePosition = mSourcePosition;
            currentSamleView = sampleVideo;
            sampleVideo.mHandler = mHandler;
        }catch (Exception e){
        }

        // The copy gets the same list object, so a line switch made in full screen is seen here
        // too.
        sampleVideo.mUrlList = mUrlList;
        sampleVideo.baseVideoBean = baseVideoBean;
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

        // The copy is given references to this instance's switch widgets, so both instances read
        // and write the same switches.
        sampleVideo.mSwitchMultiple = mSwitchMultiple;
        sampleVideo.mSwitchAutoPlay = mSwitchAutoPlay;

        sampleVideo.switchLineCallback = switchLineCallback;

        // Redraws the copy's panels from the flags just copied, and may show the one-time options
        // tip.
        setFullScreenUI(sampleVideo);

        return sampleVideo;

    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;

            currentSamleView = sampleVideo;

            // Copying mSourcePosition before setUp means a switch made in full screen makes setUp
            // choose entry 1 here.
            mSourcePosition = sampleVideo.mSourcePosition;
            baseVideoBean = sampleVideo.baseVideoBean;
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
            // From here on this instance points at the copy's resume-time text view, so later
            // setmMemoryProgress calls write into that widget.
            mProgressMemoryTime = sampleVideo.mProgressMemoryTime;

            classs_type = sampleVideo.classs_type;
            picTextUrl = sampleVideo.picTextUrl;
            buffer_time = sampleVideo.buffer_time;

            mSwitchAutoPlay = sampleVideo.mSwitchAutoPlay;
            mSwitchMultiple = sampleVideo.mSwitchMultiple;
            switchLineCallback = sampleVideo.switchLineCallback;

            setUp(mUrlList, mCache, mCachePath, mTitle);
            setMoietyScreenUI();
        }
    }
    /**
     * Applies the saved panel flags, speed and switch states to the full-screen copy. The options
     * tip is shown only while "more_operation_tip" is empty; the preference is then set to "1", so
     * the tip appears on the first full-screen entry only and hides itself 5000 ms later.
     */
    private void setFullScreenUI(SampleVideo gsyVideoPlayer) {
        gsyVideoPlayer.mMultipleLable.setText(multipleSample + "");
        gsyVideoPlayer.mMultipleView.setSelect(multipleSample);
        gsyVideoPlayer.mPlayMemoryLin.setVisibility(isShowPlayMemory ? VISIBLE : GONE);
        gsyVideoPlayer.mAlreatNoVipLin.setVisibility(isShowAlreatNoVipLin ? VISIBLE : GONE);
        gsyVideoPlayer.mAlreatToVipBtn.setVisibility(isShowAlreatToVipBtn ? VISIBLE : GONE);
        gsyVideoPlayer.mToNextVideo.setVisibility(isShowToNextVideo ? VISIBLE : GONE);
        gsyVideoPlayer.mProgressMemoryTime.setText(mMemoryProgress);
        gsyVideoPlayer.mDownSourceTip.setVisibility(isShowSourceTip ? VISIBLE : GONE);
        gsyVideoPlayer.pictureCourseBtLayout.setVisibility(StringUtils.isNotEmpty(picTextUrl) ? View.VISIBLE : View.GONE);
        gsyVideoPlayer.mSwitchMultiple.setChecked("1".equals(getPrefsAccessorValue("setting_record_multiple")));
        gsyVideoPlayer.mSwitchAutoPlay.setChecked("1".equals(getPrefsAccessorValue("setting_auto_playt")));
        String moreTip = PreferenceHelper.getInstance(getContext()).get("more_operation_tip");
        if (TextUtils.isEmpty(moreTip)) {
            gsyVideoPlayer.mMoreOperationTip.setVisibility(VISIBLE);
            gsyVideoPlayer.mHandler.sendEmptyMessageDelayed(MORE_OPERAION_TIP, 5000);
            PreferenceHelper.getInstance(getContext()).put("more_operation_tip", "1");
        }
        setBottomTipVisibility(false);

    }
    /**
     * Normal-size counterpart of setFullScreenUI, run on this instance after full screen ends. It
     * leaves the switches and the options tip as they are.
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
        setBottomTipVisibility(false);
    }

    public interface AutoCompletionListener {
        void onCompletion();
    }


    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (onAutoCompltion != null) {
            onAutoCompltion.onCompletion();
        }
    }


    /**
     * Keeps the text for later full-screen copies, updates the menu selection and label, and
     * applies the speed. The text must parse as a float.
     */
    public void setMultipleSample(String multiple) {
        multipleSample = multiple;
        mMultipleView.setSelect(multiple);
        mMultipleLable.setText(multiple + "");
        swichMultip(multiple);
    }


    public void setFristClickStartBtn(boolean fristClickStartBtn) {
        isFristClickStartBtn = fristClickStartBtn;
    }


    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setShowCertificateView(boolean isShowCertificateView){
        this.isShowCertificateView = isShowCertificateView;
    }

    /**
     * Controls whether recommendations appear when playback ends without a usable next video.
     * Replay resets it.
     */
    public void setShowRecommendVideo(boolean isshow){
        is_Recommend_video = isshow;
    }

    public void setMoreOperaionTipVis() {
    }


    public void setOnAutoComplttion(AutoCompletionListener onAutoComplttion) {
        this.onAutoCompltion = onAutoComplttion;
    }

    public void setOnVideoShareClickListener(VideoShareClickListener onVideoShareClickListener) {
        this.onVideoShareClickListener = onVideoShareClickListener;
    }


    /**
     * In full screen it writes to the copy's panel, and returns early with no flag change if there
     * is no copy. The flag is stored on both instances so that a later redraw on either side
     * matches.
     */
    public void setPlayMemoryVisibility(boolean isshow) {
        if (mIfCurrentIsFullscreen) {
            if (currentSamleView == null) {
                return;
            }
            currentSamleView.mPlayMemoryLin.setVisibility(isshow ? VISIBLE : GONE);
        } else {
            if (mPlayMemoryLin == null) {
                return;
            }
            mPlayMemoryLin.setVisibility(isshow ? VISIBLE : GONE);
        }

        if (currentSamleView != null){
            currentSamleView.isShowPlayMemory = isshow;
        }
        isShowPlayMemory = isshow;
    }

    /**
     * Same pattern as setPlayMemoryVisibility for the non-member banner. A null own widget returns
     * before anything is changed.
     */
    public void setAlreatNoVipLinVisibiility(boolean isshow){
        if (mAlreatNoVipLin == null) {
            return;
        }
        if (mIfCurrentIsFullscreen){
            if (currentSamleView == null){
                return;
            }
            currentSamleView.mAlreatNoVipLin.setVisibility(isshow ? VISIBLE : GONE);
        }else {
            mAlreatNoVipLin.setVisibility(isshow ? VISIBLE : GONE);
        }
        if (currentSamleView != null){
            currentSamleView.isShowAlreatNoVipLin = isshow;
        }
        isShowAlreatNoVipLin = isshow;
    }


    /**
     * Same pattern for the go-to-membership button. The VIP_TIP message turns it on as the banner
     * goes off.
     */
    public void setAlreatToVipBtnVisibility(boolean isshow) {


        if (mAlreatToVipBtn == null) {
            return;
        }
        if (mIfCurrentIsFullscreen){
            if (currentSamleView == null){
                return;
            }
            currentSamleView.mAlreatToVipBtn.setVisibility(isshow ? VISIBLE : GONE);
        }else {
            mAlreatToVipBtn.setVisibility(isshow ? VISIBLE : GONE);
        }
        if (currentSamleView != null){
            currentSamleView.isShowAlreatToVipBtn = isshow;
        }
        isShowAlreatToVipBtn = isshow;
    }

    /**
     * Same pattern for the next-video button, including the flag on the copy.
     */
    public void setToNextVideoBtnVisibility(boolean isshow) {
        if (mToNextVideo == null) {
            return;
        }
        if (mIfCurrentIsFullscreen){
            if (currentSamleView == null){
                return;
            }
            currentSamleView.mToNextVideo.setVisibility(isshow ? VISIBLE : GONE);
        }else {
            mToNextVideo.setVisibility(isshow ? VISIBLE : GONE);
        }
        if (currentSamleView != null){
            currentSamleView.isShowToNextVideo = isshow;
        }
        isShowToNextVideo = isshow;
    }

    /**
     * Unlike the other setters, full-screen mode updates both the copy's tip and this instance's
     * tip, and no flag is stored.
     */
    public void setBottomTipVisibility(boolean isshow) {
        if (mIfCurrentIsFullscreen){
            if (currentSamleView != null){
                currentSamleView.mBottomTip.setVisibility(isshow ? VISIBLE : GONE);
            }
            mBottomTip.setVisibility(isshow ? VISIBLE : GONE);
        }else {
            mBottomTip.setVisibility(isshow ? VISIBLE : GONE);
        }
    }



    /**
     * Shows or hides the download-source tip. In full screen both instances are updated when
     * present, and the flag is stored only on this instance.
     */
    public void setDownSourceTipVisibility(boolean isshow) {
        if (mIfCurrentIsFullscreen){
            if (currentSamleView != null && currentSamleView.mDownSourceTip != null){
                currentSamleView.mDownSourceTip.setVisibility(isshow ? VISIBLE : GONE);
            }
            if (mDownSourceTip == null) {
                return;
            }
            mDownSourceTip.setVisibility(isshow ? VISIBLE : GONE);
        }else {
            if (mDownSourceTip == null) {
                return;
            }
            mDownSourceTip.setVisibility(isshow ? VISIBLE : GONE);
        }

        isShowSourceTip = isshow;
    }


    /**
     * Shows the next-video overlay and starts the countdown button at 4. Each tick writes the
     * remaining value and keeps the overlay visible; the finish hides it and opens the next video,
     * and cancel stops the countdown and hides the overlay.
     */
    public void ToNext() {
        mToNextVideoLin.setVisibility(VISIBLE);
        mToNextTimeBtn.start(4);
        mToNextCancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mToNextTimeBtn.cancle();
                mToNextVideoLin.setVisibility(GONE);
                UmengEventReporter.onEvent(getActivityContext(),"");
            }
        });

        mToNextTimeBtn.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onTick(int time) {
                mToNextTimeBtn.setText("" + time);
                mToNextVideoLin.setVisibility(VISIBLE);
            }

            @Override
            public void onFinish() {
                mToNextVideoLin.setVisibility(GONE);
                startNextVideo();
            }
        });
    }


    /**
     * Opens the detail screen for next_video_id, passing a fresh BaseVideoBean under "bean". The
     * current video_type is attached only when it is non-empty.
     */
    private void startNextVideo() {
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

    /**
     * The collect entry is hidden once the video is collected and shown otherwise.
     */
    public void setIs_collect(boolean is_collect) {

        this.is_collect = is_collect;
        mCollectionLine.setVisibility(is_collect ? GONE : VISIBLE);
    }


    /**
     * Sets the resume-time text on this instance and, when present, on the copy, then schedules
     * MEMORY_TIP 4000 ms later to hide the resume panel.
     */
    public void setmMemoryProgress(String str) {
        mMemoryProgress = str;
        mProgressMemoryTime.setText(str);
        Logger.e("" + mProgressMemoryTime.hashCode());
        if (currentSamleView != null){
            Logger.e(""+currentSamleView.mProgressMemoryTime.hashCode());
            currentSamleView.mProgressMemoryTime.setText(str);
        }
        mHandler.sendEmptyMessageDelayed(MEMORY_TIP, 4000);
    }


    private void strAct() {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        getActivityContext().startActivity(intent);

    }

    /**
     * Hides the recharge panel. If loadData has stored a view, it also re-arms the gated start and
     * makes that view clickable again.
     */
    public void setAlreatRechargeLinGone() {
        mAlreatRechargeLin.setVisibility(View.GONE);
        if (playview != null) {
            isFristClickStartBtn = true;
            playview.setClickable(true);
        }
    }

    /**
     * Shows the recommendation overlay over hidden controls and disarms the gated start. Full
     * screen shows the horizontal list, while the normal size shows a single featured card.
     */
    public void showRecommend() {
        recommendLayout.setVisibility(View.VISIBLE);
        backGroundView.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.GONE);
        mStartButton.setVisibility(View.GONE);
        mLockScreen.setVisibility(GONE);
        isFristClickStartBtn = false;
        if (isIfCurrentIsFullscreen()) {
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
     * Hides the playback controls on both instances, then shows recommendations only when they are
     * enabled and playback auto-completed. The completion flag comes from the copy when one
     * exists. A cached list is reused; otherwise one fetch runs, and a failure leaves the overlay
     * unshown.
     */
    public void loadRecommendData() {
        mBottomContainer.setVisibility(INVISIBLE);
        mMultipleLable.setVisibility(INVISIBLE);
        pictureCourseBtLayout.setVisibility(View.INVISIBLE);
        if (currentSamleView != null) {
            currentSamleView.mBottomContainer.setVisibility(View.INVISIBLE);
        }

        if (is_Recommend_video && ((currentSamleView != null) ? currentSamleView.isAutoCompltion : isAutoCompltion)) {
            if (recommendVideoBeans != null) {
                showRecommend();
            } else {
                model = new CatalogueRepository((ErrorHandler) getActivityContext());
                // baseVideoBean must be set by this point, because its id is read without a null
                // check.
                model.getRecommendVideos(baseVideoBean.getVideo_id(), new HttpCallback<RecommendBean>() {
                    @Override
                    public void onSuccess(RecommendBean recommendBean) {

                        recommendVideoBeans = recommendBean.getList();
                        showRecommend();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
            }

        }
    }

    private void showVRecommendView() {
        // The card is filled only when there are at least two recommendations; for example, a
        // one-item list returns here and leaves the card empty.
        if (recommendVideoBeans == null || recommendVideoBeans.size() <= 1) {
            return;
        }
        VideoBean recommendVideoBean = recommendVideoBeans.get(0);
        if (getContext() != null) {
            recommendImage.loadImage(recommendVideoBean.getImg_cover_url(), R.drawable.empty_img);
            recommendName.setText(recommendVideoBean.getVideo_title());
        }
    }

    /**
     * Builds a horizontal, non-vertically-scrolling list of all recommendations. Each row loads
     * its cover and title, and a tap opens that video. A new adapter is built on every call.
     */
    private void ShowRecommendRecyclerview() {
        new SuperWrapperBuilder(mContext)
                .setRecyclerView(recommendRecyclerView)
                .setLayoutId(R.layout.item_sample_video_recommend_layout)
                .setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .setItemDecoration(new DividerItemDecoration(mContext, RecyclerView.HORIZONTAL, R.color.translate, 14))
                .setConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(
                            ViewHolder holder, Object bean, int position) {
                        final VideoBean videoBean = (VideoBean) bean;
                        GlideImageView mVideoImage = holder.getView(R.id.mVideoImage);
                        mVideoImage.loadImage(videoBean.getImg_cover_url(), R.drawable.empty_img);
                        holder.setText(R.id.mVideoLable, videoBean.getVideo_title());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UmengEventReporter.onEvent(getActivityContext(), "");
                                strActVideo(videoBean);
                            }
                        });

                    }
                })
                .build()
                .setData(recommendVideoBeans, true);
    }


    /**
     * Opens the detail screen for the given video, passing only its id in a fresh bean under
     * "bean" with no video type.
     */
    private void strActVideo(VideoBean videoBean) {
        Intent intent = new Intent(getActivityContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(videoBean.getVideo_id());
        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        getActivityContext().startActivity(intent);
    }

    /**
     * Clears the recommendation overlay and brings back the speed control. The start button click
     * that comes before this has already restarted playback.
     */
    private void setRePlay() {
        backGroundView.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        mMultipleRel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    /**
     * Asks before playing on mobile data. Confirm runs loadData and closes the dialog, cancel just
     * closes it, and tapping outside does not dismiss it. Exceptions from building or showing the
     * dialog are swallowed.
     */
    private void showNetDialog(final View view) {
        final CommonDialog dialog = new CommonDialog(getActivityContext());
        try {
            if (!dialog.isShowing()) {
                dialog.setContent("您当前正在使用移动网络，继续播放将消耗流量？")
                        .setTitleText("")
                        .setOutsideCancelable(false)
                        .setOnDialogClickListener(new CommonDialog.CommonDialogListener() {
                            @Override
                            public void onConfirm() {
                                loadData(view);
                                dialog.dismiss();

                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        }).show();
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
        // After a surface size change, a stored pause cover would no longer fit, so it is
        // released.
        releasePauseCoverWhenSizeChangeAndBitmap();
    }

    /**
     * size改变的时候释放暂停时的封面图片
     */
    protected void releasePauseCoverWhenSizeChangeAndBitmap() {
        try {
            // Only a live bitmap is recycled, and only while pause covers are enabled. The
            // reference is cleared so it is not drawn or recycled again.
            if (mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled() && mShowPauseCover) {
                mFullPauseBitmap.recycle();
                mFullPauseBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWorkErrorLogic() {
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

    /**
     * Stores the line list and sets up the entry at mSourcePosition, so mSourcePosition must be a
     * valid index of the given list.
     */
    public boolean setUp(List<VideoUrl> videoUrlList, boolean cacheWithPlay, String title) {
        mUrlList = videoUrlList;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    /**
     * Same as the overload above, with an explicit cache directory.
     */
    public boolean setUp(List<VideoUrl> videoUrlList, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = videoUrlList;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }


    @Override
    protected void lockTouchLogic() {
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
    protected void hideAllWidget() {
        super.hideAllWidget();
        if (mMultipleView.getVisibility() == View.VISIBLE) {
            mMultipleView.setVisibility(View.INVISIBLE);
            mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
        }
        setBottomTipVisibility(true);

    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            setBottomTipVisibility(false);
        } else {
            setBottomTipVisibility(true);
        }
        if (mMultipleView.getVisibility() == View.VISIBLE) {
            mMultipleView.setVisibility(View.INVISIBLE);
            mMultipleLable.setBackgroundResource(R.drawable.video_multiple_un);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // The rotation is reapplied whenever a new surface becomes available.
        resolveRotateUI();
    }

    private void resolveRotateUI() {
        // The rotation is applied only after playback has started once.
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    public void setClass_type(String class_type) {
        this.classs_type = class_type;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, visibility);

        if (view.getId() == R.id.layout_top) {
            if (mCurrentState != CURRENT_STATE_NORMAL){
                mMultipleLable.setVisibility(visibility);
                if (mIfCurrentIsFullscreen) {
                    mMoreOperation.setVisibility(((visibility == VISIBLE) ? VISIBLE : GONE));
                }
            }
            mMoreOperationBoard.setVisibility(GONE);
            mMultipleRel.setVisibility(visibility);

            // The picture-text layout follows the bar only after clickHandle has hidden the plain
            // button and a URL is set.
            if (pictureCourseBt.getVisibility() == GONE && StringUtils.isNotEmpty(picTextUrl)) {
                pictureCourseBtLayout.setVisibility(visibility);
            }

        }
    }

    /**
     * Stores the URL and shows the plain picture-text button when it is non-empty. An empty value
     * leaves the button's visibility unchanged.
     */
    public void setPicTextView(String picTextUrl) {

        this.picTextUrl = picTextUrl;
        if (pictureCourseBt != null && StringUtils.isNotEmpty(picTextUrl)) {
            pictureCourseBt.setVisibility(VISIBLE);
        }
    }
    private CollectionCallback collectionCallback ;

    public void setCollectionCallback(CollectionCallback collectionCallback) {
        this.collectionCallback = collectionCallback;
    }
    private SwitchLineCallback switchLineCallback;

    /**
     * Needed if SWITCH_LINE_TIME can fire in full screen, where mHandler calls it without a null
     * check. It is copied into each full-screen instance.
     */
    public void setSwichLineCallback(SwitchLineCallback switchLineCallback) {
        this.switchLineCallback = switchLineCallback;
    }

    public interface CollectionCallback{

        void onCollect();
    }
    public interface SwitchLineCallback{
        void onSwitchLine();
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
    }
}
