/*
 * Video lesson page that loads a lesson's detail through the catalogue repository, builds the top
 * info fragment and the catalogue, detail and comment tabs, and plays the lesson in HKVideoView
 * once the play info allows it. Playback starts from a cover click, or from an automatic click
 * after a detail load. It uses a downloaded local copy when there is one, otherwise it fetches
 * play info and may stop at a login, mobile-data or VIP prompt. A lesson switch from the
 * catalogue, the recommendations or the next-lesson countdown saves local and server progress
 * under the old id before the id changes and the detail reloads. Casting, payment results, new
 * comments and the small-window request arrive as clicks, activity results and EventBus events.
 * The flags isPlaying, keepPaused and isCasting decide whether lifecycle callbacks pause or resume
 * the player.
 */
package com.ralvevel.hk.playerbase;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.BaseVideoTabPageFragmentAdapter;
import com.ralvevel.hk.adapter.CourseStudyingAdapter;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.animator.ShoppingCartAnimationView;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.ProgressMemoryBean;
import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.SalvevideolistBean;
import com.ralvevel.hk.bean.ScreenBean;
import com.ralvevel.hk.bean.VideoBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.net.api.CourseApi;
import com.ralvevel.hk.net.api.CatalogueRepository;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.controller.download.DownloadDoingActivity;
import com.ralvevel.hk.controller.html.GraphicActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.controller.pay.PayPgcActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.umeng.UmengEventReporter;
import events.ScreenCastEvent;
import com.ralvevel.hk.event.LiveStateEvent;
import event.CommentAddEvent;
import event.PaySuccessEvent;
import com.ralvevel.hk.fragment.video.VideoCatalogueFragmentA;
import com.ralvevel.hk.fragment.video.VideoDetailFragment;
import com.ralvevel.hk.fragment.video.VideoEvaluationFragment;
import com.ralvevel.hk.cyberlink.impl.CastDeviceManager;
import com.ralvevel.hk.cyberlink.impl.CastSession;
import com.ralvevel.hk.cyberlink.api.CastController;
import com.ralvevel.hk.download.user_db.ProgressMemoryDao;
import com.ralvevel.hk.pupwindow.VipPopupWindow;
import com.ralvevel.hk.utils.ScreenUtils;
import com.ralvevel.hk.playerbase.util.OrientationHelper;
import com.ralvevel.hk.playerbase.utils.track.VideoProgressTracker;
import com.ralvevel.hk.playerbase.fragment.DownloadAnimator;
import com.ralvevel.hk.playerbase.fragment.PlayerCallback;
import com.ralvevel.hk.playerbase.fragment.TopInfoCallback;
import com.ralvevel.hk.playerbase.fragment.VideoTopBaseInfoFragment;
import com.ralvevel.hk.server.FloatingWindowService;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.PayHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.file.ScreenDeviceStore;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.download.DownloadCache;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.cirimage.GlideImageView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.loading.INLoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;
import com.ralvevel.hk.widget.time.TimeButton;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.FloatingWindowEvent;
import listener.VideoClickListener;

/**
 * Besides its own clicks, the page acts as the video-click target of the detail fragment, the
 * download animator of the top info fragment, the loading view's retry handler and the tab
 * layout's page callback.
 */
public class BaseVideoActivity extends BaseActivity
        implements View.OnClickListener, VideoClickListener, TopInfoCallback, DownloadAnimator,
        INLoadingView.OnRetryListener, SlidingTabLayout.SelectPageCallback {

    /**
     * Request code for EvaluationActivity; onActivityResult refreshes the comment tab when that
     * page returns RESULT_OK.
     */
    public static final int REQUEST_CODE_EVALUATION = 100;
    /**
     * Request code for ScreeningActivity; a RESULT_OK answer starts casting to the device chosen
     * there.
     */
    private static final int REQUEST_CODE_SCREENING = 15620;
    /**
     * Recommendations fetched when a type 0 video ends; the watchNow button and the header image
     * both open the first entry.
     */
    private List<VideoBean> recommendVideos;
    private INLoadingView loadingView;
    public ImageView coverImage, backImage, backImage2;
    private RelativeLayout recommendLayout, loadVideoDetail, evaluationBottom, handleLayout, handleRootLayout, careerPathNoVipLayout;
    private LinearLayout addDownloadLayout, alreadyRechargeLayout, goPayLayout, collectionLine, saveProgress, teacherLayout, replayLayout,
            screenTopLayout;
    private TextView priceText, loadNextVideo, payInfoText, clearStatistics;
    private RoundLinearLayout careerPathPayButton;
    private ImageView icon;
    private RoundTextView isCareerPath, discountLabel, watchNowButton, dropScreenButton, changeDeviceButton;
    private ImageView recommendBackIcon;
    private ConstraintLayout jumpNextLayout, nextVideoLayout, endVideoLayout;
    /**
     * autoPlayNext makes the next successful detail load click the cover. isPlaying and keepPaused
     * decide whether onPause and onResume touch the player. isCasting keeps the local player
     * untouched while a device is playing.
     */
    private boolean autoPlayNext, isPlaying, keepPaused, isCasting;
    private TimeButton timeButton;
    private HKImageView nextVideoImage;
    private TextView showNextVideo, nextVideoTitle, replayText, overReplayText, openVipTip, openVipTip2, screenStateText, screenNameText, screenVideoTitle, chapterText;
    private VideoCatalogueFragmentA catalogueFragment;
    private VideoTopBaseInfoFragment playVideo;
    /**
     * Catalogue picks arrive here from both the catalogue tab and the player's full-screen board.
     * A section pick first writes its video id into the career-path statistics, then switches to
     * the section id.
     */
    private PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onVideoSelected(String videoId, String videoType) {
            switchVideo(videoId, videoType);
        }

        @Override
        public void onSectionSelected(String sectionId, String videoType, String videoId) {
            setStatisticsSection(videoId);
            switchVideo(sectionId, videoType);
        }
    };
    private GlideImageView openScreenPicker;
    private TextView recommendName;
    private LinearLayout horizontalRecommendLayout, startCasting, stopCasting;
    private RecyclerView recommendRecycler;
    private LinearLayout pictureCourseButton;
    private View courseStudyingLayout;
    private RecyclerView courseStudyRecycler;
    private ImageView courseStudyCloseImage, screenBackImage, screenTvBg;
    /**
     * Used for both the unlock share and the top info fragment's share. A finished share hides the
     * recharge prompt and clicks the cover, so playback is tried again.
     */
    private ShareHelper.ShareCallback shareListener = new ShareHelper.ShareCallback() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            alreadyRechargeLayout.setVisibility(View.GONE);
            coverImage.performClick();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /** The download prompt's VIP plans: the picked plan is paid through PayHelper. */
    private VipPopupWindow.VipPopupListener vipPayListener = new VipPopupWindow.VipPopupListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onPay(VideoDetailBean.LimitedPlaybackVipList vip) {
            // WeChat answers in its own app: the order is queried when this page is back (onResume)
            weChatPayStarted = vip.getPayType() == 2;
            PayHelper.startPay(BaseVideoActivity.this, vip.getPayType(), vip.getVip_type(), vip.getName(), vip.getButton_type());
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Set when a WeChat payment is started; onResume clears it and asks PayHelper once for the
     * result.
     */
    private boolean weChatPayStarted;
    /**
     * Local progress store; recordPlayProgress writes the player position through it.
     */
    private CourseApi progressStore;

    private RotationObserver rotationObserver;
    private Device castDevice;
    private CastController castController;
    private LinearLayout castErrorLayout;
    private RelativeLayout screenRootLayout;

    private NetChangedReceiver netReceiver;

    private BaseVideoBean baseVideoBean;
    private VideoDetailBean videoDetail;
    /**
     * Detail, play-info, recommendation and progress requests all go through this repository. It
     * is created in initData, and every method except reportPlayProgress assumes that has already
     * run.
     */
    private CatalogueRepository catalogueRepository;

    private String videoId;
    /**
     * Replaced by the server's numeric type on each detail load, so checks such as "4" compare
     * against the server value from then on.
     */
    private String videoType = "";
    /**
     * Path or url last chosen by playVideo; a downloaded copy is recognised by the localhost proxy
     * prefix when casting and on network changes.
     */
    private String playUrl;
    /**
     * Last play-info answer stored by loadPlayInfo; startPlayer, the replay controls, casting and
     * the small window read it.
     */
    private VideoPlayBean playBean;
    private HKVideoView videoView;
    private OrientationHelper screenOrientationHelper;
    /**
     * Updated in onConfigurationChanged; showNextVideoInfo uses it to pick which recommendation
     * layout to show.
     */
    private boolean isLandscape;
    private VideoDetailFragment detailFragment;
    private VideoEvaluationFragment evaluationFragment;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private List<String> tabTitleList = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private BaseVideoTabPageFragmentAdapter tabAdapter;
    /**
     * Number of pages built by setupTabs: 3 with a catalogue, 2 for a single video, 0 for other
     * types. onPageSelected and onCommentAdded use it to find the comment tab.
     */
    private int tabCount = 3;
    /**
     * Entry source copied from the bean's from field; the values 1 and 3 feed isCareerPath.
     */
    private int fromType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rotation observer exists from creation but only watches the setting between onResume
        // and onPause.
        rotationObserver = new RotationObserver(new Handler());
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below run for
        // the whole life of the page.
        EventBus.getDefault().register(this);
        // The connectivity receiver also stays registered until onDestroy.
        registerNetReceiver();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.layout_base_video_activity);
    }

    @Override
    protected void bindViews() {
        videoView = findViewById(R.id.mHKVideoView);
        loadingView = findViewById(R.id.mLoadingViewIN);
        viewPager = findViewById(R.id.mDetailVideoViewPager);
        tabLayout = (SlidingTabLayout) findView(R.id.mSlidingTabLayout);
        teacherLayout = findViewById(R.id.mTopTeacherLin);
        priceText = findViewById(R.id.mPriceText);
        isCareerPath = findViewById(R.id.mSpecialPriceLable);
        discountLabel = findViewById(R.id.mDisCountLable);
        loadNextVideo = findViewById(R.id.mOriginalPrice);
        icon = findViewById(R.id.mIcon);
        addDownloadLayout = findViewById(R.id.mAddDownloadLin);
        evaluationBottom = findViewById(R.id.mEvalationBottom);
        backImage = findViewById(R.id.mBackImageView);
        backImage2 = findViewById(R.id.mBackImageView2);
        coverImage = findViewById(R.id.mVideoCoverImage);
        handleLayout = findViewById(R.id.mHandleLayout);
        handleRootLayout = findViewById(R.id.mHandleRootLayout);
        alreadyRechargeLayout = findViewById(R.id.mAlreatRechargeLin);
        clearStatistics = findViewById(R.id.mGoPay);
        payInfoText = findViewById(R.id.payinfoText);
        saveProgress = findViewById(R.id.mGoShare);
        collectionLine = findViewById(R.id.mCollectionLine);
        goPayLayout = findViewById(R.id.mGoPayLin);
        recommendLayout = findViewById(R.id.recommendLayout);
        loadVideoDetail = findViewById(R.id.recommendImageLayout);
        horizontalRecommendLayout = findViewById(R.id.HrecommendLayout);
        replayLayout = findViewById(R.id.rePlay);
        startCasting = findViewById(R.id.VrecommendLayout);
        stopCasting = findViewById(R.id.vReplay);
        recommendRecycler = findViewById(R.id.recommendRecyclerView);
        openScreenPicker = findViewById(R.id.recommendImage);
        recommendName = findViewById(R.id.recommendName);
        watchNowButton = findViewById(R.id.watchNow);
        jumpNextLayout = findViewById(R.id.mJumpNextVideoLin);
        nextVideoLayout = findViewById(R.id.mNextVideoConstraintLayout);
        endVideoLayout = findViewById(R.id.mEndVideoConstraintLayout);
        timeButton = findViewById(R.id.mTimeBtn);
        showNextVideo = findViewById(R.id.mTimerNum);
        pictureCourseButton = findViewById(R.id.pictureCourseBt);
        courseStudyingLayout = findViewById(R.id.mCourseStudyingLin);
        courseStudyRecycler = findViewById(R.id.mCourseStudyRec);
        courseStudyCloseImage = findViewById(R.id.mCourseStudyingCloseImg);
        recommendBackIcon = findViewById(R.id.HrecommendBackIcon);
        screenRootLayout = findViewById(R.id.mScreenRootLayout);
        screenStateText = findViewById(R.id.mScreenState);
        screenNameText = findViewById(R.id.mScreenName);
        dropScreenButton = findViewById(R.id.mDropScreen);
        changeDeviceButton = findViewById(R.id.mChangeDevice);
        screenBackImage = findViewById(R.id.mScreenBackImageView);
        castErrorLayout = findViewById(R.id.mEorryConnect);
        screenTvBg = findViewById(R.id.mScreenTVBG);
        screenTopLayout = findViewById(R.id.mScreenTopLayout);
        screenVideoTitle = findViewById(R.id.mScreenVideoTitle);
        careerPathNoVipLayout = findViewById(R.id.mCareerPathNoVipLayout);
        careerPathPayButton = findViewById(R.id.mCareerPathToPayBtn);
        chapterText = findViewById(R.id.mChapterTextView);
        nextVideoImage = findViewById(R.id.mNextVideoHkImageView);
        nextVideoTitle = findViewById(R.id.mNextVideoTitle);
        replayText = findViewById(R.id.mRePlay);
        overReplayText = findViewById(R.id.mOverReplay);
        openVipTip = findViewById(R.id.openVipTip);
        openVipTip2 = findViewById(R.id.openVipTip2);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        loadingView.setOnRetryListener(this);
        tabLayout.setSelectPageCallback(this);
        evaluationBottom.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backImage2.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        saveProgress.setOnClickListener(this);
        goPayLayout.setOnClickListener(this);
        collectionLine.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        pictureCourseButton.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        courseStudyCloseImage.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        startCasting.setOnClickListener(this);
        horizontalRecommendLayout.setOnClickListener(this);
        stopCasting.setOnClickListener(this);
        watchNowButton.setOnClickListener(this);
        loadVideoDetail.setOnClickListener(this);
        addDownloadLayout.setOnClickListener(this);
        recommendBackIcon.setOnClickListener(this);
        dropScreenButton.setOnClickListener(this);
        changeDeviceButton.setOnClickListener(this);
        screenRootLayout.setOnClickListener(this);
        screenBackImage.setOnClickListener(this);
        castErrorLayout.setOnClickListener(this);
        careerPathNoVipLayout.setOnClickListener(this);
        careerPathPayButton.setOnClickListener(this);
        overReplayText.setOnClickListener(this);
        // Several views registered here have no case in onClick and end in its default branch,
        // which does nothing.
        alreadyRechargeLayout.setOnClickListener(this);
    }

    @Override
    public void onVideoClick(String sectionId, String videoType) {
        switchVideo(sectionId, videoType);
    }

    /** The loading view's retry (after a failed detail or play-info load) loads the lesson again. */
    @Override
    public void onRetry() {
        loadVideoDetail();
    }

    /**
     * Needs the catalogue tab, a loaded detail and a next lesson, otherwise nothing happens. A
     * single video builds no catalogue, so it never advances here.
     */
    private void playNextVideo() {
        if (catalogueFragment != null && videoDetail != null && videoDetail.getNext_video_info() != null) {
            // Career-path entries advance by section, types 2 and 3 go through onVideoChanged, and
            // all others go by plain video id. Each route is handed to the catalogue fragment.
            if (isCareerPath()) {
                catalogueFragment.playSection(videoDetail.getNext_video_info().getVideo_id(), videoDetail.getVideo_type() + "", videoDetail.getNext_video_info().getSection_id());
            } else if ("2".equals(videoType) || "3".equals(videoType)) {
                catalogueFragment.onVideoChanged(videoDetail.getNext_video_info().getVideo_id(), videoDetail.getVideo_type() + "");
            } else {
                catalogueFragment.playVideo(videoDetail.getNext_video_info().getVideo_id(), videoDetail.getVideo_type() + "");
            }
        }
    }

    /**
     * Common path for every catalogue-driven lesson change, including the player's full-screen
     * board and the next-lesson countdown.
     */
    private void switchVideo(String sectionId, String videoType) {
        // Progress is saved and reported while videoId and videoType still name the old lesson.
        // Moving these calls below the assignments would file the position under the new lesson.
        saveProgress();
        // isPlaying is cleared, and autoPlayNext just below, so lifecycle callbacks leave the
        // stopped player alone. The new detail load then auto-plays only when the server flag and
        // the user setting allow it.
        isPlaying = false;
        videoView.stop();
        recordPlayProgress();
        // 更改id 重新播放
        autoPlayNext = false;
        videoView.setHasStart(false);
        handleLayout.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.GONE);

        endVideoLayout.setVisibility(View.GONE);
        nextVideoLayout.setVisibility(View.GONE);
        jumpNextLayout.setVisibility(View.GONE);

        // Stops a running next-lesson countdown; if it finished, it would start another switch.
        timeButton.cancle();
        timeButton.reset();
        // 切换视频ID
        this.videoId = sectionId;
        this.videoType = videoType;
        // 刷新详情数据
        loadVideoDetail();
        // Clears casting state and the pay prompts left over from the old lesson.
        resetScreenState();
    }

    /**
     * Only acts for career-path entries that carry a source-data map. It stores the given video id
     * under section_id, and baseVideoBean is passed along with later detail and play-info
     * requests. An empty id leaves the map unchanged.
     */
    private void setStatisticsSection(String sectionId) {
        if (baseVideoBean != null) {
            BaseVideoBean.Statistics statistics = baseVideoBean.getStatistics();
            if (isCareerPath() && statistics != null && statistics.getStatistics_soure_data() != null) {
                HashMap<String, String> map = statistics.getStatistics_soure_data();
                if (map != null && !TextUtils.isEmpty(sectionId)) {
                    map.put("section_id", sectionId);
                }
            }
        }
    }

    /**
     * True for from 3, or for from 1 with statistics attached. For example, from 1 without
     * statistics does not count as a career path.
     */
    private boolean isCareerPath() {
        BaseVideoBean.Statistics statistics = null;
        if (baseVideoBean != null) {
            statistics = baseVideoBean.getStatistics();
        }
        return fromType == 3 || (fromType == 1 && statistics != null);
    }

    /**
     * Shows the jump-next bar and counts down from 4; each tick writes the current number to both
     * the button and the side label.
     */
    private void startNextCountdown() {
        timeButton.setEnable();
        jumpNextLayout.setVisibility(View.VISIBLE);
        timeButton.start(4);
        timeButton.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onTick(int current) {
                timeButton.setText("" + current);
                showNextVideo.setText("" + current + "");
                jumpNextLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                jumpNextLayout.setVisibility(View.GONE);
                playNextVideo();
                // Set after playNextVideo because switchVideo clears the flag, and the detail load
                // that reads it answers later, asynchronously.
                autoPlayNext = true;
            }
        });
    }

    /**
     * Returns the casting panel to its idle look. The drop button gets back the four 90 radii
     * whose right corners pushVideoToDevice trims, and the no-VIP and recharge prompts are hidden.
     */
    private void resetScreenState() {
        isCasting = false;
        screenRootLayout.setVisibility(View.GONE);
        changeDeviceButton.setVisibility(View.GONE);
        RoundViewDelegate delegate = dropScreenButton.getDelegate();
        delegate.setBottomRightRadius(90);
        delegate.setTopRightRadius(90);
        delegate.setTopLeftRadius(90);
        delegate.setBottomLeftRadius(90);
        screenStateText.setText("");
        careerPathNoVipLayout.setVisibility(View.GONE);
        alreadyRechargeLayout.setVisibility(View.GONE);
    }

    /**
     * Drops the statistics only for from 2 entries that carry them; other entries keep theirs
     * across lesson switches. Every saveProgress call runs this first.
     */
    private void clearStatistics() {
        if (!(baseVideoBean == null ||
                baseVideoBean.getStatistics() == null ||
                baseVideoBean.getFrom() != 2)) {
            baseVideoBean.setStatistics(null);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        UmengEventReporter.onEvent(this, "");
        // Both helpers take this page as their host and must exist before loadVideoDetail below
        // sends its request.
        progressStore = new CourseApi(BaseVideoActivity.this);
        catalogueRepository = new CatalogueRepository(BaseVideoActivity.this);
        // 设置横竖屏监听
        setOrientationListener();
        // The controller's full-screen catalogue and notes boards go into this page's fragments;
        // a lesson picked there switches the video like the catalogue tab does.
        videoView.setFragmentManager(getSupportFragmentManager());
        videoView.setCatalogueChangeVideoCallback(playerCallback);
        // 获取PageBean
        baseVideoBean = (BaseVideoBean) getIntent().getSerializableExtra("bean");
        if (baseVideoBean != null) fromType = baseVideoBean.getFrom();
        if (null != baseVideoBean && !TextUtils.isEmpty(baseVideoBean.getVideo_id())) {
            videoId = baseVideoBean.getVideo_id();
            videoType = baseVideoBean.getVideo_type() != null ? baseVideoBean.getVideo_type() : "";
        }
        // 加载视频详情数据
        loadVideoDetail();
        // 自动播放
        if (baseVideoBean != null && baseVideoBean.getFrom() == 1) {
            // from 1 entries open in full screen and start playback 200 ms later, without waiting
            // for the detail answer.
            videoView.setFullScreen();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo();
                }
            }, 200);
        }
    }

    /**
     * Connects the player's controller to the page: rotation requests, back, completion, next
     * lesson, the graphic and pay pages, lock changes, preparation and the keep-paused flag.
     */
    private void setOrientationListener() {
        videoView.setOrientationCallback(new HKVideoView.OrientationCallback() {
            @Override
            public void onPortrait() {
                BaseVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onLandscape() {
                BaseVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onBack() {
                // Back inside the player follows the same rules as the page's own back buttons.
                BaseVideoActivity.this.goBack();
            }

            @Override
            public void onComplete() {
                // Playback reached the end, so recommendations, the next-lesson card or the end
                // card are shown.
                showNextVideoInfo();
            }

            @Override
            public void onPlayNext() {
                playNextVideo();
            }

            @Override
            public void onOpenGraphic() {
                openGraphic();
            }

            @Override
            public void onOpenPay() {
                // 支付页订阅统计
                UmengEventReporter.onEvent(getActivityContext(), "");
                UmengEventReporter.onPayEvent(getActivityContext(), "");

                Intent intent = new Intent(getActivityContext(), PayActivity.class);
                // Reads the detail's class, so this expects a detail to be loaded already.
                intent.putExtra("class_type", videoDetail.getClassX());
                BaseVideoActivity.this.startActivity(intent);
            }

            @Override
            public void onLockChanged(boolean isLock) {
                // Locking the player turns the orientation sensor off; unlocking turns it back on
                // if system auto-rotate is on.
                if (screenOrientationHelper != null) {
                    updateOrientationSensor();
                }
            }

            @Override
            public void onPrepared() {
                // Tells other subscribers that this video id is prepared.
                LiveStateEvent eventVideoPrepared = new LiveStateEvent();
                eventVideoPrepared.setPrepared(true);
                eventVideoPrepared.setVideo_id(videoId);
                EventBus.getDefault().post(eventVideoPrepared);
            }

            @Override
            public void onKeepPause(boolean keepPaused) {
                // Remembered so onPause and onResume leave a video the user paused paused.
                BaseVideoActivity.this.keepPaused = keepPaused;
            }
        });
    }

    /**
     * Chooses the end screen from the loaded detail. Type 0 fetches recommendations. Other types
     * show the next-lesson card with a countdown, or an end card when there is no next lesson.
     */
    private void showNextVideoInfo() {
        if (null == videoDetail) return;
        if ("0".equals(videoType)) {
            // Recommendation failures are ignored, and then nothing is shown.
            catalogueRepository.getRecommendVideos(videoId, new HttpCallback<RecommendBean>() {
                @Override
                public void onSuccess(RecommendBean data) {
                    // Kept for the watchNow and header clicks, which open the first entry.
                    recommendVideos = data.getList();
                    recommendLayout.setVisibility(View.VISIBLE);
                    // Landscape shows the horizontal recommend layout and portrait the vertical
                    // one; onConfigurationChanged swaps them if the screen turns later.
                    if (isLandscape) {
                        horizontalRecommendLayout.setVisibility(View.VISIBLE);
                    } else {
                        startCasting.setVisibility(View.VISIBLE);
                    }
                    showRecommendList(data);
                    bindRecommendHeader(data);
                }
                @Override
                public void onFailure(int status, String msg)
                {}
            });
        } else {
            VideoDetailBean.NextVideoInfo nextVideoInfo = videoDetail.getNext_video_info();
            // A next entry with an empty id counts as no next lesson.
            if (nextVideoInfo == null || TextUtils.isEmpty(videoDetail.getNext_video_info().getVideo_id())) {
                // Types 1, 6, 2 and 3 show the end card with replay over the player; any other
                // type only brings back the handle layout.
                if (videoDetail.getVideo_type() == 1
                        || videoDetail.getVideo_type() == 6
                        || videoDetail.getVideo_type() == 2
                        || videoDetail.getVideo_type() == 3) {
                    jumpNextLayout.setVisibility(View.VISIBLE);
                    nextVideoLayout.setVisibility(View.GONE);
                    endVideoLayout.setVisibility(View.VISIBLE);
                    handleLayout.setVisibility(View.VISIBLE);
                } else {
                    handleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // 下一节
                nextVideoLayout.setVisibility(View.VISIBLE);
                endVideoLayout.setVisibility(View.GONE);

                nextVideoImage.loadImage(nextVideoInfo.getCover(), R.drawable.empty_img);

                nextVideoTitle.setText(nextVideoInfo.getTitle());

                // The replay label on the next-lesson card routes to onClick, which cancels the
                // countdown and restarts the lesson.
                replayText.setOnClickListener(this);
                startNextCountdown();
            }
        }
    }

    /**
     * Used by recommendation picks. Unlike switchVideo, it keeps videoType and does not stop the
     * player first; callers save progress and reset casting themselves.
     */
    private void loadVideoById(String videoId) {
        recommendLayout.setVisibility(View.GONE);
        // 保存上一次进度
        recordPlayProgress();
        // 重置视频id
        this.videoId = videoId;
        // 加载详情数据
        loadVideoDetail();
    }

    /**
     * Stores the player position for the current lesson in the local progress store, then resets
     * the progress tracker. Type 4 lessons and a position of 0 store nothing.
     */
    private void recordPlayProgress() {
        if (!"4".equals(videoType)) {
            long currentProgress = videoView.getCurrentPosition();
            if (currentProgress > 0) {
                progressStore.recordPlayTime(videoId, currentProgress);
                VideoProgressTracker.getInstance().reset();
            }
        }
    }

    /**
     * Fills the recommendation header with the first entry; a null answer or an empty list leaves
     * the header as it was.
     */
    private void bindRecommendHeader(RecommendBean data) {
        if (data == null || data.getList().size() < 1) return;
        VideoBean bean = data.getList().get(0);
        if (getActivityContext() != null) {
            openScreenPicker.loadImage(bean.getImg_cover_url(), R.drawable.empty_img);
            recommendName.setText(bean.getVideo_title());
        }
    }

    /**
     * Builds a horizontal strip of recommendations whose layout manager refuses vertical
     * scrolling. An item click saves progress, resets casting and loads that video, as watchNow
     * does.
     */
    private void showRecommendList(RecommendBean data) {
        new SuperWrapperBuilder(BaseVideoActivity.this)
                .setRecyclerView(recommendRecycler)
                .setLayout(R.layout.item_sample_video_recommend_layout)
                .setLayoutManager(new LinearLayoutManager(BaseVideoActivity.this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                })
                .addItemDecoration(new DividerItemDecoration(BaseVideoActivity.this, RecyclerView.HORIZONTAL, R.color.translate, 14))
                .setConvert("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, final Object o, int position) {
                        final VideoBean video = (VideoBean) o;
                        ((GlideImageView) holder.getView(R.id.mVideoImage)).loadImage(video.getImg_cover_url(), R.drawable.empty_img);
                        holder.setText(R.id.mVideoLable, video.getVideo_title());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengEventReporter.onEvent(BaseVideoActivity.this.getActivityContext(), "");
                                handleLayout.setVisibility(View.VISIBLE);
                                autoPlayNext = false;
                                // Progress is saved before loadVideoById changes videoId.
                                saveProgress();
                                resetScreenState();
                                loadVideoById(video.getVideo_id());
                            }
                        });
                    }
                })
                .build()
                .setData(data.getList(), true);
    }

    /**
     * Handles every click registered in initListeners; some cases return early when the detail
     * data they need is missing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mEvalationBottom:
                // Commenting needs a login and a lesson the user has played (is_play 1, which
                // startPlayback sets once playback starts). Phone binding is then checked before
                // EvaluationActivity opens.
                if (MyApplication.getInstance().getIsLogion()) {
                    if (videoDetail.getIs_play() == 1) {
                        UmengEventReporter.onEvent(this, "");
                        BindPhoneUtils.verify(getActivityContext(), new BindPhoneUtils.LoginCallback() {
                            @Override
                            public void onVerified() {
                                Intent intent = new Intent(BaseVideoActivity.this, EvaluationActivity.class);
                                intent.putExtra("video_id", videoId);
                                startActivityForResult(intent, REQUEST_CODE_EVALUATION);
                            }
                        });
                        // This break leaves the switch right after verification has been started.
                        break;
                    } else ToastUtils2.show(getActivityContext(), "观看过视频才可以评论哦~");
                } else goLogin();
                break;
            case R.id.mAddDownloadLin:
                startActivity(new Intent(this, DownloadDoingActivity.class));
                break;
            case R.id.mTopTeacherLin:
                UmengEventReporter.onEvent(this, "");
                // Returns from onClick entirely when the detail has no course data.
                if (videoDetail.getCourse_data() == null) return;
                Intent pgcPayIntent = new Intent(this, PayPgcActivity.class);
                pgcPayIntent.putExtra("course_id", videoDetail.getCourse_data().getCourse_id());
                startActivity(pgcPayIntent);
                break;
            case R.id.mScreenBackImageView:
            case R.id.mBackImageView:
            case R.id.mBackImageView2:
            case R.id.HrecommendBackIcon:
                goBack();
                break;
            case R.id.mCourseStudyingCloseImg:
                courseStudyingLayout.setVisibility(View.INVISIBLE);

                Animation outAnimation = AnimationUtils.loadAnimation(BaseVideoActivity.this, R.anim.course_study_layout_out);
                courseStudyingLayout.startAnimation(outAnimation);
                break;

            case R.id.mCollectionLine:
                // The collect action is handed to the top info fragment, and the collect entry is
                // hidden at once.
                if (playVideo != null) {
                    collectionLine.setVisibility(View.GONE);
                    playVideo.onCollectClick();
                }
                break;

            case R.id.mGoShare:
                // Shares the unlock data; shareListener tries playback again once the share
                // succeeds.
                if (videoDetail != null && videoDetail.getShare_data_unlock() != null) {
                    ShareHelper helper = new ShareHelper(this);
                    helper.setShareCallback(shareListener);
                    helper.setShareData(videoDetail.getShare_data_unlock());
                    helper.share();
                } else ToastUtils2.show(getActivityContext(), "获取分享数据出错");
                break;

            case R.id.mGoPayLin:
                // 视频付费
                UmengEventReporter.onEvent(this, "");
                UmengEventReporter.onPayEvent(this, "");
                Intent intent = new Intent(this, PayActivity.class);
                // The statistics above are reported even when the class is empty and no page
                // opens.
                if (videoDetail != null && !TextUtils.isEmpty(videoDetail.getClassX())) {
                    intent.putExtra("class_type", videoDetail.getClassX());
                    startActivity(intent);
                }
                break;

            case R.id.pictureCourseBt:
                openGraphic();
                break;
            // All four replay controls restart the current lesson. The countdown and overlays go,
            // the local progress row is deleted, and the server is told the lesson is finished at
            // its full length.
            case R.id.rePlay:
            case R.id.vReplay:
            case R.id.mRePlay:
            case R.id.mOverReplay:
                timeButton.cancle();
                timeButton.reset();
                jumpNextLayout.setVisibility(View.GONE);
                nextVideoLayout.setVisibility(View.GONE);
                endVideoLayout.setVisibility(View.GONE);
                handleLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                ProgressMemoryDao dao = ProgressMemoryDao.getInstance(BaseVideoActivity.this);
                ProgressMemoryBean reportProgress = dao.queryProgress(
                        "progress_memory",
                        videoId, videoType + "", MyApplication.getInstance().getUser_id()
                );
                if (reportProgress != null) dao.deleteProgress("progress_memory", reportProgress);
                if (playBean != null) {
                    // updated_at on the stored play answer is reset to 0 before the finished
                    // report.
                    playBean.getPlay_time().setUpdated_at(0);
                    // The duration is divided by 1000 for the report; for example, 600000 gives
                    // "600" for both the position and the length.
                    reportPlayProgress(videoView.getDuration() / 1000 + ""
                            , "1" // 已看完
                            , videoView.getDuration() / 1000 + "");
                }
                videoView.rePlay();
                break;
            case R.id.recommendImageLayout:
            case R.id.watchNow:
                // Only the first recommendation is opened, the same one shown in the header.
                if (recommendVideos != null
                        && recommendVideos.size() > 0) {
                    final VideoBean video = recommendVideos.get(0);
                    recommendLayout.setVisibility(View.GONE);
                    autoPlayNext = false;
                    handleLayout.setVisibility(View.VISIBLE);
                    saveProgress();
                    resetScreenState();
                    loadVideoById(video.getVideo_id());
                }
                break;
            case R.id.mEorryConnect:
                // Retries casting after an error: the remembered device is selected again before
                // the push.
                screenStateText.setText("");
                if (castDevice != null) {
                    CastDeviceManager.getInstance().setSelectedDevice(castDevice);
                }
                pushVideoToDevice();
                break;
            case R.id.mDropScreen:
                // Stops casting: the local player resumes and the device is told to stop on a
                // background thread.
                screenRootLayout.setVisibility(View.GONE);
                videoView.resume();
                stopCasting();
                isCasting = false;
                break;
            case R.id.mChangeDevice:
                openScreeningPage();
                break;
            // Tapping the cover is the common start path; detail loads and share results trigger
            // it too, through performClick.
            case R.id.mVideoCoverImage:
                playVideo();
                break;
            case R.id.mCareerPathToPayBtn:
                openVipRedirect();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the VIP page only when the detail carries a redirect package; otherwise the tap does
     * nothing.
     */
    private void openVipRedirect() {
        // 跳转到会员购买页
        if (videoDetail != null && videoDetail.getVipRedirect() != null
                && videoDetail.getVipRedirect().getRedirect_package() != null) {
            H5JumpHelper.startActivityFromH5(getActivityContext(), videoDetail.getVipRedirect().getRedirect_package());
        }
    }

    private void openGraphic() {
        // 图文跳转页
        if (MyApplication.getInstance().getIsLogion()) {
            if (StringUtils.isValid(videoDetail.getPictext_url())) {
                Intent toGraphicActivity = new Intent(this, GraphicActivity.class);
                toGraphicActivity.putExtra("web_url", videoDetail.getPictext_url());
                startActivity(toGraphicActivity);
            } else ToastUtils2.show(this, "");
        } else goLogin();
    }

    /**
     * Start flow: optional source statistics, then the login check, then either a downloaded copy
     * or the network path with its mobile-data check.
     */
    private void playVideo() {
        // 点击播放按钮-播放视频,开始视频拉取和跳转
        UmengEventReporter.onEvent(getActivityContext(), "");
        if (baseVideoBean != null) {
            // from 4 entries report a source event chosen by relation_type. An entry with no
            // statistics returns here and never starts playback.
            if (baseVideoBean.getFrom() == 4) {
                BaseVideoBean.Statistics statistics = baseVideoBean.getStatistics();
                if (statistics == null) return;
                String relation_type = statistics.getStatistics_soure_data() != null
                        ? statistics.getStatistics_soure_data().get("relation_type") : null;
                if ("1".equals(relation_type)) {
                    UmengEventReporter.onSourceEvent(getActivityContext(), "6");
                } else if ("2".equals(relation_type)) {
                    UmengEventReporter.onSourceEvent(getActivityContext(), "4");
                }
            }
        }
        if (!MyApplication.getInstance().getIsLogion()) {
            // 跳转到登录页
            UmengEventReporter.onLoginEvent(getActivityContext(), "1", "1");
            goLoginWithSource("video_detail_play");
        } else {
            // A downloaded copy is looked up first; an empty result means the video will be
            // streamed.
            playUrl = DownloadCache.getLocalPath(this, videoId, videoType);
            if (TextUtils.isEmpty(playUrl)) {
                // Mobile data without Wi-Fi needs the stored allow flag; without it, the data
                // warning dialog asks first.
                if (!NetworkStatusUtils.isWifi(this) && NetworkStatusUtils.isMobile(this)) {
                    // 允许网络播放标记
                    boolean allowNetWorkPlay = PreferenceHelper.getInstance(this).getBoolean("video_play_allow_net_flow");
                    if (allowNetWorkPlay) {
                        // 获取视频播放地址、免费次数、是否VIP
                        loadPlayInfo();
                    } else {
                        // 流量警告
                        showDataWarning(false);
                    }
                } else {
                    // 非流量网络
                    if (!NetworkStatusUtils.isNetworkAvailable(getActivityContext())) {
                        ToastUtils2.show(getActivityContext(), "");
                    } else // 获取视频播放地址、免费次数、是否VIP
                        loadPlayInfo();
                }
            } else {
                // 检查播放地址
                if (!playUrl.endsWith("") && !playUrl.startsWith("http")) {
                    playUrl = "http://localhost:1707/" + playUrl + "/playlist.m3u8";
                }
                // A downloaded copy starts playing at once. The play-info request runs only to
                // give the player the play bean, and its answer does not replace the playBean
                // field.
                final String url = playUrl;
                catalogueRepository.getVideoPlayInfo(videoId, videoType, baseVideoBean, new HttpCallback<VideoPlayBean>() {
                    @Override
                    public void onSuccess(VideoPlayBean playBean) {
                        if (playBean.getBusiness_code() != 200) {
                            ToastUtils2.showMessage(getActivityContext(), playBean.getBusiness_message());
                            return;
                        }
                        if (playBean.getIs_mute() == 1) {
                            Toast.makeText(getActivityContext(),
                                    "为确保更好的学习效果，我们正在优化讲师音频，当前视频暂时无声音，您可通过字幕学习哦~",
                                    Toast.LENGTH_SHORT).show();
                        }
                        videoView.setVideoPlayBean(playBean);
                    }
                    @Override
                    public void onFailure(int status, String msg)
                    {}
                });
                // For downloaded copies isPlaying is set right away; for streams, loadPlayInfo
                // sets it from the server answer.
                isPlaying = true;
                startPlayer(url);
            }
        }
    }

    /** Asks before playing over mobile data; confirm loads the play info, or resumes the paused video when resume is true. */
    private void showDataWarning(final boolean resume) {
        final CommonDialog dialog = new CommonDialog(BaseVideoActivity.this);
        try {
            if (!dialog.isShowing()) {
                dialog.setMessage("当前为流量状态，继续播放会消耗你的流量哦~")
                        .setConfirmText("").setCancelText("").setOutsideCancelable(false)
                        .setListener(new CommonDialog.CommonDialogListener() {
                            @Override
                            public void onConfirm() {
                                if (!resume) {
                                    loadPlayInfo();
                                } else if (videoView != null) {
                                    videoView.resume();
                                }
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
    public void goBack() {
        if (videoView.isLandscape()) {
            // In landscape, back normally returns to portrait. It finishes the page instead for a
            // from 1 entry that is offline and already has a url chosen.
            if (!NetworkStatusUtils.isNetworkAvailable(getActivityContext()) && !TextUtils.isEmpty(playUrl) && baseVideoBean.getFrom() == 1) {
                this.finish();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            finish();
        }
    }

    /**
     * Requests the detail for the current videoId and videoType. On success it rebuilds the top
     * info fragment, builds or updates the tabs, fills the paid-course header and may auto-play.
     * On failure the loading view shows its error state, and its retry calls this method again.
     */
    private void loadVideoDetail() {
        catalogueRepository.getVideoDetail(videoId, videoType, baseVideoBean, new HttpCallback<VideoDetailBean>() {
            @Override
            public void onSuccess(VideoDetailBean detailBean) {
                videoDetail = detailBean;
                // videoType is replaced by the server's type, so later string checks use the
                // server value.
                videoDetail.setFrom_career(isCareerPath() ? 1 : 0);
                videoType = detailBean.getVideo_type() + "";
                // 选集: the lessons with a catalogue (not 0 single or 4 paid), which FullScreenVideoCatalogueFragment lists
                videoView.setVideoDetailBean(detailBean, detailBean.getVideo_type() != 0 && detailBean.getVideo_type() != 4);

                if (!TextUtils.isEmpty(detailBean.getVideo_title())) {
                    screenVideoTitle.setText(detailBean.getVideo_title());
                }
                ImageLoadHelper.load(detailBean.getImg_cover_url(), getActivityContext(), coverImage);
                pictureCourseButton.setVisibility(TextUtils.isEmpty(detailBean.getPictext_url()) ? View.GONE : View.VISIBLE);
                // A new top info fragment replaces the old one on every load;
                // commitAllowingStateLoss lets the replace happen even if the answer arrives after
                // the state has been saved.
                playVideo = VideoTopBaseInfoFragment.newInstance(detailBean);
                playVideo.setBaseVideoBean(baseVideoBean);
                playVideo.setSourceType(isCareerPath() ? 1 : 0);
                playVideo.setDownloadAnimator(BaseVideoActivity.this);
                playVideo.setOnPayClickListener(vipPayListener);
                playVideo.setShareListener(shareListener);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mVideoTopInfoLayout, playVideo)
                        .commitAllowingStateLoss();

                // Tabs are built only while there is no catalogue fragment. Types that get no
                // catalogue, such as 0, therefore rebuild all tabs on every load.
                if (catalogueFragment == null) {
                    setupTabs(detailBean);
                } else {
                    updateCommentTab(detailBean);
                    showEvaluationTab(detailBean);
                    updateDetailFragment(detailBean);
                }

                // Type 4 courses not yet bought show the course header with tags, the current
                // price and the struck-through original price.
                if (detailBean.getVideo_type() == 4) {
                    if (detailBean.getCourse_data().getIs_buy() == 0) {
                        teacherLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(detailBean.getCourse_data().getTag_1())) {
                            isCareerPath.setVisibility(View.VISIBLE);
                            isCareerPath.setText(detailBean.getCourse_data().getTag_1());
                        }

                        if (!TextUtils.isEmpty(detailBean.getCourse_data().getTag_2())) {
                            discountLabel.setVisibility(View.VISIBLE);
                            discountLabel.setText(detailBean.getCourse_data().getTag_2());
                        }

                        String originalPrice = detailBean.getCourse_data().getPrice();
                        String currentPrice = detailBean.getCourse_data().getNow_price();

                        // Equal prices hide the original price; for example, "99" and "99" show
                        // only the current price.
                        if (!TextUtils.isEmpty(originalPrice) && !TextUtils.isEmpty(currentPrice) && originalPrice.equals(currentPrice)) {
                            loadNextVideo.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(currentPrice)) {
                            priceText.setText(currentPrice);
                        }
                        if (!TextUtils.isEmpty(originalPrice)) {
                            loadNextVideo.setText(originalPrice);
                            // Adds the strike-through flag while keeping the paint's other flags.
                            loadNextVideo.getPaint().setFlags(loadNextVideo.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                }

                loadingView.notifyDataChanged(INLoadingView.State.done);
                loadingView.setVisibility(View.GONE);
                // Auto-play needs a login and Wi-Fi. It then needs either the server flag together
                // with the user setting, or autoPlayNext from the countdown. The cover click runs
                // the normal start flow.
                if (MyApplication.getInstance().getIsLogion() && NetworkStatusUtils.isWifi(getActivityContext())) {
                    String isAutoPlay = PreferenceHelper.getInstance(getActivityContext()).getString("setting_auto_playt");
                    if ((detailBean.getIs_auto_play() == 1 && "1".equals(isAutoPlay))
                            || autoPlayNext) {
                        coverImage.performClick();
                        autoPlayNext = false;
                    }
                }
                // Career-path entries show the chapter line as its sort number followed by its
                // title.
                if (isCareerPath()) {
                    chapterText.setVisibility(View.VISIBLE);
                    if (detailBean.getChapterInfo() != null) {
                        chapterText.setText(detailBean.getChapterInfo().getChapter_sort()
                                + " " + detailBean.getChapterInfo().getTitle());
                    }
                }
            }
            @Override
            public void onFailure(int status, String msg)
            {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    /**
     * Rewrites the last tab's title with the comment count, capped so that 1200 shows as 999+;
     * type 4 lessons are skipped.
     */
    private void updateCommentTab(VideoDetailBean detailBean) {
        if (detailBean.getVideo_type() != 4) {
            String commentTotal = detailBean.getComment_total() > 999 ? "999+" : detailBean.getComment_total() + "";
            tabTitles[tabTitles.length - 1] = "" + commentTotal + ")";
            tabLayout.notifyDataSetChanged();
        }
    }

    /**
     * Puts a fresh comment fragment for the new video id in as the last page. It assumes setupTabs
     * has already built the page list and the adapter.
     */
    private void showEvaluationTab(VideoDetailBean detailBean) {
        evaluationFragment = VideoEvaluationFragment.newInstance(detailBean.getVideo_id(), "0");
        evaluationFragment.setCanComment(detailBean.getIs_play() == 1);
        tabFragments.remove(tabFragments.size() - 1);
        tabFragments.add(evaluationFragment);
        tabAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
    }

    private void updateDetailFragment(VideoDetailBean detailBean) {
        detailFragment.setData(detailBean);
    }

    /**
     * Builds the pages: type 0 gets detail and comments; types 1, 2, 3, 5, 6 and 7 get catalogue,
     * detail and comments; any other type gets no pages.
     */
    private void setupTabs(VideoDetailBean detailBean) {
        detailFragment = VideoDetailFragment.newInstance(detailBean);
        detailFragment.setVideoClickListener(this);
        evaluationFragment = VideoEvaluationFragment.newInstance(detailBean.getVideo_id(), "0");
        evaluationFragment.setCanComment(detailBean.getIs_play() == 1);

        tabFragments.clear();
        tabTitleList.clear();
        if (detailBean.getVideo_type() == 0) {
            tabFragments.add(detailFragment);
            tabFragments.add(evaluationFragment);

            tabTitleList.add("");
            String commentTotal = detailBean.getComment_total() > 999 ? "999+" : detailBean.getComment_total() + "";
            tabTitleList.add("" + commentTotal + "");
        }
        if (detailBean.getVideo_type() == 1
                || detailBean.getVideo_type() == 2
                || detailBean.getVideo_type() == 3
                || detailBean.getVideo_type() == 6
                || detailBean.getVideo_type() == 5
                || detailBean.getVideo_type() == 7) {
            // Only here is catalogueFragment set, and later loads use it to update the tabs
            // instead of rebuilding them.
            catalogueFragment = VideoCatalogueFragmentA.newInstance(detailBean);
            catalogueFragment.setPlayerCallback(playerCallback);
            // 课程目录
            tabFragments.add(catalogueFragment);

            // 课程、视频简介
            tabFragments.add(detailFragment);

            // 视频评论
            tabFragments.add(evaluationFragment);
            tabTitleList.add("");
            tabTitleList.add("");
            String commentTotal = detailBean.getComment_total() > 999 ? "999+" : detailBean.getComment_total() + "";
            tabTitleList.add("" + commentTotal + ")");

        }
        // tabCount follows the pages actually built, and onPageSelected and onCommentAdded rely on
        // it.
        tabCount = tabFragments.size();
        tabTitles = tabTitleList.toArray(new String[tabTitleList.size()]);
        tabAdapter = new BaseVideoTabPageFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    /**
     * Asks the server whether the lesson may play and from which url. When the business code is
     * 200 it stores playBean, then either shows the VIP or recharge prompts (is_paly 0) or starts
     * playback.
     */
    private void loadPlayInfo() {
        catalogueRepository.getVideoPlayInfo(videoId, videoType, baseVideoBean, new HttpCallback<VideoPlayBean>() {
            @Override
            public void onSuccess(VideoPlayBean data) {
                // A non-200 business code shows the server message and stops, leaving playBean as
                // it was.
                if (data.getBusiness_code() != 200) {
                    ToastUtils2.showMessage(getActivityContext(), data.getBusiness_message());
                    return;
                }
                if (data.getIs_mute() == 1) {
                    Toast.makeText(getActivityContext(), "为确保更好的学习效果，我们正在优化讲师音频，当前视频暂时无声音，您可通过字幕学习哦~", Toast.LENGTH_SHORT).show();
                }
                playBean = data;
                videoView.setVideoPlayBean(data);
                // 1.判断是否可以直接播放的 is_play :  0 不可播放 1 可播放
                if (data.getIs_paly() == 0) {
                    // 更新vip数据提示
                    updateVipTips(data);
                    isPlaying = false;
                } else {
                    // 直接播放视频
                    startPlayback(data);
                    isPlaying = true;
                }

                // A non-empty obtain_gold text is shown as a toast.
                if (!TextUtils.isEmpty(data.getObtain_gold())) {
                    ToastUtils2.show(getActivityContext(), data.getObtain_gold());
                }
                // Once play info is loaded, lessons other than type 4 allow commenting; type 4
                // hides the comment bar.
                if (videoDetail != null && 4 == videoDetail.getVideo_type()) {
                    evaluationBottom.setVisibility(View.GONE);
                } else {
                    if (evaluationFragment != null)
                        evaluationFragment.setCanComment(true);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                loadingView.notifyDataChanged(INLoadingView.State.error);
            }
        });
    }

    /**
     * Shows the no-VIP tip on the player for non-VIP users outside type 4. It then plays the url
     * and marks the detail as played, so the comment bar accepts input.
     */
    private void startPlayback(VideoPlayBean playBean) {
        // 1.NOT VIP ? BUY VIP
        if (playBean.getIs_vip() == 0 && !"4".equals(videoType)) {
            // Without a detail this returns before anything plays.
            if (videoDetail == null) return;
            if (playBean.getIs_vip() == 0
                    && !"4".equals(videoDetail.getVideo_type())) {
                videoView.setNoVipTipVisibility(true, playBean.getVip_name());
            }
        }
        // 2.视频信息
        startPlayer(playBean.getVideo_url());
        if (videoDetail != null) videoDetail.setIs_play(1);
    }

    /**
     * Chooses the prompt when the server refuses playback. Type 4 gets a toast, career paths that
     * have a redirect get the redirect panel, and everything else gets the recharge layout with
     * share or collect actions.
     */
    private void updateVipTips(VideoPlayBean bean) {
        if ("4".equals(videoType)) {
            ToastUtils2.show(getActivityContext(), "");
        } else {
            if (isCareerPath()) {
                if (videoDetail != null && videoDetail.getVipRedirect() != null
                        && videoDetail.getVipRedirect().getRedirect_package() != null) {
                    careerPathNoVipLayout.setVisibility(View.VISIBLE);
                    openVipTip.setText(videoDetail.getVipRedirect().getBtn_name());
                    openVipTip2.setText(videoDetail.getVipRedirect().getBtn_desc());
                }
            } else {
                careerPathNoVipLayout.setVisibility(View.GONE);
                alreadyRechargeLayout.setVisibility(View.VISIBLE);
                // VIP users who also bought VIP see the daily-limit text. Others see one of two
                // texts. If the share unlocks are used up, the used-up share text shows, with
                // collect offered if the lesson is not collected yet. Otherwise the used-up free
                // text shows, with share when is_share is 1 and collect when it is not.
                if (bean.getIs_vip() == 1 && bean.getIs_buyvip() == 1) {
                    clearStatistics.setText("");
                    payInfoText.setText("您今天已经学习5个教程啦~");
                } else {
                    clearStatistics.setText("");
                    if (bean.getIs_video_share_over_num() == 1) {
                        payInfoText.setText("您的分享解锁观看视频次数已经用完啦~");
                        saveProgress.setVisibility(View.GONE);
                        if (videoDetail != null) {
                            collectionLine.setVisibility(videoDetail.isIs_collect() ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        payInfoText.setText("您今天的免费学习次数已经用完啦~");
                        if (bean.getIs_share() == 1) {
                            saveProgress.setVisibility(View.VISIBLE);
                            collectionLine.setVisibility(View.GONE);
                        } else {
                            saveProgress.setVisibility(View.GONE);
                            if (videoDetail != null) {
                                collectionLine.setVisibility(videoDetail.isIs_collect() ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Common start for downloaded and streamed playback: hides the handle, refreshes the
     * orientation sensor, fills a VideoSource and starts the player.
     */
    private void startPlayer(String videoUrl) {
        videoView.setHasStart(false);
        handleLayout.setVisibility(View.GONE);
        updateOrientationSensor();
        // VideoSource keeps the play URL as its title and the title as its url (HKVideoView reads it so).
        VideoSource dataSource = new VideoSource();
        dataSource.setTitle(videoUrl);
        // When the detail has a title, it overrides the entry bean's title.
        if (baseVideoBean != null && !TextUtils.isEmpty(baseVideoBean.getVideo_titel())) {
            dataSource.setUrl(baseVideoBean.getVideo_titel());
        }
        if (videoDetail != null && !TextUtils.isEmpty(videoDetail.getVideo_title())) {
            dataSource.setUrl(videoDetail.getVideo_title());
        }
        // 续播: the small window hands back its position (ms), else the progress the server kept (s)
        int lastProgress = getIntent().getIntExtra("currentProgress", 0);
        if (lastProgress > 0) {
            dataSource.setEndTime(lastProgress);
            // The extra is removed after use, so later starts on this page fall back to the server
            // progress.
            getIntent().removeExtra("currentProgress");
        } else if (playBean != null && videoUrl.equals(playBean.getVideo_url()) && playBean.getPlay_time() != null
                && playBean.getPlay_time().getTime() != 0 && playBean.getPlay_time().getIs_end() != 1) {
            // Server progress is in seconds; for example, time 95 becomes 95000. It is used only
            // for the same url, when the time is non-zero and is_end is not 1.
            dataSource.setEndTime(playBean.getPlay_time().getTime() * 1000);
        }
        // 线路二: the play answer's second address, as ReplayActivity.playVideo hands it on
        if (playBean != null && videoUrl.equals(playBean.getVideo_url())) {
            if (!TextUtils.isEmpty(playBean.getTx_video_url())) dataSource.setUserAgent(playBean.getTx_video_url());
            if (!TextUtils.isEmpty(playBean.getTx_file_id()) && !TextUtils.isEmpty(playBean.getTx_token())) {
                dataSource.setCookie(playBean.getTx_file_id());
                dataSource.setToken(playBean.getTx_token());
            }
        }
        videoView.setData(dataSource);
        videoView.start();
        onPlayerStarted();
    }

    /**
     * Called by the top info fragment when a download is added.
     */
    @Override
    public void addDownloadAnimation(ImageView startView) {
        playAddToCartAnimation(startView);
    }

    /**
     * Slides in the course-studying list built from the detail's salve videos; a pick opens that
     * video in a new DetailPlayActivity. Expects videoDetail to be loaded.
     */
    public void showCourseStudying() {
        UmengEventReporter.onEvent(this, "");
        courseStudyingLayout.setVisibility(View.VISIBLE);

        Animation inAnimation = AnimationUtils.loadAnimation(BaseVideoActivity.this, R.anim.course_study_layout_in);
        courseStudyingLayout.startAnimation(inAnimation);

        List<SalvevideolistBean> data = videoDetail.getSalve_video_list();
        CourseStudyingAdapter adapter = new CourseStudyingAdapter(this, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        courseStudyRecycler.setLayoutManager(layoutManager);
        courseStudyRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new CourseStudyingAdapter.OnCourseClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SalvevideolistBean bean = data.get(position);
                playSalveVideo(bean);
            }
        });
    }

    /**
     * The new page gets a bean with only the video id and the title set.
     */
    private void playSalveVideo(SalvevideolistBean bean) {
        Intent intent = new Intent(this, DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean videoBean = new BaseVideoBean();
        videoBean.setVideo_id(bean.getVideo_id());
        videoBean.setVideo_titel(bean.getTitle());
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 加入下载时的飞入动画
     */
    private void playAddToCartAnimation(View view) {
        // The download entry is shown first so the ball has a target, then a ball flies from the
        // tapped view to the download icon.
        addDownloadLayout.setVisibility(View.VISIBLE);
        // 创建小球
        final ShoppingCartAnimationView flyView = new ShoppingCartAnimationView(getActivityContext());
        int[] pointStart = new int[2];
        // Both ends use window coordinates because the ball is added to the decor view, which
        // spans the whole window.
        view.getLocationInWindow(pointStart);
        flyView.setStartPosition(new Point(pointStart[0], pointStart[1]));
        // 添加小球
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.addView(flyView);
        // 获取终点坐标
        int[] pointCart = new int[2];
        icon.getLocationInWindow(pointCart);
        flyView.setEndPosition(new Point(pointCart[0], pointCart[1]));
        // 添加下落动画
        flyView.startBeizerAnimation(addDownloadLayout);
    }

    /**
     * Landscape hides the action bar and navigation keys and uses the big TV background. Portrait
     * restores them and checks the sensor again.
     */
    private void applyOrientation(boolean isLandscape) {
        // 横屏
        if (isLandscape) {
            CommonUtil.hideSupportActionBar(getActivityContext(), isLandscape, isLandscape);
            CommonUtil.hideNavKey(getActivityContext());
            screenTvBg.setImageResource(R.drawable.bg_video_big_tv_v2_12);
            screenTopLayout.setPadding(0, 170, 0, 0);
            screenVideoTitle.setVisibility(View.VISIBLE);
        } else {
            CommonUtil.showSupportActionBar(getActivityContext(), true, true);
            CommonUtil.showNavKey(getActivityContext(), 0);
            // 调节方向
            updateOrientationSensor();
            screenTvBg.setImageResource(R.drawable.bg_video_small_tv_v2_12);
            screenTopLayout.setPadding(0, 0, 0, 0);
            screenVideoTitle.setVisibility(View.GONE);
        }
        // 调整大小
        ViewGroup.LayoutParams params = handleRootLayout.getLayoutParams();
        // 重置布局高宽
        params.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ScreenUtils.getScreenWidth(this);
        // Portrait keeps a 16:9 box at screen width; for example, 1080 gives 1080 * 9 / 16 = 607
        // after integer division.
        params.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : params.width * 9 / 16;
        handleRootLayout.setLayoutParams(params);
    }

    /**
     * Creates the orientation helper on first use, then enables it only if system auto-rotate is
     * on and the player is not locked.
     */
    private void updateOrientationSensor() {
        if (screenOrientationHelper == null) {
            screenOrientationHelper = new OrientationHelper(this);
        }

        try {
            boolean autoRotateOn = (Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1);
            if (autoRotateOn && !videoView.getLockState()) {
                screenOrientationHelper.enable();
            } else {
                screenOrientationHelper.disable();
            }
        } catch (Settings.SettingNotFoundException e) {
            // If the setting cannot be read, the helper keeps its previous state.
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps isLandscape in step with the screen and passes it on to the player.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation(isLandscape);
        videoView.setSaveOrientation(isLandscape);
        // Swaps the recommend layouts to match the new orientation.
        horizontalRecommendLayout.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        startCasting.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        rotationObserver.register();
        // Resumes only a video this page was playing, and not one the user kept paused or one
        // being cast.
        if (!isCasting && isPlaying && !keepPaused) videoView.resume();
        if (weChatPayStarted) {
            // Cleared before asking, so the pay result is queried once for each WeChat payment
            // started.
            weChatPayStarted = false;
            PayHelper.onPayResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        rotationObserver.unregister();
        // Pauses under the same conditions onResume uses to resume.
        if (!isCasting && isPlaying && !keepPaused) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Progress is stored and reported before super.onDestroy and videoView.destory, while the
        // player can still give its position.
        recordPlayProgress();
        saveProgress();
        unregisterNetReceiver();
        super.onDestroy();
        videoView.destory();
        EventBus.getDefault().unregister(this);
    }

    public void refreshDetail() {
        loadVideoDetail();
    }

    /**
     * The comment bar appears only on the comment tab: index 2 with three tabs, index 1 otherwise.
     * Type 4 lessons leave the bar as it is.
     */
    @Override
    public void onPageSelected(int position) {
        // 切到评论页时显示评论框
        if (!"4".equals(videoType)) {
            if (tabCount == 3) {
                evaluationBottom.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            } else {
                evaluationBottom.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        }
        UmengEventReporter.onEvent(this, position == 1 ? "" : "");

        if (position == 0 && tabCount == 3) {
            UmengEventReporter.onEvent(this, "");
        }

        // The chapter line belongs to the catalogue tab of career paths.
        if (position == 0 && isCareerPath()) {
            chapterText.setVisibility(View.VISIBLE);
        } else {
            chapterText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through onActivityResult and are passed on to the share API.
        UMShareAPI.get(getActivityContext()).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 评论刷新
            case REQUEST_CODE_EVALUATION:
                if (resultCode == RESULT_OK) onCommentAdded();
                break;
            default:
                break;
        }
        if (requestCode == REQUEST_CODE_SCREENING && resultCode == RESULT_OK) {
            startCasting();
        }
    }

    /** EvaluationActivity sets no result: it announces the stored comment with CommentAddEvent (no text). */
    @Subscribe
    public void onEvents(CommentAddEvent event) {
        if (event != null && event.getEnabled() && TextUtils.isEmpty(event.getText())) onCommentAdded();
    }

    /**
     * Raises the comment count on the last tab by one and refreshes the comment list; for example,
     * a total of 999 becomes 1000, which shows as 999+.
     */
    private void onCommentAdded() {
        // 更新综合评论
        if (evaluationFragment != null) {
            if (tabTitleList.get(tabCount - 1).contains("")
                    && videoDetail != null) {
                int total = videoDetail.getComment_total() + 1;
                String commentNum = total > 999 ? "999+" : total + "";
                tabTitles[tabCount - 1] = "" + commentNum + "";
                tabAdapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
            }
            evaluationFragment.refresh();
        }
    }

    /**
     * Needs a cast url in playBean and a selected device with a friendly name. It then pauses
     * locally, shows the casting panel and pushes the url to the device.
     */
    private void startCasting() {
        if (playBean == null || TextUtils.isEmpty(playBean.getTx_video_url())) return;
        castDevice = CastDeviceManager.getInstance().getSelectedDevice();
        if (castDevice == null
                || TextUtils.isEmpty(castDevice.getFriendlyName()))
            return;
        // Set before the push, so onPause, onResume and the network receiver treat the page as
        // casting.
        isCasting = true;
        videoView.pause();
        screenNameText.setText(castDevice.getFriendlyName());

        CastSession controller = new CastSession();
        setCastController(controller);
        screenRootLayout.setVisibility(View.VISIBLE);

        pushVideoToDevice();

    }

    private void setCastController(CastSession controller) {
        castController = controller;
    }

    /**
     * The stop request runs on a new thread so the UI thread does not wait for the device.
     */
    private synchronized void stopCasting() {
        new Thread() {
            @Override
            public void run() {
                if (castController != null && castDevice != null)
                    castController.stop(castDevice);
            }
        }.start();
    }

    /**
     * Sends the cast url to the device on a new thread, then updates the panel. A failure shows
     * the retry area. In both cases the drop button's right corners shrink so it sits next to the
     * change-device button.
     */
    private void pushVideoToDevice() {
        castErrorLayout.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                if (castDevice == null || videoDetail == null || TextUtils.isEmpty(playBean.getTx_video_url()))
                    return;
                final boolean success = castController.play(castDevice, playBean.getTx_video_url());

                // Views may only be changed on the UI thread, so the result is posted back with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            screenStateText.setText("");
                        } else {
                            screenStateText.setText("");
                            castErrorLayout.setVisibility(View.VISIBLE);
                        }
                        RoundViewDelegate delegate = dropScreenButton.getDelegate();
                        delegate.setBottomRightRadius(1);
                        delegate.setTopRightRadius(1);
                        delegate.setTopLeftRadius(90);
                        delegate.setBottomLeftRadius(90);
                        changeDeviceButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    /**
     * A successful payment hides the pay prompts and the player's no-VIP tip; types 2 and 3 also
     * hide the career-path panel.
     */
    @Subscribe
    public void onEvents(PaySuccessEvent event) {
        if (event != null && event.isSuccess()) {
            if (event.getType() == 2 ||
                    event.getType() == 3) {
                careerPathNoVipLayout.setVisibility(View.GONE);
            }
            alreadyRechargeLayout.setVisibility(View.GONE);
            videoView.setNoVipTipVisibility(false, "");
        }
    }

    /**
     * Decides where a cast request goes. Downloaded copies are refused. On Wi-Fi, a single
     * discovered device is used directly; otherwise saved device names are matched against the
     * discovered ones.
     */
    @Subscribe
    public void onEvents(ScreenCastEvent event) {
        UmengEventReporter.onEvent(getActivityContext(), "");
        // The statistics event above is sent even when the request is refused here.
        if (!TextUtils.isEmpty(playUrl) && playUrl.contains("http://localhost:1707/")) {
            ToastUtils2.showCenter(getActivityContext(), "已下载的视频，暂不支持投屏播放");
            return;
        }
        if (event != null && event.isCast()) {
            List<Device> list = CastDeviceManager.getInstance().getDevices();
            if (list != null && NetworkStatusUtils.isWifi(getActivityContext())) {
                if (list.size() == 1) {
                    Device device = list.get(0);
                    if (device != null && !TextUtils.isEmpty(device.getFriendlyName())) {
                        ScreenDeviceStore.saveDeviceName(getActivityContext(), device.getFriendlyName());
                    }
                    CastDeviceManager.getInstance().setSelectedDevice(device);
                    startCasting();
                } else {
                    ScreenBean bean = ScreenDeviceStore.getScreenBean(getActivityContext());
                    if (bean == null ||
                            bean.getDevice() == null ||
                            bean.getDevice().size() == 0) {
                        openScreeningPage();
                    } else {
                        List<Device> matchList = new ArrayList<>();
                        // Matches by friendly name. For example, saved A and B with found B and C
                        // gives one match, B, and casting starts. Zero matches, or several, open
                        // the picker.
                        for (int i = 0; i < bean.getDevice().size(); i++) {
                            String screenDevice = bean.getDevice().get(i);
                            for (int j = 0; j < list.size(); j++) {
                                if (screenDevice.equals(list.get(j).getFriendlyName())) {
                                    matchList.add(list.get(j));
                                }
                            }
                        }
                        if (matchList.size() == 0) {
                            openScreeningPage();
                        } else if (matchList.size() == 1) {
                            CastDeviceManager.getInstance().setSelectedDevice(matchList.get(0));
                            startCasting();
                        } else openScreeningPage();
                    }
                }
            } else {
                // Without Wi-Fi or a device list, the picker opens.
                openScreeningPage();
            }
        }
    }

    /**
     * When the picker returns RESULT_OK, onActivityResult starts casting.
     */
    private void openScreeningPage() {
        Intent intent = new Intent(BaseVideoActivity.this, ScreeningActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCREENING);
    }

    /**
     * The controller's small-window button: with the overlay permission, the lesson goes on in
     * FloatingWindowService from the current position and this page closes; the window reopens it.
     */
    @Subscribe
    public void onEvents(FloatingWindowEvent event) {
        if (event == null || playBean == null || !OverlayPermissionHelper.checkOverlayPermission(this)) return;
        Intent intent = new Intent(this, FloatingWindowService.class);
        // A downloaded path is preferred over the server url, and the current position goes along
        // so playback continues from there.
        intent.putExtra("url", TextUtils.isEmpty(playUrl) ? playBean.getVideo_url() : playUrl);
        intent.putExtra("currentProgress", videoView.getCurrentPosition());
        intent.putExtra("baseVideoBean", baseVideoBean);
        intent.putExtra("videoDetailBean", videoDetail);
        intent.putExtra("videoPlayBean", playBean);
        startService(intent);
        finish();
    }

    @Subscribe
    public void onEvents(LiveStateEvent event) {
        // A refresh event reloads the detail.
        if (event != null && event.isRefresh()) {
            refreshDetail();
        } else if (event != null && event.isChange()) {
            // 证书未获得: the top info sends the user to the catalogue tab
            tabLayout.setCurrentTab(0);
        }
    }

    /**
     * Saves the resume point locally and on the server, for logged-in users only. A position at
     * least 10 s in and at least 10 s from the end is stored and reported as unfinished. Otherwise
     * an existing row is deleted, and a position within the last 10 s is reported as finished.
     */
    private void saveProgress() {
        clearStatistics();
        if (MyApplication.getInstance().getIsLogion()) {
            int duration = videoView.getDuration();
            int currentPosition = videoView.getCurrentPosition();
            ProgressMemoryDao dao = ProgressMemoryDao.getInstance(this);
            ProgressMemoryBean reportProgress = dao.queryProgress(
                    "progress_memory",
                    videoId, videoType + "", MyApplication.getInstance().getUser_id()
            );
            // For example, with duration 600000 and position 300000, 300000 is stored and "300" of
            // "600" is reported. At position 595000 under 10000 remain, so an existing row is
            // deleted and "600" is reported as finished; with no row, nothing is sent.
            if (currentPosition >= 10000 && duration - currentPosition >= 10000) {
                if (reportProgress != null) {
                    reportProgress.setVideo_current_progress(currentPosition);
                    reportProgress.setLast_play_time(System.currentTimeMillis() + "");
                    dao.updateProgress("progress_memory", reportProgress);
                } else {
                    ProgressMemoryBean newProgressBean = new ProgressMemoryBean();
                    newProgressBean.setVideo_duration(duration);
                    newProgressBean.setVideo_current_progress(currentPosition);
                    newProgressBean.setUserid(MyApplication.getInstance().getUser_id());
                    newProgressBean.setVideo_type(videoType);
                    newProgressBean.setVideo_id(videoId);
                    newProgressBean.setLast_play_time(System.currentTimeMillis() + "");
                    dao.insertProgress("progress_memory", newProgressBean);
                }
                reportPlayProgress(currentPosition / 1000 + ""
                        , "0" // 未完成
                        , duration / 1000 + "");
            } else if (reportProgress != null) {
                dao.deleteProgress("progress_memory", reportProgress);
                if (duration - currentPosition < 10000) {
                    reportPlayProgress(duration / 1000 + ""
                            , "1" // 已看完
                            , duration / 1000 + "");
                }
            }
        }
    }

    /**
     * Sends progress in the given string form; the answer is ignored either way, and nothing is
     * sent before initData creates the repository.
     */
    private void reportPlayProgress(String currentProgress, String finished, String videoLength) {
        if (catalogueRepository != null) {
            catalogueRepository.uploadPlayProgress(videoId, currentProgress, finished, videoLength, new HttpCallback<EmptyResult>() {
                @Override
                public void onSuccess(EmptyResult result) {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }

    /**
     * Watches the system auto-rotate setting so the orientation sensor follows it while the page
     * is resumed.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver resolver;

        /**
         * The Handler is created in onCreate on the main thread, so onChange runs there too.
         */
        public RotationObserver(Handler handler) {
            super(handler);
            resolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateOrientationSensor();
        }

        public void register() {
            resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void unregister() {
            resolver.unregisterContentObserver(this);
        }
    }

    /**
     * Reacts to connectivity broadcasts. It warns when casting leaves Wi-Fi, and for streamed
     * video it stops on network loss, or pauses and asks on mobile data unless data playback is
     * allowed.
     */
    public class NetChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra && parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                if (isCasting
                        && !NetworkStatusUtils.isWifi(getActivityContext())) {
                    screenStateText.setText("");
                    castErrorLayout.setVisibility(View.VISIBLE);
                }
                // 如果当前是已下载视频不做网络状态判断
                if ((!NetworkStatusUtils.isNetworkAvailable(context) || networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        && (TextUtils.isEmpty(playUrl) || !playUrl.contains("http://localhost:1707/"))) {
                    // Reached only for streamed video, recognised by the absence of the localhost
                    // prefix in playUrl. Losing every network shows a toast; mobile data without
                    // Wi-Fi may pause.
                    if (!NetworkStatusUtils.isMobile(context) && !NetworkStatusUtils.isWifi(context)) {
                        ToastUtils2.showLong(context, getString(R.string.video_detail_net_break));
                        // Only a player whose getState() returns 3 is stopped or paused here.
                        if (videoView != null && videoView.getState() == 3) {
                            handleLayout.setVisibility(View.VISIBLE);
                            videoView.stop();
                        }
                    } else if (NetworkStatusUtils.isMobile(context) && !NetworkStatusUtils.isWifi(context)) {
                        if (videoView != null && videoView.getState() == 3) {
                            if (!PreferenceHelper.getInstance(getActivityContext()).getBoolean("video_play_allow_net_flow")) {
                                // The dialog is opened with resume true, so confirming resumes
                                // this paused video instead of loading play info again.
                                videoView.pause();
                                // 流量警告
                                showDataWarning(true);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Registers the receiver only once; onCreate calls this.
     */
    public void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
        }
    }

    /**
     * onDestroy calls this.
     */
    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }
}
