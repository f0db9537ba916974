// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer) video.base.GSYBaseVideoPlayer: a player view over GSYVideoManager's MediaPlayer; it inflates the subclass layout (views found by the library's id names), plays on a TextureView, shows progress, handles taps, drags and the lock, and moves to and from a fullscreen copy of itself.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static final int FULLSCREEN_ID = 0x7f0f5a11;

    protected Context mContext;
    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected int mCurrentPosition;
    protected long mSeekOnStart;
    protected float mSpeed = 1f;
    protected boolean mPauseBeforePrepared;
    protected boolean mHadPlay;
    protected int mRotate;
    protected float mSeekRatio = 1f;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mChangePosition;
    protected boolean mShowPauseCover = true;
    protected Bitmap mFullPauseBitmap;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;

    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected ImageView mStartButton;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mLoadingProgressBar;

    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private int mDownPosition;
    private int mSeekTimePosition = -1;
    private boolean mTouchingProgressBar;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String idName) {
        // This stub looks views up by id name at run time, so a layout that lacks a name leaves
        // that field null, unlike the library, which binds its own R.id views directly.
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mBottomContainer = find("layout_bottom");
        mTopContainer = find("layout_top");
        mTextureViewContainer = find("surface_container");
        mBottomProgressBar = find("bottom_progressbar");
        mThumbImageViewLayout = find("thumb");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mFullscreenButton != null) mFullscreenButton.setOnClickListener(this);
        if (mThumbImageViewLayout != null) mThumbImageViewLayout.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) return;
                    lockTouchLogic();
                    if (mLockClickListener != null) mLockClickListener.onClick(v, mLockCurScreen);
                }
            });
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp();
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (!mChangePosition && !mChangeVolume && !mBrightness) onClickUiToggle();
                    return true;
                }
            });
            mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSurfaceTouch(event);
                }
            });
        }
    }

    // ---------------------------------------------------------------- data and playback

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * This stub only stores the cache flag and path, unlike the library, which plays through a
     * local caching proxy when cacheWithPlay is true so that the video is saved while it streams.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (GSYVideoManager.instance().listener() != null && GSYVideoManager.instance().listener() != this) {
            GSYVideoManager.instance().listener().onCompletion();
        }
        GSYVideoManager.instance().setListener(this);
        addTextureView();
        GSYVideoManager.instance().prepare(mUrl, mSpeed);
        Activity activity = CommonUtil.getActivityContext(getContext());
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Called by GSYVideoManager once the MediaPlayer is prepared. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player == null) return;
        player.start();
        if (mSeekOnStart > 0) {
            player.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        mHadPlay = true;
        if (mStandardVideoAllCallBack != null) mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mTextureViewContainer != null && mTextureView != null) mTextureViewContainer.removeView(mTextureView);
        if (mStandardVideoAllCallBack != null) mStandardVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /** Called when another view takes the MediaPlayer, or all videos are released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTextureViewContainer != null && mTextureView != null) mTextureViewContainer.removeView(mTextureView);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (what == 10001) {
            mRotate = extra;
            if (mTextureView != null) mTextureView.setRotation(mRotate);
        }
    }

    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            if (mProgressBar != null && percent != 0) mProgressBar.setSecondaryProgress(percent);
            if (mBottomProgressBar != null && percent != 0) mBottomProgressBar.setSecondaryProgress(percent);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) mPauseBeforePrepared = true;
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && player.isPlaying()) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            mCurrentPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mCurrentState == CURRENT_STATE_PAUSE && player != null) {
            if (mCurrentPosition > 0) player.seekTo(mCurrentPosition);
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Default on a network error: release, then play again from where it was. */
    public void netWorkErrorLogic() {
        final long position = getCurrentPositionWhenPlaying();
        GSYVideoManager.instance().releaseMediaPlayer();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekOnStart(position);
                startPlayLogic();
            }
        }, 500);
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void seekTo(long position) {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && position > 0 && GSYVideoManager.instance().listener() == this) player.seekTo((int) position);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setSpeed(speed);
    }

    public int getCurrentPositionWhenPlaying() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getDuration() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        return player != null && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_ERROR ? player.getDuration() : 0;
    }

    // ---------------------------------------------------------------- render

    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (mTextureView != null && mTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setRotation(mRotate);
        mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        GSYVideoManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.instance().setDisplay(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ---------------------------------------------------------------- state and widgets

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                resetProgressAndTime();
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                setViewShowState(mLoadingProgressBar, VISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                setViewShowState(mLoadingProgressBar, VISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                setViewShowState(mStartButton, VISIBLE);
                break;
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                setViewShowState(mLoadingProgressBar, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                if (state == CURRENT_STATE_AUTO_COMPLETE) {
                    setViewShowState(mThumbImageViewLayout, VISIBLE);
                    if (mProgressBar != null) mProgressBar.setProgress(100);
                    if (mBottomProgressBar != null) mBottomProgressBar.setProgress(100);
                }
                break;
        }
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton == null) return;
        // This stub uses the system play and pause icons, unlike the library, which uses its own
        // start-button drawables.
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void showAllWidget() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) hideAllWidget();
        }
    };

    protected void onClickUiToggle() {
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            showAllWidget();
            mUiHandler.removeCallbacks(mDismissControlTask);
            mUiHandler.postDelayed(mDismissControlTask, 2500);
        }
    }

    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockScreen != null) {
            mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        }
        if (mLockCurScreen) hideAllWidget();
    }

    protected void touchDoubleUp() {
        if (!mHadPlay) return;
        if (mStartButton != null) onClick(mStartButton);
    }

    public int getShrinkImageRes() {
        // Returns 0 in this stub, so entering fullscreen sets no shrink icon, unlike the library,
        // which returns its own shrink drawable unless another was set.
        return 0;
    }

    public int getEnlargeImageRes() {
        // Returns 0 in this stub, so leaving fullscreen sets no enlarge icon, unlike the library,
        // which returns its own enlarge drawable unless another was set.
        return 0;
    }

    public void showWifiDialog() {
        // This stub starts playing at once, unlike the library, which first shows a dialog that
        // asks whether to play without Wi-Fi.
        startPlayLogic();
    }

    // ---------------------------------------------------------------- progress

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
                if (!mTouchingProgressBar && mProgressBar != null && progress != 0) mProgressBar.setProgress(progress);
                if (mBottomProgressBar != null && progress != 0) mBottomProgressBar.setProgress(progress);
                if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(position));
                if (mTotalTimeTextView != null && duration > 0) mTotalTimeTextView.setText(stringForTime(duration));
                mUiHandler.postDelayed(this, 300);
            }
        }
    };

    protected void startProgressTimer() {
        cancelProgressTimer();
        mUiHandler.postDelayed(mProgressTask, 300);
    }

    protected void cancelProgressTimer() {
        mUiHandler.removeCallbacks(mProgressTask);
    }

    private void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(0));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(stringForTime(0));
    }

    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && mHadPlay && getDuration() > 0) {
            player.seekTo((int) ((long) seekBar.getProgress() * getDuration() / 100));
        }
    }

    // ---------------------------------------------------------------- touch on the picture

    private boolean onSurfaceTouch(MotionEvent event) {
        if (mLockCurScreen && mNeedLockFull) {
            if (event.getAction() == MotionEvent.ACTION_UP) onClickUiToggle();
            return true;
        }
        if (mGestureDetector != null) mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mSeekTimePosition = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                if ((mIfCurrentIsFullscreen || mIsTouchWiget) && !mChangePosition && !mChangeVolume && !mBrightness
                        && (absDeltaX > 80 || absDeltaY > 80)) {
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                touchSurfaceMove(deltaX, deltaY);
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition && mSeekTimePosition >= 0) {
                    MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
                    if (player != null) player.seekTo(mSeekTimePosition);
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
        }
        return true;
    }

    /** Decides what a drag changes: the position when it goes sideways, else the brightness (left half) or volume (right half). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= 80) {
            if (mCurrentState != CURRENT_STATE_ERROR && mHadPlay) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            }
        } else if (mDownX < getWidth() * 0.5f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
        }
    }

    /**
     * During a drag this stub only updates the time text or changes the volume or brightness,
     * unlike the library, which also shows progress, volume and brightness dialogs.
     */
    private void touchSurfaceMove(float deltaX, float deltaY) {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            int duration = getDuration();
            mSeekTimePosition = (int) (mDownPosition + deltaX * duration / width / mSeekRatio);
            if (mSeekTimePosition > duration) mSeekTimePosition = duration;
            if (mSeekTimePosition < 0) mSeekTimePosition = 0;
            if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(stringForTime(mSeekTimePosition));
        } else if (mChangeVolume) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int target = Math.max(0, Math.min(max, current + (int) (-deltaY * max / height / 3)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
        } else if (mBrightness) {
            Activity activity = CommonUtil.getActivityContext(getContext());
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                float base = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, base - deltaY / height / 3));
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    // ---------------------------------------------------------------- clicks

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) backFromWindowFull(getContext());
            else startWindowFullscreen(getContext(), true, true);
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL && !TextUtils.isEmpty(mUrl)) startButtonLogic();
            else onClickUiToggle();
        } else if (v == mTextureViewContainer) {
            if (mCurrentState == CURRENT_STATE_ERROR) startButtonLogic();
        }
    }

    private void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) return;
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
            if (!mUrl.startsWith("file") && !isWifiConnected()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
            if (player != null) player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mStandardVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                else mStandardVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mStandardVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) mStandardVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                else mStandardVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
            MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
            if (player != null) player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    private void startButtonLogic() {
        if (mStandardVideoAllCallBack != null && (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1)) {
            mStandardVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
        }
        prepareVideo();
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---------------------------------------------------------------- fullscreen

    /** Puts a fullscreen copy of this player (same class, built with its (Context, Boolean) constructor) over the activity and hands it the playback. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null) return null;
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) content.removeView(old);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            return null;
        }
        full.setId(FULLSCREEN_ID);
        full.setBackgroundColor(0xff000000);
        content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        full.mIfCurrentIsFullscreen = true;
        if (full.mFullscreenButton != null && getShrinkImageRes() != 0) full.mFullscreenButton.setImageResource(getShrinkImageRes());
        if (full.mBackButton != null) full.mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromWindowFull(v.getContext());
            }
        });
        GSYVideoManager.instance().setLastListener(this);
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(full);
            full.addTextureView();
        }
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Takes the playback back from the fullscreen copy old, which is removed from vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) vp.removeView(oldF);
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (GSYVideoManager.instance().listener() == gsyVideoPlayer) {
                GSYVideoManager.instance().setListener(this);
                addTextureView();
            }
        }
        GSYVideoManager.instance().setLastListener(null);
        mIfCurrentIsFullscreen = false;
        if (mFullscreenButton != null && getEnlargeImageRes() != 0) mFullscreenButton.setImageResource(getEnlargeImageRes());
        setStateAndUi(mCurrentState);
        CommonUtil.showSupportActionBar(getContext(), true, true);
        if (mStandardVideoAllCallBack != null) mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    private static void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mSpeed = from.mSpeed;
        to.mSeekRatio = from.mSeekRatio;
        to.mHadPlay = from.mHadPlay;
        to.mRotate = from.mRotate;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mStandardVideoAllCallBack = from.mStandardVideoAllCallBack;
        to.mLockClickListener = from.mLockClickListener;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
    }

    /** Leaves fullscreen if a fullscreen player is showing in this activity; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(FULLSCREEN_ID);
        if (full == null) return false;
        GSYBaseVideoPlayer normal = GSYVideoManager.instance().lastListener();
        if (normal != null) {
            normal.resolveNormalVideoShow(full, content, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
        } else {
            content.removeView(full);
            CommonUtil.showSupportActionBar(context, true, true);
        }
        return true;
    }

    /** Enters fullscreen when the activity turns to landscape and leaves it when it turns back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) startWindowFullscreen(activity, true, true);
        } else {
            if (mIfCurrentIsFullscreen) backFromWindowFull(activity);
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }

    // ---------------------------------------------------------------- accessors and options

    public Context getActivityContext() {
        Activity activity = CommonUtil.getActivityContext(getContext());
        return activity != null ? activity : getContext();
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    /**
     * This stub ignores the flag, unlike the library, which keeps it to turn the player
     * automatically with the device in fullscreen.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /**
     * This stub ignores the flag, unlike the library, which keeps it to lock fullscreen to
     * landscape.
     */
    public void setLockLand(boolean lockLand) {
    }

    /**
     * This stub ignores the flag, so fullscreen is entered and left with no animation, unlike the
     * library, which animates the change when the flag is set.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mStandardVideoAllCallBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }
}
