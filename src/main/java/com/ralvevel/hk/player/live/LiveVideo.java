/*
 * Plays a live course stream in a view built on the GSY standard player. While
 * isFristClickStartBtn is true, a start tap checks login and the course id, warns on mobile data,
 * fetches the RTMP pull URL and sets it up as a one-item list. The flag is then cleared and the
 * tap replayed, so the base class starts playback. startWindowFullscreen copies this view's fields
 * into the fullscreen instance, and resolveNormalVideoShow copies them back, so both views share
 * the URL list and flags. Pause and resume save and restore the position on the media player
 * directly. A network error releases the player and restarts from the last position after 500 ms.
 */
package com.ralvevel.hk.player.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseLiveBean;
import com.ralvevel.hk.bean.LiveUrlBean;
import com.ralvevel.hk.net.model.LiveApi;
import com.ralvevel.hk.net.HttpCallback;
import api.ErrorHandler;
import com.ralvevel.hk.controller.login.LoginActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.event.CloseLiveEvent;
import com.ralvevel.hk.player.VideoUrl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.dialog.CommonDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 直播播放器
 */

public class LiveVideo extends StandardGSYVideoPlayer {

    /**
     * Sources for playback; the setUp overloads replace it, the entry at mSourcePosition is the
     * one played, and showWifiDialog reads the first entry.
     */
    private List<VideoUrl> mUrlList = new ArrayList<>();
    /**
     * Index into mUrlList used by both setUp overloads; here it only changes when copied between
     * the inline and fullscreen views.
     */
    private int mSourcePosition = 0;
    private ImageView refreshscreen; //重播
    private ImageView mBack;
    private ImageView mGoBackImage;
    private TextView mTopTitle;
    private LiveApi liveModel;
    private BaseLiveBean baseLiveBean;
    private String video_type;
    /**
     * True until a live URL has been loaded: a start tap then fetches the URL, and a thumb tap is
     * redirected to the start button.
     */
    private boolean isFristClickStartBtn;
    private String classs_type = "";
    private boolean is_collect;//是否收藏
    /**
     * Set by the completion listener on this view and on the fullscreen view, so the value
     * survives the copy back in resolveNormalVideoShow.
     */
    private boolean isAutoCompltion = false;
    private int buffer_time;//加载时间
    /**
     * The other instance of this player: the fullscreen view from startWindowFullscreen, or the
     * view passed to resolveNormalVideoShow.
     */
    private LiveVideo currentSamleView;
    private View playview;

    public void setBaseLiveBean(BaseLiveBean bean) {
        baseLiveBean = bean;
    }

    public void setVideo_type(String type) {
        video_type = type;
    }

    public void setOnAutoComplttion(AutoCompletionListener listenr) {
        onAutoCompltion = listenr;
    }

    public interface AutoCompletionListener {
        void onCompletion();
    }

    /**
     * Public and set during init by initLinstener; setOnAutoComplttion replaces it.
     */
    public AutoCompletionListener onAutoCompltion;

    public LiveVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveVideo(Context context) {
        super(context);
    }

    public LiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_video;

    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mSeekRatio = 10;
        mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_dialog_progress));
        // Runs after super.init so findViewById finds the views inflated from live_video.
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTopTitle = (TextView) findViewById(R.id.title);
        refreshscreen = (ImageView) findViewById(R.id.mRefreshScreen);
        mGoBackImage = (ImageView) findViewById(R.id.mGoBackImage);
        refreshscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(getContext(), "C2201002");
                // Replays by seeking the current stream to position 100; no new URL is fetched.
                seekTo(100);
            }
        });
        mGoBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventReporter.onEvent(getContext(), "C2201001");
                // Closing is left to whoever subscribes to CloseLiveEvent on the default EventBus;
                // this view only posts an event with close set to true.
                CloseLiveEvent event = new CloseLiveEvent();
                event.setClose(true);
                EventBus.getDefault().post(event);
            }
        });
        initLinstener();
    }

    private void initLinstener() {
        setOnAutoComplttion(new AutoCompletionListener() {
            @Override
            public void onCompletion() {
                isAutoCompltion = true;
                if (currentSamleView != null) {
                    currentSamleView.isAutoCompltion = true;
                }
            }
        });
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // The base completion handling runs first, then the listener marks isAutoCompltion.
        if (onAutoCompltion != null) {
            onAutoCompltion.onCompletion();
        }
    }

    /**
     * 更新启动按钮
     */
    @Override
    protected void updateStartImage() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mStartButton.setImageResource(R.drawable.live_video_play_pause_btn);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            mStartButton.setImageResource(R.drawable.video_click_error_selector);
        } else {
            mStartButton.setImageResource(R.drawable.live_video_play_start_btn);
        }
    }

    /**
     * 检查网络后开始播放，无网络时提示
     */
    @Override
    public void showWifiDialog() {
        // A URL containing "localhost" starts at once with no network check; otherwise any
        // connection (Wi-Fi or other) starts play, and no connection only shows a toast.
        if (mUrlList.get(0).getUrl().contains("localhost")) {
            startPlayLogic();
        } else {
            //WIFI下播放
            if (NetworkStatusUtils.isWifiConnected(mContext)) {
                startPlayLogic();
            }
            //有网络时播放，否则提示
            else if (NetworkStatusUtils.isNetworkConnected(mContext)) {
                startPlayLogic();
            } else {

                ToastUtils2.show(mContext, "暂无网络，请连接网络，稍后重试。");
            }
        }
    }

    /********************* 下面的代码主要是为了让全屏的时候新建的View也从{@link #setUp}的第一个参数中获取播放数据 ********************/

    @Override
    public int getShrinkImageRes() {
        return R.drawable.ic_shrink_v2_5;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.ic_fullscreen_v2_5;
    }

    @Override
    protected void lockTouchLogic() {
        // Unlocking only swaps the icon; locking also hides all widgets.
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
        int id = v.getId();
        // A start tap goes to clickHandle; a thumb tap before the URL is loaded clicks the start
        // button, which comes back here as a start tap. The fullscreen event is reported after
        // this routing, whichever branch ran.
        if (id == R.id.start) {
            clickHandle(v);
        } else if (isFristClickStartBtn && id == R.id.thumb) {
            getStartButton().performClick();
        } else {
            super.onClick(v);
        }
        switch (v.getId()) {
            case R.id.fullscreen:
                UmengEventReporter.onEvent(getContext(), "C2201003");
                break;
        }
        click(v);
    }

    private void click(View v) {
        v.getId();
    }

    /**
     * 播放加载直播流
     */
    private void loadData(View view) {
        playview = view;
        // A course id is required; without one the user only gets an error toast.
        if (baseLiveBean != null && !TextUtils.isEmpty(baseLiveBean.getCourse_id())) {
            liveModel = new LiveApi((ErrorHandler) getActivityContext());
            liveModel.requestLiveUrl(baseLiveBean.getCourse_id(), new HttpCallback<LiveUrlBean>() {
                @Override
                public void onSuccess(LiveUrlBean bean) {
                    // Cleared before the replayed onClick below, so that tap passes clickHandle's
                    // first-tap branch and reaches super.onClick to start playback.
                    isFristClickStartBtn = false;
                    // One entry with an empty name and the pull URL; mSourcePosition 0 selects it
                    // in setUp.
                    VideoUrl mVideoUrl = new VideoUrl("", bean.getData().getRtmpPullUrl());//处理过后的视频地址
                    List<VideoUrl> urlList = new ArrayList<>();//视频集合，全屏时需要
                    urlList.add(mVideoUrl);
                    setUp(urlList, false, baseLiveBean.getVideo_titel());
                    // The pull URL is also stored in the static DetailPlayActivity.playUrl.
                    DetailPlayActivity.playUrl = bean.getData().getRtmpPullUrl();
                    getBackButton().setVisibility(View.VISIBLE);
                    LiveVideo.this.onClick(view);
                }

                @Override
                public void onFailure(int code, String error) {

                }
            });
        } else {
            ToastUtils2.showError(getActivityContext(), "出了点问题，请重新播放！");
        }
    }

    /**
     * 播放前验证
     */
    private void clickHandle(View view) {
        // Checks run in order: login, first tap, course id, then network type.
        if (!MyApplication.getInstance().getIsLogion()) {
            strAct();
        } else {
            if (isFristClickStartBtn) {
                UmengEventReporter.onEvent(getActivityContext(), "C0701001");
                if (baseLiveBean != null && !TextUtils.isEmpty(baseLiveBean.getCourse_id())) {
                    // Loads at once on Wi-Fi, or when no mobile connection is reported, including
                    // no network at all; mobile data without Wi-Fi asks for confirmation first.
                    if (NetworkStatusUtils.isWifiConnected(mContext) || !NetworkStatusUtils.isMobileConnected(mContext)) {
                        loadData(view);
                    } else {
                        showNetDialog(view);
                    }
                } else {
                    ToastUtils2.showError(getActivityContext(), "出了点问题，请重新播放！");
                }
            } else {
                // Once the URL is loaded, the base class handles start and pause.
                super.onClick(view);
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast relies on the base creating another LiveVideo for fullscreen; the fields below
        // carry this view's state into it.
        LiveVideo sampleVideo = (LiveVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        try {
            sampleVideo.mSourcePosition = this.mSourcePosition;
            // Kept so the completion listener can also mark the fullscreen view.
            currentSamleView = sampleVideo;
        } catch (Exception e) {

        }
        sampleVideo.isFristClickStartBtn = this.isFristClickStartBtn;
        // This assigns the same list object, not a copy. setUp on either view may replace it, so it
        // is copied back on exit.
        sampleVideo.mUrlList = this.mUrlList;
        sampleVideo.baseLiveBean = this.baseLiveBean;
        sampleVideo.video_type = this.video_type;
        sampleVideo.is_collect = this.is_collect;
        sampleVideo.isAutoCompltion = this.isAutoCompltion;
        sampleVideo.classs_type = this.classs_type;
        sampleVideo.buffer_time = this.buffer_time;
        return sampleVideo;
    }

    /******************************************************************************************/

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {

            // On leaving fullscreen, state is copied back from the fullscreen instance, which may
            // have loaded the URL or completed meanwhile.
            LiveVideo sampleVideo = (LiveVideo) gsyVideoPlayer;
            this.currentSamleView = sampleVideo;
            this.mSourcePosition = sampleVideo.mSourcePosition;
            this.mUrlList = sampleVideo.mUrlList;
            this.baseLiveBean = sampleVideo.baseLiveBean;
            this.video_type = sampleVideo.video_type;
            this.isFristClickStartBtn = sampleVideo.isFristClickStartBtn;
            this.is_collect = sampleVideo.is_collect;
            this.isAutoCompltion = sampleVideo.isAutoCompltion;
            this.classs_type = sampleVideo.classs_type;
            this.buffer_time = sampleVideo.buffer_time;
            // Sets up this view again from the copied list, using mSourcePosition and the existing
            // cache settings and title.
            setUp(mUrlList, mCache, mCachePath, mTitle);
        }
    }

    private void strAct() {
        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
        getActivityContext().startActivity(intent);
    }

    /**
     * 移动的时候-触摸屏幕滑动逻辑
     *
     * @param deltaX X轴偏移量
     * @param deltaY Y轴偏移量
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
    }

    private void showNetDialog(View v) {
        final CommonDialog dialog = new CommonDialog(getActivityContext());
        try {
            if (!dialog.isShowing()) {
                dialog.setTitleText("您当前正在使用移动网络，继续播放将消耗流量？")
                        .setContentText("提示")
                        .setSingleButton(false)
                        .setListener(new CommonDialog.CommonDialogListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                // Confirming mobile data fetches the live URL and then closes the
                                // dialog.
                                loadData(v);
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始准备播放
     */
    @Override
    protected void prepareVideo() {
        super.prepareVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        releasePauseCoverWhenSizeChangeAndBitmap();
    }


    /**
     * 在surface尺寸改变时释放mFullPauseBitmap
     */
    protected void releasePauseCoverWhenSizeChangeAndBitmap() {
        try {
            // Only a bitmap that is still in use as the pause cover is recycled; setting it to
            // null keeps the recycled bitmap from being drawn later.
            if (mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled() && mShowPauseCover) {
                mFullPauseBitmap.recycle();
                mFullPauseBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从暂停位置恢复播放
     */
    @Override
    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                // Resumes only with a saved position above 0: seek, start, mark playing, then
                // clear the position so a later resume does not seek again. With position 0 the
                // state stays paused.
                if (mCurrentPosition > 0 && GSYVideoManager.instance().getMediaPlayer() != null) {
                    GSYVideoManager.instance().getMediaPlayer().seekTo(mCurrentPosition);
                    GSYVideoManager.instance().getMediaPlayer().start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    mCurrentPosition = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放并记录当前位置
     */
    @Override
    public void onVideoPause() {
        // Pausing while preparing only sets the flag; the player is not touched.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        try {
            if (GSYVideoManager.instance().getMediaPlayer() != null &&
                    GSYVideoManager.instance().getMediaPlayer().isPlaying()) {
                setStateAndUi(CURRENT_STATE_PAUSE);
                // Saves the position that onVideoResume seeks back to.
                mCurrentPosition = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
                if (GSYVideoManager.instance().getMediaPlayer() != null)
                    GSYVideoManager.instance().getMediaPlayer().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络错误时释放播放器，延迟后从当前位置重新开始
     */
    @Override
    public void netWorkErrorLogic() {
        // Read before releaseMediaPlayer, since after release there is no player to read it from.
        final long currentPosition = getCurrentPositionWhenPlaying();
        GSYVideoManager.instance().releaseMediaPlayer();
        // Restarts 500 ms later: the saved position becomes the seek-on-start point, e.g. a drop
        // at 42000 ms resumes from 42000 ms after reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSeekOnStart(currentPosition);
                onVideoReset();
            }
        }, 500);
    }

    public boolean setUp(List<VideoUrl> mUrlList, boolean cacheWithPlay, String title) {
        // mSourcePosition must be a valid index into the new list, or get throws
        // IndexOutOfBoundsException.
        this.mUrlList = mUrlList;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    public boolean setUp(List<VideoUrl> mUrlList, boolean cacheWithPlay, File cachePath, String title) {
        this.mUrlList = mUrlList;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        // A new surface gets the stored rotation again, but only once playback has happened.
        resolveRotateUI();
    }

    private void resolveRotateUI() {
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    public void setClass_type(String class_type) {
        this.classs_type = class_type;
    }

    public void setFristClickStartBtn(boolean isFrist) {
        isFristClickStartBtn = isFrist;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        super.onConfigurationChanged(activity, newConfig, orientationUtils);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, visibility);
        int id = view.getId();
        // After the base applies the requested visibility, current time, progress bar, total time
        // and bottom progress bar are forced INVISIBLE.
        if (id == R.id.current || id == R.id.progress || id == R.id.total || id == R.id.bottom_progressbar) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
