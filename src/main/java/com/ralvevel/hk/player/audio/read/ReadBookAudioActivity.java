/*
 * Runs the audiobook listening screen on top of the shared ReadBookAudioPlayer singleton.
 * initContent takes the book and course ids from the intent, or from the player when the intent
 * has no book id, and initPlayback then either rebinds the book the player already holds or loads
 * a new one. The player reports back through the PlayerListener callbacks, which fill in the book
 * info and drive the seek bar, time labels and play button. Most actions wait until bookDetail has
 * loaded, and allowProgressUpdate holds back player progress while the user drags or a seek is
 * pending. When can_play is 0 and free_time is above zero, the book is a trial: playback past
 * free_time is paused and the screen offers VIP. A mini player shows once the scroll passes 800,
 * and EventBus events reload the book or reset the play button.
 */
package com.ralvevel.hk.player.audio.read;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.ReadAudioCatalog;
import com.ralvevel.hk.bean.ReadAudioDetailBean;
import com.ralvevel.hk.bean.ReadBookCollectorSwitcherBean;
import com.ralvevel.hk.bean.ShareDataBean;
import com.ralvevel.hk.config.EventKeys;
import com.ralvevel.hk.controller.book.BookAudioEvaluationActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.HtmlFragment;
import com.ralvevel.hk.model.impl.ReadBookModelImpl;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.pupwindow.CatalogPopupWindow;
import com.ralvevel.hk.pupwindow.ReadSpeedPopup;
import com.ralvevel.hk.pupwindow.ReadTimerPopup;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.ShareHelper;
import com.ralvevel.hk.utils.data.PlaySpeedStore;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.umeng.socialize.UMShareAPI;

import api.DataCallback;
import api.ErrorHandler;

import app.colorutil.NightResourceMapper;
import event.CloseReadBookEvent;
import app.event.FullStateHolder;
import event.ReloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import format.TimeFormatUtil;

/**
 * 音频书听书页面
 **/
public class ReadBookAudioActivity extends BaseActivity implements ReadBookAudioPlayer.PlayerListener, View.OnClickListener, ReadTimerPopup.TimerSelectListener, CatalogPopupWindow.CatalogSelectListener,ReadSpeedPopup.SpeedSelectListener {
    /**
     * Message codes handled by handler below; they only need to differ from each other.
     */
    private static final int MSG_HIDE_LOADING = -0x3F67;
    private static final int MSG_LOAD_DETAIL = -0x3F68;
    private static final int MSG_SWING_HINT = -0x3F69; // 摇摆提示消息

    private SeekBar seekBar;
    private ImageView playButton;
    private LinearLayout catalogueButton;
    private LinearLayout timingButton;
    private ReadBookAudioPlayer player;
    private String bookId;
    private String courseId;
    private ReadBookModelImpl model;
    private TextView bookNameText;
    private TextView authorText;
    private TextView updateTimeText;
    private TextView studyNumText;
    private String totalTimeFormat;
    private TextView currTimeText;
    private TextView totalTimeText;
    private TextView timerText;
    private TextView catalogCountText;
    private ImageView coverImage;
    private ReadAudioDetailBean bookDetail;
    private ProgressBar loadingProgress;
    private RoundTextView freeBackground;
    private ImageView freeLabel;
    private ScrollView scrollView;
    private View readBookView;
    private HKImageView readBookImage;
    private ImageView stopAndPlayButton;
    private LinearLayout closeButton;
    private RoundTextView writeCommentButton;
    private TextView commentButton;
    private TextView collectButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView midBookImage;
    private RoundTextView articleLabel;
    private RoundTextView speedLabel;
    private String timerTimeFormat;
    private int bufferPercent;
    private LinearLayout paperBookLayout;

    /**
     * Runs on the thread that created the activity. It hides the loading spinner, retries the
     * detail load only if bookDetail is still missing when the message fires, and drives the swing
     * hint. The swing hint re-posts itself after each run, so it loops until its messages are
     * removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    onBuffering(false);
                    break;
                case MSG_LOAD_DETAIL:
                    if (bookDetail == null) {
                        loadAudio();
                    }
                    break;
                case MSG_SWING_HINT: // 处理摇摆提示消息
                    // 使用YoYo创建摇摆效果
                    YoYo.with(Techniques.Swing)
                            .duration(1200)
                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(midBookImage);
                    // Re-posting makes the swing repeat every 4200 ms; onDetailLoaded removes
                    // pending swing messages before starting, so repeated loads do not run several
                    // loops at once.
                    handler.sendEmptyMessageDelayed(MSG_SWING_HINT, 4200); // 每4.2秒执行一次
                    break;
            }
        }
    };

    /**
     * False from the start of a drag or from seekPlayerTo until onSeekComplete. While it is false,
     * onProgress ignores player updates so the thumb does not jump back to a stale position.
     */
    private boolean allowProgressUpdate = true;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Blocks player-driven progress for the whole drag, and shows a larger thumb and title
            // colour as drag feedback.
            allowProgressUpdate = false;
            currTimeText.setTextColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
            ReadBookAudioActivity.this.seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.read_book_audio_seek_thumb_large));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags refresh the labels; the setProgress calls inside updateProgress
            // report fromUser as false, so they do not re-enter here.
            if (fromUser) {
                updateProgress(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With no play info loaded there is nothing to check the trial limit against, so no
            // seek is issued.
            if (bookDetail == null || bookDetail.getPlayInfo() == null) {
                return;
            }
            ReadAudioDetailBean.PlayInfo playInfo = bookDetail.getPlayInfo();
            // Trial rule: the dropped progress is compared to free_time in seek bar units, which
            // come from the player's duration and position. For example, with free_time 60000 and
            // a drop at 75000 while the state is not 4, playback pauses, the button clears and the
            // seek still goes through. In state 4 the VIP dialog shows instead.
            if (playInfo.getCan_play() == 0 && playInfo.getFree_time() > 0) {
                if (seekBar.getProgress() > playInfo.getFree_time()) {
                    if (player.getState() != 4) {
                        player.pausePlayback();
                        playButton.setSelected(false);
                        seekPlayerTo(seekBar.getProgress());
                    } else {
                        player.showVipDialog("试听已结束，开通VIP可收听全部书籍哦~");
                        // No seek is issued on this path, so onSeekComplete will not come back to
                        // re-enable updates; the flag is reset here.
                        allowProgressUpdate = true;
                    }
                } else {
                    // Inside the free range the player's currentPosition is written before the
                    // seek is requested.
                    player.currentPosition = seekBar.getProgress();
                    seekPlayerTo(seekBar.getProgress());
                }
            } else {
                seekPlayerTo(seekBar.getProgress());
            }
            // Restores the normal label colour and thumb once the drag ends.
            currTimeText.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
            ReadBookAudioActivity.this.seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.read_book_audio_seek_thumb));
        }
    };

    /**
     * Maps the stored speed index under "read_book_speed" (default 0) through PlaySpeedStore. A
     * speed of 1.0 shows the generic label; any other speed shows the number, e.g. 1.5 becomes
     * "1.5X".
     */
    private void updateSpeedLabel() {
        float speed = PlaySpeedStore.getSpeed(PreferenceHelper.getInstance(this).getInt("read_book_speed", 0));
        if (speed == 1.0f) {
            speedLabel.setText("倍速");
        } else {
            speedLabel.setText(speed + "X");
        }
    }

    /**
     * Stops playback and resets the shared player's progress before loading, so the old book's
     * position is not carried over. courseId is always replaced; the bookId field is replaced only
     * when it already holds a value. The new detail arrives through onDetailLoaded.
     */
    private void switchBook(String bookId, String courseId) {
        ReadBookAudioPlayer.getInstance().stopPlayback();
        ReadBookAudioPlayer.getInstance().resetProgress();
        this.courseId = courseId;
        if (!TextUtils.isEmpty(this.bookId)) {
            this.bookId = bookId;
        }
        loadAudio();
    }

    /**
     * Used when the screen reopens on the book the player already holds: it copies the player's
     * cached duration, position and buffer into the UI instead of reloading. It creates the player
     * view if none exists, and treats state 3 as playing.
     */
    private void syncPlayerUi() {
        seekBar.setMax(player.duration);
        seekBar.setProgress(player.currentPosition);
        // bufferPercent must be set before updateProgress, which derives the secondary progress
        // from it.
        bufferPercent = player.bufferPercentage;
        updateProgress(player.currentPosition, player.duration);

        if (player.getVideoView() == null) {
            player.initPlayer();
        }

        boolean playing = player.getState() == 3;
        playButton.setSelected(playing);
    }

    /**
     * 展示数据
     */
    private void bindBookInfo(ReadAudioDetailBean bean) {
        // Fills the header, counts, cover, free badges, previous and next icons and the intro
        // fragment from one detail bean. A null bean or null book info leaves the screen
        // unchanged.
        if (bean == null || bean.getBook_info() == null) {
            return;
        }
        // The paper book row shows only when book goods exist and are marked for display.
        paperBookLayout.setVisibility(bean.getBook_info().getBook_goods() != null && bean.getBook_info().getBook_goods().isIs_show()?View.VISIBLE:View.GONE);
        ReadAudioDetailBean.BookInfo bookInfo = bean.getBook_info();
        toolbar.setTitle(bookInfo.getCourse_title());
        bookNameText.setText("书籍名称：《" + bookInfo.getBook_title() + "》");
        authorText.setText("作者：" + bookInfo.getAuthor());
        updateTimeText.setText("更新时间：" + bookInfo.getLast_updated_at());
        studyNumText.setText("学习人数：" + bookInfo.getListen_number() + "人");
        // The section count is set here only if the catalog has already been fetched; otherwise
        // loadCatalog sets it when it returns.
        if (player.getCatalog() != null) {
            catalogCountText.setText("共" + player.getCatalog().getCatalogList().size() + "节");
        }
        // A count of zero or less shows the plain label instead of a number; the same pattern is
        // used for the collect count.
        commentButton.setText(bookInfo.getComment_number() <= 0 ? "评论" : bookInfo.getComment_number() + "");
        updateCollectState(bookInfo.getIs_collected() == 1, bookInfo.getCollect_number());

        ImageLoadHelper.loadRoundedDefault(bookInfo.getCover(), getContext(), coverImage);

        freeLabel.setVisibility(bookInfo.getIs_free() == 1 ? View.VISIBLE : View.GONE);
        freeBackground.setVisibility(bookInfo.getIs_free() == 1 ? View.VISIBLE : View.GONE);

        ReadAudioDetailBean.RelateVBook.Book lastBook = bean.getRelate_book().getLast_book();
        ReadAudioDetailBean.RelateVBook.Book nextBook = bean.getRelate_book().getNext_book();
        // A related book id of "0" marks a missing neighbour and gets the disabled icon; the
        // previous and next click handlers use the same check to ignore the tap.
        if ("0".equals(lastBook.getBook_id())) {
            previousButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.book_previous_unclick));
        } else {
            previousButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.book_previous));
        }
        if ("0".equals(nextBook.getBook_id())) {
            nextButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.book_next_unlick));
        } else {
            nextButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.book_next));
        }

        //  动态创建 HtmlFragment 并传递 params 数据
        HtmlFragment htmlFragment = HtmlFragment.newInstance(bean.getBook_info().getIntroduce());
        // 获取 FragmentManager
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mFrameLayout, htmlFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 初始化播放页面信息
     */
    private void initPlayback() {
        // There are three cases. If there is no book id, the player's cached detail is reused, and
        // without one the screen stays empty. If the book matches the player's, the screen rebinds
        // and syncs without reloading, so playback continues. If it is a different book, the
        // player is initialised or released and the new book loads with autoplay.
        String currentBookId = player.getBookId();
        if (TextUtils.isEmpty(bookId)) {
            bookDetail = player.getDetail();
            if (bookDetail == null) {
                return;
            }
            bookId = player.getBookId();
            courseId = player.getCourseId();
            if (!TextUtils.isEmpty(player.getBookId()) && !TextUtils.isEmpty(player.getCourseId())) {
                SlsLogHelper.logBookStatistics(getContext(), player.getBookId(), player.getCourseId(), "3");
            }
            bindBookInfo(bookDetail);
            syncPlayerUi();
        } else {
            if (bookId.equals(currentBookId)) {
                bookDetail = player.getDetail();
                bindBookInfo(bookDetail);
                syncPlayerUi();
            } else if (player.getVideoView() == null) {
                player.initPlayer();
                loadAudioWithAutoPlay(true);
            } else {
                player.release();
                loadAudioWithAutoPlay(true);
            }
        }
    }


    /**
     * Loads without autoplay, and does nothing if either id is empty; the result comes back
     * through onDetailLoaded.
     */
    private void loadAudio() {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(courseId)) {
            player.loadBook(bookId, courseId, false);
        }
    }

    /**
     * Same as loadAudio, but passes the autoplay flag through to the player.
     */
    private void loadAudioWithAutoPlay(boolean autoPlay) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(courseId)) {
            player.loadBook(bookId, courseId, autoPlay);
        }
    }

    /**
     * Shared by the mini player button and the notification callback. It acts only when a player
     * view exists and isManualSwitch is on. The close button is shown only while paused, so a
     * running book cannot be closed from the mini player.
     */
    private void toggleReadBookPlayState() {
        BaseVideoView videoView = ReadBookAudioPlayer.getInstance().getVideoView();
        if (videoView != null && ReadBookAudioPlayer.getInstance().isManualSwitch) {
            if (videoView.getState() == 3) {
                stopAndPlayButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_start_v2_16));
                closeButton.setVisibility(View.VISIBLE);
                playButton.setSelected(false);
                ReadBookAudioPlayer.getInstance().pausePlayback();
            } else {
                stopAndPlayButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_stop_v2_16));
                closeButton.setVisibility(View.GONE);
                playButton.setSelected(true);
                ReadBookAudioPlayer.getInstance().resume();
            }
        }
    }

    /**
     * Blocks progress updates until onSeekComplete, so positions reported before the seek lands do
     * not move the thumb back.
     */
    private void seekPlayerTo(int position) {
        allowProgressUpdate = false;
        player.seekTo(position);
    }

    /**
     * The liked icon is used as is, and only the unliked icon goes through the night mapping.
     * Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
     * variant, draws nothing without them.
     */
    private void updateCollectState(boolean collected, int collectCount) {
        Drawable icon = getResources().getDrawable(collected ? R.drawable.ic_like_pre_v2_3 : NightResourceMapper.mapIconToNight(R.drawable.ic_like_v2_3));
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        collectButton.setCompoundDrawables(null, icon, null, null);
        collectButton.setText(collectCount <= 0 ? "收藏" : collectCount + "");
    }

    /**
     * The time pattern is picked once from the first value seen and cached in totalTimeFormat.
     * Both labels share it for the life of the activity, including after switchBook.
     */
    private void setFormattedTime(TextView textView, int timeMs) {
        if (totalTimeFormat == null) {
            totalTimeFormat = TimeFormatUtil.getPattern(timeMs);
        }
        textView.setText(TimeFormatUtil.format(totalTimeFormat, timeMs));
    }

    /**
     * The buffered position is the buffer percentage of max. For example, bufferPercent 40 with
     * max 300000 gives a secondary progress of 0.4 × 300000 = 120000.
     */
    private void updateProgress(int position, int max) {
        seekBar.setMax(max);
        seekBar.setProgress(position);

        float ratio = bufferPercent * 1.0f / 100;
        float bufferedMs = ratio * max;

        seekBar.setSecondaryProgress((int) bufferedMs);
        setFormattedTime(currTimeText, position);
        setFormattedTime(totalTimeText, max);
    }

    /**
     * The position argument is not used: the speed is read again from the stored preference index,
     * applied to the player view and then shown on the label.
     */
    @Override
    public void onSpeedSelected(int position) {
        player.getVideoView().setSpeed(PlaySpeedStore.getSpeed(PreferenceHelper.getInstance(this).getInt("read_book_speed", 0)));
        updateSpeedLabel();
    }

    /**
     * Position 0 cancels the timer. Positions 1 to 6 set 600, 900, 1200, 1800, 2700 and 3600
     * seconds (10 to 60 minutes). Any other position does nothing. The countdown label is then
     * updated by onTimerTick.
     */
    @Override
    public void onTimerSelected(int position) {
        int seconds;
        switch (position) {
            case 0:
                if (player.getTimeButton() == null) {
                    return;
                }
                // Cancelling needs the player's time button; without it the method returns before
                // clearing anything.
                player.getTimeButton().reset();
                player.setTimeLeft(0);
                timerText.setText("定时");
                break;
            case 1:
                seconds = 600;
                player.setTimer(seconds);
                break;
            case 2:
                seconds = 900;
                player.setTimer(seconds);
                break;
            case 3:
                seconds = 1200;
                player.setTimer(seconds);
                break;
            case 4:
                seconds = 1800;
                player.setTimer(seconds);
                break;
            case 5:
                seconds = 2700;
                player.setTimer(seconds);
                break;
            case 6:
                seconds = 3600;
                player.setTimer(seconds);
                break;
        }
    }


    /**
     * When the countdown ends, the play button and the timer label go back to their idle state.
     */
    @Override
    public void onTimerFinished() {
        playButton.setSelected(false);
        timerText.setText("定时");
    }

    /**
     * Binds the new bean, keeps it as bookDetail and takes courseId from its play info, so later
     * calls use the server's course. It then fetches the catalog, whose count fills in when it
     * returns.
     */
    @Override
    public void onDetailLoaded(ReadAudioDetailBean bean) {
        bindBookInfo(bean);
        bookDetail = bean;
        courseId = bean.getPlayInfo().getCourse_id();
        loadCatalog();
        if (bean.getBook_info() != null && bean.getBook_info().getBook_goods() != null) {
            paperBookLayout.setVisibility(bean.getBook_info().getBook_goods().isIs_show() ? View.VISIBLE : View.GONE);
        }
        // For books with a visible paper edition, the swing hint starts after 2000 ms. Pending
        // swing messages are cleared first and the first swing runs 10 ms later.
        if (bean.getBook_info() != null && bean.getBook_info().getBook_goods() != null && bean.getBook_info().getBook_goods().isIs_show() ){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeMessages(MSG_SWING_HINT);
                    handler.sendEmptyMessageDelayed(MSG_SWING_HINT,10);
                }
            },2000);
        }
    }

    /**
     * After the base class stops the read-book overlay, the play button is marked selected.
     */
    @Override
    protected void stopReadBook() {
        super.stopReadBook();
        playButton.setSelected(true);
    }

    /**
     * Sets last_degree to zero so the next onPrepared does not seek back to the old saved point,
     * then resets the player's progress.
     */
    @Override
    public void onPlaybackStopped() {
        ReadAudioDetailBean.PlayInfo playInfo = bookDetail.getPlayInfo();
        if (playInfo != null) {
            playInfo.setLast_degree(0L);
        }
        player.resetProgress();
        playButton.setSelected(false);
    }

    /**
     * Actions 3 and 4 mark the button selected. Actions 1 and 2 open PayActivity with class_type
     * set to the play info's vip type, or "0" if it has none. The pay screen opens only when play
     * info exists.
     */
    @Override
    protected void onVideoPlayAction(int action) {
        super.onVideoPlayAction(action);
        switch (action) {
            case 3:
                playButton.setSelected(true);
                break;
            case 4:
                playButton.setSelected(true);
                break;
            case 1:
            case 2:
                Intent intent = new Intent(ReadBookAudioActivity.this, PayActivity.class);
                if (bookDetail != null && bookDetail.getPlayInfo() != null) {
                    intent.putExtra("class_type", bookDetail.getPlayInfo().getVip_type() == null ? "0" : bookDetail.getPlayInfo().getVip_type());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Order matters here: the listener is set on the shared player before initPlayback, so
     * callbacks from loadBook reach this activity. The cast requires this activity's context to
     * implement ErrorHandler, otherwise Java throws ClassCastException.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setReadBookVisible(false);

        bookId = getIntent().getStringExtra("book_id");
        courseId = getIntent().getStringExtra("course_id");

        model = new ReadBookModelImpl((ErrorHandler) getContext());
        player = ReadBookAudioPlayer.getInstance();
        player.setListener(this);
        if (TextUtils.isEmpty(bookId) && player != null) {
            bookId = player.getBookId();
            courseId = player.getCourseId();
        }
        //阅读信息
        SlsLogHelper.logBookStatistics(getContext(), bookId, courseId, "3");
        initPlayback();
        updateSpeedLabel();
    }


    /**
     * View.setOnScrollChangeListener exists only from API 23, which is why this method is marked
     * for Build.VERSION_CODES.M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // 设置事件
        catalogueButton.setOnClickListener(this);
        timingButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        articleLabel.setOnClickListener(this);
        paperBookLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        writeCommentButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        speedLabel.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);

        // 标题右上角图片和事件
        toolbar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.share));
        // The share click is logged and reported before the data check; the popup opens only once
        // the detail's share data is present.
        toolbar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlsLogHelper.logBookStatistics(getContext(), bookId, courseId, "5");
                UmengEventReporter.reportEvent(getContext(), "C3301005");
                if (bookDetail != null && bookDetail.getShare_data() != null) {
                    ShareDataBean shareBean = bookDetail.getShare_data();
                    ShareHelper shareHelper = new ShareHelper(ReadBookAudioActivity.this, shareBean);
                    shareHelper.showSharePopup();
                }
            }
        });

        // The close button starts out visible, matching the paused icon state that
        // toggleReadBookPlayState and showMiniPlayer use.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity also subscribes to this event, so its own play button is reset
                // too. Turning isManualSwitch off disables the mini player toggle and lets
                // onDestroy release the player.
                CloseReadBookEvent closeEvent = new CloseReadBookEvent();
                closeEvent.setEnabled(true);
                EventBus.getDefault().post(closeEvent);
                UmengEventReporter.reportEvent(getContext(), "C3401002");
                readBookView.setVisibility(View.GONE);
                ReadBookAudioPlayer.getInstance().isManualSwitch = false;
            }
        });

        stopAndPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReadBookPlayState();
            }
        });

        // 监听 ScrollView 的滚动事件
        if (scrollView != null) {
            // Above a scrollY of 800 the mini player is offered, subject to the checks in
            // showMiniPlayer; at 800 or below it is hidden.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 超过阈值时显示 readBookView
                    if (scrollY > 800) {
                        showMiniPlayer();
                    } else {
                        readBookView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Binds every view field the other methods dereference; the fields stay null until this runs.
     * The mini player view starts hidden.
     */
    @Override
    protected void initPresenters() {
        seekBar = findViewById(R.id.cover_player_controller_seek_bar);
        playButton = findViewById(R.id.mPlayBtn);
        catalogueButton = findViewById(R.id.mCatalogueBtn);
        timingButton = findViewById(R.id.mTimingBtn);
        bookNameText = findViewById(R.id.mName);
        authorText = findViewById(R.id.mAuthor);
        updateTimeText = findViewById(R.id.mUpDataTime);
        studyNumText = findViewById(R.id.mStudyNum);
        currTimeText = findViewById(R.id.cover_player_controller_text_view_curr_time);
        totalTimeText = findViewById(R.id.cover_player_controller_text_view_total_time);
        coverImage = findViewById(R.id.mCover);
        timerText = findViewById(R.id.mTimerNum);
        articleLabel = findViewById(R.id.mArticleLable);
        paperBookLayout = findViewById(R.id.mPaperBook);
        loadingProgress = findViewById(R.id.mLoaddingProgressBar);
        freeBackground = findViewById(R.id.mFreeBGlayout);
        freeLabel = findViewById(R.id.mFreeLable);
        commentButton = findViewById(R.id.mReadBookCommentBtn);
        scrollView = findViewById(R.id.mNestedScrollView);
        readBookView = findTypedView(R.id.mReadBookView);
        closeButton = (LinearLayout) findTypedView(R.id.mCloseReadBookIcon);
        readBookImage = (HKImageView) findTypedView(R.id.mReadBookHkImageView);
        stopAndPlayButton = (ImageView) findTypedView(R.id.mStopAndPlayBtn);
        readBookView.setVisibility(View.GONE);

        catalogCountText = (TextView) findTypedView(R.id.mCurserNum);
        writeCommentButton = (RoundTextView) findTypedView(R.id.mGoToWriteComment);
        collectButton = (TextView) findTypedView(R.id.mCollectionReadBookBtn);
        speedLabel = (RoundTextView) findTypedView(R.id.mSpeedLable);
        previousButton = (ImageView) findTypedView(R.id.mPreviousBt);
        nextButton = (ImageView) findTypedView(R.id.mNextBt);
        midBookImage = (ImageView) findTypedView(R.id.mBookImageMid);
    }

    /**
     * Drops updates when max is 10 or less or while a drag or seek is pending. The buffer
     * percentage is stored before the detail check, so it is kept even before the detail loads.
     */
    @Override
    public void onProgress(int position, int max, int percent) {
        if (max <= 10 || !allowProgressUpdate) {
            return;
        }
        if (totalTimeFormat == null) {
            totalTimeFormat = TimeFormatUtil.getPattern(max);
        }
        bufferPercent = percent;

        if (bookDetail == null) {
            return;
        }
        ReadAudioDetailBean.PlayInfo playInfo = bookDetail.getPlayInfo();
        // Past free_time on a trial book, playback is paused once unless the state is 4, but the
        // bar still moves. For example, with free_time 30000 and position 30500, the player pauses
        // and the button clears.
        if (playInfo.getCan_play() == 0 && playInfo.getFree_time() > 0) {
            if (position > playInfo.getFree_time()) {
                if (player.getState() != 4) {
                    player.pausePlayback();
                    playButton.setSelected(false);
                }
                updateProgress(position, max);
            } else {
                updateProgress(position, max);
            }
        } else {
            updateProgress(position, max);
        }
    }

    /**
     * Ticks arrive in seconds and are scaled to milliseconds, e.g. 600 becomes 600000. The pattern
     * is fixed from the first tick and reused for the rest of the countdown.
     */
    @Override
    public void onTimerTick(int remainingSeconds) {
        if (TextUtils.isEmpty(timerTimeFormat)) {
            timerTimeFormat = TimeFormatUtil.getPattern(remainingSeconds * 1000);
        }
        timerText.setText(TimeFormatUtil.format(timerTimeFormat, remainingSeconds * 1000));
    }


    /**
     * Forwards the result to UMShareAPI so share callbacks complete, then logs a statistics event
     * with code "5".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //阅读信息
        SlsLogHelper.logBookStatistics(getContext(), bookId, courseId, "5");
    }

    /**
     * Every branch reports its own event. The timer, write comment, collect, article and play
     * branches send users who are not logged in to login and stop there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCatalogueBtn:
                UmengEventReporter.reportEvent(getContext(), "C3301002");
                // 显示目录
                if (player == null || player.getCatalog() == null) return;
                CatalogPopupWindow popup = new CatalogPopupWindow(this, player.getCatalog(), player.getCourseId());
                popup.setOnCatalogSelectListener(this);
                popup.show();
                break;
            case R.id.mTimingBtn:
                UmengEventReporter.reportEvent(getContext(), "C3301004");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                ReadTimerPopup timerPopup = new ReadTimerPopup(this);
                timerPopup.setListener(this);
                timerPopup.show();
                break;
            case R.id.mGoToWriteComment://评论
                UmengEventReporter.reportEvent(getContext(), "C3301006");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // Writing a comment also requires a bound phone; the evaluation screen opens only
                // from onProceed.
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        Intent intent = new Intent(getContext(), BookAudioEvaluationActivity.class);
                        intent.putExtra("book_id", bookId);
                        intent.putExtra("book_course_id", courseId);
                        startActivity(intent);
                    }
                });

                break;
            case R.id.mReadBookCommentBtn ://点击评论
                UmengEventReporter.reportEvent(getContext(), "C3301007");
                Intent commentIntent =  new Intent(getContext(), ReadBookAudioCommentActivity.class);
                commentIntent.putExtra("book_id", bookId);
                startActivity(commentIntent);
                break;
            case R.id.mCollectionReadBookBtn: //点击收藏
                UmengEventReporter.reportEvent(getContext(), "C3301008");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                toggleCollect();
                break;
            case R.id.mCover:
            case R.id.mPaperBook:
                UmengEventReporter.reportEvent(getContext(), "C3301011");
                // The cover and the paper book row both open the goods redirect from the loaded
                // book info.
                if (bookDetail == null || bookDetail.getBook_info() == null){
                    return;
                }
                H5JumpHelper.startActivityFromH5(getContext(), bookDetail.getBook_info().getBook_goods().getRedirect_package());
                break;
            case R.id.mArticleLable://文章
                UmengEventReporter.reportEvent(getContext(), "C3301003");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                if (bookDetail == null || bookDetail.getContext_redirect() == null ){
                    return;
                }
                H5JumpHelper.startActivityFromH5(getContext(), bookDetail.getContext_redirect());
                break;
            case R.id.mSpeedLable://音频倍速
                UmengEventReporter.reportEvent(this, "C3301009");
                ReadSpeedPopup readSpeedPopup = new ReadSpeedPopup(this);
                readSpeedPopup.setListener(this);
                readSpeedPopup.show();
                break;
            case R.id.mPreviousBt://上一本
                if (bookDetail == null || bookDetail.getRelate_book() == null) {
                    return;
                }
                ReadAudioDetailBean.RelateVBook.Book book = bookDetail.getRelate_book().getLast_book();
                if (book == null || "0".equals(book.getBook_id())) {
                    return;
                }
                // Clears the play button, then switches to the neighbour using its own book and
                // course ids.
                playButton.setSelected(false);
                switchBook(book.getBook_id(), book.getCourse_id());
                break;
            case R.id.mNextBt://下一本
                if (bookDetail == null || bookDetail.getRelate_book() == null) {
                    return;
                }
                ReadAudioDetailBean.RelateVBook.Book nextBook = bookDetail.getRelate_book().getNext_book();
                if (nextBook == null || "0".equals(nextBook.getBook_id())) {
                    return;
                }
                playButton.setSelected(false);
                switchBook(nextBook.getBook_id(), nextBook.getCourse_id());
                break;

            case R.id.mPlayBtn: // 处理播放事件

                UmengEventReporter.reportEvent(getContext(), "C3301001");
                // In order: login, then network, then the mobile data check, then play or pause.
                // When a user who is not logged in taps play on a free book, a pending source is
                // recorded before the login screen opens.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    SlsLogHelper.logButtonClick(getContext(), "4", "1");
                    if (bookDetail != null && bookDetail.getBook_info() != null && bookDetail.getBook_info().getIs_free() == 1) {
                            EventKeys.pendingSource="read_book_to_login";
                    }
                    loginWithSource("read_book_play");
                    return;
                }
                if (!NetworkStatusUtils.isNetworkConnected(getContext())) {
                    ToastUtils2.show(getContext(), "网络断开，请检查网络是否链接");
                    // When offline, the detail load is retried only if nothing has loaded yet.
                    if (bookDetail == null) {
                        loadAudio();
                    }
                    return;
                }
                // The button's selected state doubles as the playing flag for the rest of this
                // branch.
                boolean isPlaying = playButton.isSelected();
                // On mobile data without the saved allowance, player states 0 and 4 hand off to
                // checkNetwork and stop here.
                if (!isPlaying && NetworkStatusUtils.isMobileConnected(getContext()) && !NetworkStatusUtils.isWifi(getContext()) && !PreferenceHelper.getInstance(getContext()).getBoolean("video_play_allow_net_flow")) {
                    if (!player.isAllowNetFlow() && player.getVideoView() != null) {
                        int playBackState = player.getVideoView().getState();
                        if (playBackState == 0) {
                            player.checkNetwork(3);
                            return;
                        }
                        if (playBackState == 4) {
                            player.checkNetwork(4);
                            return;
                        }
                    }
                }
                if (!isPlaying) {
                    if (bookDetail != null && bookDetail.getPlayInfo() != null) {
                        // A playable book first needs the phone state permission. The dialog
                        // explains why, and confirming resumes only if requestIfNeeded reports the
                        // permission is already held.
                        if (bookDetail.getPlayInfo().getCan_play() == 1) {
                            //判断是否已授予读取手机状态权限
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                DescriptionDialogHelper.showDescriptionDialog(this,
                                        "星知想访问你的 通话和网络状态权限",
                                        "星知使用“通话和网络状态权限”权限，用户音频声道设置，你可以通过“设置中心-权限管理”进行权限修改",
                                        new CustomDescriptionDialog.ButtonClickListener() {
                                            @Override
                                            public void onConfirm() {
                                                //需要申请权限(手机状态权限)
                                                if (PermissionUtils.requestIfNeeded(ReadBookAudioActivity.this, PermissionUtils.CODE_PHONE_STATE)) {
                                                    player.resumePlayback();
                                                    playButton.setSelected(true);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // 用户点击了取消按钮
                                            }
                                        }
                                );
                            } else {
                                player.resumePlayback();
                                playButton.setSelected(true);
                            }


                        } else {
                            // Trial: the view's current position is compared to free_time. At or
                            // past it, or with no view at all, the trial-ended dialog (type 1)
                            // shows. A free_time of zero gets the paid dialog (type 2).
                            if (bookDetail.getPlayInfo().getFree_time() > 0) {
                                if (player.getVideoView() != null) {
                                    int currentDuration = player.getVideoView().getCurrentPosition();
                                    if (currentDuration >= bookDetail.getPlayInfo().getFree_time()) {
                                        showOpenVipDialog("试听已结束，开通VIP可收听全部书籍哦~", 1);
                                    } else {
                                        player.resume();
                                        playButton.setSelected(true);
                                    }
                                } else {
                                    showOpenVipDialog("试听已结束，开通VIP可收听全部书籍哦~", 1);
                                }
                            } else {
                                showOpenVipDialog("当前为收费内容，开通VIP可收听全部书籍哦~", 2);
                            }
                        }
                    }
                } else {
                    // The button was selected, so this tap pauses.
                    player.pausePlayback();
                    playButton.setSelected(false);
                }
                break;
        }
    }

    /**
     * Registration here pairs with the unregister in onDestroy, and covers the three onEvents
     * subscribers.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件监听
        EventBus.getDefault().register(this);
    }


    /**
     * The player is released when no detail loaded or the mini player was switched off; otherwise
     * the audio keeps playing after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
        if (bookDetail == null || !player.isManualSwitch) {
            player.release();
        }
        // Pending messages and runnables are cleared so no loading, retry or swing work runs
        // against the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reloads without autoplay when the event is enabled.
     */
    @Subscribe
    public void onEvents(ReloadEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEnabled()) {
            loadAudio();
        }
    }

    //音频控件监听返回
    @Override
    public void onPrepared() {
        //阅读信息
        SlsLogHelper.logBookStatistics(getContext(), bookId, courseId, "4");

        // The resume seek is made only for books with can_play 1; other books start from wherever
        // the player is.
        if (bookDetail != null && bookDetail.getPlayInfo().getCan_play() == 1) {
            long lastProgress = bookDetail.getPlayInfo().getLast_degree();
            if (bookDetail.getPlayInfo().getLast_degree() > 0) {
                lastProgress *= 1000;
                // The saved point is last_degree scaled by 1000, e.g. 90 becomes 90000; no seek is
                // made unless it is more than 5000 below getDuration(), so a point at the
                // very end is ignored.
                if (lastProgress < player.getVideoView().getDuration() - 5000L) {
                    player.seekTo((int) lastProgress);
                }
            }
        }
        // The loading spinner is hidden 500 ms after prepare, through MSG_HIDE_LOADING.
        handler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 500);
    }

    //权限申请返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the permission result to PermissionUtils along with the base handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestResult(this, requestCode, grantResults);
    }

    /**
     * The notification toggle callback is set again on each resume, so it drives this activity's
     * toggleReadBookPlayState.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //更新底部播放浮窗
        ReadBookAudioPlayer.getInstance().setNotificationCallback(new ReadBookAudioPlayer.PlayToggleListener() {
            @Override
            public void onPlayToggle() {
                toggleReadBookPlayState();
            }
        });
    }

    /**
     * Schedules a detail retry 1000 ms after the network changes; handler checks bookDetail again
     * when the message fires.
     */
    @Override
    protected void onNetworkChanged() {
        super.onNetworkChanged();
        if (bookDetail == null) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_DETAIL, 1000);
        }
    }

    /**
     * Shows the mini player only for a logged-in user whose player has a view, isManualSwitch on
     * and a loaded detail. While state 3 it shows the stop icon and hides close; otherwise it
     * shows the start icon with close.
     */
    protected void showMiniPlayer() {
        if (MyApplication.getInstance().isLoggedIn()) {
            BaseVideoView videoView = ReadBookAudioPlayer.getInstance().getVideoView();
            if (videoView != null && ReadBookAudioPlayer.getInstance().isManualSwitch) {
                readBookView.setVisibility(View.VISIBLE);
                if (videoView.getState() == 3) {
                    stopAndPlayButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_stop_v2_16));
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    stopAndPlayButton.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.ic_start_v2_16));
                }
                if (ReadBookAudioPlayer.getInstance().getDetail() != null) {
                    readBookImage.loadImage(ReadBookAudioPlayer.getInstance().getDetail().getBook_info().getCover(), R.drawable.empty_img);
                } else {
                    readBookView.setVisibility(View.GONE);
                }
            } else {
                readBookView.setVisibility(View.GONE);
            }
        } else {
            readBookView.setVisibility(View.GONE);
        }
    }

    /**
     * A chapter with the player's current course is ignored. Otherwise the player's own book id is
     * kept, the passed bookId is not used, and only the course changes.
     */
    @Override
    public void onChapterSelected(String bookId, String courseId) {
        if (courseId.equals(player.getCourseId())) {
            return;
        }
        switchBook(player.getBookId(), courseId);
    }

    // 播放关闭
    @Subscribe
    public void onEvents(CloseReadBookEvent event) {
        // Posted by the close button too, so this screen's play button clears along with any other
        // subscriber's.
        if (event == null) {
            return;
        }
        if (event.getEnabled()) {
            playButton.setSelected(false);
        }
    }

    /**
     * Any non-null full-state event triggers a reload without autoplay.
     */
    @Subscribe
    public void onEvents(FullStateHolder full) {
        if (full == null) {
            return;
        }
        loadAudio();
    }

//===============================================================================================================================
// 请求接口

    /**
     * 目录数据
     */
    private void loadCatalog() {
        // Fetches the catalog for the player's book id and stores it on the player, where the
        // catalog popup and bindBookInfo read it. On error the count label keeps its old text.
        model.getReadAudioCatalog(player.getBookId(), new DataCallback<ReadAudioCatalog>() {
            @Override
            public void onSuccess(ReadAudioCatalog data) {
                player.setCatalog(data);
                catalogCountText.setText("共" + data.getCatalogList().size() + "节");
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        // The server returns the new collect status, and the local count moves by one to match,
        // never below 0: for example, an uncollect at 1 gives 0, and an uncollect at 0 stays 0.
        model.getBookCollectorSwitch(bookId, new DataCallback<ReadBookCollectorSwitcherBean>() {
            @Override
            public void onSuccess(ReadBookCollectorSwitcherBean data) {
                if (bookDetail == null || bookDetail.getBook_info() == null) {
                    return;
                }
                ReadAudioDetailBean.BookInfo bookInfo = bookDetail.getBook_info();
                bookInfo.setIs_collected(data.getStatus());

                // 根据收藏状态提示并更新收藏数
                boolean isCollected = bookInfo.getIs_collected() == 1;
                String message = isCollected ? "收藏成功" : "取消收藏";
                ToastUtils2.showCenter(getContext(), message);

                if (isCollected) {
                    SlsLogHelper.logBookStatistics(getContext(), bookId, courseId, "6");
                    bookInfo.setCollect_number(bookInfo.getCollect_number() + 1);
                } else {
                    bookInfo.setCollect_number(bookInfo.getCollect_number() - 1 > 0 ? bookInfo.getCollect_number() - 1 : 0);
                }


                updateCollectState(isCollected, bookDetail.getBook_info().getCollect_number());
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * A failed load shows the placeholder cover.
     */
    @Override
    public void onLoadError() {
        coverImage.setImageResource(R.drawable.pic_placeholder_v2_14);
    }

    @Override
    protected void onVideoPauseChanged(boolean isPause) {
        playButton.setSelected(isPause);
    }

    /**
     * Also reached from MSG_HIDE_LOADING after prepare.
     */
    @Override
    public void onBuffering(boolean isBuffering) {
        loadingProgress.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * Ends the block set by seekPlayerTo or a drag, so player progress moves the bar again.
     */
    @Override
    public void onSeekComplete() {
        allowProgressUpdate = true;
    }

    @Override
    public void onPaused() {
        playButton.setSelected(false);
    }

    /**
     * Audio pauses whenever the read-book overlay becomes visible.
     */
    @Override
    protected void onReadBookStateChanged(boolean isVisible) {
        if (isVisible) {
            player.pausePlayback();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        playButton.setSelected(isLoading);

    }

    /**
     * Sets this screen's layout with the read-book overlay flag turned on.
     */
    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_read_book_audio, true);
    }


    @Override
    public void onPlayingChanged(boolean isPlaying) {
        playButton.setSelected(!isPlaying);
    }

}
