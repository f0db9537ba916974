/*
 * Keeps one process-wide audio player for read-along books: a lazily created singleton owns a
 * playerbase BaseVideoView, a shared book model and a notification broadcast receiver. loadBook
 * fetches a book's detail and stores it; when the user may listen in full or has a free trial, it
 * stores the play URL through playUrl. resume or resumePlayback then gives that source to the view
 * and starts the background services through controlService. Events from the view arrive in
 * eventHandler, which passes progress to the attached PlayerListener, applies the saved speed,
 * checks the trial limit and chains to the next book. Notification buttons and the sleep timer
 * drive the same pause, toggle and next/previous paths.
 */
package com.ralvevel.hk.player.audio.read;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BookInfo;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ReadAudioCatalog;
import com.ralvevel.hk.bean.ReadAudioDetailBean;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.net.SimpleJsonCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.player.audio.server.ReadAudioService;
import com.ralvevel.hk.playerbase.VideoSource;
import com.ralvevel.hk.server.AudioServiceData;
import com.ralvevel.hk.server.FloatingWindowService;
import com.ralvevel.hk.server.PhoneService;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.data.PlaySpeedStore;
import com.ralvevel.hk.utils.data.ReadTimerOptions;
import com.ralvevel.hk.utils.view.TrafficDialogManager;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.time.TimeButton;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 点读音频播放器管理类
 */
public class ReadBookAudioPlayer implements OnPlayerEventListener, ReadAudioPlayer.PlayCompleteListener {
    /**
     * Created on the first getInstance call and never cleared, so every screen shares the same
     * player state.
     */
    private static ReadBookAudioPlayer sInstance;
    /**
     * Shared by the singleton for detail loading and play-time reports; its error handler returns
     * false for every error.
     */
    private static ReadBookModelImpl sBookModel;
    /**
     * Null until initPlayer or resumePlayback builds it, and set back to null by release.
     */
    private BaseVideoView videoView;
    private ReceiverGroup receiverGroup;
    private String bookId;
    private String courseId;
    private ReadAudioCatalog catalog;
    private ReadAudioDetailBean detailBean;
    /**
     * Set by playUrl; its title holds the stream URL rather than a display name.
     */
    private VideoSource playSource;
    /**
     * Session-wide permission from the traffic dialog; checkNetwork treats it the same as the
     * saved preference.
     */
    private boolean allowNetFlow = false;
    public boolean isManualSwitch = false;

    private PlayerListener listener;
    /**
     * Copied from event -140 and treated as milliseconds: reportPlayTime divides by 1000, and
     * checkAuditionEnd compares against free_time after loadBook has scaled it to milliseconds.
     */
    public int currentPosition;
    public int duration;
    public int bufferPercentage;

    /**
     * Minutes last requested for the sleep timer. setTimer ignores a request equal to this value,
     * and the timer's finish sets it back to 0.
     */
    private int timerMinutes;
    private TimeButton timeButton;// 倒计时按钮

    private boolean isPlayCompleted;

    private NotificationChangReceiver notificationReceiver;
    /**
     * Prevents a second registration with the application; it is never reset here, so the receiver
     * stays registered for the life of the process.
     */
    private boolean isReceiverRegistered;
    private PlayToggleListener notificationCallback;

    private Intent serviceIntent;
    private Intent phoneServiceIntent;
    /**
     * Built in loadBook and attached to ReadAudioService as an extra on every start, which
     * excludes types 3 and 4.
     */
    private BookInfo bookInfo;

    /**
     * Creates the player and the shared model together on the first call; later calls return that
     * same instance.
     */
    public static ReadBookAudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new ReadBookAudioPlayer();
            sBookModel = new ReadBookModelImpl(new ErrorHandler() {
                @Override
                public boolean handleError(AppException e) {
                    return false;
                }
            });
        }
        return sInstance;
    }

    public void initPlayer() {
        // The view is built only once here; the same step registers this object as the completion
        // listener, so onComplete can chain to the next book.
        if (videoView == null) {
            videoView = createVideoView();
            ReadAudioPlayer.getInstance().initView();
            ReadAudioPlayer.getInstance().setPlayCompleteListener(this);
        }

        // Registered on the application context so the receiver does not depend on any one
        // activity.
        if (notificationReceiver == null && !isReceiverRegistered) {
            notificationReceiver = new NotificationChangReceiver();
            MyApplication.getInstance().registerReceiver(notificationReceiver, notification.NotificationActionFilter.create());
            isReceiverRegistered = true;
        }
    }

    /**
     * Posts progress and duration in whole seconds. For example, currentPosition 65432 and
     * duration 180900 send "65" and "180". Both server callbacks ignore the result.
     */
    public void reportPlayTime() {
        if (sInstance == null ||
                sInstance.getDetail() == null ||
                sInstance.getDetail().getPlayInfo() == null) {
            return;
        }

        // 书籍ID或课程ID为空时不上报
        if (TextUtils.isEmpty(sInstance.getBookId()) ||
                TextUtils.isEmpty(sInstance.getCourseId())) {
            return;
        }

        // Books whose can_play is not 1, such as trial listening, are not reported.
        if (detailBean.getPlayInfo().getCan_play() != 1) {
            return;
        }

        sBookModel.postReadAudioAction(sInstance.getBookId(), sInstance.getCourseId(), sInstance.currentPosition / 1000 + "",
                sInstance.duration / 1000 + "", new SimpleJsonCallback<BusinessBean>() {
                    @Override
                    public void onSuccess(BusinessBean value) {

                    }

                    @Override
                    public void onFailure(AppException e) {

                    }
                });
    }

    public void pausePlayback() {
        // In state 4 the call does nothing, so a repeated pause sends no second report or
        // callback.
        if (videoView == null || videoView.getState() == 4) {
            return;
        }
        videoView.pause();

        reportPlayTime();

        // This early return also skips controlService(2), so the service is told about the pause
        // only while a listener is attached.
        if (listener == null) {
            return;
        }
        listener.onPaused();

        controlService(2);
    }

    public void resumePlayback() {
        try {
            // Rebuilds the view after release; playSource survives release, so playback can start
            // again.
            if (videoView == null) {
                videoView = createVideoView();
                ReadAudioPlayer.getInstance().initView();
            }

            // There is nothing to play until loadBook has stored a URL through playUrl.
            if (playSource == null) {
                return;
            }

            //关闭悬浮
            Intent floatingWindowService = new Intent(videoView.getContext(), FloatingWindowService.class);
            videoView.getContext().stopService(floatingWindowService);

            // The stored title is the URL given to playUrl; for example, playUrl("u") leads to a
            // DataSource whose data is "u".
            DataSource dataSource = new DataSource();
            dataSource.setData(playSource.getTitle());
            // 普通播放
            videoView.setDataSource(dataSource);
            isPlayCompleted = false;
            videoView.start();

            //启用后台播放服务
            controlService(1);
        } catch (Exception e) {
        }
    }

    public void resume() {
        // The call is ignored when there is no view or the view is in state 6.
        if (videoView == null || videoView.getState() == 6) {
            return;
        }

        if (videoView.isInPlaybackState()) {
            // isPlayCompleted is set by event -66001 and cleared when resumePlayback starts a
            // source. Until then, this branch never resumes.
            if(isPlayCompleted){
                return;
            }
            isManualSwitch = true;
            videoView.resume();

            //启用后台播放服务
            controlService(1);
        } else if (videoView.getState() == 0) {
            // The view was never given the stored source (playUrl only stores it): start it.
            isManualSwitch = true;
            resumePlayback();
        } else {
            // Any other state replays from position 0 instead of resuming.
            isManualSwitch = true;
            videoView.rePlay(0);

            //启用后台播放服务
            controlService(1);
        }
    }

    public void seekTo(int position) {
        if (videoView == null) {
            return;
        }
        // The position is passed to the view unchanged; the call is ignored before a view exists.
        videoView.seekTo(position);
    }

    /**
     * type 为 1 时同时启动 PhoneService；为 4 时解绑并停止 ReadAudioService，
     * 为 3 时不处理，其余值随书籍信息传给 ReadAudioService
     *
     * @param type
     */
    private void controlService(int type) {
        // Type 1 starts PhoneService on every Android version, before the version check below.
        if (type == 1) {
            if (phoneServiceIntent == null) {
                phoneServiceIntent = new Intent(MyApplication.getInstance().getApplication(), PhoneService.class);
            }
            MyApplication.getInstance().startService(phoneServiceIntent);
        }
        // Below Android 6.0 (API 23), ReadAudioService is never started, bound or stopped here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (type == 3) {
            return;
        }
        try {
            if (serviceIntent == null) {
                serviceIntent = new Intent(MyApplication.getInstance().getApplication(), ReadAudioService.class);
            }
            // Type 4 unbinds before stopping, because a service that is still bound is not
            // destroyed by stopService. An unbind with no earlier bind throws, and the catch
            // swallows it.
            if (type == 4) {
                MyApplication.getInstance().unbindService(serviceConnection);
                MyApplication.getInstance().stopService(serviceIntent);
            } else {
                serviceIntent.putExtra(AudioServiceData.EXTRA_BOOK_INFO, bookInfo);
                serviceIntent.putExtra(AudioServiceData.EXTRA_TYPE, type);
                // From Android 8.0 (API 26), a service may be started while the app is in the
                // background only through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MyApplication.getInstance().startForegroundService(serviceIntent);
                } else {
                    MyApplication.getInstance().startService(serviceIntent);
                }

                // Binding after each start lets onServiceDisconnected react if the service process
                // dies.
                MyApplication.getInstance().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When the bound service is lost, it is started again as type 1, which also starts
     * PhoneService again.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            controlService(1);
        }
    };

    /**
     * Maps notification broadcasts to player actions; next, previous and play also report an event
     * code, but only while a view exists.
     */
    public class NotificationChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.hk.next":
                    if (videoView != null)
                        UmengEventReporter.reportEvent(videoView.getContext(), "C5101002");
                    playNextBook();
                    break;
                case "com.hk.play":
                    if (videoView != null)
                        UmengEventReporter.reportEvent(videoView.getContext(), "C5101001");

                    // Play only toggles through the screen's callback; nothing happens when no
                    // callback is set.
                    if (notificationCallback != null)
                        notificationCallback.onPlayToggle();
                    break;
                case "com.hk.prev":
                    if (videoView != null)
                        UmengEventReporter.reportEvent(videoView.getContext(), "C5101002");
                    playPreviousBook();
                    break;
                case "com.hk.close":
                    // 关闭广播
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 释放
                            releaseService();
                        }
                    }, 500);
                    // 继续执行暂停分支
                case "com.hk.pause":
                    // Blocks the receiving thread for 500 ms before the state is checked.
                    SystemClock.sleep(500);
                    // The toggle is sent only when the state is not 4, so a close on a player
                    // already in state 4 does not switch it back on.
                    if (videoView != null && videoView.getState() != 4) {
                        UmengEventReporter.reportEvent(videoView.getContext(), "C5101001");

                        if (notificationCallback != null)
                            notificationCallback.onPlayToggle();
                    }
                    break;
            }
        }
    }

    /**
     * 播放上一本
     */
    private void playPreviousBook() {
        // Any missing level of the related-book chain, or a book id of "0", means there is no
        // previous book, and the call does nothing.
        if (detailBean == null) {
            return;
        }
        ReadAudioDetailBean.RelateVBook relate = detailBean.getRelate_book();
        if (relate == null) {
            return;
        }
        ReadAudioDetailBean.RelateVBook.Book prevBook = relate.getLast_book();
        if (prevBook == null) {
            return;
        }
        if (!"0".equals(prevBook.getBook_id())) {
            // Loads with isFromProgress false, through the same path used for any other book load.
            loadBook(prevBook.getBook_id(), prevBook.getCourse_id(), false);
        }
    }

    /**
     * 播放下一本
     */
    private void playNextBook() {
        // Same checks as playPreviousBook, applied to next_book; onComplete also arrives here.
        if (detailBean == null) {
            return;
        }
        ReadAudioDetailBean.RelateVBook relate = detailBean.getRelate_book();
        if (relate == null) {
            return;
        }
        ReadAudioDetailBean.RelateVBook.Book nextBook = relate.getNext_book();
        if (nextBook == null) {
            return;
        }
        if (!"0".equals(nextBook.getBook_id())) {
            loadBook(nextBook.getBook_id(), nextBook.getCourse_id(), false);
        }
    }

    /**
     * 开始定时器
     *
     * @param minutes
     */
    private void startTimer(int minutes) {
        // A new TimeButton is made on every start; setTimer resets the old one first so that two
        // timers never count down together.
        timeButton = new TimeButton(MyApplication.getInstance().getApplication());
        timeButton.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onTick(int leftMinutes) {
                if (listener == null) {
                    return;
                }
                listener.onTimerTick(leftMinutes);
            }

            @Override
            public void onFinish() {
                // Pausing also reports play time. timerMinutes is cleared so that a later setTimer
                // with the same minutes starts a new timer.
                pausePlayback();

                timerMinutes = 0;
                ReadTimerOptions.getInstance().resetSelection();
                if (listener == null) {
                    return;
                }
                listener.onTimerFinished();
            }
        });
        timeButton.start(minutes);
    }

    /**
     * Only stores the source; nothing plays until resume or resumePlayback passes it to the view.
     */
    private void playUrl(String videoUrl) {
        VideoSource source = new VideoSource();
        source.setTitle(videoUrl);
        setDataSource(source);
    }

    private void checkAuditionEnd() {
        if (detailBean == null || detailBean.getPlayInfo() == null) {
            return;
        }

        // Only can_play 0 with a positive free_time is checked. For example, free_time 30 becomes
        // 30000 in loadBook, so the trial ends once currentPosition passes 30000.
        if (detailBean.getPlayInfo().getCan_play() == 0) {


            if (detailBean.getPlayInfo().getFree_time() > 0) {
                if (currentPosition > detailBean.getPlayInfo().getFree_time()) {
                    // Plays the trial-end clip, stops the background service and asks the user to
                    // buy VIP.
                    ReadAudioPlayer.getInstance().play(R.raw.music_audition);

                    getInstance().releaseService();

                    showVipDialog("试听已结束，开通VIP可收听全部书籍哦~");
                }
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Without a view there is nothing to release. With one, bookId is cleared and the view is
        // dropped, so the next initPlayer or resumePlayback builds a new view; playSource and the
        // detail stay set.
        if (videoView == null) {
            return;
        }

        bookId = null;
        videoView.stopPlayback();
        videoView = null;

        releaseService();
    }

    /**
     * 释放后台服务
     */
    public void releaseService() {
        controlService(4);
    }

    public void showVipDialog(String hint) {
        // The cast requires the current activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) MyApplication.getInstance().getCurrentActivity();
        // 仅在前台时弹出
        if (!MyApplication.inBackground) {
            TrafficDialogManager.getInstance(activity).showOpenPrompt(hint, new TrafficDialogManager.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    UmengEventReporter.reportEvent(activity, "C3301012");
                    // The shared constant is set before the checks below, so it changes even when
                    // no pay screen is opened.
                    AppConstants.VALUE_ZERO_STRING_H3 = "11";
                    Intent intent = new Intent(activity, PayActivity.class);

                    if (detailBean == null) {
                        return;
                    }
                    if (detailBean.getPlayInfo() == null) {
                        return;
                    }
                    // A null vip_type is sent as "0".
                    intent.putExtra("class_type", detailBean.getPlayInfo().getVip_type() == null ? "0" : detailBean.getPlayInfo().getVip_type());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {

    }

    @Override
    public void onComplete() {
        // Reached through the completion listener registered in initPlayer; it advances to the
        // next book when one exists.
        playNextBook();
    }

    /**
     * Screen callbacks; every caller checks for null first, so the listener may be left unset.
     */
    interface PlayerListener {
        void onProgress(int currentPosition, int duration, int bufferPercentage);

        void onBuffering(boolean isBuffering);

        void onPrepared();

        void onSeekComplete();

        void onPlaybackStopped();

        void onPlayingChanged(boolean isPaused);

        void onLoadingChanged(boolean isLoading);

        void onTimerFinished();

        void onTimerTick(int minutes);

        void onDetailLoaded(ReadAudioDetailBean data);

        void onLoadError();

        void onPaused();
    }

    /**
     * Receives event codes from the view. In most cases a missing listener causes an early return
     * that also skips the rest of that case; for example, case -140 then stores no progress.
     */
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            super.onAssistHandle(baseVideoView, eventCode, bundle);
            switch (eventCode) {
                case -99031: {
                    if (listener == null) {
                        return;
                    }
                    // State 4 sends true and state 3 sends false; any other state sends nothing.
                    if (videoView.getState() == 4) {
                        listener.onPlayingChanged(true);
                    } else if (videoView.getState() == 3) {
                        listener.onPlayingChanged(false);
                    }
                    break;
                }
                case -99018:
                    isManualSwitch = true;

                    // The saved speed is applied on every prepare, so a newly loaded book keeps
                    // the chosen speed.
                    int playSpeedIndex = PlaySpeedStore.getSpeedIndex(MyApplication.getInstance().getApplication());
                    float speed = PlaySpeedStore.getSpeed(playSpeedIndex);
                    videoView.setSpeed(speed);

                    if (listener == null) {
                        return;
                    }
                    listener.onPrepared();
                    break;
                case -99016:
                    // Assumes detail and relate_book are non-null. A missing next_book or a book id
                    // of "0" means there is no next book.
                    ReadAudioDetailBean.RelateVBook.Book next = detailBean.getRelate_book().getNext_book();
                    if (next != null && !"0".equals(next.getBook_id())) {
                        // 自动播放下一本
                        ReadAudioPlayer.getInstance().play(R.raw.music_next);
                    } else {
                        // With no next book and is_play_voice 1, the service is released, the
                        // trial clip plays and the VIP prompt opens.
                        if (detailBean.getRelate_book().getIs_play_voice() == 1) {
                            ReadBookAudioPlayer.getInstance().releaseService();

                            ReadAudioPlayer.getInstance().play(R.raw.music_audition);

                            showVipDialog("免费学习即将结束");
                        }

                        if (listener == null) {
                            return;
                        }
                        listener.onPlaybackStopped();
                    }

                    // Play time is reported on completion whether or not a next book exists,
                    // unless a missing listener returned early above.
                    reportPlayTime();
                    break;
                case -99014:
                    if (listener == null) {
                        return;
                    }
                    listener.onSeekComplete();
                    break;
                case -99005:
                    // The trial limit is checked only when this event arrives, not on every
                    // progress update.
                    checkAuditionEnd();
                    break;
                case -66001:
                    isPlayCompleted = true;
                    break;
                case -141:
                    if (listener == null) {
                        return;
                    }
                    boolean buffering = bundle.getBoolean("read_book_buffer_is_show");//是否显示正在缓冲的消息
                    listener.onBuffering(buffering);
                    break;
                case -140:
                    if (listener == null) {
                        return;
                    }
                    currentPosition = bundle.getInt("read_audio_curr");//播放进度
                    duration = bundle.getInt("read_audio_duration");//音频时长
                    bufferPercentage = bundle.getInt("read_audio_bufferPercentage");//缓冲的百分比

                    listener.onProgress(currentPosition, duration, bufferPercentage);
                    break;
                default:
                    break;
            }
        }
    };

    public void setDataSource(VideoSource source) {
        this.playSource = source;
    }

    public interface PlayToggleListener {
        void onPlayToggle();
    }

    public BaseVideoView createVideoView() {
        // Built on the application context so the view holds no activity; each call makes a new
        // receiver group and replaces the field.
        BaseVideoView mVideoView = new BaseVideoView(MyApplication.getInstance().getApplication());

        receiverGroup = com.ralvevel.hk.playerbase.ReceiverGroupProvider.getInstance().createReceiverGroup(MyApplication.getInstance().getApplication());
        mVideoView.setEventHandler(eventHandler);
        mVideoView.setReceiverGroup(receiverGroup);

        return mVideoView;
    }

    public int getState() {
        if (videoView == null) {
            // Reports 0 when no view exists yet or after release.
            return 0;
        }
        return videoView.getState();
    }


    public BaseVideoView getVideoView() {
        return videoView;
    }

    /**
     * 设置是否允许网络流量
     *
     * @param allowNetFlow
     */
    public void setAllowNetFlow(boolean allowNetFlow) {
        this.allowNetFlow = allowNetFlow;
    }

    public boolean isAllowNetFlow() {
        return allowNetFlow;
    }

    /**
     * 检查当前网络，移动网络下未允许流量时显示流量提示，确认后继续播放
     *
     * @param action 3-调用 resumePlayback，4-调用 resume
     */
    protected void checkNetwork(int action) {
        final Activity activity = MyApplication.getInstance().getCurrentActivity();
        boolean allowMobileFlow = PreferenceHelper.getInstance(activity).getBoolean("video_play_allow_net_flow");
        // The warning appears only off Wi-Fi, on mobile data, when neither the saved preference
        // nor the session flag allows traffic. In every other case this method does nothing, and
        // it does not start playback either.
        if (!NetworkStatusUtils.isWifiConnected(activity) && NetworkStatusUtils.isMobileConnected(activity) && !allowMobileFlow && !ReadBookAudioPlayer.getInstance().isAllowNetFlow()) {
            TrafficDialogManager.getInstance(activity).showTrafficWarning(new TrafficDialogManager.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Confirming sets the session flag, so later checks pass without asking again.
                    ReadBookAudioPlayer.getInstance().setAllowNetFlow(true);
                    // 继续播放
                    switch (action) {
                        case 3:
                            resumePlayback();
                            break;
                        case 4:
                            resume();
                            break;
                    }
                    if (listener == null) {
                        return;
                    }
                    listener.onLoadingChanged(true);
                }
            });
        }
    }

    /**
     * 加载并播放书籍音频
     */
    public void loadBook(String bookId, String courseId, boolean isFromProgress) {
        // The result arrives in the callback; on a request failure, only onLoadError is sent.
        sBookModel.getReadAudioDetail(bookId, courseId, isFromProgress, new DataCallback<ReadAudioDetailBean>() {
            @Override
            public void onError(int code, String msg) {
                if (listener == null) {
                    return;
                }
                listener.onLoadError();
            }

            @Override
            public void onSuccess(ReadAudioDetailBean result) {
                // A business code other than 200 shows the server's message and leaves the current
                // book in place.
                if (result.getBusiness_code() != 200) {
                    ToastUtils2.showShortText(MyApplication.getInstance().getApplication(), result.getBusiness_message());
                    return;
                }

                // Free time arrives in seconds and is converted to milliseconds in place, e.g. 30
                // becomes 30000, to match currentPosition.
                if (result.getPlayInfo() != null && result.getPlayInfo().getFree_time() > 0) {
                    result.getPlayInfo().setFree_time(result.getPlayInfo().getFree_time() * 1000);
                }

                // Notification data for the service. A neighbouring book counts as present only
                // when it exists and its id is not "0".
                bookInfo = new BookInfo();
                bookInfo.setTitle(result.getBook_info().getBook_title());
                bookInfo.setAuthor(result.getBook_info().getAuthor());
                bookInfo.setUrl(result.getBook_info().getCover());
                ReadAudioDetailBean.RelateVBook relateVBook = result.getRelate_book();
                bookInfo.setLast_book(relateVBook.getLast_book() != null && !"0".equals(relateVBook.getLast_book().getBook_id()));
                bookInfo.setNext_book(relateVBook.getNext_book() != null && !"0".equals(relateVBook.getNext_book().getBook_id()));

                // The requested book id is kept, but the course id is taken from the server's play
                // info.
                setBookId(bookId);
                setCourseId(result.getPlayInfo().getCourse_id());
                setDetail(result);

                if (listener != null) {
                    listener.onDetailLoaded(result);
                }

                // For a logged-out user, only the loading flag is cleared and nothing is queued to
                // play.
                if (MyApplication.getInstance().isLoggedIn()) {
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                    ReadAudioDetailBean.PlayInfo playInfo = result.getPlayInfo();
                    // 根据 can_play 判断是否可播放，可播放的书籍直接播放
                    if (playInfo.getCan_play() == 1) {
                        playUrl(playInfo.getPlay_url_qn());

                        UmengEventReporter.reportEvent(MyApplication.getInstance().getApplication(), "C3301010");
                    } else if (playInfo.getFree_time() > 0) {
                        // 有试听时长时播放试听
                        UmengEventReporter.reportEvent(MyApplication.getInstance().getApplication(), "C3301010");
                        playUrl(playInfo.getPlay_url_qn());
                    } else {
                        // 标记手动切换播放点
                        isManualSwitch = true;
                        // 先初始化播放器
                        ReadBookAudioPlayer.getInstance().initPlayer();
                        // 停止播放
                        ReadBookAudioPlayer.getInstance().stopPlayback();
                        // 重置播放进度
                        ReadBookAudioPlayer.getInstance().currentPosition = 0;
                        ReadBookAudioPlayer.getInstance().duration = 0;
                        ReadBookAudioPlayer.getInstance().bufferPercentage = 0;

                        showVipDialog("当前为收费内容，开通VIP可收听全部书籍哦~");
                    }
                } else {
                    if (listener == null) {
                        return;
                    }
                    listener.onLoadingChanged(false);
                }
            }
        });
    }

    /** Clears the stored progress, so a newly loaded book does not start from the old place. */
    public void resetProgress() {
        currentPosition = 0;
        duration = 0;
        bufferPercentage = 0;
    }

    public TimeButton getTimeButton() {
        return timeButton;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCatalog(ReadAudioCatalog catalog) {
        this.catalog = catalog;
    }

    public void setNotificationCallback(PlayToggleListener callback) {
        this.notificationCallback = callback;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCourseId() {
        return courseId;
    }

    public ReadAudioCatalog getCatalog() {
        return catalog;
    }

    /**
     * Also copies author, title and cover into the static AudioServiceData fields, so both the
     * detail and its book_info must be non-null.
     */
    public void setDetail(ReadAudioDetailBean detail) {
        this.detailBean = detail;

        ReadAudioDetailBean.BookInfo bookInfo = detailBean.getBook_info();
        AudioServiceData.author = bookInfo.getAuthor();
        AudioServiceData.title = bookInfo.getBook_title();
        AudioServiceData.cover = bookInfo.getCover();
    }

    public ReadAudioDetailBean getDetail() {
        return detailBean;
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Requires an existing view; playback restarts from position 0.
        videoView.rePlay(0);
    }

    public void setTimer(int minutes) {
        // A request equal to the stored minutes is ignored; for example, setTimeLeft(10) followed
        // by setTimer(10) starts nothing.
        if (this.timerMinutes == minutes) {
            return;
        }
        this.timerMinutes = minutes;
        if (timeButton == null) {
            startTimer(minutes);
        } else {
            timeButton.reset();
            startTimer(minutes);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setTimeLeft(int timeLeftMinutes) {
        // Updates only the remembered minutes; the running timer is left untouched.
        this.timerMinutes = timeLeftMinutes;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (videoView == null) {
            return;
        }
        // The service is stopped before the view, and the stored source is kept for a later
        // resume.
        controlService(4);
        videoView.stop();
    }
}
