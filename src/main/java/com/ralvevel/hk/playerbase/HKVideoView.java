/*
 * Wraps a playerbase BaseVideoView inflated from layout_hk_video_view and drives it through a
 * ReceiverGroup of covers that are fetched by key and cast (controller_cover, customer_cover,
 * loading_cover, error_cover, gesture_cover). Callers hand it a VideoSource with setData, then
 * call start, which builds a DataSource from the source and the saved line-type preference and
 * starts playback once. Cover events arrive in the OnVideoViewEventHandler and go to covers, to
 * this view's own controls, or to the single PlayerEventListener held in orientationCallback.
 * Player events arrive in onPlayerEvent, which applies the saved speed, VIP tip and resume
 * position when playback is ready, and keeps VideoProgressTracker and the screen-on flag in step
 * with playback. isLandscape, hasStart, userPause and the source's end time are state shared by
 * these paths.
 */
package com.ralvevel.hk.playerbase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.player.audio.read.ReadBookAudioPlayer;
import com.ralvevel.hk.playerbase.cover.ControllerCover;
import com.ralvevel.hk.playerbase.cover.ErrorCover;
import com.ralvevel.hk.playerbase.cover.GestureCover;
import com.ralvevel.hk.playerbase.cover.LoadingCover;
import com.ralvevel.hk.playerbase.cover.VipTipCover;
import com.ralvevel.hk.playerbase.fragment.PlayerCallback;
import com.ralvevel.hk.playerbase.utils.track.VideoProgressTracker;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.HashMap;

public class HKVideoView extends RelativeLayout implements PlayerControl, OnPlayerEventListener {

    private BaseVideoView mVideoView;
    private ReceiverGroup mReceiverGroup;
    private Context mContext;
    /**
     * Set by fullScreen, backFullScreen and setSaveOrientation and mirrored into the group value
     * "isLandscape"; it picks the callback for events -100 and -104 and guards setFullScreen and
     * setHalfScreen.
     */
    private boolean isLandscape;
    private VideoSource mVideoSourceData;
    /**
     * Holds only one listener: each setOrientationCallback call, including the OrientationCallback
     * adapter, replaces the previous one.
     */
    private PlayerEventListener orientationCallback;
    private VideoPlayBean videoPlayBean;
    /**
     * The last DataSource built by play or start(int); replay and the decoder switches reuse it
     * instead of building a new one.
     */
    DataSource dataSource;
    /**
     * Once true, start and start(int) do nothing, so a second start call cannot restart the video;
     * setHasStart(false) re-arms them.
     */
    private boolean hasStart;
    /**
     * Set by cover event -66001; while true, resume leaves a video that is in playback state
     * paused.
     */
    private boolean userPause;
    private String multiple;
    private VideoDetailBean videoDetailBean;

    public HKVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HKVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HKVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // BaseActivity is tested first so an activity context is kept as it is, and any other
        // ContextThemeWrapper is unwrapped to its base context; the layout is still inflated with
        // the context that was passed in.
        if (context instanceof BaseActivity) {
            mContext = context;
        } else if (context instanceof ContextThemeWrapper) {
            mContext = ((ContextThemeWrapper) context).getBaseContext();
        } else {
            mContext = context;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_hk_video_view, this);
        mVideoView = (BaseVideoView) findViewById(R.id.baseVideoView);
        initData();
    }

    private void initData() {
        // Every later cover lookup casts receivers from this group by key, so the group must hold
        // controller_cover, customer_cover, loading_cover and error_cover.
        mReceiverGroup = ReceiverGroupProvider.getInstance().getReceiverGroup(mContext);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mVideoView.setReceiverGroup(mReceiverGroup);

        mVideoView.setEventHandler(onVideoViewEventHandler);

        mVideoView.setOnPlayerEventListener(this);
    }

    /**
     * Builds the DataSource from mVideoSourceData, so setData must have run first. With line type
     * 0 the data is getTitle(). Any other type adds file_id and token headers when the cookie is
     * non-empty, and uses getUserAgent() as data, or getTitle() when that is empty.
     */
    private void play() {
        //播放实例 开始播放的时候 关闭音频服务
        ReadBookAudioPlayer.getInstance().pausePlayback();
        ReadBookAudioPlayer.getInstance().releaseService();

        dataSource = new DataSource();
        // The line type is read fresh on each call, so a line switch that changes this preference
        // applies to the next play.
        int type = PreferenceHelper.getInstance(mContext).getInt("video_play_line_type", 0);

        if (type == 0) {
            dataSource.setData(mVideoSourceData.getTitle());
        } else {
            if (!TextUtils.isEmpty(mVideoSourceData.getCookie())) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("file_id", mVideoSourceData.getCookie());
                headers.put("token", mVideoSourceData.getToken());
                dataSource.setExtra(headers);
            }
            if (TextUtils.isEmpty(mVideoSourceData.getUserAgent())) {
                dataSource.setData(mVideoSourceData.getTitle());
            } else {
                dataSource.setData(mVideoSourceData.getUserAgent());
            }
        }

        if (!TextUtils.isEmpty(mVideoSourceData.getUrl())) {
            dataSource.setTitle(mVideoSourceData.getUrl());
        }
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
        // Set only after start() returns; if anything above throws, hasStart stays false and a
        // later start retries.
        hasStart = true;
    }

    /**
     * Restarts the last built source; it does nothing if play or start(int) has not yet built one.
     */
    private void replay() {
        if (dataSource != null && mVideoView != null) {
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
        }
    }

    @Override
    public void setData(VideoSource mVideoSourceData) {
        this.mVideoSourceData = mVideoSourceData;
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        // The change-line control shows only for a source with a second line (a user agent or a cookie).
        controllerCover.setChangeLineVisible(TextUtils.isEmpty(mVideoSourceData.getUserAgent()) && TextUtils.isEmpty(mVideoSourceData.getCookie()));
        controllerCover.hideMoreOperations();
    }

    @Override
    public void start() {
        // Any exception from building or starting is swallowed, so start never throws to its
        // caller.
        try {
            if (!hasStart && mVideoSourceData != null) {
                play();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void start(VideoSource videoSource) {

    }

    /**
     * Works like play, with a start offset, except that no cookie headers are added to the
     * DataSource.
     */
    @Override
    public void start(int position) {
        try {
            if (!hasStart && mVideoSourceData != null) {
                //播放实例 开始播放的时候 关闭音频服务
                ReadBookAudioPlayer.getInstance().pausePlayback();
                ReadBookAudioPlayer.getInstance().releaseService();

                dataSource = new DataSource();
                int type = PreferenceHelper.getInstance(mContext).getInt("video_play_line_type", 0);

                if (type == 0) {
                    dataSource.setData(mVideoSourceData.getTitle());
                } else {
                    if (TextUtils.isEmpty(mVideoSourceData.getUserAgent())) {
                        dataSource.setData(mVideoSourceData.getTitle());
                    } else {
                        dataSource.setData(mVideoSourceData.getUserAgent());
                    }
                }
                if (!TextUtils.isEmpty(mVideoSourceData.getUrl())) {
                    dataSource.setTitle(mVideoSourceData.getUrl());
                }
                mVideoView.setDataSource(dataSource);
                // A negative position still sets the data source but does not start it; hasStart
                // stays false, so a later start call builds the source again.
                if (position < 0) {
                    return;
                }
                mVideoView.start(position);
                hasStart = true;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void pause() {
        if (mVideoView.getState() == 6) {
            return;
        }
        if (mVideoView.isInPlaybackState()) {
            mVideoView.pause();
        } else {
            mVideoView.stop();
        }
    }

    /**
     * Only resets the customer cover; the private replay() restarts the stored DataSource instead.
     */
    public void rePlay() {
        VipTipCover customerCover = (VipTipCover) mReceiverGroup.getReceiver("customer_cover");
        customerCover.reset();
    }

    @Override
    public void resume() {
        if (mVideoView.getState() == 6) {
            return;
        }
        ReadBookAudioPlayer.getInstance().pausePlayback();
        ReadBookAudioPlayer.getInstance().releaseService();

        if (mVideoView.isInPlaybackState()) {
            if (!userPause) {
                mVideoView.resume();
            }
        } else {
            mVideoView.rePlay(0);
        }
    }

    @Override
    public void destory() {
        mVideoView.stop();
        mVideoView.stopPlayback();
    }

    @Override
    public void stop() {
        mVideoView.stop();
    }

    @Override
    public void fullScreen() {
        isLandscape = true;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    public void backFullScreen() {
        isLandscape = false;
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    public void seekTo(int time) {
        mVideoView.seekTo(time);
    }

    /**
     * 返回视频当前播放进度
     */
    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    /**
     * 视频总进度
     */
    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            super.onAssistHandle(baseVideoView, eventCode, bundle);
            // Each code comes from a cover or the video view and is routed to a cover, to this
            // view's controls, or to orientationCallback.
            switch (eventCode) {
                case -169:
                    LoadingCover loadingCover = (LoadingCover) mReceiverGroup.getReceiver("loading_cover");
                    loadingCover.showLoading();
                    break;
                case -132:

                    if (orientationCallback != null) {
                        orientationCallback.prepared();
                    }
                    break;

                // Codes -100 and -104 choose the listener method by isLandscape: landscape calls
                // onRetry (onPortrait through the OrientationCallback adapter); portrait calls
                // onStart or onPause (onBack or onLandscape).
                case -100:
                    if (isLandscape) {
                        orientationCallback.onRetry();
                    } else {
                        orientationCallback.onStart();
                    }
                    break;
                case -105:
                    VipTipCover customerCover = (VipTipCover) mReceiverGroup.getReceiver("customer_cover");
                    if (bundle != null) {
                        customerCover.setLandscape(bundle.getBoolean("display"));
                    }
                    break;
                case -126:
                    if (orientationCallback != null) {
                        orientationCallback.onError();
                    }
                    break;
                case -125:
                    if (orientationCallback != null) {
                        orientationCallback.onVideoSizeChanged();
                    }
                    break;

                // The gesture cover exists only while the full-screen flag from -128 is in effect;
                // -127 removes it.
                case -127:
                    if (orientationCallback != null) {
                        orientationCallback.onFullScreenChanged(false);
                    }
                    mReceiverGroup.removeReceiver("gesture_cover");
                    break;
                case -128:
                    if (orientationCallback != null) {
                        orientationCallback.onFullScreenChanged(true);
                    }
                    if (mReceiverGroup.getReceiver("gesture_cover") == null) {
                        // A GestureCover is created only while getReceiver returns null for the key, so
                        // repeated -128 events do not add another.
                        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
                    }
                    break;
                case -145:
                    // The lock-screen flag reaches the listener only when a bundle is present;
                    // without one nothing is forwarded.
                    boolean lockscreen = false;
                    if (bundle != null) {
                        lockscreen = bundle.getBoolean("event_code_click_lock_screen_play");
                        if (orientationCallback != null) {
                            orientationCallback.onLockScreenPlay(lockscreen);
                        }
                    }
                    break;

                case -170:
                    if (orientationCallback != null) {
                        orientationCallback.onSeekComplete();
                    }
                    break;
                case -168:
                    ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
                    controllerCover.switchLinePlayType();
                    break;
                // The speed arrives as a string under "cover_multiple" and is parsed by
                // switchMultiple.
                case -122:
                    String mult = bundle.getString("cover_multiple");
                    switchMultiple(mult);
                    break;
                case -111:
                    stop();
                    break;
                // Both codes seek to the "progress" value from the bundle.
                case -166:
                case -156:
                    if (mVideoView == null) {
                        return;
                    }
                    int p = bundle.getInt("progress");
                    seekTo(p);
                    break;
                // Changing line restarts at the current spot. The position is saved as the
                // source's end time, and play() rebuilds the DataSource for the new line
                // preference. When the player reports ready (-99018), onPlayerEvent seeks to that
                // end time. A negative position aborts before anything is stopped.
                case -155:
                    if (mVideoView == null) {
                        return;
                    }
                    int currentTime = getCurrentPosition();
                    if (currentTime < 0) {
                        return;
                    }
                    stop();
                    if (mVideoSourceData != null) {
                        mVideoSourceData.setEndTime(currentTime);
                    }
                    play();
                    break;
                // Records a pause made by the user so that resume() does not undo it.
                case -66001:
                    userPause = true;
                    break;
                case -660011:
                    rePlay();
                    break;
                case -124:
                    if (orientationCallback != null) {
                        orientationCallback.onStop();
                    }

                    break;
                case -104:
                    if (isLandscape) {
                        orientationCallback.onRetry();
                    } else {
                        orientationCallback.onPause();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView baseVideoView, Bundle bundle) {

        }
    };

    /**
     * Parses the speed text with Float.valueOf; for example "1.25" sets 1.25f.
     */
    private void switchMultiple(String mult) {
        mVideoView.setSpeed(Float.valueOf(mult));
    }

    @Override
    public void setSpeed(float speed) {
        switchMultiple(speed + "");
    }


    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99018:
                // A saved speed is applied only when non-empty; it updates both the controller's
                // speed label and the player.
                multiple = PreferenceHelper.getInstance(getContext()).getString("setting_multiple");
                ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
                if (!TextUtils.isEmpty(multiple)) {
                    controllerCover.setPlaybackSpeed(multiple);
                    switchMultiple(multiple);
                }
                // The no-VIP tip needs both beans. It shows only when getIs_vip() is 0, the video
                // type is not "4" and the video is not a series; for example, type "1" with is_vip
                // 0 shows the tip with getVip_name().
                if (videoDetailBean != null && videoPlayBean != null) {
                    if (videoPlayBean.getIs_vip() == 0 && !"4".equals(videoDetailBean.getVideo_type()) && !videoDetailBean.isIs_series()) {
                        setNoVipTipVisibility(true, videoPlayBean.getVip_name());
                    }

                }
                // A positive end time seeks there and records it as the tracker's start time; live
                // sources get no memory label. It is a one-shot start: cleared once sought to, so a
                // replay of the same source plays from its start.
                int playerSeek = mVideoSourceData.getEndTime();
                if (playerSeek > 0) {
                    mVideoSourceData.setEndTime(0);
                    VideoProgressTracker.getInstance().setStartPlayTime(playerSeek);
                    seekTo(playerSeek);
                    if (!mVideoSourceData.isLive()) {
                        setMemoryLabel(DateUtils.formatDurationCn(playerSeek));
                    }
                }
                break;
            // While the video is playing, the screen stays on and the progress tracker runs; the
            // next two codes switch both off again.
            case -99006:
            case -99004:
                mVideoView.setKeepScreenOn(true);
                VideoProgressTracker.getInstance().start();
                break;
            case -99007:
            case -99005:
                mVideoView.setKeepScreenOn(false);
                VideoProgressTracker.getInstance().stop();
                break;
            // On completion the listener is told first, then keep-screen-on is cleared.
            case -99016:
                orientationCallback.onComplete();
                mVideoView.setKeepScreenOn(false);
                break;
            // Counts these events only while getState() returns 3. On the tenth such event
            // tenSecCallback fires and the count returns to 0, so twenty counted events give two
            // callbacks. Each counted event also records the current position in the tracker.
            case -99019:
                if (getState() == 3) {
                    ++times;
                    if (times == 10) {
                        if (tenSecCallback != null) {
                            tenSecCallback.onTenSecond();
                        }
                        times = 0;
                    }
                    VideoProgressTracker.getInstance().setCurrentPlayTime(mVideoView.getCurrentPosition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only advanced by event -99019 and reset to 0 at 10; it keeps its value across pauses and
     * sources.
     */
    private int times = 0;
    private TenSecCallback tenSecCallback;

    /**
     * Fired once for every ten counted -99019 events in onPlayerEvent.
     */
    public interface TenSecCallback {
        void onTenSecond();
    }

    public void setTenSecCallback(TenSecCallback tenSecCallback) {
        this.tenSecCallback = tenSecCallback;
    }

    public void setOrientationCallback(PlayerEventListener event) {
        orientationCallback = event;
    }

    /**
     * The player page's view of the same events: the back and switch-screen buttons turn the
     * page (onPortrait, onLandscape, onBack), the tip's VIP button opens pay, the picture-course
     * button the graphic course, lock-screen playback keeps the video paused or not.
     */
    public interface OrientationCallback {
        void onPortrait();

        void onLandscape();

        void onBack();

        void onComplete();

        void onPlayNext();

        void onOpenGraphic();

        void onOpenPay();

        void onLockChanged(boolean isLock);

        void onPrepared();

        void onKeepPause(boolean keepPaused);
    }

    /**
     * Adapts an OrientationCallback into the PlayerEventListener slot. prepared, onComplete and
     * onLockScreenPlay map to onPrepared, onComplete and onKeepPause; onError maps to onOpenPay
     * and onVideoSizeChanged to onOpenGraphic. onRetry, onStart and onPause map to onPortrait,
     * onBack and onLandscape. Seek, buffering, full-screen and stop events are dropped, and
     * onPlayNext and onLockChanged are never called from here.
     */
    public void setOrientationCallback(final OrientationCallback callback) {
        setOrientationCallback(new PlayerEventListener() {
            @Override
            public void prepared() {
                callback.onPrepared();
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError() {
                callback.onOpenPay();
            }

            @Override
            public void onVideoSizeChanged() {
                callback.onOpenGraphic();
            }

            @Override
            public void onRetry() {
                callback.onPortrait();
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onBufferingChanged(boolean isBuffering) {
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
            }

            @Override
            public void onStart() {
                callback.onBack();
            }

            @Override
            public void onPause() {
                callback.onLandscape();
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onLockScreenPlay(boolean lockScreenPlay) {
                callback.onKeepPause(lockScreenPlay);
            }
        });
    }

    public int getState() {
        return mVideoView.getState();
    }

    /**
     * Pushes the orientation to the controller, customer and error covers and to the group value.
     * Landscape shows the down-source tip once when the detail bean asks for it. Portrait then
     * triggers a lock click on the controller.
     */
    public void setSaveOrientation(boolean orientation) {
        isLandscape = orientation;
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        controllerCover.setLandscape(orientation);

        VipTipCover customerCover = (VipTipCover) mReceiverGroup.getReceiver("customer_cover");
        customerCover.setPlaying(orientation);

        ErrorCover errorCover = (ErrorCover) mReceiverGroup.getReceiver("error_cover");
        errorCover.setPlaying(orientation);
        if (orientation) {
            // Clearing is_show_tips to 0 before scheduling means the tip is scheduled once per
            // detail bean, however often the screen turns.
            if (videoDetailBean != null && videoDetailBean.getIs_show_tips() == 1) {
                videoDetailBean.setIs_show_tips(0);
                customerCover.scheduleDownSourceTip();
            }
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
        if (!orientation) {
            controllerCover.triggerLockClick();
        }
    }

    public void setVideoPlayBean(VideoPlayBean videoPlayBean) {
        this.videoPlayBean = videoPlayBean;
    }

    /**
     * The flag drives both visibility and the VIP button's enabled state; an empty text keeps the
     * VIP type text set earlier.
     */
    public void setNoVipTipVisibility(boolean visibility, String vipTypeText) {
        VipTipCover customerCover = (VipTipCover) mReceiverGroup.getReceiver("customer_cover");
        customerCover.setNoVipVisible(visibility);
        customerCover.setVipEnabled(visibility);
        if (TextUtils.isEmpty(vipTypeText)) {
            return;
        }
        customerCover.setVipTypeText(vipTypeText);
    }

    /**
     * Called from onPlayerEvent with the resume position formatted by DateUtils.formatDurationCn.
     */
    public void setMemoryLabel(String value) {
        VipTipCover customerCover = (VipTipCover) mReceiverGroup.getReceiver("customer_cover");
        customerCover.showMemoryTime(value);
    }

    public void setCatalogueChangeVideoCallback(PlayerCallback changeVideoCallback) {
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        // The cast of a missing receiver yields null, so the listener is set only when the
        // controller cover is present.
        if (controllerCover != null)
            controllerCover.setFragmentListener(changeVideoCallback);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        controllerCover.setFragmentManager(fragmentManager);
    }

    public boolean getLockState() {
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        return controllerCover.isLocked();

    }

    /**
     * Triggers the controller's screen switch only from portrait; setHalfScreen does the same only
     * from landscape, so a call in the current state does nothing.
     */
    public void setFullScreen() {
        if (isLandscape)
            return;
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        controllerCover.triggerScreenSwitch();

    }

    public void setHalfScreen() {
        if (!isLandscape)
            return;
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        controllerCover.triggerScreenSwitch();

    }

    /**
     * Lets the caller allow start or start(int) to build and play the source again.
     */
    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    /**
     * Stores the bean for the VIP tip and tips logic and configures the controller cover from it.
     * A null bean still sets the anthology flag and passes null to setVideoDetail. The
     * picture-course button is only ever enabled here, never disabled.
     */
    public void setVideoDetailBean(VideoDetailBean videoDetailBean, boolean showAnthology) {
        this.videoDetailBean = videoDetailBean;
        ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
        if (videoDetailBean != null && !TextUtils.isEmpty(videoDetailBean.getPictext_url())) {
            controllerCover.setPictureCourseEnabled(true);
        }
        // While the "notes_tip" preference is 0 (its default), the controller gets notes tip state
        // 1.
        if (PreferenceHelper.getInstance(mContext).getInt("notes_tip", 0) == 0) {
            controllerCover.setNotesTipState(1);
        }
        if (videoDetailBean != null) {
            // The video id goes to the shared progress tracker, so progress recorded later is
            // reported for this video.
            VideoProgressTracker.getInstance().setVideoId(videoDetailBean.getVideo_id());
            controllerCover.setFeaturedNotesEnabled(videoDetailBean.getHas_feature_notes() == 1);
        }
        controllerCover.setAnthologyEnabled(showAnthology);
        if (videoDetailBean != null) {
            controllerCover.setNextVideoInfo(videoDetailBean.getNext_video_info());
            controllerCover.setNoteVideoId(videoDetailBean.getVideo_id());
        }
        controllerCover.setVideoDetail(videoDetailBean);
    }

    /**
     * 切换解码器
     */
    public boolean switchDecoder() {
        if (mVideoView != null && mVideoView.switchDecoder(2)) {
            replay();
            return true;
        }
        return false;
    }

    /**
     * 恢复默认解码器
     */
    public boolean switchDefaultDecoder() {
        if (mVideoView != null && mVideoView.switchDecoder(4)) {
            replay();
            return true;
        }
        return false;
    }
}
